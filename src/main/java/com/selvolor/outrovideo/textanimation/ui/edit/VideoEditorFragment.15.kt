package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.Bitmap
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.extension.updateTextAndBitmap
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.customview.QuickCreateBottomSheet
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.ixlaro.timeline.utils.BitmapOptions
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoEditorFragment : BaseFragment<FragmentVideoEditorBinding>() {

    /**
     * Display size shared by every instance and passed to new and updated stickers.
     */
    companion object {
        @JvmField
        var HEIGHT_NEED_SET_DISPLAY = 0

        @JvmField
        var WIDTH_NEED_SET_DISPLAY = 0
    }

    var bottomSheet: QuickCreateBottomSheet? = null

    private var heightImageRotateIInTimelineChanging = 0
    private var heightOfBoxImageInTimelineChanging = 0
    private var homeTemplateActivity: HomeTemplateActivity? = null
    private var isWaittingProcessApplyLottieForImageNText = false
    private var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView>? = null
    private var timelineControler: EditorTimelineController? = null
    private var widthImageRotateInTimelineChanging = 0
    private var widthOfBoxImageInTimelineChanging = 0

    private var stickerView: StickerView? = null
    private var layoutAnimationView: FrameLayout? = null

    private var lottieImageProcess: LottieImageProcess? = null

    private var lottieImageViewController: LottieImageViewController? = null

    private val listPairIdAndLottieView =
        arrayListOf<Pair<StickerItem, LottieAnimationView>>()

    private val listLottieImagesHashMap =
        hashMapOf<String, Pair<StickerItem, LottieAnimationView>>()

    private val listLottieViewForImage =
        arrayListOf<Pair<LottieAnimationView, Boolean>>()

    private fun updateImageSticker(newBitmap: Bitmap, path: String): StickerItem? {
        bottomSheet?.selectedItem?.let { sticker ->

            val (widthMax, heightMax) = timelineControler!!.getWidthHeightBitmapInStickerItem(sticker.stickerItem)
            widthOfBoxImageInTimelineChanging = Math.round(widthMax.first)
            widthImageRotateInTimelineChanging = Math.round(widthMax.second)
            heightOfBoxImageInTimelineChanging = Math.round(heightMax.first)
            heightImageRotateIInTimelineChanging = Math.round(heightMax.second)

            // Width over height of the incoming bitmap, e.g. 1920x1080 gives about 1.78. It is
            // passed on so the sticker can keep the image's proportions.
            val ratio = (newBitmap.width * 1.0f) / (newBitmap.height)
            val ratioOfImageChanging = (widthOfBoxImageInTimelineChanging * 1f) / (heightOfBoxImageInTimelineChanging)

            var widthNeedConvert: Int
            var heightNeedConvert: Int
            var runConvertBitmap = false

            // The bitmap keeps its own size only when it is strictly smaller than the box on both
            // sides. Otherwise it is scaled to fit, e.g. an 800x600 image in a 400x300 box is
            // resized.
            if (newBitmap.width < widthOfBoxImageInTimelineChanging && newBitmap.height < heightOfBoxImageInTimelineChanging) {
                widthNeedConvert = newBitmap.width
                heightNeedConvert = newBitmap.height
            } else {
                runConvertBitmap = true
                val scaleWHHave1 = getWidthHeightScaleByBitmapAdded(
                    ratio,
                    ratioOfImageChanging, widthOfBoxImageInTimelineChanging
                )
                widthNeedConvert = scaleWHHave1.first
                heightNeedConvert = scaleWHHave1.second
            }

            val bitmap = if (runConvertBitmap) {
                BitmapOptions.resizeBitmap(newBitmap, widthNeedConvert, heightNeedConvert)
            } else {
                newBitmap
            }

            // Returns null when resizing produced an empty bitmap or no image is being changed,
            // since the new sticker copies its position, rotation, transition, id and sort from
            // pairImageInTimelineChanging.
            if (bitmap.width <= 0 || bitmap.height <= 0 || pairImageInTimelineChanging == null) {
                return null
            }

            val lottieTransition = pairImageInTimelineChanging!!.first.lottieTransition
            val newSticker = stickerView!!.getStickerItemFromImageSheetBottom(
                path,
                newBitmap,
                bitmap,
                WIDTH_NEED_SET_DISPLAY,
                HEIGHT_NEED_SET_DISPLAY,
                true,
                pairImageInTimelineChanging!!.first.xPositionImage,
                pairImageInTimelineChanging!!.first.yPositionImage,
                lottieTransition,
                ratio
            )

            // The replacement inherits the old sticker's angle, id and sort so it keeps its
            // timeline slot and on-screen orientation.
            newSticker.roatetAngle = pairImageInTimelineChanging!!.first.roatetAngle
            // The angle field alone does not turn the drawing; the matrix must be rotated too.
            newSticker.matrix?.postRotate(pairImageInTimelineChanging!!.first.roatetAngle)
            newSticker.lottieTransition = lottieTransition
            newSticker.id = pairImageInTimelineChanging!!.first.id
            newSticker.sort = pairImageInTimelineChanging!!.first.sort
            // Called last so the control icons follow the final matrix.
            newSticker.updatePosIconControl()
            return newSticker
        }
        return null
    }

    private fun updateTextSticker(polishText: Text, bitmapUpdate: Bitmap, oldSticker: StickerItem): StickerItem? {
        // The sticker is updated in place and returned as the same object.
        if (bitmapUpdate.width > 0 || bitmapUpdate.height > 0) {
            oldSticker.updateTextAndBitmap(
                polishText,
                bitmapUpdate,
                Size(WIDTH_NEED_SET_DISPLAY, HEIGHT_NEED_SET_DISPLAY)
            )
            return oldSticker
        } else {
            // When no text sticker comes back, an ongoing lottie image change is finished here.
            if (timelineControler!!.isChangingImageLottie)
                lottieImageViewController!!.clickDone()
        }
        return null
    }

    fun addDataAndSaveLottieViewForImage(from: String) {
        // The view and pair lists are rebuilt from scratch each call, so all caches and attached
        // lottie views are cleared first.
        listLottieViewForImage.clear()
        clearViewContainLottieView(true, "3333")
        LottieCompositionFactory.clearCache(homeTemplateActivity)
        listLottieImagesHashMap.clear()

        if (listPairIdAndLottieView.isNotEmpty()) {
            for (index in listPairIdAndLottieView.indices) {
                val sticker = listPairIdAndLottieView[index].first
                val lottieAnimationView = listPairIdAndLottieView[index].second
                // Stores each sticker's index so the loop below can write updated pairs back into
                // the same slot.
                sticker.positionOfPair = index
                // If two pairs share an id, the first one is kept.
                if (!listLottieImagesHashMap.containsKey(sticker.id))
                    listLottieImagesHashMap[sticker.id] = Pair(sticker, lottieAnimationView)
            }
        }

        val listStickerNormal = arrayListOf<StickerItem>()
        val listStickerItem = arrayListOf<StickerItem>().also {
            it.addAll(stickerView!!.listItem)
        }
        val listImageIdText = listPairIdAndLottieView.map { pair -> pair.first.id }.toMutableList()
        listPairIdAndLottieView.forEach { pair -> Log.i("TAG1111", "addDataAndSaveLottieViewForImage: ${pair.first.id}") }

        // Text stickers with no text and no lottie pair are dropped. This only runs when at least
        // one pair exists.
        if (listImageIdText.isNotEmpty()) {
            for (sticker in listStickerItem) {
                if (!listImageIdText.contains(sticker.id) && sticker.polishText != null && sticker.polishText?.text == null) {
                    stickerView!!.removeAllById(sticker.id)
                }
            }
        }

        // Taken after the removals above, so removed stickers are skipped.
        listStickerNormal.addAll(stickerView!!.listItem)

        if (listStickerNormal.isNotEmpty()) {
            // Views are added in sorted order, which sets their drawing order in the layout.
            for (sticker in timelineControler!!.sortListStickerItem(listStickerNormal)) {
                val lottiePair = listLottieImagesHashMap[sticker.id]
                lottiePair?.let {
                    sticker.positionOfPair = it.first.positionOfPair
                }
                if (!sticker.isEffect) {
                    lottiePair?.let {
                        sticker.speedValues = it.first.speedValues
                        sticker.lottieTransition = it.first.lottieTransition
                    }
                    when {
                        sticker.isSticker -> {
                            listLottieViewForImage.add(Pair(lottiePair!!.second, true))
                            // A view can have only one parent; adding it while still attached
                            // throws IllegalStateException, so it is detached first.
                            lottiePair.second?.let { lottieView ->
                                layoutAnimationView!!.removeView(lottieView)
                            }
                            layoutAnimationView!!.addView(lottiePair.second)
                            if (lottiePair.second.visibility != View.VISIBLE) lottiePair.second.visibility =
                                View.VISIBLE
                            // The view is shown before the animation restarts so the replay is
                            // visible.
                            lottiePair.second.playAnimation()
                            if (sticker.positionOfPair >= 0) {
                                listPairIdAndLottieView[sticker.positionOfPair] =
                                    Pair(sticker, lottiePair.second)
                            }
                        }
                        sticker.isEffect -> {

                            lottiePair?.let {
                                it.second?.let { animationView ->
                                    if (animationView.parent != null)
                                        // Detached first for the same single-parent reason before
                                        // being re-added.
                                        removeView(animationView, "12-12-12")
                                    layoutAnimationView!!.addView(lottiePair.second)
                                }
                            }

                            if (sticker.positionOfPair >= 0) {
                                listPairIdAndLottieView[sticker.positionOfPair] =
                                    Pair(sticker, lottiePair!!.second)
                            }
                            if (sticker.positionOfPair >= 0) {
                                listPairIdAndLottieView[sticker.positionOfPair] =
                                    Pair(sticker, lottiePair!!.second)
                            }
                        }
                        sticker.lottieTransition != null -> {
                            val (lottieViewNew, _) = lottieImageProcess!!.getAnimationSize3(
                                sticker.lottieTransition!!,
                                sticker,
                                false
                            )
                            if (lottieViewNew != null) {
                                listLottieViewForImage.add(Pair(lottieViewNew, false))
                                // The index is checked against the list size before writing.
                                if (sticker.positionOfPair >= 0 && sticker.positionOfPair < listPairIdAndLottieView.size) {
                                    listPairIdAndLottieView[sticker.positionOfPair] =
                                        Pair(sticker, lottieViewNew)
                                }
                            }
                        }
                    }
                } else {
                    lottiePair?.let {
                        try {
                            if (it.first.isEffect) {
                                if (it.second.parent != null)
                                    layoutAnimationView!!.removeView(it.second)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        layoutAnimationView!!.addView(it.second)
                        // Keeps the pair list in step with the sticker that now owns this view.
                        listPairIdAndLottieView[sticker.positionOfPair] = Pair(sticker, it.second)
                    }
                }
            }
            // Redraws once after all views are re-added instead of once per view.
            layoutAnimationView!!.invalidate()
        }

        // Resets the processor's speed and transition after the rebuild so the next apply starts
        // from these defaults.
        lottieImageProcess!!.speedValues = 45
        lottieImageProcess!!.setLottieTransition(null, false)
        // Hides the edit helper tools on the current item once the rebuild is complete.
        stickerView!!.setHiddenDrawHelpToolCurrentItem("addDataAndSaveLottieViewForImage")
    }

    fun addItemPairWhenCompleteMoveAndRotateAppliedLottie(
        animationViewAnJsonString: Pair<LottieAnimationView, String>,
        currentItem: StickerItem,
        sizeListTimeForDoApplyLottie: Int
    ) {
        // The pair is recorded only if the sticker was not removed while the lottie was being
        // applied.
        if (stickerView!!.checkExistStickerItem(currentItem.id)) {
            currentItem.setJsonString(animationViewAnJsonString.second!!)
            listPairIdAndLottieView.add(Pair(currentItem, animationViewAnJsonString.first))
        }
        // Runs even when no pair was added, so the timeline always re-syncs its lottie views.
        timelineControler!!.reAddListLottieAnimationView()
        // Finishes only once a finish was requested and no timed applications remain. The flag is
        // cleared first so this runs once.
        if (isWaittingProcessApplyLottieForImageNText && sizeListTimeForDoApplyLottie <= 0) {
            isWaittingProcessApplyLottieForImageNText = false
            lottieImageViewController!!.clickDone()
        }
    }

    fun addStickerItem(stickerItem: StickerItem) {
        stickerView!!.addStickerItem(stickerItem)
    }


}
