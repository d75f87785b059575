package com.selvolor.outrovideo.textanimation.ui.edit

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.core.RenderEngine
import com.selvolor.outrovideo.textanimation.core.Renderer
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.ixlaro.timeline.model.SubTimelineModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    companion object {
        val TAG: String = VideoEditorFragment::class.java.simpleName

        /**
         * -1 means no bottom menu is selected. changeOtherImageInTimeline sets 5.
         */
        var menuSelectMenuButton = -1
    }


    var exportSingleVideoController: ExportSingleVideoController? = null
    private var file: File? = null
    var homeTemplateActivity: HomeTemplateActivity? = null
    var ivViewer: ImageView? = null
    private var ivViewerImageType: ImageView? = null
    private var lottieImageProcess: LottieImageProcess? = null
    private var lottieImageViewController: LottieImageViewController? = null
    private var renderer: Renderer? = null
    private var stickerView: StickerView? = null
    var timelineControler: EditorTimelineController? = null


    var heightOfBoxImageInTimelineChanging: Int = 0


    var widthImageRotateInTimelineChanging: Int = 0

    var heightImageRotateIInTimelineChanging: Int = 0


    private var imageBgForVideo: ImageView? = null
    private var layoutAnimationView: FrameLayout? = null
    var ivSave: LinearLayout? = null
    var ivSaveInViewDisplay: LinearLayout? = null


    private var isVideo = false

    private var currentVideoPath: String? = null


    val listPairIdAndLottieView = ArrayList<Pair<StickerItem, LottieAnimationView>>()

    var jsonEffectLottieSelecting: Pair<String, Boolean>? = null


    val listLottieViewForImage: MutableList<Pair<LottieAnimationView?, Boolean>> = ArrayList()

    private var layoutForCapture: FrameLayout? = null

    val listSubTimeline = ArrayList<SubTimelineModel>()


    var pathBgForDraftSetWhenOpenScreen: String? = null
    var pathBgForDraft: String? =
        null

    /**
     * Renders the current composition into the picture-save folder. Progress, completion and
     * errors are reported through exportSingleVideoController.
     */
    fun bakeIntoMp4(str: String) {
        try {
            ivViewer?.visibility = if (isVideo) View.VISIBLE else View.GONE

            currentVideoPath = str
            val folder = FileUtils.getPathSavePicture(homeTemplateActivity) + "/"

            val folderSave = File(folder)

            folderSave.mkdirs()

            // toList() passes the renderer a copy, so later edits to listLottieViewForImage do not
            // change the list being rendered.
            renderer =
                Renderer(this, layoutForCapture!!, listLottieViewForImage.toList(), timelineControler!!, ivViewer!!)
            renderer!!.interfaceRenderEngine = object : RenderEngine.InterfaceRenderEngine {
                override fun onProgressChange(percent: Float) {
                    // Engine callbacks touch views and dialogs, so each one is posted to the UI
                    // thread.
                    homeTemplateActivity?.runOnUiThread {
                        exportSingleVideoController!!.exportProgressChange(percent)
                    }
                }

                override fun onRendered(file: File) {
                    homeTemplateActivity?.runOnUiThread {
                        homeTemplateActivity!!.dismissDialog("1717171")
                        this@VideoEditorFragment.file = file
                        Log.e(TAG, "onRendered: " + file.absolutePath)
                        ivViewer!!.visibility = View.GONE
                        exportSingleVideoController!!.completeExport(
                            file,
                            timelineControler
                        )
                    }
                }

                override fun onRenderError(exc: Exception) {

                    homeTemplateActivity?.runOnUiThread {

                        ivViewer!!.visibility = View.GONE
                        exportSingleVideoController!!.dismissView()
                    }
                }
            }
            // Music is stopped before rendering starts.
            stopMusic()

            renderer!!.setSource(folderSave)
        } catch (illegalStateException: IllegalStateException) {
            illegalStateException.fillInStackTrace()
        }
    }


    fun changeBg(uri: Uri) {
        pathBgForDraft =
            pathBgForDraftSetWhenOpenScreen

        Utils.loadImageGlide(
            homeTemplateActivity,
            imageBgForVideo,
            uri
        )

        // In image mode the viewer's background is cleared so the newly loaded background shows
        // through.
        if (!isVideo) ivViewerImageType!!.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.transparent))

    }

    /**
     * Copies the controller's sub-timelines, stamping each with its current index as sort. The
     * activity can then restore their order after new media is picked.
     */
    fun changeMedia() {
        menuSelectMenuButton = -1
        listSubTimeline.clear()
        for (i in timelineControler!!.listSubTimeline.indices) {
            val subTimelineModel =
                timelineControler!!.listSubTimeline[i] as SubTimelineModel
            subTimelineModel.sort = i
            listSubTimeline.add(subTimelineModel)
        } //set set sort for subTimelineModel

        homeTemplateActivity!!.getOtherMedia()
    }

    //thay đổi hình ảnh sticker trong danh sách phần tư trong timeline
    var widthOfBoxImageInTimelineChanging: Int = 0


    var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView?>? = null
    /**
     * Loads an existing timeline image into the sticker editor for replacement. A null pair does
     * nothing.
     */
    fun changeOtherImageInTimeline(it: Pair<StickerItem, LottieAnimationView?>?) {
        if (it != null) {

            // The result pairs width values (box, rotated) in first and height values (box,
            // rotated) in second.
            var pairSubStiker = timelineControler!!.getWidthHeightBitmapInStickerItem(it.first!!)
            widthOfBoxImageInTimelineChanging = Math.round(pairSubStiker.first!!.first!!.toFloat())

            widthImageRotateInTimelineChanging = Math.round(pairSubStiker.first!!.second!!.toFloat())

            heightOfBoxImageInTimelineChanging = Math.round(pairSubStiker.second!!.first!!.toFloat())

            heightImageRotateIInTimelineChanging = Math.round(pairSubStiker.second!!.second!!.toFloat())



            // Menu 5 must be set before setStyleBottomSelect, which styles the bottom bar from it.
            menuSelectMenuButton = 5
            setStyleBottomSelect()

            if( lottieImageViewController?.llImageLottieImage != null) lottieImageViewController!!.llImageLottieImage.performClick()
            // Editing is enabled at the preview's current time, so the edited sticker matches what
            // is on screen.
            stickerView!!.enableEditting(true,timelineControler!!.previewManager!!.currentTime,"changeOtherImageInTimeline")

            pairImageInTimelineChanging = it
            lottieImageViewController!!.changeOtherImageInTimeline()
            // The editor and the animation layer are cleared, so only the chosen item is shown
            // while it is changed.
            stickerView!!.clear(false)
            stickerView!!.addStickerItem(it.first!!)
            layoutAnimationView!!.removeAllViews()
            lottieImageProcess!!.setSpeedValues(it.first!!.speedValues)
            val lottieAnimationViewPairDefault =
                lottieImageProcess!!.getAnimationSize3(it.first!!.lottieTransition!!, stickerItem = it.first, false)!!

            // The preview jumps to the last frame, showing the animation in its finished state.
            lottieAnimationViewPairDefault.first.frame = lottieAnimationViewPairDefault.first.maxFrame.toInt()
            layoutAnimationView!!.invalidate()
            lottieImageSelectedItem("GET_FROM_PHONE")
        }

    }


    /**
     * The save buttons are hidden only when no effect JSON is selected and no sticker views exist.
     */
    fun checkSaveIconShowing() {
        if (TextUtils.isEmpty(jsonEffectLottieSelecting?.first) && listPairIdAndLottieView.size <= 0) {
            ivSave!!.visibility = View.GONE
            ivSaveInViewDisplay!!.visibility = View.GONE
        } else {
            ivSave!!.visibility = View.VISIBLE
            ivSaveInViewDisplay!!.visibility = View.VISIBLE
        }
    }

    fun checkStickerItemWithCurrentTime(
        imageID: String?,
        timeCurrent: Long,
        subTimelineModel: SubTimelineModel,
        startTimeStampStickerItem: Long
    ) {
        // Both ends are inclusive, so an item still shows on its exact end time.
        val isDrawImage = timeCurrent >= subTimelineModel.startDuration && timeCurrent <= subTimelineModel.endDuration
        // While a sticker is being edited, the timeline does not change layer visibility or
        // frames.
        if (!StickerView.isEditingView) {
            val findItem = layoutAnimationView!!.findViewWithTag<LottieAnimationView>(imageID)
            if (findItem != null) {
                if (isDrawImage) {
                    // Work is done only when a hidden item becomes visible, so ongoing playback is
                    // not re-seeked on every tick.
                    if (findItem.visibility != View.VISIBLE) {
                        // During export the frame is not seeked here and playback is not started.
                        // The view is still made visible.
                        if (!exportSingleVideoController!!.exporting()) {

                            val diffTimeNotStartAnimation =
                                timeCurrent - subTimelineModel.startDuration
                            var currentFrameTimeline = 0f
                            if (diffTimeNotStartAnimation > 0) {
                                currentFrameTimeline =
                                    timelineControler!!.getFrameCurrentOfItemLottie(
                                        diffTimeNotStartAnimation
                                    )
                            }
                            // Only frames inside the animation are applied here. Larger values are
                            // handled by the loop logic below.
                            if (currentFrameTimeline < findItem.maxFrame) {
                                findItem.frame = Math.round(currentFrameTimeline)
                            }


                            val maxFrame = findItem.maxFrame
                            // A maxFrame of 0 (nothing loaded) would break the division and the
                            // modulo, so seeking is skipped.
                            if (maxFrame > 0) {
                                if (currentFrameTimeline < maxFrame) {
                                    findItem.frame = Math.round(currentFrameTimeline)
                                } else {



                                    // Only stickers and effects loop. Other items just receive the
                                    // raw frame.
                                    if (subTimelineModel.isSticker || subTimelineModel.isEffect) {
                                        val startTimeStampItemStickerOrEffect =
                                            timelineControler!!.getFrameCurrentOfItemLottie(
                                                startTimeStampStickerItem
                                            )

                                        // Loop count for a looping sticker or effect, from its
                                        // start stamp in frames. With maxFrame 60 and a stamp of
                                        // 150 frames, round(2.5) gives 3, and the remainder of 30
                                        // raises it to 4.
                                        var numberCloneLoopAnimation =
                                            Math.round(startTimeStampItemStickerOrEffect / maxFrame)
                                        val remainderDiv = startTimeStampItemStickerOrEffect % maxFrame

                                        if (remainderDiv > 0) {
                                            numberCloneLoopAnimation++
                                        }

                                        if (numberCloneLoopAnimation > 0) {
                                            // find the loop cycle that holds the current frame
                                            var timeClone = -1F
                                            var timeCurrentAfter = -1F
                                            // Walk cycle ends 60, 120, 180… and stop at the first
                                            // end at or past the current frame. For frame 130 that
                                            // end is 180, the cycle starts at 120, and the view is
                                            // set to frame 10.
                                            for (i in 0 until numberCloneLoopAnimation) {
                                                val time = maxFrame * (i + 1)
                                                if (time >= currentFrameTimeline) {
                                                    timeCurrentAfter = time
                                                    timeClone = time - maxFrame

                                                    break
                                                }
                                            }
                                            // Both stay at -1 when no cycle end reaches the
                                            // current frame, so the frame is left as it was.
                                            if ((timeClone >= 0 && timeCurrentAfter > 0)) {
                                                if (currentFrameTimeline >= timeClone) findItem.frame =
                                                    Math.round(currentFrameTimeline - timeClone)


                                            }


                                        } else if (remainderDiv > 0) {
                                            findItem.frame =
                                                Math.round(currentFrameTimeline - maxFrame)
                                        }


                                    } else findItem.frame =
                                        Math.round(currentFrameTimeline)

                                }
                            }
                            findItem.playAnimation()


                        }
                        findItem.visibility = View.VISIBLE
                        layoutAnimationView!!.invalidate()
                    }

                } else {
                    // Visibility is changed and a redraw is requested only when the view is not
                    // already gone.
                    if (findItem.visibility != View.GONE) {
                        findItem.visibility = View.GONE
                        layoutAnimationView!!.invalidate()
                    }
                }
            }
        }
    }

    /**
     * Variant used after scrolling stops. It always re-seeks a visible item, and it loops only
     * when isTypeLoopTimeline is set.
     */
    fun checkStickerItemWithCurrentTimeWhenFinishScroll(
        imageID: String?,
        isTypeLoopTimeline: Boolean,
        timeCurrent: Long,
        subTimelineModel: SubTimelineModel,
        startTimeStampStickerItem: Long,
        IDofDate: String?
    ) {
        val isDrawImage = timeCurrent >= subTimelineModel.startDuration && timeCurrent <= subTimelineModel.endDuration
        if (!StickerView.isEditingView) {
            val findItem = layoutAnimationView!!.findViewWithTag<LottieAnimationView>(imageID)
            if (findItem != null) {
                if (isDrawImage) {
                    // While playback runs, the animation's own clock drives the frame. The view is
                    // only resumed if it stopped, and no seeking is done.
                    if (timelineControler!!.isPlaying) {
                        if (!findItem.isAnimating) {
                            findItem.resumeAnimation()
                            layoutAnimationView!!.invalidate()
                        }
                        return
                    }
                    findItem.visibility = View.VISIBLE
                    val diffTimeNotStartAnimation = timeCurrent - subTimelineModel.startDuration
                    var currentFrameTimeline = 0f
                    if (diffTimeNotStartAnimation > 0) {
                        currentFrameTimeline =
                            timelineControler!!.getFrameCurrentOfItemLottie(diffTimeNotStartAnimation)
                    }
                    if (currentFrameTimeline < findItem.maxFrame) {
                        findItem.frame = Math.round(currentFrameTimeline)
                    }

                    val maxFrame = findItem.maxFrame
                    if (maxFrame > 0) {
                        if (currentFrameTimeline < maxFrame) {
                            findItem.frame = Math.round(currentFrameTimeline)
                        } else if (isTypeLoopTimeline) {
                            val startTimeStampItemStickerOrEffect =
                                timelineControler!!.getFrameCurrentOfItemLottie(
                                    startTimeStampStickerItem
                                )

                            // Same cycle count as in checkStickerItemWithCurrentTime. A start
                            // stamp of 150 frames over a 60-frame animation gives 4 cycles.
                            var numberCloneLoopAnimation =
                                Math.round(startTimeStampItemStickerOrEffect / maxFrame)
                            val remainderDiv = startTimeStampItemStickerOrEffect % maxFrame
                            if (remainderDiv > 0) {
                                numberCloneLoopAnimation++
                            }
                            if (numberCloneLoopAnimation > 0) {
                                // find the loop cycle that holds the current frame
                                var timeClone = -1F
                                var timeCurrentAfter = -1F
                                // Find the cycle whose end is at or past the current frame and
                                // show the offset inside it. Frame 130 shows as frame 10 of the
                                // cycle that starts at 120.
                                for (i in 0 until numberCloneLoopAnimation) {
                                    val time = maxFrame * (i + 1)
                                    if (time >= currentFrameTimeline) {
                                        timeCurrentAfter = time
                                        timeClone = time - maxFrame

                                        break
                                    }
                                }
                                if (timeClone >= 0 && timeCurrentAfter > 0) {
                                    if (currentFrameTimeline >= timeClone) findItem.frame =
                                        Math.round(currentFrameTimeline - timeClone)
                                }


                            } else if (remainderDiv > 0) {
                                findItem.frame = Math.round(currentFrameTimeline - maxFrame)
                            }
                        } else {  //vẽ ở frame cuối cùng của Lottie
                            findItem.frame = Math.round(maxFrame)
                        }
                    }


                    // After a scroll the view stays still on the computed frame until playback
                    // resumes.
                    findItem.pauseAnimation()
                    layoutAnimationView!!.invalidate()
                } else {
                    findItem.visibility = View.GONE
                    layoutAnimationView!!.invalidate()
                }
            }
        }
    }
}
