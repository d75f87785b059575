/*
 * Swaps a sticker's bitmap and Text for newly rendered ones. The bitmap is scaled to fit the
 * sticker's help box and kept vertically centred, then the sticker is re-initialised at newSize
 * and its rotation and control icons are restored.
 */
package com.selvolor.outrovideo.textanimation.extension

import android.graphics.Bitmap
import android.util.Size
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.ixlaro.timeline.utils.BitmapOptions

fun StickerItem.updateTextAndBitmap(
    text: Text,
    bitmap: Bitmap,
    newSize: Size
) {
    // If there is no help box, nothing changes.
    val boxEditHelp = helpBox ?: return
    var boxWidth = Math.round(boxEditHelp.width())
    val ratioImage = bitmap.width * 1.0f / bitmap.height

    // Fit the bitmap's aspect ratio inside a square of the help box width
    val boxHeight = if (ratioImage > 1.0f) {
        Math.round(boxWidth / ratioImage)
    } else {
        val height = boxWidth
        boxWidth = Math.round(boxWidth * ratioImage)
        height
    }.toFloat()

    val bitmapNew = BitmapOptions.resizeBitmap(
        bitmap,
        boxWidth.toFloat(),
        boxHeight
    )
    var topMan = boxEditHelp.top
    val centerY = (boxEditHelp.bottom - topMan) / 2.0f + topMan
    // A box top of 100 and bottom of 400 give a centre of 250, so a bitmap 150 high starts at 175.
    if (boxHeight != boxEditHelp.height()) {
        topMan = centerY - boxHeight / 2.0f
    }
    pathImage = ""
    leftPositionNeedUpdate = boxEditHelp.left
    topPositionNeedUpdate = topMan
    this.init(
        bitmapNew!!,
        newSize.width,
        newSize.height,
        true
    )
    bitmapOrgirinal = bitmapNew
    polishText = text
    isNeedUpdatePosition = true
    // Both positions are read again after init and assigned once more, so these are the values in
    // place when the rotation and icon update run.
    val boxEditHelp4 = helpBox!!
    leftPositionNeedUpdate = boxEditHelp4.left
    topPositionNeedUpdate = topMan
    postRotateAboutCentre(roatetAngle)
    updatePosIconControl()
}
