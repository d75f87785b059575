/*
 * Turns a selected sticker image into a Lottie animation and shows it on screen. The sticker's
 * bitmap is baked through its matrix and encoded as a one-line base64 PNG. That image is spliced
 * into the chosen transition's JSON template by plain text replacement of quoted @-tokens,
 * together with sizes, screen positions, rotation angles, frame times and, for some animation
 * names, shake keyframes or mask vertex lists. The processor carries state across these steps: the
 * pending entry list, the image size fields that later substitutions read, the container and the
 * editor. After the text is built, a coroutine on the editor's lifecycle scope creates a
 * LottieAnimationView, adds it when the processor still allows it, then drops the sticker's entry,
 * queues the sticker with its view and refreshes the editor's list.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.util.Base64
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.brightcove.player.util.StringUtil
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.SingleImageEditorFragment
import unnamed.StickerItem

/**
 * Builds the JSON for one sticker and one transition, and plays it if the sticker and start time
 * still pass the processor's checks. timeForDoApplyLottie goes with the sticker into the entry
 * list and into the isTimeValid and shouldShow checks. isRemoveAll empties the container before
 * the new view is built.
 */
suspend fun CoroutineScope.getAnimationSize3WhenCallCompleteMoveAndRotate(
    lottieImageProcessor: LottieImageProcessor,
    stickerItem: StickerItem?,
    timeForDoApplyLottie: Long,
    lottieTransition: LottieTransitionEntity,
    isRemoveAll: Boolean,
) {
    // A null sticker only shows a toast and returns before any entry is registered, so the entry
    // list is left unchanged.
    if (stickerItem == null) {
        Toast.makeText(lottieImageProcessor.context, "Please select image", Toast.LENGTH_SHORT).show()
        return
    }
    // The entry is registered before the long string work, and it is removed only in the UI block
    // below after a view has been added.
    lottieImageProcessor.addEntry(Pair(stickerItem.id, timeForDoApplyLottie))
    val imageTransitionBitmap: Bitmap
    val matrix: Matrix
    // In Lottie mode the sticker supplies bitmap and matrix together as a pair; otherwise its own
    // matrix is used with either the edited or the plain bitmap.
    if (StickerView.isLottieMode) {
        val bitmapAndMatrix = stickerItem.bitmapAndMatrix()
        matrix = bitmapAndMatrix.second
        imageTransitionBitmap = bitmapAndMatrix.first
    } else {
        // The edited bitmap is taken only when the flag is set and the bitmap exists; if either
        // fails, the plain bitmap is used with the same matrix.
        if (stickerItem.useEditedBitmap && stickerItem.editedBitmap != null) {
            matrix = stickerItem.matrix
            imageTransitionBitmap = stickerItem.editedBitmap
        } else {
            matrix = stickerItem.matrix
            imageTransitionBitmap = stickerItem.bitmap
        }

    }

    val matrixValues: FloatArray = FloatArray(9)
    matrix.getValues(matrixValues)

    // The sticker's center, read through centerX and centerY, is the on-screen anchor for every
    // position token below and for the view's margins in FIT layout.
    val stickerCenterAndRotateAngle = stickerItem.centerPosition()
    var rAngle = stickerItem.roatetAngle
    val globalX = stickerItem.centerX()
    val globalY = stickerItem.centerY()
    lottieImageProcessor.imageWidth =
        Math.round(stickerCenterAndRotateAngle.first)
    lottieImageProcessor.imageHeight =
        Math.round(stickerCenterAndRotateAngle.second)

    // A transition without rotateBase turns a full 360 degrees; this value becomes the end angle
    // of the rotate keyframe.
    val rotateAngleInIt: Int = lottieTransition.rotateBase ?: 360

    // Debug text; it is built but not used
    """
             buttonGetBitmap>>
             ---width: ${lottieImageProcessor.imageWidth()}---height: ${lottieImageProcessor.imageWidth()}
             ---rAngle: $rAngle---stickerItem.roatetAngle: ${stickerItem.roatetAngle}
             ---globalX: ${globalX}---globalY: ${globalY}
             """.trimIndent()

    val animationName = lottieTransition.name
    // Bitmap.createBitmap with the matrix bakes scaling and rotation into a new filtered bitmap.
    // Its size is the bounding box of the transformed image, so a 100 by 50 bitmap under a 90
    // degree rotation comes out 50 by 100.
    val bitmap =
        Bitmap.createBitmap(
            imageTransitionBitmap,
            0,
            0,
            imageTransitionBitmap.width,
            imageTransitionBitmap.height,
            matrix,
            true
        )
    // From here on imageWidth and imageHeight hold the baked bitmap's size, and every image-size
    // token below reads these values through imageWidth() and imageHeight().
    lottieImageProcessor.imageWidth = bitmap.width
    lottieImageProcessor.imageHeight = bitmap.height
    // the matrix already rotated the bitmap
    rAngle = 0f

    // bitmap to base64 png
    val stream = ByteArrayOutputStream()
    // PNG is lossless and keeps the alpha channel, so the quality argument of 100 has no effect on
    // the result.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
    val byteArray: ByteArray = stream.toByteArray()
    // Base64.DEFAULT breaks its output into lines. The breaks are stripped next because the text
    // goes inside a JSON string, where raw line feeds are not allowed.
    var base64String = Base64.encodeToString(byteArray, Base64.DEFAULT)
    base64String = base64String.replace("\n", "")

    // change json
    val propertyToChange = "\"p\":\"@base64Image\""
    // Each token is matched as the exact text of key, colon and quoted @-name, and the replacement
    // drops the quotes, so a string placeholder becomes a number or an array. Because the closing
    // quote is part of the pattern, a shorter token such as @mark1Start never matches inside
    // @mark1StartH or @2mark1Start.
    val widthScreenPropertyToChange = "\"w\":\"@widthScreen\""
    val heightScreenPropertyToChange = "\"h\":\"@heightScreen\""
    val widthImagePropertyToChange = "\"w\":\"@widthImage\""
    val heightImagePropertyToChange = "\"h\":\"@heightImage\""
    val positionMainPropertyToChange = "\"k\":\"@postionImageCenter\""
    val positionImagePropertyToChange = "\"k\":\"@postionImage\""
    val positionImagePropertyToChangeEnd = "\"s\":\"@positonEnd\""
    val positonImagePropertyToChange = "\"k\":\"@positonImage\""
    val positionLeft = "\"s\":\"@positonLeftStart\""
    val positionRight = "\"s\":\"@positonRightStart\""
    val positionTop = "\"s\":\"@positonTopStart\""
    val positionBottom = "\"s\":\"@positonBottomStart\""
    val positionTopLeft = "\"s\":\"@positonTopLeftStart\""
    val positionTopRight = "\"s\":\"@positonTopRightStart\""
    val positionBottomLeft = "\"s\":\"@positonBottomLeftStart\""
    val positionBottomRight = "\"s\":\"@positonBottomRightStart\""
    val rotateImagePropertyToChange = "\"k\":\"@rotate\""
    val rotateImagePropertyToChangeEnd = "\"s\":\"@rotateEnd\""
    val maxSizePropertyToChange = "\"s\":\"@maxSizeImage\""
    val maxSizePostionPropertyToChange = "\"k\":\"@maxSizeImageCenter\""
    val markSizePropertyToChange = "\"k\":\"@markSizeImage\""
    val markBottomSizePropertyToChange = "\"k\":\"@postionMarkBottomStart\""
    val markRightSizePropertyToChange = "\"k\":\"@postionMarkRightStart\""
    val markTopSizePropertyToChange = "\"k\":\"@postionMarkTopStart\""
    val markLeftSizePropertyToChange = "\"k\":\"@postionMarkStart\""
    val markStartSizePropertyToChange = "\"s\":\"@markStart\""
    val markEndSizePropertyToChange = "\"s\":\"@markEnd\""
    val centerMarkSizePropertyToChange = "\"k\":\"@centerMark\""
    val mark1StartSizePropertyToChange = "\"v\":\"@mark1Start\""
    val mark2StartSizePropertyToChange = "\"v\":\"@mark2Start\""
    val mark3StartSizePropertyToChange = "\"v\":\"@mark3Start\""
    val mark4StartSizePropertyToChange = "\"v\":\"@mark4Start\""
    val mark1EndSizePropertyToChange = "\"v\":\"@mark1End\""
    val mark2EndSizePropertyToChange = "\"v\":\"@mark2End\""
    val mark3EndSizePropertyToChange = "\"v\":\"@mark3End\""
    val mark4EndSizePropertyToChange = "\"v\":\"@mark4End\""

    val mark1StartHSizePropertyToChange = "\"v\":\"@mark1StartH\""
    val mark2StartHSizePropertyToChange = "\"v\":\"@mark2StartH\""
    val mark3StartHSizePropertyToChange = "\"v\":\"@mark3StartH\""
    val mark4StartHSizePropertyToChange = "\"v\":\"@mark4StartH\""
    val mark1EndHSizePropertyToChange = "\"v\":\"@mark1EndH\""
    val mark2EndHSizePropertyToChange = "\"v\":\"@mark2EndH\""
    val mark3EndHSizePropertyToChange = "\"v\":\"@mark3EndH\""
    val mark4EndHSizePropertyToChange = "\"v\":\"@mark4EndH\""

    val mark2StartDSizePropertyToChange = "\"v\":\"@2mark2StartD\""
    val mark2EndDSizePropertyToChange = "\"v\":\"@2mark2EndD\""
    val mark1StartDSizePropertyToChange = "\"v\":\"@2mark1StartD\""
    val mark1EndDSizePropertyToChange = "\"v\":\"@2mark1EndD\""

    val mark11StartSizePropertyToChange = "\"v\":\"@2mark1Start\""
    val mark12StartSizePropertyToChange = "\"v\":\"@2mark2Start\""
    val mark11EndSizePropertyToChange = "\"v\":\"@2mark1End\""
    val mark12EndSizePropertyToChange = "\"v\":\"@2mark2End\""

    val mark11StartHSizePropertyToChange = "\"v\":\"@2mark1StartH\""
    val mark12StartHSizePropertyToChange = "\"v\":\"@2mark2StartH\""
    val mark11EndHSizePropertyToChange = "\"v\":\"@2mark1EndH\""
    val mark12EndHSizePropertyToChange = "\"v\":\"@2mark2EndH\""


    val totalFramePropertyToChange = "\"op\":\"@totalFrame\""
    // Assigned once further down, after the mode check, and then written into the op key.
    val totalFrameValue: Int
    // The three frame tokens share the key t, so only the @-name picks the value: start 0, middle
    // half the duration, end the full duration.
    val startFramePropertyToChange = "\"t\":\"@startFrame\""
    val endFramePropertyToChange = "\"t\":\"@endFrame\""
    val middleFramePropertyToChange = "\"t\":\"@middleFrame\""
    val shakingPropertyToChange = "\"k\":\"@shaking\""
    // Unlike the others, this token carries no key or quotes, so it is replaced wherever the bare
    // text appears and the template decides how the number is framed.
    val spdPropertyToChange = "@spdValue"

    // Strings are immutable, so each replace returns a new copy that is reassigned; the template
    // held by lottieTransition is not changed.
    var jsonStringUpdate = lottieTransition.jsonString

    // These four time tokens are filled only near the end, after the mark block, and split the
    // duration into two halves.
    val stMark23 = "\"t\":\"@stMark23\""
    val stMark14 = "\"t\":\"@stMark14\""
    val etMark14 = "\"t\":\"@etMark14\""
    val etMark23 = "\"t\":\"@etMark23\""

    // The two screen tokens go through Regex, but their patterns contain no regex metacharacters,
    // so they match literally like the plain replace calls that follow.
    jsonStringUpdate = jsonStringUpdate.replace(
        Regex(widthScreenPropertyToChange),
        "\"w\":" + SingleImageEditorFragment.screenWidth
    )
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            (Regex(heightScreenPropertyToChange)),
            "\"h\":" + SingleImageEditorFragment.screenHeight
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            widthImagePropertyToChange,
            "\"w\":" + lottieImageProcessor.imageWidth()
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            heightImagePropertyToChange,
            "\"h\":" + lottieImageProcessor.imageHeight()
        ))

    // Anchors at the image's own center; for example, a 200 by 100 image gives [100.0,50.0,0],
    // because dividing by 2f makes the values print as floats.
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionMainPropertyToChange,
            "\"k\":[${lottieImageProcessor.imageWidth() / 2f},${lottieImageProcessor.imageHeight() / 2f},0]"
        ))
    // Both spellings, @postionImage and @positonImage, as well as the end token, resolve to the
    // sticker's center, so a template may use any of them.
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionImagePropertyToChange,
            "\"k\":[${globalX},${globalY},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionImagePropertyToChangeEnd,
            "\"s\":[${globalX},${globalY},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positonImagePropertyToChange,
            "\"k\":[${globalX},${globalY},0]"
        ))
    // Start points lie just beyond each screen edge, so the image slides in from outside. With a
    // 200 pixel wide image on a 1080 wide screen, left starts at x -200.0 and right at x 1280,
    // with y kept at the center.
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionLeft,
            "\"s\":[${-1f * lottieImageProcessor.imageWidth()},${globalY},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionRight,
            "\"s\":[${SingleImageEditorFragment.screenWidth + lottieImageProcessor.imageWidth()},${globalY},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionTop,
            "\"s\":[${globalX},${-1f * lottieImageProcessor.imageHeight()},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionBottom,
            "\"s\":[${globalX},${SingleImageEditorFragment.screenHeight + lottieImageProcessor.imageHeight()},0]"
        ))
    // Corner starts use half the image size instead: a 200 by 100 image on a 1080 by 1920 screen
    // starts top-left at [-100.0,-50.0] and bottom-right at [1180.0,1970.0].
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionTopLeft,
            "\"s\":[${-1f * lottieImageProcessor.imageWidth() / 2f},${-1f * lottieImageProcessor.imageHeight() / 2f},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionTopRight,
            "\"s\":[${SingleImageEditorFragment.screenWidth + lottieImageProcessor.imageWidth() / 2f},${-1f * lottieImageProcessor.imageHeight() / 2f},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionBottomLeft,
            "\"s\":[${-1f * lottieImageProcessor.imageWidth() / 2f},${SingleImageEditorFragment.screenHeight + lottieImageProcessor.imageHeight() / 2f},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            positionBottomRight,
            "\"s\":[${SingleImageEditorFragment.screenWidth + lottieImageProcessor.imageWidth() / 2f},${SingleImageEditorFragment.screenHeight + lottieImageProcessor.imageHeight() / 2f},0]"
        ))
    // Since rAngle is now 0, the end angle is just rotateAngleInIt, for example 360.0 by default,
    // and the start angle written by the next replace is 0.0.
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            rotateImagePropertyToChangeEnd,
            "\"s\":" + (rotateAngleInIt + rAngle)
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            rotateImagePropertyToChange,
            "\"k\":" + (rAngle)
        ))


    // The longer side sets a square size; for example, 200 by 100 gives s [200,200,0] and center
    // [100.0,100.0,0]. On a tie the height is taken, which is the same number.
    val maxSize = if (lottieImageProcessor.imageWidth() > lottieImageProcessor.imageHeight()) {

        lottieImageProcessor.imageWidth()
    } else {
        lottieImageProcessor.imageHeight()
    }

    jsonStringUpdate =
        (jsonStringUpdate.replace(
            maxSizePropertyToChange,
            "\"s\":[${maxSize}" + "," + maxSize + ",0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            maxSizePostionPropertyToChange,
            "\"k\":[${maxSize / 2f},${maxSize / 2f},0]"
        ))
    // These mark tokens place anchors on the image's edges, in this order: full corner, bottom
    // middle, right middle, top middle and left middle.
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            markSizePropertyToChange,
            "\"k\":[${lottieImageProcessor.imageWidth()},${lottieImageProcessor.imageHeight()},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            markBottomSizePropertyToChange,
            "\"k\":[${lottieImageProcessor.imageWidth() / 2f},${lottieImageProcessor.imageHeight()},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            markRightSizePropertyToChange,
            "\"k\":[${lottieImageProcessor.imageWidth()},${lottieImageProcessor.imageHeight() / 2f},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            markTopSizePropertyToChange,
            "\"k\":[${lottieImageProcessor.imageWidth() / 2f},${0},0]"
        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            markLeftSizePropertyToChange,
            "\"k\":[${0},${lottieImageProcessor.imageHeight() / 2f},0]"
        ))
    // The start and end sizes differ only in x, going from 0 to the image width while the height
    // stays the same and the third component is 100.
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            markStartSizePropertyToChange,
            "\"s\":[${0},${lottieImageProcessor.imageHeight()},100]"
        ))

    jsonStringUpdate =
        (jsonStringUpdate.replace(
            markEndSizePropertyToChange,
            "\"s\":[${lottieImageProcessor.imageWidth()},${lottieImageProcessor.imageHeight()},100]"
        ))

    // The shake path runs only when the animation name is exactly fadeandshaking; for any other
    // name the @shaking token is left untouched.
    if (!StringUtil.isEmpty(animationName)) {
        if (animationName == "fadeandshaking") {

            var duration = stickerItem.duration

            // The duration is raised to at least 16 and written back to the sticker, so the end,
            // middle, speed and mark times below also see the raised value.
            duration = if (duration < 16) 16 else duration
            stickerItem.duration = duration


            // Sixteen equal steps make up the shake; for example, a duration of 160 gives a
            // keyframe every 10 frames, up to 160.
            val shakeDuration = duration / 16

            // Keyframes alternate between the center and offsets of 20, then 12 pixels in x, y or
            // both, and return to the center on the last step. The easing values are the same on
            // every key, and the final key carries only time and position.
            val positionTest =
                "[" +
                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":$shakeDuration,\"s\":[$globalX,$globalY,0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 2},\"s\":[${globalX + 20},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 3},\"s\":[$globalX,$globalY,0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 4},\"s\":[${globalX},${globalY + 20},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 5},\"s\":[$globalX,$globalY,0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 6},\"s\":[${globalX + 12},${globalY + 12},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 7},\"s\":[$globalX,$globalY,0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 8},\"s\":[${globalX - 12},${globalY - 12},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 9},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 10},\"s\":[${globalX + 12},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 11},\"s\":[$globalX,${globalY + 12},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 12},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 13},\"s\":[${globalX + 12},${globalY - 12},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 14},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +

                        "{\"i\":" + "{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${shakeDuration * 15},\"s\":[${globalX - 12},${globalY + 12},0]}," +

                        "{\"t\":${shakeDuration * 16},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}" +


                        "]"
            // The hand-built array replaces the whole @shaking value, so that position track
            // becomes these sixteen keyframes.
            jsonStringUpdate =
                (jsonStringUpdate.replace(shakingPropertyToChange, "\"k\":$positionTest"))
        }
    }


    // The image is embedded as a PNG data URI in the asset's p value, so the animation needs no
    // separate image file.
    jsonStringUpdate =
        (jsonStringUpdate.replace(propertyToChange, "\"p\":\"data:image/png;base64,$base64String\""))

    // Lottie mode always uses 100 frames; otherwise the length follows the editor's frame count.
    totalFrameValue = if (StickerView.isLottieMode) {
        100
    } else {
        // In backward mode the frame count is repeated until it reaches 450; with 100 frames the
        // multiplier climbs to 5 and gives 500. When currentMode() returns 5, backward is turned
        // off.
        var isBackward = lottieImageProcessor.editor!!.checkBox.isChecked
        if (lottieImageProcessor.editor != null && SingleImageEditorFragment.currentMode() == 5) {
            isBackward = false
        }
        var frameTotal = lottieImageProcessor.editor?.frameCount ?: 0
        var multiplier = 1
        // The frameTotal > 0 guard keeps the loop from running forever when the editor reports no
        // frames.
        if (isBackward && frameTotal > 0) {
            while (frameTotal < 450) {
                multiplier++
                frameTotal =
                    (lottieImageProcessor.editor?.frameCount ?: 0) * multiplier
            }
        }
        // Without backward repeats the plain count is used, so 120 stays 120; zero frames fall
        // back to 450.
        if (frameTotal > 0) frameTotal else 450


    }
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            totalFramePropertyToChange,
            "\"op\":$totalFrameValue"

        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            startFramePropertyToChange,
            "\"t\":0"

        ))
    // The end and middle keys use the possibly raised duration; for example, 60 gives t 60 and t
    // 30.
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            endFramePropertyToChange,
            "\"t\":${(stickerItem.duration)}"

        ))
    jsonStringUpdate =
        (jsonStringUpdate.replace(
            middleFramePropertyToChange,
            "\"t\":${(stickerItem.duration) / 2}"

        ))


    jsonStringUpdate =
        (jsonStringUpdate.replace(
            spdPropertyToChange,
            "${stickerItem.duration}"

        ))

    if (!StringUtil.isEmpty(animationName)) {

        // Any name containing mark takes this block, and the quarter measures are floored. For a
        // 200 by 100 image the width gives eighth 25.0, quarter 50.0, half 100.0 and three
        // quarters 150.0, and the height gives 25.0, 50.0 and 75.0.
        if (animationName!!.contains("mark")) {
            val markWidth = lottieImageProcessor.imageWidth()
            val markHeight = lottieImageProcessor.imageHeight()
            val eighthWidth = Math.floor((markWidth / 8f).toDouble())
            val quarterWidth = Math.floor((markWidth / 4f).toDouble())
            val halfWidth = Math.floor((markWidth / 2f).toDouble())
            val threeQuarterWidth = Math.floor((markWidth / 4f * 3f).toDouble())
            val quarterHeight = Math.floor((markHeight / 4f).toDouble())
            val halfHeight = Math.floor((markHeight / 2f).toDouble())
            val threeQuarterHeight = Math.floor((markHeight / 4f * 3f).toDouble())

            // The center mark sits at an eighth of the width and half the height, for example
            // [25.0,50.0,0] for a 200 by 100 image.
            jsonStringUpdate = (jsonStringUpdate.replace(centerMarkSizePropertyToChange, "\"k\":[$eighthWidth,$halfHeight,0]"))

            // Each start and end pair is one path's four vertices: the start collapses the shape
            // onto one edge and the end opens it to the full strip. Column 1 spans the first
            // quarter of the width and grows downward from the top edge.
            jsonStringUpdate = (jsonStringUpdate.replace(mark1StartSizePropertyToChange, "\"v\":[ " +
                    "[${quarterWidth},0],[0,0],[0,0]," +
                    "[${quarterWidth},0]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark1EndSizePropertyToChange, "\"v\":[ " +
                    "[${quarterWidth},0],[0,0],[0,${markHeight}]," +
                    "[${quarterWidth},${markHeight}]]"))

            // The H tokens do the same with horizontal bands a quarter of the height tall; band 1
            // starts collapsed on the left edge and widens to the full width.
            jsonStringUpdate = (jsonStringUpdate.replace(mark1StartHSizePropertyToChange, "\"v\":[ " +
                    "[0,0],[0,0]," +
                    "[0,${quarterHeight}]," +
                    "[0,${quarterHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark1EndHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},0],[0,0]," +
                    "[0,${quarterHeight}]," +
                    "[${markWidth},${quarterHeight}]]"))

            // Column 2, the second quarter, starts collapsed on the bottom edge and so grows
            // upward; the columns alternate between top and bottom.
            jsonStringUpdate = (jsonStringUpdate.replace(mark2StartSizePropertyToChange, "\"v\":[ " +
                    "[${halfWidth},${markHeight}]," +
                    "[${quarterWidth},${markHeight}]," +
                    "[${quarterWidth},${markHeight}]," +
                    "[${halfWidth},${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark2EndSizePropertyToChange, "\"v\":[ " +
                    "[${halfWidth},0]," +
                    "[${quarterWidth},0]," +
                    "[${quarterWidth},${markHeight}]," +
                    "[${halfWidth},${markHeight}]]"))

            // Band 2 starts collapsed on the right edge, so the bands alternate between left and
            // right.
            jsonStringUpdate = (jsonStringUpdate.replace(mark2StartHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${quarterHeight}]," +
                    "[${markWidth},${quarterHeight}]," +
                    "[${markWidth},${halfHeight}]," +
                    "[${markWidth},${halfHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark2EndHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${quarterHeight}]," +
                    "[0,${quarterHeight}]," +
                    "[0,${halfHeight}]," +
                    "[${markWidth},${halfHeight}]]"))

            // Columns 3 and 4 repeat the pattern over the right half: column 3 grows from the top
            // and column 4 from the bottom.
            jsonStringUpdate = (jsonStringUpdate.replace(mark3StartSizePropertyToChange, "\"v\":[ " +
                    "[${threeQuarterWidth},0]," +
                    "[${halfWidth},0]," +
                    "[${halfWidth}, 0]," +
                    "[${threeQuarterWidth},0]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark3EndSizePropertyToChange, "\"v\":[ " +
                    "[${threeQuarterWidth},${markHeight}]," +
                    "[${halfWidth},${markHeight}]," +
                    "[${halfWidth}, 0]," +
                    "[${threeQuarterWidth},0]]"))

            // Bands 3 and 4 repeat the pattern over the lower half: band 3 widens from the left
            // and band 4 from the right.
            jsonStringUpdate = (jsonStringUpdate.replace(mark3StartHSizePropertyToChange, "\"v\":[ " +
                    "[0,${halfHeight}]," +
                    "[0,${halfHeight}]," +
                    "[0, ${threeQuarterHeight}]," +
                    "[0,${threeQuarterHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark3EndHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${halfHeight}]," +
                    "[0,${halfHeight}]," +
                    "[0, ${threeQuarterHeight}]," +
                    "[${markWidth},${threeQuarterHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark4StartSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${markHeight}]," +
                    "[${threeQuarterWidth},${markHeight}]," +
                    "[${threeQuarterWidth}, ${markHeight}]," +
                    "[${markWidth},${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark4EndSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${markHeight}]," +
                    "[${threeQuarterWidth},${markHeight}]," +
                    "[${threeQuarterWidth}, 0]," +
                    "[${markWidth},0]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark4StartHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${threeQuarterHeight}]," +
                    "[${markWidth},${threeQuarterHeight}]," +
                    "[${markWidth}, ${markHeight}]," +
                    "[${markWidth},${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark4EndHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${threeQuarterHeight}]," +
                    "[0,${threeQuarterHeight}]," +
                    "[0, ${markHeight}]," +
                    "[${markWidth},${markHeight}]]"))

            // The 2mark tokens split the image into halves instead of quarters: the left half
            // column grows from the top and the right half from the bottom.
            jsonStringUpdate = (jsonStringUpdate.replace(mark11StartSizePropertyToChange, "\"v\":[ " +
                    "[${halfWidth},0],[0,0],[0,0]," +
                    "[${halfWidth},0]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark11EndSizePropertyToChange, "\"v\":[ " +
                    "[${halfWidth},0],[0,0],[0,${markHeight}]," +
                    "[${halfWidth},${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark12StartSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${markHeight}]," +
                    "[${halfWidth},${markHeight}]," +
                    "[${halfWidth},${markHeight}]," +
                    "[${markWidth},${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark12EndSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${markHeight}]," +
                    "[${halfWidth},${markHeight}]," +
                    "[${halfWidth},0]," +
                    "[${markWidth},0]]"))

            // In their H bands, the lower half widens from the left edge and the upper half from
            // the right edge.
            jsonStringUpdate = (jsonStringUpdate.replace(mark11StartHSizePropertyToChange, "\"v\":[ " +
                    "[0,${halfHeight}]," +
                    "[0,${halfHeight}]," +
                    "[0,${markHeight}]," +
                    "[0,${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark11EndHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${halfHeight}]," +
                    "[0,${halfHeight}]," +
                    "[0,${markHeight}]," +
                    "[${markWidth},${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark12StartHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},0]," +
                    "[${markWidth},0]," +
                    "[${markWidth},${halfHeight}]," +
                    "[${markWidth},${halfHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark12EndHSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},0]," +
                    "[0,0]," +
                    "[0,${halfHeight}]," +
                    "[${markWidth},${halfHeight}]]"))

            // The D pair splits along the diagonal from top-left to bottom-right. One triangle
            // opens out of the bottom-right corner to cover the upper-right half; the other opens
            // out of the top-left corner to cover the lower-left half.
            jsonStringUpdate = (jsonStringUpdate.replace(mark1StartDSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${markHeight}]," +
                    "[${markWidth},${markHeight}]," +
                    "[${markWidth},${markHeight}]," +
                    "[${markWidth},${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark1EndDSizePropertyToChange, "\"v\":[ " +
                    "[${markWidth},${markHeight}]," +
                    "[0,0]," +
                    "[${markWidth},0]," +
                    "[${markWidth},${markHeight}]]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark2StartDSizePropertyToChange, "\"v\":[ " +
                    "[0,0]," +
                    "[0,0]," +
                    "[0,0]," +
                    "[0,0]" +
                    "]"))

            jsonStringUpdate = (jsonStringUpdate.replace(mark2EndDSizePropertyToChange, "\"v\":[ " +
                    "[0,${markHeight}]," +
                    "[0,0]," +
                    "[${markWidth},${markHeight}]," +
                    "[0,${markHeight}]]"))

        }
    }

    // These run for every animation: keys tagged 14 span from 0 to half the duration and keys
    // tagged 23 from half to the end, so a duration of 60 gives 0, 30, 30 and 60.
    jsonStringUpdate = (jsonStringUpdate.replace(stMark23, "\"t\":${stickerItem.duration / 2}"))
    jsonStringUpdate = (jsonStringUpdate.replace(stMark14, "\"t\":0"))
    jsonStringUpdate = (jsonStringUpdate.replace(etMark14, "\"t\":${stickerItem.duration / 2}"))
    jsonStringUpdate = (jsonStringUpdate.replace(etMark23, "\"t\":${stickerItem.duration}"))

    // The check runs after all string work and before any view is touched. A sticker and start
    // time that isTimeValid rejects produce no view and leave the registered entry in the list.
    if (!lottieImageProcessor.isTimeValid(stickerItem, timeForDoApplyLottie)) {
        return
    }

    // View work must run on the main thread, so it is launched on the editor's lifecycle scope
    // with Dispatchers.Main, and the caller returns without waiting for it. With no editor,
    // nothing is launched.
    lottieImageProcessor.editor?.lifecycleScope?.launch(Dispatchers.Main) {
        val width = lottieImageProcessor.frameWidth
        val height = lottieImageProcessor.frameHeight
        val jsonStringNew = jsonStringUpdate
        val stickerItemId = stickerItem.stickerId
        val startTime = timeForDoApplyLottie


        // Clearing happens before the shouldShow check, so the container is emptied even when this
        // view ends up not being added.
        if (isRemoveAll) {
            lottieImageProcessor.container!!.removeAllViews()
        }

        // 2. Khởi tạo LottieAnimationView và cấu hình
        val lottieViewTemp: LottieAnimationView? =
            LottieAnimationView(lottieImageProcessor.context).apply {
                // Lottie leaves merge paths off by default, so templates that use them need this
                // switch; the animation then loops without end.
                enableMergePathsForKitKatAndAbove(true)
                repeatCount = LottieDrawable.INFINITE
                // Composition caching is off, so the JSON passed as cache key to
                // setAnimationFromJson does not keep each one-off template in Lottie's cache.
                setCacheComposition(false)
                setRenderMode(
                    RenderMode.SOFTWARE
                )

                // FIT views take the frame size and are centered on the sticker center; other view
                // types cover the whole screen.
                layoutParams = if (lottieTransition.viewType == "FIT") {
                    val params = FrameLayout.LayoutParams(
                        Math.round(width),
                        Math.round(height)
                    )
                    // For Arabic and Persian locales the layout runs right to left and marginStart
                    // counts from the right edge. With a 1080 screen, center x 300 and frame width
                    // 200, the margin is 680 instead of 200.
                    if (Locale.getDefault().language == "ar"
                        || Locale.getDefault().language == "fa"
                    ) {
                        params.marginStart =
                            (SingleImageEditorFragment.screenWidth - globalX - (width / 2)).toInt()
                    } else {
                        params.marginStart = (globalX - (width / 2)).toInt()
                    }

                    // The top margin centers the view vertically; for example, center y 500 and
                    // frame height 300 give 350.
                    params.topMargin = (globalY - (height / 2)).toInt()
                    params
                } else
                    RelativeLayout.LayoutParams(
                        SingleImageEditorFragment.screenWidth,
                        SingleImageEditorFragment.screenHeight
                    )
            }.run {
                tag = stickerItemId

                // shouldShow is checked again at the last moment, and only then is the view added,
                // the JSON loaded and playback started. Otherwise the block yields null and
                // nothing after it runs.
                if (lottieImageProcessor.shouldShow(stickerItem, startTime)) {
                    lottieImageProcessor.container!!.addView(this)
                    this.setAnimationFromJson(jsonStringNew, jsonStringNew)
                    this.playAnimation()
                    this
                } else null
            }

        // Once the view is up, the sticker's entry leaves the pending list: below Android N only
        // the first matching pair is removed, and from N on removeIf drops all of them.
        lottieViewTemp?.let { lottieView ->

            // Xóa các entry cũ của sticker này
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val idx =
                    lottieImageProcessor.lottieEntries.indexOfFirst { it.first == stickerItemId }
                if (idx >= 0) lottieImageProcessor.lottieEntries.removeAt(idx)
            } else {
                lottieImageProcessor.lottieEntries.removeIf { it.first == stickerItemId }
            }

            // 5. Logic sau cùng (UI Updates)
            lottieImageProcessor.editor?.run {

                // The size is read after the removal, so zero means the entry list is now empty.
                val lottieEntriesSize = lottieImageProcessor.lottieEntries.size

                // A linear scan checks that the sticker is still among the sticker view's
                // stickers; only a sticker still present stores the JSON and is queued with its
                // view.
                var stillInView = false
                var i = 0

                while (i < stickerView.stickers.size) {
                    if (stickerView.stickers[i].stickerId == stickerItemId) {
                        stillInView = true
                        break
                    }
                    i++
                }

                if (stillInView) {
                    stickerItem.json = jsonStringNew
                    pendingStickers.add(Pair(stickerItem, lottieView))
                }

                val alwaysShow = StickerView.isLottieMode
                // The list is refreshed every time. The init flag is cleared and the controller
                // reset only while the flag is set and no entries remain.
                stickerListView.refresh()
                if (isPendingInit && lottieEntriesSize <= 0) {
                    isPendingInit = false
                    stickerController.reset()
                }

            }
        }
    }
}
