/*
 * After a 100 ms pause, moves the shared menu state to the text tab and rebuilds the editing
 * surface from the timeline. It clears the sticker view and lottie container, re-adds every
 * sticker showing in the timeline, and re-attaches and plays the lottie view of each visible one.
 * It then consumes one-shot state left by other screens (an item to jump to, an item to select)
 * and hides selection controls when nothing ends up selected.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.util.Log
import android.view.View

import androidx.core.util.Pair

import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem

import kotlinx.coroutines.delay

/**
 * Switches the bottom menu to the text animation tab and restores the stickers shown in the timeline.
 */
internal suspend fun VideoEditorFragment.applyTextAnimationSelection() {
    delay(100)
    // Runs only when the menu is not already on the text tab, so repeated calls while the text
    // animation tab is showing do nothing.
    if (VideoEditorFragment.menuSelectMenuButton != VideoEditorFragment.MENU_SELECT_MENU_MAIN_TEXT) {
        VideoEditorFragment.menuSelectMenuButton = VideoEditorFragment.MENU_SELECT_MENU_MAIN_TEXT
        setStyleBottomSelect()

        if (lottieImageViewController?.llImageLottieImage != null) {
            lottieImageViewController!!.llImageLottieImage.performClick()
        }

        stickerView!!.enableEditting(true, timelineControler!!.previewManager.currentTime, "llTextAnim.setOnClickListener")
        // Both containers are emptied first so the loop below can re-add every timeline sticker
        // without leaving duplicates.
        stickerView!!.clear(false)
        clearViewContainLottieView(true, "11111")
        ivSave?.visibility = View.GONE
        ivSaveInViewDisplay?.visibility = View.GONE
        lottieImageViewController!!.adapter.setLottieTransitionSelected(-1)
        Log.e("llTextAnim", "llTextAnim 11111>>listPairIdAndLottieView.size(): " + listPairIdAndLottieView.size + "---layoutAnimationView.getChildCount(): " + layoutAnimationView!!.childCount)
        val listStickerShowingInTimeline: List<Pair<StickerItem, LottieAnimationView>> = timelineControler!!.getListStickerShowingInTimeline()
        if (!listStickerShowingInTimeline.isEmpty()) {
            for (i in listStickerShowingInTimeline.indices) {
                val it = listStickerShowingInTimeline[i]
                val key = it.first!!
                // Hidden stickers are still added to the sticker view; only visible ones get their
                // lottie view shown and played.
                stickerView!!.addBitImageReturn1(key, "1111")
                if (key.isVisible) {
                    it.second.visibility = View.VISIBLE
                    it.second.playAnimation()
                    // A view that already has a parent makes addView throw, so it is detached
                    // first; re-adding also places it last in the layout.
                    if (it.second.parent != null) {
                        layoutAnimationView?.removeView(it.second)
                    }
                    layoutAnimationView?.addView(it.second)
                    layoutAnimationView?.invalidate()
                }
            }
            timelineControler!!.reAddListLottieAnimationView()
        }

        if (editTimelineStickerItemNeedGo != null) {
            // The pending item is handled once: non-sticker items open the animation list,
            // stickers open the sticker tab, then the field is cleared.
            if (!editTimelineStickerItemNeedGo!!.isSticker) {
                lottieImageViewController!!.goAnimationList(homeTemplateActivity , editTimelineStickerItemNeedGo)
            } else {
                if (lottieImageViewController?.llImageSticker != null) {
                    lottieImageViewController!!.llImageSticker.performClick()
                }
            }
            editTimelineStickerItemNeedGo = null
        }

        // If the flag is set but the item is null, the flag stays true until a later call.
        if (isCheckWhenLottieMenuEditFromTime) {
            if (stickerItemWhenLottieMenuEditFromTime != null) {
                stickerView!!.setSelectingItem(stickerItemWhenLottieMenuEditFromTime, "171717")
                isCheckWhenLottieMenuEditFromTime = false
                stickerItemWhenLottieMenuEditFromTime = null
            }
        }
        if (stickerView!!.imageSelecting == null) {
            lottieImageViewController!!.hiddenWhenStickerItemNoSelecting()
        }
    }
}
