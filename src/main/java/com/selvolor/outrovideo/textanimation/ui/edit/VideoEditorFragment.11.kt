package com.selvolor.outrovideo.textanimation.ui.edit

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ads.studyvideoads.manager.NativeAdManager
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.ixlaro.timeline.model.MusicEntity
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.net.URI
import java.net.URLEncoder

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {

    private var startTimeMusicDemo: Long = 0L
    private var endTimeMusicDemo: Long = 0L
    private var startTimeMusicUseForffmpeg: Long = 0L
    private var endTimeMusicDemoForffmpeg: Long = 0L

    private var layoutActionBar: RelativeLayout? = null
    private var layoutActionBarInViewDisplay: RelativeLayout? = null
    private var textTitleInViewDisplay: TextView? = null
    private var rlIndex: RelativeLayout? = null
    internal var musicEntity: MusicEntity? = null
    private var widthScreen = 0

    /**
     * Sizes the preview box and the capture frame from widthScreen and the current ratio mode;
     * does nothing until rlIndex is bound.
     */
    private fun reSetLayoutForLottieView(loadImage: Boolean) {
        if (rlIndex == null) {
            return
        }
        // Deferred with post so the work runs after the view has been attached and laid out.
        rlIndex!!.post {
            var width: Int = widthScreen
            // On tablets in any mode but landscape the width is cut by 1/4.5, e.g. 1080 becomes
            // 840.
            if (resources.getString(R.string.type_phone_1) == "tablet" && FFmpegCommandGenerator.ratioEditorMode != FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE) {
                width = (width - width / 4.5f).toInt()
            }
            var height: Int
            if (FFmpegCommandGenerator.ratioEditorMode !== FFmpegCommandGenerator.RatioEditorMode.SQUARE && FFmpegCommandGenerator.ratioEditorMode !== FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                layoutActionBar!!.visibility = View.VISIBLE
                layoutActionBarInViewDisplay!!.visibility = View.GONE
                // Landscape keeps a 16:9 box, e.g. width 1080 gives height 607.
                height = (9 * width / 16.0f).toInt()
            } else {
                layoutActionBar!!.visibility = View.GONE
                layoutActionBarInViewDisplay!!.visibility = View.VISIBLE
                layoutBuyVipInViewDisplay!!.visibility = View.INVISIBLE
                textTitleInViewDisplay!!.visibility = View.INVISIBLE
                // Square and portrait use a square box as tall as it is wide.
                height = width
            }
            Log.e(
                "SingleImageFragment",
                "EditorSingleImageFragment>>width: " + width + "---height: " + height + "---RatioEditorMode: " + FFmpegCommandGenerator.ratioEditorMode
            )
            // The outer box always spans the full screen width, even when the tablet width was
            // reduced.
            val layoutParams = LinearLayout.LayoutParams(widthScreen, height)
            rlIndex!!.layoutParams = layoutParams
            rlIndex!!.invalidate()
            if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                Log.e("setStyleBottomSelect", "setStyleBottomSelect>>heightByRatio111: $width")
                if (width > height) {
                    // Square mode takes the smaller side so the frame fits inside the box.
                    WIDTH_NEED_SET_DISPLAY = height
                    HEIGHT_NEED_SET_DISPLAY = height
                } else {
                    WIDTH_NEED_SET_DISPLAY = width
                    HEIGHT_NEED_SET_DISPLAY = width
                }
                Log.e(
                    "setStyleBottomSelect",
                    "setStyleBottomSelect>>widthNeedSet169: $WIDTH_NEED_SET_DISPLAY---heightNeedSet: $HEIGHT_NEED_SET_DISPLAY"
                )
            } else if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                HEIGHT_NEED_SET_DISPLAY = height
                // Portrait fits a 9:16 frame into the box height, e.g. height 1080 gives width
                // 608.
                WIDTH_NEED_SET_DISPLAY = Math.round(9 * height / 16.0f)
            } else {
                WIDTH_NEED_SET_DISPLAY = width
                HEIGHT_NEED_SET_DISPLAY = Math.round(9 * width / 16.0f)
                // If the 16:9 height would overflow the box, fit by height instead, e.g. height
                // 500 gives width 889.
                if (HEIGHT_NEED_SET_DISPLAY > height) {
                    HEIGHT_NEED_SET_DISPLAY = height
                    WIDTH_NEED_SET_DISPLAY = Math.round(16 * height / 9.0f)
                }
            }
            // The results are kept in companion fields so other code can read the frame size after
            // layout.
            val relativePram = RelativeLayout.LayoutParams(WIDTH_NEED_SET_DISPLAY, HEIGHT_NEED_SET_DISPLAY)
            relativePram.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            layoutForCapture!!.layoutParams = relativePram
            // The image is built only after the frame has its new size.
            if (loadImage) {
                buildImageFile()
            }
        }
    }

    /**
     * Applies a newly prepared or reused player to the trim state, then optionally starts playback
     * and opens the cut dialog.
     */
    private fun playMusicLambda(
        isNewMusic: Boolean,
        startPlayback: Boolean,
        showCutDialog: Boolean,
        useSavedTrimTime: Boolean,
        player: MediaPlayer?
    ) {
        // A new track resets both the preview and the ffmpeg trim range to the whole track.
        if (isNewMusic && player != null) {
            startTimeMusicUseForffmpeg = 0
            endTimeMusicDemoForffmpeg = player.duration.toLong()
            startTimeMusicDemo = 0
            endTimeMusicDemo = player.duration.toLong()
            musicEntity!!.setDutation(player.duration.toLong())
            // Trimming is only offered for tracks of at least 3 seconds
            if (endTimeMusicDemoForffmpeg < 3000L) {
                layoutTrimVideo!!.visibility = View.INVISIBLE
            } else {
                layoutTrimVideo!!.visibility = View.VISIBLE
            }
        }
        // Resumes from the trimmed start; a zero start leaves the player at its current position.
        if (startTimeMusicDemo > 0) {
            player!!.seekTo(startTimeMusicDemo.toInt())
        }
        // The progress bar is started before playback begins.
        if (startPlayback) {
            updateProgressBar()
            mediaPlayerForMusic?.start()
        }
        if (showCutDialog) {
            musicEntity!!.setDutation(endTimeMusicDemo)
            // Saved trim times from musicEntity replace the current range, and the duration is
            // then reset to the full track length.
            if (useSavedTrimTime) {
                startTimeMusicUseForffmpeg = musicEntity!!.startTime
                endTimeMusicDemoForffmpeg = musicEntity!!.endTime
                startTimeMusicDemo = musicEntity!!.startTime
                endTimeMusicDemo = musicEntity!!.endTime
                musicEntity!!.setDutation(player!!.duration.toLong())
            }
            showCutMusicDialog(true)
        }
    }
    private fun removeAllView(callFrom: String) {
        layoutAnimationView!!.removeAllViews()
    }
    /**
     * Removes only the first child whose tag string equals the view's tag; no match or a null tag
     * leaves the layout as it is.
     */
    internal fun removeView(view: LottieAnimationView?, callFrom: String) {
        var viewForRemove = -1
        for (i in 0 until layoutAnimationView!!.childCount)
            if (view!=null && view.tag != null && layoutAnimationView!!.getChildAt(i).tag != null &&
                layoutAnimationView!!.getChildAt(i).tag.toString() == view.tag
            ) {
                viewForRemove = i
                break
            }
        if (viewForRemove >= 0) {
            layoutAnimationView!!.removeViewAt(viewForRemove)
            layoutAnimationView!!.invalidate()
        }
    }


    private var mediaPlayerForMusic: MediaPlayer? = null

    private var layoutTrimVideo: LinearLayout? = null

    private fun preloadNativeAds() {
        // Native ads are only preloaded for users without the paid package.
        if (!EffectMakerApplication.isCheckedPayVipPackage()) {
            val adNativeAd: String =
                AdsConfig.nativeAd
            NativeAdManager.getInstance().loadWithFallback(
                requireContext(), "native_ads",
                AdsConfig.nativeAdHight,
                adNativeAd
            )
        }
    }

    private var layoutAnimationView: FrameLayout? = null

    private var layoutForCapture: FrameLayout? = null

    /**
     * Fills the adapter with the effects of one category that have a detail for the current ratio.
     */
    private fun refreshEffectData(posCategory: Int, categoryName: String) {
        val arrayList = ArrayList<MainDataEffectLottieEntity>()
        val str: String
        // The ratio mode is mapped to the kind key used in each effect's detail list.
        if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
            str = "9x16"
        } else if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
            str = "1x1"
        } else {
            str = "16x9"
        }
        val listEffect =
            viewModel.uiState.value.effectEntities
        // A category position outside the list gives an empty list.
        if (listEffect.size > posCategory) for (mainDataEffectLottieEntity in listEffect[posCategory].data) {
            val first =
                mainDataEffectLottieEntity.detail.firstOrNull { it.kind == str }

            if (first != null) {
                // processDownload is reset to -1 for every effect listed.
                mainDataEffectLottieEntity.processDownload = -1
                // An empty linkFile keeps the existing defaultLink.
                if (first.linkFile.length > 0) mainDataEffectLottieEntity.defaultLink =
                    first.linkFile
                arrayList.add(mainDataEffectLottieEntity)
            }
        }
        if (effectAdapter != null) {
            effectAdapter!!.setData(arrayList, categoryName)
        }
        var havingAlllEffectHadDowloaded = true
        if (effectAdapter != null && effectAdapter!!.dataEntities != null) {
            for (mainDataEffectLottieEntity in effectAdapter!!.dataEntities!!) {
                val fileName = try {
                    // The link is URL-encoded first so URI parsing accepts it; any failure gives
                    // an empty file name, which counts as not downloaded.
                    val uri = URI(URLEncoder.encode(mainDataEffectLottieEntity.defaultLink, "UTF-8"))
                    File(uri.path).name
                } catch (e: Throwable) {
                    ""
                }
                if (!isPathFolderEffectByNameExist(
                        requireContext(),
                        fileName
                    )
                ) {
                    // One missing effect folder is enough, so the scan stops there.
                    havingAlllEffectHadDowloaded = false
                    break
                }
            }
        }
        // The effect dialog callback is only installed when something is still missing and the
        // user lacks the paid package.
        if (!havingAlllEffectHadDowloaded) {
            if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                Log.e(TAG, "refreshEffectData: call here 2")
                effectAdapter?.setCallback { showDialogEffect(it) }
            }
        }
    }

    private var layoutBuyVipInViewDisplay: LinearLayout? = null

    private var effectAdapter: EffectAdapter? = null

    companion object {
        @JvmField
        val TAG: String = VideoEditorFragment::class.java.simpleName + "zzzzzzzzzz"

        @JvmField
        var WIDTH_NEED_SET_DISPLAY = 0
        @JvmField
        var HEIGHT_NEED_SET_DISPLAY = 0

    }
}
