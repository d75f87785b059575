/*
 * Commits the lottie edit session to the timeline unless lottie items are still queued for
 * applying. It writes the changed image pair back into listPairIdAndLottieView, detaches both
 * lists' adapters, leaves edit mode, saves and adds the lottie items to the timeline, and hides
 * every view in the animation layout. It then switches to the timeline menu, and after another
 * pause ends image-change mode, re-adds the lottie views and hides the loading indicator.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.util.Log
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import kotlinx.coroutines.delay

/**
 * Applies the edited lottie items to the timeline and leaves the lottie menu.
 * While lottie items are still being applied, it only marks that it is waiting.
 */
internal suspend fun VideoEditorFragment.finishClickDone() {
    delay(100)
    if (!lottieImageProcess!!.timeForDoApplyLottie.isEmpty()) {
        this.isWaittingProcessApplyLottieForImageNText = true
        return
    }
    val imageInTimelineChangingIndex = timelineControler!!.positionInPairDataChangingImageLottie
    if (timelineControler!!.isChangingImageLottie && pairImageInTimelineChanging != null) {
        // An index of -1, or one at or beyond the list size such as 3 for a list of 3, skips the
        // write-back.
        if (imageInTimelineChangingIndex >= 0 && !listPairIdAndLottieView.isEmpty() && imageInTimelineChangingIndex < listPairIdAndLottieView.size) {
            listPairIdAndLottieView[imageInTimelineChangingIndex] = pairImageInTimelineChanging!!
        }
    }
    lottieImageViewController!!.rvLottieStickerList.setAdapter(null)
    lottieImageViewController!!.rvLottieTransitionList.setAdapter(null)
    VideoEditorFragment.menuSelectMenuButton = 7
    stickerView!!.enableEditting(false, -1L, "clickDone() 2222")
    stickerView!!.resetSelectedItem()
    Log.d(VideoEditorFragment.TAG, "clickDone: ëhe")

    addDataAndSaveLottieViewForImage("22222")
    timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
    lottieImageProcess!!.setLottieTransition(null, false)
    checkSaveIconShowing()
    if (layoutAnimationView!!.childCount > 0) {
        for (i in 0 until layoutAnimationView!!.childCount) {
            val child = layoutAnimationView!!.getChildAt(i)
            if (child is LottieAnimationView) {
                child.pauseAnimation()
            }
            child.visibility = View.GONE
        }
        layoutAnimationView!!.invalidate()
    }
    if (llTimelineMenu != null) {
        llTimelineMenu!!.performClick()
    }
    delay(200)
    isClearCacheStickerAdaper = true
    // Must run before the flag is cleared below, since it only runs while image-change mode is
    // still on.
    if (timelineControler!!.isChangingImageLottie && pairImageInTimelineChanging != null) {
        closeChangeOtherImageInTimeline()
    }
    if (timelineControler!!.isChangingImageLottie) {
        timelineControler!!.isChangingImageLottie = false
    }
    timelineControler!!.reAddListLottieAnimationView()

    hideLoading()
}
