/*
 * A Glide target that turns a loaded sticker bitmap into a sticker item on the StickerView. It
 * stores the Lottie thumb and file paths on the item and gives it a sort order one past the
 * timeline's current maximum. It then asks LottieImageProcess for the item's animation and appends
 * the item and its view to the caller's shared list. Clear, failure and stop add nothing beyond
 * the base behaviour.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selvolor.outrovideo.textanimation.data.entities.LottieStickerFormatEntity
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView

internal class StickerBitmapTarget(
    private val stickerView: StickerView,
    private val jsonStringUpdate: String,
    private val widthSticker: Int,
    private val heightSticker: Int,
    private val data: LottieStickerFormatEntity,
    private val lottieStickerPathThumb: String,
    private val lottieStickerPathFile: String,
    private val videoEditorFragment: VideoEditorFragment,
    private val lottieImageProcess: LottieImageProcess,
    private val listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>>
) : CustomTarget<Bitmap>() {
    @Override
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The same bitmap is passed in both bitmap positions, along with the requested sticker
        // size and the fragment's fixed display size.
        val stickerItem = stickerView.addBitImageReturnSticker(
            resource,
            resource,
            jsonStringUpdate,
            "sticker",
            widthSticker,
            heightSticker,
            VideoEditorFragment.WIDTH_NEED_SET_DISPLAY,
            VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY,
            data
        )
        stickerItem.lottieStickerPathThumb = lottieStickerPathThumb
        stickerItem.lottieStickerPathFile = lottieStickerPathFile

        // A missing timeline or a negative maximum gives 0; a maximum of 4 gives 5.
        val maxSort = videoEditorFragment.timelineControler?.sortMaxInListPair() ?: -1
        var sort = if (maxSort < 0) 0 else maxSort + 1

        stickerItem.sort = sort

        Log.e(
            "ControlDownloadController",
            "ControlDownloadController>>applySticker>>stickerItem.sort: " + stickerItem.sort
        )
        val animationForSticker = lottieImageProcess.getAnimationForSticker(
            stickerItem = stickerItem,
            isSizeRequest = false
        )
        // With no animation, the item gets an empty id and no pair is added to the list.
        val id = animationForSticker?.first ?: ""
        val lottie = animationForSticker?.second
        stickerItem.lottieSticker = id
        if (lottie != null) {
            listPairIdAndLottieView.add(Pair(stickerItem, lottie))
        }
    }

    @Override
    override fun onLoadCleared(placeholder: Drawable?) {}

    @Override
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
    }

    @Override
    override fun onStop() {
        super.onStop()
    }
}
