/*
 * Takes the text editor's finished result for a text sticker that is already on the canvas and
 * builds a replacement sticker from the new rendered bitmap, fitted to the old sticker's help box.
 * It copies the old sticker's id, timing, rotation and sort order onto the replacement. If the
 * bottom sheet is open, the sheet receives the replacement. Otherwise the sticker view updates it,
 * selects it and redraws. When the constructor's position is non-negative, the old Lottie view is
 * removed and timing comes from the matching timeline item. A previous Lottie transition is
 * rendered again into the fragment's pair list at that position.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.Bitmap
import android.graphics.RectF

import androidx.core.util.Pair

import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.ixlaro.timeline.utils.BitmapOptions
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity

internal class EditTextStickerEditor(
    private val fragment: VideoEditorFragment,
    private val stickerItem: StickerItem,
    private val finalStickerItemSelecting: StickerItem?,
    private val finalPosition: Int,
    private val finalLottieAnimationViewSelecting: LottieAnimationView?
) : TextFragment.TextEditor {
    override fun onBackButton() {

    }

    override fun onDone(polishText: Text, bitmapUpdate: Bitmap) {
        // Read before the replacement is created, so the branch below knows whether the sheet or
        // the sticker view should receive the new sticker.
        var isSheetVisible = false
        if (fragment.bottomSheet != null) {
            if (fragment.bottomSheet!!.isShowing) {
                isSheetVisible = true
            }
        }
        val helpBox: RectF? = stickerItem.helpBox
        // The fitting is done only for a render with size and an existing help box; otherwise only
        // the Lottie-image step at the end runs.
        if (bitmapUpdate.width > 0 || bitmapUpdate.height > 0) {
            if (helpBox != null) {
                // The longer side of the render is matched to the box width. With a 300 px box, a
                // 600x200 render (ratio 3) becomes 300x100, and a 200x400 render (ratio 0.5)
                // becomes 150x300.
                var widthBitResize = Math.round(helpBox.width())
                val ratioRawBitmap = 1.0f * bitmapUpdate.width / bitmapUpdate.height
                val heightBitResize: Int
                if (ratioRawBitmap > 1) {
                    heightBitResize = Math.round(widthBitResize / ratioRawBitmap)
                } else {
                    val tmpW: Int = Math.round(widthBitResize * ratioRawBitmap)
                    heightBitResize = widthBitResize
                    widthBitResize = tmpW
                }
                val bitmap = BitmapOptions.resizeBitmap(
                    bitmapUpdate,
                    widthBitResize.toFloat(),
                    heightBitResize.toFloat()
                )
                var posYBitmap: Float = helpBox.top
                // Worked example: with top 100, bottom 300 and a new height of 100, the new top is
                // 100 + 100 - 50 = 150. The height / 2 term uses integer division.
                if (heightBitResize.toFloat() != helpBox.height()) {
                    // keep the resized text vertically centred in the old box
                    posYBitmap = helpBox.top + (helpBox.bottom - helpBox.top) / 2 - heightBitResize / 2
                }
                // The left edge stays at the old box's left. A null result skips every copy and
                // update below, but the Lottie steps further down still run.
                val stickerItemText: StickerItem? =
                    fragment.stickerView?.addBitImageForEditTextDoneReturn(
                        "",
                        bitmap!!,
                        bitmap,
                        VideoEditorFragment.WIDTH_NEED_SET_DISPLAY,
                        VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY,
                        true,
                        helpBox.left,
                        posYBitmap
                    )
                // Sharing the old id keeps the replacement matched to the timeline item, which is
                // looked up by stickerItem.id below.
                if (stickerItemText != null) stickerItemText.id = stickerItem.id
                if (stickerItemText != null) stickerItemText.polishText = polishText
                if (stickerItemText != null) stickerItemText.isNeedUpdatePosition = true
                if (stickerItemText != null) stickerItemText.leftPositionNeedUpdate = helpBox.left
                if (stickerItemText != null) stickerItemText.topPositionNeedUpdate = posYBitmap
                if (stickerItemText != null) stickerItemText.startInTimeline =
                    stickerItem.startInTimeline
                if (stickerItemText != null) stickerItemText.endInTimeline = stickerItem.endInTimeline
                // The angle is both recorded on the replacement and applied to it by
                // postRotateAboutCentre.
                if (stickerItemText != null) stickerItemText.roatetAngle = stickerItem.roatetAngle
                stickerItemText?.postRotateAboutCentre(stickerItem.roatetAngle)
                if (stickerItemText != null) stickerItemText.sort = stickerItem.sort
                if (stickerItemText != null) stickerItemText.updatePosIconControl()
                // With the sheet open, the sheet takes over the selection. Otherwise the view is
                // updated, selected and invalidated in that order, so the redraw shows the new
                // selection.
                if (isSheetVisible && stickerItemText != null) {
                    fragment.bottomSheet!!.updateSelectedSticker(stickerItemText)
                } else if (stickerItemText != null) {
                    fragment.stickerView?.updateItem(
                        stickerItemText,
                        isUpdatePositionIconControl = false,
                        from = "textEditor>> onDone"
                    )
                    fragment.stickerView?.setSelectingItem(
                        stickerItemText,
                        from = "editTextStickerItem"
                    )
                    fragment.stickerView?.invalidateView(from = "editTextStickerItem")
                }
                // Read before the position branch, so the re-render at the end still runs when
                // that branch is skipped.
                var lottieTransitionEntity: LottieTransitionEntity? = null
                if (finalStickerItemSelecting != null) {
                    lottieTransitionEntity = finalStickerItemSelecting.lottieTransition
                }
                // A negative position skips the Lottie view removal, the timeline timing sync, the
                // timeline text update and the transition copy.
                if (finalPosition >= 0) {
                    if (finalLottieAnimationViewSelecting != null) {
                        fragment.removeView(finalLottieAnimationViewSelecting, callFrom = "editTextStickerItem")
                    }
                    // The timeline item's durations, when found, override the times copied from
                    // the old sticker above.
                    val itemTimeline =
                        fragment.timelineControler!!.getItemTimelineByStickerId(stickerItem.id)
                    if (itemTimeline != null) {
                        stickerItemText?.startInTimeline = itemTimeline.startDuration
                        stickerItemText?.endInTimeline = itemTimeline.endDuration
                    }
                    // The timeline label is refreshed with the new text only when the bottom sheet
                    // was closed.
                    if (!isSheetVisible) {
                        fragment.timelineControler!!.updateTextTimeline(
                            polishText.text,
                            stickerItem.id
                        )
                    }

                    if (finalStickerItemSelecting != null) {
                        stickerItemText?.lottieTransition = lottieTransitionEntity
                        stickerItemText?.speedValues = finalStickerItemSelecting.speedValues
                    }
                }
                // lottieTransitionEntity comes from finalStickerItemSelecting, so when it is
                // non-null that sticker is non-null too. The rendered transition and the
                // replacement are stored in listPairIdAndLottieView only when the list has an
                // entry at finalPosition.
                if (lottieTransitionEntity != null && finalStickerItemSelecting!!.lottieTransition != null) {
                    // update view
                    if (fragment.listPairIdAndLottieView.size > finalPosition) {
                        val project: Pair<LottieAnimationView, String>? =
                            fragment.lottieImageProcess!!.getAnimationSize3ForEditText(
                                lottieTransitionEntity,
                                stickerItemText,
                                false
                            )
                        // The rendered JSON is kept on the sticker, and the new Lottie view
                        // replaces the old pair at finalPosition.
                        stickerItemText?.jsonString = project!!.second
                        fragment.listPairIdAndLottieView[finalPosition] =
                            Pair<StickerItem, LottieAnimationView>(
                                stickerItemText,
                                project!!.first
                            )
                    }
                }
            }
        }
        // Runs whether or not a replacement was built, ending an active Lottie image change.
        if (fragment.timelineControler!!.isChangingImageLottie) {
            fragment.lottieImageViewController!!.clickDone()
        }
    }


}
