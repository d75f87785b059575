/*
 * Rebuilds a sticker's preview Lottie view after a move or rotate finishes, using the latest JSON,
 * the image size, the global position and the angle. When a view is produced, it passes the view,
 * its JSON and the pending-apply count to the editor fragment.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import kotlin.jvm.internal.Ref

internal fun LottieImageProcess.getAnimationSize3WhenCallCompleteMoveAndRotate(
    lottieTransition: LottieTransitionEntity,
    stickerItem: StickerItem,
    jsonStringUpdate: Ref.ObjectRef<String>,
    globalX: Float,
    globalY: Float,
    rAngle: Ref.FloatRef,
    isRemoveAll: Boolean,
    timeForDoApplyLottie: Long
) {
    // The Ref holders are read through .element here, so the values used are the ones current at
    // this call.
    val resultAnimationVertical: LottieAnimationView? =
        uploadPreviewLottieForImageNTextType(
            lottieTransition,
            stickerItem,
            jsonStringUpdate.element,
            widthImage,
            heightImage,
            globalX,
            globalY,
            rAngle.element,
            isRemoveAll,
            timeForDoApplyLottie
        )
    // A null result skips both steps. The Long parameter timeForDoApplyLottie shadows the
    // collection field of the same name, which is why the field is reached through this. Removing
    // this sticker's entries first means the size passed on counts only the other stickers'
    // pending applies.
    resultAnimationVertical?.let { lottie: LottieAnimationView ->
        //drop earlier pending lottie applies for this sticker
        this.timeForDoApplyLottie.removeIf { it.first == stickerItem.id }

        //apply lottie to text
        videoEditorFragment?.addItemPairWhenCompleteMoveAndRotateAppliedLottie(
            Pair(lottie, jsonStringUpdate.element),
            stickerItem,
            this.timeForDoApplyLottie.size
        )
    }
}
