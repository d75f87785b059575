package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportImageController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.ixlaro.timeline.model.MusicEntity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    private var llTextAnim: LinearLayout? = null
    private var llMusicMenu: LinearLayout? = null
    private var stickerView: StickerView? = null
    private var lottieImageProcess: LottieImageProcess? = null
    private var timelineControler: EditorTimelineController? = null
    private var exportImageController: ExportImageController? = null

    private var layoutAnimationView: FrameLayout? = null
    internal var isCheckWhenLottieMenuEditFromTime = false
    internal var stickerItemWhenLottieMenuEditFromTime: StickerItem? = null
    private var endTimeMusicDemo: Long = 0
    private var startTimeMusicDemo: Long = 0

    private var endTimeMusicDemoBackup: Long = 0
    private var startTimeMusicDemoBackup: Long = 0

    private var endTimeMusicDemoForffmpeg: Long = 0
    private var startTimeMusicUseForffmpeg: Long = 0


    private var endTimeMusicDemoForffmpegBackup: Long = 0
    private var startTimeMusicUseForffmpegBackup: Long = 0


    private var startVideo: Long = 0
    private var tvNoMusic: TextView? = null

    private var homeTemplateActivity: HomeTemplateActivity? = null
    internal var musicEntity: MusicEntity? = null
    internal var editTimelineStickerItemNeedGo: StickerItem? = null


    private val listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>> = ArrayList()

    fun shapeAction() {
        // With an image selected, the shape is applied to its original bitmap. With none selected,
        // the shape screen is allowed to show instead.
        val item = stickerView!!.imageSelecting
        if (item != null) {
            addShapeForImage(item.bitmapOrgirinal, item)
        } else {
            setAllowShowShapeScreen(true)
        }
    }

    fun showExportImage() {
        // Playback is paused only when a frame at the current time exists. That same frame,
        // possibly null, is passed to the export layout.
        if (timelineControler!!.bitmapCurrentTime != null) {
            timelineControler!!.pause("showExportImage()")
        }
        homeTemplateActivity!!.logCustomEvent(homeTemplateActivity!!.LOG_EVENT_EDITOR, "show Export Image Screen", "")
        exportImageController!!.showLayoutExport(timelineControler!!.bitmapCurrentTime)
    }

    fun showLoadDraftDataDialog(from: String) {
        homeTemplateActivity!!.showLoadDraftDataDialog(
            "Loading data....",
            from
        )
    }


    fun showLoading(from: String) {
        homeTemplateActivity!!.showDialog(getString(R.string.processing_data), from)
    }

    fun startVideoCut(): Long {
        return startVideo
    }

    fun timelineEditMusic(lbMusicEntity: MusicEntity) {
        if (llMusicMenu != null) {
            llMusicMenu!!.performClick()
        }
        tvNoMusic!!.text = """
            ${getString(R.string.Playing)}
            ${lbMusicEntity.name}
            """.trimIndent()
        // A fresh MusicEntity is filled from lbMusicEntity, so later edits to the timeline's
        // entity do not reach the editor's copy. The path is then set straight from the source.
        musicEntity = MusicEntity()
        musicEntity!!.cloneObject(musicEntity, lbMusicEntity)
        musicEntity!!.path = lbMusicEntity.path
        homeTemplateActivity!!.dismissDialog("8888")
        // The same start and end times feed the preview range, the range used for ffmpeg and both
        // backups. Each pair begins equal to lbMusicEntity's times.
        startTimeMusicUseForffmpeg = lbMusicEntity.startTime
        endTimeMusicDemoForffmpeg = lbMusicEntity.endTime
        startTimeMusicDemo = lbMusicEntity.startTime
        endTimeMusicDemo = lbMusicEntity.endTime
        startTimeMusicUseForffmpeg = lbMusicEntity.startTime
        endTimeMusicDemoForffmpeg = lbMusicEntity.endTime

        startTimeMusicDemoBackup = startTimeMusicDemo
        endTimeMusicDemoBackup = endTimeMusicDemo

        startTimeMusicUseForffmpegBackup = startTimeMusicUseForffmpeg
        endTimeMusicDemoForffmpegBackup = endTimeMusicDemoForffmpeg

        // Music is stopped before it plays again, so the new range starts from a clean state
        // instead of joining the old playback.
        stopMusic()
        playMusic(true, true, true, true)
    }

    fun timelineEditStickerItem(stickerItem: StickerItem?) {
        Log.e("SingleImageFragment","EditorSingleImageFragment>>timelineEditStickerItem...")
        editTimelineStickerItemNeedGo = stickerItem
        layoutAnimationView!!.invalidate()
        // These fields tell the text animation menu, opened by the click below, that the edit
        // started from the timeline and which item it is for.
        isCheckWhenLottieMenuEditFromTime = true
        stickerItemWhenLottieMenuEditFromTime = stickerItem
        // Only non-sticker items carry a speed for lottieImageProcess, and a null stickerItem
        // throws here.
        if (!stickerItem!!.isSticker) {
            lottieImageProcess!!.setSpeedValues(stickerItem.getSpeedValues())
        }
        if (llTextAnim != null) llTextAnim!!.performClick()
    }


    fun unzipAndGetPath(fileFontZipPath: String): String? {
        val cd: ControlDownloadController = getControlDownloadController()

        return cd.unzipSticker(
            homeTemplateActivity as Context, fileFontZipPath, "", true
        )
    }

    fun unzipAndGetPathBackground(fileFontZipPath: String): String? {
        val cd: ControlDownloadController = getControlDownloadController()

        return cd.unzipbackground(
            homeTemplateActivity as Context, fileFontZipPath, "", true
        )
    }

    fun unzipAndGetPathIcon(fileFontZipPath: String): String? {
        val cd: ControlDownloadController = getControlDownloadController()

        return cd.unzipIcon(
            homeTemplateActivity as Context, fileFontZipPath, "", true
        )
    }

    fun updateProgressBar() {
        // The first tick runs after 1000 ms, and each run posts itself again every 2000 ms until
        // the handler's callbacks are removed.
        mHandler.postDelayed(mUpdateTimeTask, 1000)
    }

    private val mUpdateTimeTask: Runnable = object : Runnable {
        override fun run() {
            mHandler.postDelayed(this, 2000)
        }
    }
    private val mHandler: Handler = Handler()


    /**
     * Looks up the pair by sticker id and replaces its Lottie view in place, so the list keeps its
     * order and length. Returns at once on an empty list, and changes nothing when no id matches.
     */
    fun updateSpeedTimeAnimation(progress: Int, stickerItemUpdate: StickerItem, isFromTimeline: Boolean) {
        if(listPairIdAndLottieView.isNullOrEmpty()) return
        var index = -1
        for (i in 0 until listPairIdAndLottieView.size) {
            if (listPairIdAndLottieView[i].first.id == stickerItemUpdate.id) {
                index = i
                break
            }
        }
        if (index >= 0) {
            val pair = listPairIdAndLottieView[index]
            val stickerItemInList = pair.first
            val lottieAnimationViewInList = pair.second

            // The new speed is stored on the item held in the list, not on stickerItemUpdate, so
            // the list's copy carries it into the rebuilt animation.
            stickerItemInList.speedValues = progress
            if (stickerItemInList.lottieTransition != null) {
                // The old view is taken off the layout before its replacement is built, so the two
                // never sit in the layout together.
                removeView(
                    lottieAnimationViewInList, "11-11-11"
                )
                val ret = lottieImageProcess!!.getAnimationSize3(
                    stickerItemInList.lottieTransition!!, stickerItemUpdate, false
                )
                stickerItemInList.jsonString = ret!!.second
                stickerItemInList.id = stickerItemUpdate.id
                val animationView: LottieAnimationView = ret.first
                // Tagging the new view with the sticker id lets it be found by id later, as the
                // old view was.
                animationView.tag = stickerItemUpdate.id
                listPairIdAndLottieView[index] = Pair(stickerItemInList, animationView)

                // Edits coming from the timeline clear every view and hand the whole list back to
                // the timeline controller. Playback is then paused and the new view hidden until
                // the timeline shows it again.
                if (isFromTimeline) {
                    removeAllView("11111")
                    timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                    pauseAnimationAndStopAll()

                    if (animationView.visibility != View.GONE) {
                        animationView.visibility = View.GONE
                    }
                    layoutAnimationView!!.invalidate()
                }
                return
            }
            // Without a lottieTransition only the speed value changes, and the pair is written
            // back with its existing view.
            listPairIdAndLottieView[index] = Pair(stickerItemInList, lottieAnimationViewInList)
        }
    }

    companion object {
        var defaultWith: Int = 0
        var defaultHeigh: Int = 0
        var VIDEO_FOR_EXPORT_NORMAL: Int = 0
        var VIDEO_FOR_EXPORT_HD: Int = 0
        var VIDEO_FOR_EXPORT_FULL_HD: Int = 0
    }
}
