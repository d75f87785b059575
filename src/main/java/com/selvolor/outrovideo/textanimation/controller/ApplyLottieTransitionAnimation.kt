/*
 * Attaches a prepared Lottie transition to one sticker. It clears the existing overlays, builds a
 * PictureLottieEntity sized from the fragment's display fields, flags the sticker as animated and
 * picks the sticker's overlay by id. Only while isAllowContinueForApplyLottie still accepts the
 * request time does it set the overlay's image and JSON and register the transition on the sticker
 * by kind. After a second check it starts drawing.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity

// The tail that followed getAnimationSize3WhenCallCompleteMoveAndRotate in its file, from another
// app of the maker (PictureLottieEntity, Constant, compositeStateToApplyLottieTransition); out of the build.

/**
 * Applies the prepared Lottie JSON to the sticker's overlay and marks the sticker as animated.
 * stickerItem must not be null and animationDetail must be set, or the !! calls throw.
 */
suspend fun applyLottieTransitionAnimation(
    lottieImageProcess: LottieImageProcess,
    lottieTransition: LottieTransitionEntity,
    stickerItem: StickerItem?,
    jsonString0: String,
    globalX: Float,
    globalY: Float,
    rAngle: Float,
    isRemoveAll: Boolean,
    currentTimePlaying: Long
) {
    // Clears the existing Lottie overlays before the new one is attached.
    lottieImageProcess.compositeStateToApplyLottieTransition.EventClearAllLottie()

    val urlName = lottieTransition.url
    val imageName = lottieTransition.thumb
    val name = lottieTransition.name
    val type = lottieTransition.type
    val typeName = lottieTransition.typeName

    // After this line stickerItem is smart-cast to non-null, so later uses need no !!.
    val pictureLottieEntity = PictureLottieEntity(stickerItem!!).apply {
        lottieImageProcess.videoEditorFragment?.let {
            this.screenWidthTemp = it.WIDTH_NEED_SET_DISPLAY_TEMP
            this.screenHeightTemp = it.HEIGHT_NEED_SET_DISPLAY_TEMP
            // When the fragment is present, screenWidev and screenHeiEdv must be non-null, or this
            // throws.
            this.screenWidev = it.screenWidev!!
            this.screenHeiEdv = it.screenHeiEdv!!
        }
        // Taken from the fragment's static fields, so these are set even when videoEditorFragment
        // is null.
        this.screenWidth = VideoEditorFragment.WIDTH_NEED_SET_DISPLAY
        this.screenHeight = VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY
        this.matrixLottie = stickerItem.matrix
        this.imageName = imageName
        this.name = name
    }

    stickerItem.apply {
        // Both isDidLottie and isAddLottie take the sticker's id.
        isDidLottie = stickerItem.id
        isDidLottieForThis = true
        lottieThis = pictureLottieEntity
        isMarkLottie = true
        isAddLottie = stickerItem.id
        isDidLottieCrop = false
        // Manual handling is flagged only for details containing "drawlight".
        isDidLottieManual = lottieTransition.animationDetail!!.contains("drawlight")
    }

    pictureLottieEntity.compositeStateToApplyLottieTransition = lottieImageProcess.compositeStateToApplyLottieTransition
    // The entity gets the shared composite state and the transition after the sticker already
    // points at it.
    pictureLottieEntity.lottieTransitionEntity = lottieTransition

    // The overlay is looked up by sticker id, and every later call goes to it.
    val lotti1 = lottieImageProcess.compositeStateToApplyLottieTransition.getLottieOverlay(stickerItem.id)
    // Always built from bitmapForImageType, even when the caller chose the editing or shape bitmap
    // to generate the JSON.
    var myBitmap = Bitmap.createBitmap(
        stickerItem.bitmapForImageType.first,
        0,
        0,
        stickerItem.bitmapForImageType.first.width,
        stickerItem.bitmapForImageType.first.height,
        stickerItem.bitmapForImageType.second,
        true
    )
    // Re-checked after the coroutine hop, since a newer request may have arrived in between. If it
    // fails, the sticker flags above stay set but no overlay is configured and the size fields are
    // not reset.
    if (lottieImageProcess.isAllowContinueForApplyLottie(stickerItem, currentTimePlaying)) {
        lotti1.EventSetImage(
            if (isRemoveAll) {
                BitmapFactory.decodeResource(
                    lottieImageProcess.videoEditorFragment?.resources,
                    R.mipmap.ic_empty_.toInt()
                )
            } else {
                myBitmap
            }
        )
        val stringBuilder = StringBuilder()
        stringBuilder.append(jsonString0)
        // Position and angle are stored as strings on the shared process object.
        lottieImageProcess.updateX = globalX.toString()
        lottieImageProcess.updateY = globalY.toString()
        lottieImageProcess.updateAngle = rAngle.toString()
        // Only type 3 entries are routed by typeName into in, out or complete handling.
        // typeName.toInt() throws if typeName is not numeric.
        if (type != 3) {
            // For example, type 2 uses setflag even when typeName matches a transition kind.
            lotti1.setflag(stringBuilder, true)
        } else {
            // typeName.toInt() is parsed afresh in each test and again for the kind below, up to
            // four times in all.
            if (typeName.toInt() == LottieTransitionEntity.TYPE_TRANSITION_IN) {
                lotti1.setflagIn(
                    stringBuilder,
                    true,
                    Constant.FOLDER_TO_STORE_TEMP
                )
                if (isRemoveAll) {
                    // After the transition finishes with a true result, remove-all clears this
                    // sticker's transition overlay.
                    lotti1.setCallback {
                        if (it) {
                            lottieImageProcess.compositeStateToApplyLottieTransition.EventClearLottieTransition(lottieImageProcess, stickerItem.id)
                        }
                    }
                }
            } else if (typeName.toInt() == LottieTransitionEntity.TYPE_TRANSITION_OUT) {
                lotti1.setflagOut(
                    stringBuilder,
                    true,
                    Constant.FOLDER_TO_STORE_TEMP
                )
                if (isRemoveAll) {
                    lotti1.setCallback {
                        if (it) {
                            lottieImageProcess.compositeStateToApplyLottieTransition.EventClearLottieTransition(lottieImageProcess, stickerItem.id)
                        }
                    }
                }
            } else if (typeName.toInt() == LottieTransitionEntity.TYPE_TRANSITION_COMPLETE) {
                // The complete kind takes no temp folder and sets no clear callback, even with
                // remove-all.
                lotti1.setflagComplete(stringBuilder, true)
            } else {
                // A type 3 entry whose typeName is none of the three kinds falls back to setflag.
                lotti1.setflag(stringBuilder, true)
            }
        }

        // Details containing "puls" are registered with fixed type 3 instead of typeName.
        if (lottieTransition.animationDetail!!.contains("puls")) {
            stickerItem.addRemoveOrShapeTransitionForRemove(
                lottieTransition.id.toString(),
                lottieTransition,
                3
            )
        } else {
            // Other details pass their parsed typeName as the kind.
            stickerItem.addRemoveOrShapeTransitionForRemove(
                lottieTransition.id.toString(),
                lottieTransition,
                typeName.toInt()
            )
        }

        // Cleared on the fragment only when the request was still current.
        lottieImageProcess.videoEditorFragment?.isDidLottieCrop = false

        // re-check that this animation should still be applied before drawing it
        if (lottieImageProcess.isAllowContinueForApplyLottie(stickerItem, currentTimePlaying)) {
            // The overlay is marked for drawing before its animation control runs.
            lotti1.setdraw(true)
            lotti1.EventAnimControl()
        }

        // Resets the shared state so the next request starts clean. This happens even if the
        // drawing step above was skipped.
        lottieImageProcess.widthImage = 0
        lottieImageProcess.heightImage = 0
        lottieImageProcess.timeForDoApplyLottie = null
    }
}
