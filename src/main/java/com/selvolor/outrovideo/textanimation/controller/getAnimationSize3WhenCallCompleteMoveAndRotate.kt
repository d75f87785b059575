/*
 * Applies a Lottie transition to a sticker by turning its image into a filled-in animation JSON
 * and passing that JSON to LottieImageProcess. The entry function records the sticker id with its
 * request time, picks the bitmap with bitmapForLottieTransition, builds the JSON with
 * fillLottieTransitionJson, and only launches the processor's own apply step when
 * isAllowContinueForApplyLottie accepts that sticker and time. fillLottieTransitionJson is a long
 * chain of literal string replacements: each "@name" placeholder in the template becomes a number
 * or array computed from the transformed bitmap's size, the sticker's position and speed, and the
 * editor's display size and effect length. It also writes widthImage and heightImage on the shared
 * LottieImageProcess, and for one effect name raises the sticker's speedValues, so later readers
 * of those fields see what the last fill left there.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import com.zhihu.matisse.utils.MatisseUtils
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Both the time record and the JSON build happen before the continue check, so a rejected call
 * still leaves its pair in timeForDoApplyLottie and still pays for the bitmap transform and PNG
 * encoding.
 */
internal suspend fun getAnimationSize3WhenCallCompleteMoveAndRotate(
    stickerItem: StickerItem?,
    lottieImageProcess: LottieImageProcess,
    timeForDoApplyLottie: Long,
    lottieTransition: LottieTransitionEntity,
    isRemoveAll: Boolean
) {
    // A null sticker only shows a toast: nothing is recorded, built or launched.
    if (stickerItem == null) {
        MatisseUtils.showToast(EffectMakerApplication.application, "Please select image")
        return
    }

    // The pair is added before isAllowContinueForApplyLottie is called below, so that check can
    // see this call's own time among the recorded entries.
    lottieImageProcess.timeForDoApplyLottie.add(Pair(stickerItem.id, timeForDoApplyLottie))

    val globalX = stickerItem.xPositionImage
    val globalY = stickerItem.yPositionImage
    // The position is read here and again inside fillLottieTransitionJson from the same sticker
    // fields, so the values handed to the processor match those written into the JSON.
    val jsonString = fillLottieTransitionJson(
        stickerItem, lottieImageProcess, lottieTransition, bitmapForLottieTransition(stickerItem)
    )

    // When the check fails, the built JSON is dropped and nothing is launched.
    if (lottieImageProcess.isAllowContinueForApplyLottie(stickerItem, timeForDoApplyLottie)) {
        // The safe calls mean no work is launched when the editor fragment is null; otherwise the
        // apply step runs on the main dispatcher and is cancelled with the fragment's lifecycle.
        lottieImageProcess.videoEditorFragment?.lifecycleScope?.launch(Dispatchers.Main) {
            // The sticker's rotation is baked into the bitmap of the JSON, so the angle is 0.
            lottieImageProcess.getAnimationSize3WhenCallCompleteMoveAndRotate(
                lottieTransition,
                stickerItem,
                Ref.ObjectRef<String>().apply { element = jsonString },
                globalX,
                globalY,
                Ref.FloatRef(),
                isRemoveAll,
                timeForDoApplyLottie
            )
        }
    }
}

/**
 * The bitmap a transition animates: the drawn one while editing, the unmasked original for a
 * shaped image, else the image's original bitmap; each with the sticker's matrix.
 */
internal fun bitmapForLottieTransition(stickerItem: StickerItem): Pair<Bitmap?, Matrix?> {
    // StickerView.isEditingView is a shared flag, and it is tested first, so while editing even a
    // shaped sticker uses its drawn bitmap.
    return if (StickerView.isEditingView) {
        stickerItem.bitmap
    } else if (stickerItem.isShape && stickerItem.bitmapOriginalShape != null) {
        stickerItem.bitmapOriginalShape_2
    } else {
        stickerItem.bitmapForImageType
    }
}

/**
 * Fills the placeholders of the transition's JSON template from the sticker's bitmap (with its
 * matrix applied), position, size and speed, and from the editor's display size and effect length.
 * Sets widthImage and heightImage of lottieImageProcess to the transformed bitmap's size.
 */
internal fun fillLottieTransitionJson(
    stickerItem: StickerItem,
    lottieImageProcess: LottieImageProcess,
    lottieTransition: LottieTransitionEntity,
    bitmapInfo: Pair<Bitmap?, Matrix?>
): String {
    // Both halves of the pair are unwrapped with !!, so a null matrix here or a null bitmap at
    // createBitmap below throws instead of returning a template.
    val matrix: Matrix = bitmapInfo.second!!
    val bm = bitmapInfo.first

    val boxHelp = stickerItem.sizeBoxHelp
    val mValues = FloatArray(9)
    matrix.getValues(mValues)
    var rAngle = stickerItem.roatetAngle
    val globalX = stickerItem.xPositionImage
    val globalY = stickerItem.yPositionImage
    // These box-based sizes are what the log below reports; the JSON uses the transformed bitmap's
    // size, which replaces them after createBitmap.
    lottieImageProcess.widthImage = Math.round(boxHelp.first.toFloat())
    lottieImageProcess.heightImage = Math.round(boxHelp.second.toFloat())

    // With no base given by the transition, the end rotation starts from a full turn of 360.
    val rotateBase = lottieTransition.rotateBase ?: 360

    Log.e(
        "buttonGetBitmap", """
             buttonGetBitmap>>
             ---width: ${lottieImageProcess.widthImage}---height: ${lottieImageProcess.heightImage}
             ---rAngle: $rAngle---stickerItem.roatetAngle: ${stickerItem.roatetAngle}
             ---globalX: ${globalX}---globalY: ${globalY}
             """.trimIndent()
    )

    val name = lottieTransition.name

    // Applying the matrix with filtering yields a new bitmap that contains the sticker's scale and
    // rotation. Its size is the bounding box of the transformed image, so a 100x50 bitmap under a
    // 90 degree rotation comes out 50x100.
    val myBitmap = Bitmap.createBitmap(
        bm!!,
        0,
        0,
        bm.width,
        bm.height,
        matrix,
        true
    )
    // From here on, widthImage and heightImage hold the transformed size, and every size-based
    // placeholder below reads them from the shared processor.
    lottieImageProcess.widthImage = myBitmap.width
    lottieImageProcess.heightImage = myBitmap.height

    // The sticker's matrix, including its rotation, is already baked into myBitmap by createBitmap
    // above, so the animation starts from an unrotated angle.
    rAngle = 0f

    val stream = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument has no effect and the image keeps its transparency.
    myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

    val encodeString: String = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)

    // Base64.DEFAULT breaks its output into lines, and a raw newline is not allowed inside a JSON
    // string, so all newlines are removed before the data is embedded.
    val base64Image: String =
        encodeString.replace("\n", "")

    //STATIC REPLACE
    var jsonString = lottieTransition.jsonString

    //replace size screen
    jsonString = jsonString.replace(
        "\"w\":\"@widthScreen\"",
        "\"w\":${VideoEditorFragment.WIDTH_NEED_SET_DISPLAY}"
    )
    // Each pattern includes the key, the colon and the quoted placeholder, so the quoted string
    // becomes a bare JSON number or array. String.replace swaps every occurrence, and a template
    // without a given placeholder passes through unchanged. The closing quote in the pattern also
    // keeps "@mark1Start" from matching inside "@mark1StartH".
    jsonString = jsonString.replace(
        "\"h\":\"@heightScreen\"",
        "\"h\":${VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY}"
    )
    //replace size Image
    jsonString = jsonString.replace("\"w\":\"@widthImage\"", "\"w\":${lottieImageProcess.widthImage}")
    jsonString = jsonString.replace("\"h\":\"@heightImage\"", "\"h\":${lottieImageProcess.heightImage}")

    // The center is half the transformed size, so a 200x100 image gives [100.0,50.0,0], which
    // suits an anchor point at the image's middle.
    jsonString = jsonString.replace(
        "\"k\":\"@postionImageCenter\"",
        "\"k\":[${lottieImageProcess.widthImage / 2f},${lottieImageProcess.heightImage / 2f},0]"
    )

    // The two spellings "@postionImage" and "@positonImage" are separate placeholders, and both
    // receive the sticker's position so that either form in a template is filled.
    jsonString = jsonString.replace(
        "\"k\":\"@postionImage\"",
        "\"k\":[${globalX},${globalY},0]"
    )
    jsonString = jsonString.replace(
        "\"s\":\"@positonEnd\"",
        "\"s\":[${globalX},${globalY},0]"
    )
    jsonString = jsonString.replace(
        "\"k\":\"@positonImage\"",
        "\"k\":[${globalX},${globalY},0]"
    )

    // Edge starts place the image fully off screen. A 200 wide image starts at x -200.0 on the
    // left, or at the display width plus 200 on the right, keeping the sticker's other coordinate.
    jsonString = jsonString.replace(
        "\"s\":\"@positonLeftStart\"",
        "\"s\":[${-lottieImageProcess.widthImage.toFloat()},${globalY},0]"
    )
    jsonString = jsonString.replace(
        "\"s\":\"@positonRightStart\"",
        "\"s\":[${VideoEditorFragment.WIDTH_NEED_SET_DISPLAY + lottieImageProcess.widthImage},${globalY},0]"
    )
    jsonString = jsonString.replace(
        "\"s\":\"@positonTopStart\"",
        "\"s\":[${globalX},${-lottieImageProcess.heightImage.toFloat()},0]"
    )
    jsonString = jsonString.replace(
        "\"s\":\"@positonBottomStart\"",
        "\"s\":[${globalX},${VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY + lottieImageProcess.heightImage},0]"
    )
    // Corner starts move off screen by only half the image's size on each axis. A 200x100 image at
    // the top left starts at [-100.0,-50.0,0].
    jsonString = jsonString.replace(
        "\"s\":\"@positonTopLeftStart\"",
        "\"s\":[${-lottieImageProcess.widthImage / 2f},${-lottieImageProcess.heightImage / 2f},0]"
    )
    jsonString = jsonString.replace(
        "\"s\":\"@positonTopRightStart\"",
        "\"s\":[${VideoEditorFragment.WIDTH_NEED_SET_DISPLAY + lottieImageProcess.widthImage / 2f},${-lottieImageProcess.heightImage / 2f},0]"
    )
    jsonString = jsonString.replace(
        "\"s\":\"@positonBottomLeftStart\"",
        "\"s\":[${-lottieImageProcess.widthImage / 2f},${VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY + lottieImageProcess.heightImage / 2f},0]"
    )
    jsonString = jsonString.replace(
        "\"s\":\"@positonBottomRightStart\"",
        "\"s\":[${VideoEditorFragment.WIDTH_NEED_SET_DISPLAY + lottieImageProcess.widthImage / 2f},${VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY + lottieImageProcess.heightImage / 2f},0]"
    )

    // Because rAngle was set to 0, the end rotation is rotateBase alone, which is 360 when the
    // transition gives no base.
    jsonString = jsonString.replace(
        "\"s\":\"@rotateEnd\"",
        "\"s\":${rotateBase + rAngle}"
    )
    jsonString = jsonString.replace(
        "\"k\":\"@rotate\"",
        "\"k\":${rAngle}"
    )

    // The longer side is used for both axes. A 200x100 image gives "@maxSizeImage" [200.0,200.0,0]
    // and "@maxSizeImageCenter" [100.0,100.0,0].
    val maxSizeImage =
        if (lottieImageProcess.widthImage > lottieImageProcess.heightImage) lottieImageProcess.widthImage.toFloat() else lottieImageProcess.heightImage.toFloat()
    jsonString = jsonString.replace(
        "\"s\":\"@maxSizeImage\"",
        "\"s\":[${maxSizeImage},${maxSizeImage},0]"
    )
    jsonString = jsonString.replace(
        "\"k\":\"@maxSizeImageCenter\"",
        "\"k\":[${maxSizeImage / 2.0f},${maxSizeImage / 2.0f},0]"
    )
    jsonString = jsonString.replace(
        "\"k\":\"@markSizeImage\"",
        "\"k\":[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage},0]"
    )
    // These points sit at the middle of the image's bottom, right, top and left edges. For 200x100
    // they are [100.0,100,0], [200,50.0,0], [100.0,0,0] and [0,50.0,0].
    jsonString = jsonString.replace(
        "\"k\":\"@postionMarkBottomStart\"",
        "\"k\":[${lottieImageProcess.widthImage / 2f},${lottieImageProcess.heightImage},0]"
    )
    jsonString = jsonString.replace(
        "\"k\":\"@postionMarkRightStart\"",
        "\"k\":[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage / 2f},0]"
    )
    jsonString = jsonString.replace(
        "\"k\":\"@postionMarkTopStart\"",
        "\"k\":[${lottieImageProcess.widthImage / 2f},0,0]"
    )
    jsonString = jsonString.replace(
        "\"k\":\"@postionMarkStart\"",
        "\"k\":[0,${lottieImageProcess.heightImage / 2f},0]"
    )
    // The start and end values differ only in x, running from 0 to the full width at full height.
    // The third component stays at 100.
    jsonString = jsonString.replace("\"s\":\"@markStart\"", "\"s\":[0,${lottieImageProcess.heightImage},100]")
    jsonString = jsonString.replace(
        "\"s\":\"@markEnd\"",
        "\"s\":[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage},100]"
    )

    // Only this exact name gets the shaking keyframes, and a template without "@shaking" is left
    // as it is apart from the speed change below.
    if (!TextUtils.isEmpty(name) && name == "fadeandshaking") {
        // This writes back to the sticker, and it does so before the frame placeholders further
        // down are filled, so "@endFrame" and the others use the raised value. The floor of 16
        // keeps each of the sixteen keyframe steps at least one frame long.
        stickerItem.speedValues =
            if (stickerItem.speedValues < 16) {
                16
            } else {
                stickerItem.speedValues
            }
        // These are pixel offsets from the rest position: 20 for the first two jolts along one
        // axis, then 12 for the smaller jolts that follow.
        val shakingRange = 20f
        val shakingRange2 = 12f
        // The array holds 16 keyframes at speedValues / 16 times 1 through 16. A speed of 32 puts
        // them at frames 2, 4, and so on up to 32. They move between the rest position and
        // offsets, and the last keyframe returns to rest. The first keyframe is at one step rather
        // than frame 0.
        val shakingPosition0 =
            "[{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 2},\"s\":[${globalX + shakingRange},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 3},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 4},\"s\":[${globalX},${globalY + shakingRange},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 5},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 6},\"s\":[${globalX + shakingRange2},${globalY + shakingRange2},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 7},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 8},\"s\":[${globalX - shakingRange2},${globalY - shakingRange2},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 9},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 10},\"s\":[${globalX + shakingRange2},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 11},\"s\":[${globalX},${globalY + shakingRange2},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 12},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 13},\"s\":[${globalX + shakingRange2},${globalY - shakingRange2},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 14},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]}," +
                    "{\"i\":{\"x\":0.833,\"y\":0.833},\"o\":{\"x\":0.167,\"y\":0.167},\"t\":${stickerItem.speedValues / 16 * 15},\"s\":[${globalX - shakingRange2},${globalY + shakingRange2},0]}," +
                    "{\"t\":${stickerItem.speedValues / 16 * 16},\"s\":[${globalX},${globalY},0],\"to\":[0.833,0,0],\"ti\":[0,0,0]" +
                    "}]"
        // The array is spliced in unquoted, so it becomes the keyframed value of the property.
        jsonString = jsonString.replace(
            "\"k\":\"@shaking\"",
            "\"k\":${shakingPosition0}"
        )
    }

    // The image is embedded as a PNG data URI in the asset's "p" field, so the player needs no
    // separate image file. This substitution comes after the others, so the earlier replaces scan
    // the template before it grows by the image data.
    jsonString = jsonString.replace(
        "\"p\":\"@base64Image\"",
        "\"p\":\"data:image/png;base64,${base64Image}\""
    )

    // While editing, the animation length is fixed at 100 frames; otherwise it comes from the
    // editor fragment.
    if (StickerView.isEditingView) {
        jsonString = jsonString.replace("\"op\":\"@totalFrame\"", "\"op\":100")
    } else {
        // The !! means a null editor fragment throws here when not in editing view.
        var isLoopEffect = lottieImageProcess.videoEditorFragment!!.isLoopEffect()
        // The text menu turns off looping even when the fragment has looping enabled.
        if (VideoEditorFragment.menuSelectMenuButton == VideoEditorFragment.MENU_SELECT_MENU_MAIN_TEXT) {
            isLoopEffect = false
        }
        // A missing fragment or effect length gives 0, which falls through to the 450 default
        // below.
        var opLottieEffect = lottieImageProcess.videoEditorFragment?.opLottieEffect ?: 0

        // when looping, repeat the effect length until it covers at least 450 frames
        if (isLoopEffect && opLottieEffect > 0) {
            // The positive check is required, since a length of 0 would never reach 450 and the
            // loop would not end.
            var loopMoreTime = 1
            // The total is the base length times the smallest count that reaches 450. A base of
            // 200 goes to 400 and then to 600, which is used; a base of 450 or more is left as it
            // is.
            while (opLottieEffect < 450) {
                loopMoreTime++
                opLottieEffect = (lottieImageProcess.videoEditorFragment?.opLottieEffect ?: 0) * loopMoreTime
            }
        }

        // A length of zero or less, from either a missing or a non-positive effect length, falls
        // back to 450 frames.
        val totalFrameBase = if (opLottieEffect <= 0) 450 else opLottieEffect
        jsonString = jsonString.replace("\"op\":\"@totalFrame\"", "\"op\":$totalFrameBase")
    }
    // Generic keyframe times run from frame 0 to speedValues, with the midpoint at half of it. A
    // speed of 30 gives 0, 15 and 30.
    jsonString = jsonString.replace("\"t\":\"@startFrame\"", "\"t\":0")
    jsonString = jsonString.replace("\"t\":\"@endFrame\"", "\"t\":${stickerItem.speedValues}")

    jsonString = jsonString.replace("\"t\":\"@middleFrame\"", "\"t\":${stickerItem.speedValues / 2}")

    // Unlike the other patterns, this placeholder is matched bare, so it is replaced anywhere it
    // appears, including inside strings or longer tokens.
    jsonString = jsonString.replace("@spdValue", "${stickerItem.speedValues}")

    // Any name containing "mark" gets the mask-path vertices below; all of them derive from the
    // transformed width and height.
    if (!TextUtils.isEmpty(name) && name!!.contains("mark")) {
        // widthImage and heightImage are whole numbers, so these divisions already truncate and
        // floor only formats the result as a decimal. A 200x100 image gives [25.0,50.0,0].
        jsonString = jsonString.replace(
            "\"k\":\"@centerMark\"",
            "\"k\":[${floor((lottieImageProcess.widthImage / 8).toDouble())},${floor((lottieImageProcess.heightImage / 2).toDouble())},0]"
        )
        // The four "mark" strips each cover a quarter of the width. Each Start path has zero
        // height on one edge, and its End path spans the full height, so the strip sweeps across.
        // Strip 1 runs from x 0 to w/4 and grows from the top: for 200x100 its End path is
        // [50.0,0],[0,0],[0,100],[50.0,100].
        jsonString = jsonString.replace(
            "\"v\":\"@mark1Start\"",
            "\"v\":[ [${floor((lottieImageProcess.widthImage / 4.0f).toDouble())},0],[0,0],[0,0],[${
                floor((lottieImageProcess.widthImage / 4.0f).toDouble())
            },0]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark1End\"",
            "\"v\":[ [${floor((lottieImageProcess.widthImage / 4.0f).toDouble())},0],[0,0],[0,${lottieImageProcess.heightImage}],[${
                floor((lottieImageProcess.widthImage / 4.0f).toDouble())
            },${lottieImageProcess.heightImage}]]"
        )
        // The H variants are horizontal bands a quarter of the height tall. Each starts with zero
        // width at one side and ends spanning the full width; bands 1 and 3 start at x 0 and bands
        // 2 and 4 start at the right edge.
        jsonString = jsonString.replace(
            "\"v\":\"@mark1StartH\"",
            "\"v\":[ [0,0],[0,0],[0,${floor((lottieImageProcess.heightImage / 4.0f).toDouble())}],[0,${
                floor((lottieImageProcess.heightImage / 4.0f).toDouble())
            }]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark1EndH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},0],[0,0],[0,${floor((lottieImageProcess.heightImage / 4.0f).toDouble())}],[${lottieImageProcess.widthImage},${
                floor((lottieImageProcess.heightImage / 4.0f).toDouble())
            }]]"
        )

        // Strip 2 covers w/4 to w/2 and starts collapsed on the bottom edge, so unlike strip 1 it
        // grows upward to the top.
        jsonString = jsonString.replace(
            "\"v\":\"@mark2Start\"",
            "\"v\":[ [${floor((lottieImageProcess.widthImage / 2.0f).toDouble())},${lottieImageProcess.heightImage}],[${
                floor(
                    (lottieImageProcess.widthImage / 4.0f).toDouble()
                )
            },${lottieImageProcess.heightImage}],[${floor((lottieImageProcess.widthImage / 4.0f).toDouble())},${
                lottieImageProcess.heightImage
            }],[${floor((lottieImageProcess.widthImage / 2.0f).toDouble())},${lottieImageProcess.heightImage}]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark2End\"",
            "\"v\":[ [${floor((lottieImageProcess.widthImage / 2.0f).toDouble())},0],[${
                floor(
                    (lottieImageProcess.widthImage / 4.0f).toDouble()
                )
            },0],[${floor((lottieImageProcess.widthImage / 4.0f).toDouble())},${lottieImageProcess.heightImage}],[${
                floor((lottieImageProcess.widthImage / 2.0f).toDouble())
            },${lottieImageProcess.heightImage}]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark2StartH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 4.0f).toDouble())}],[${lottieImageProcess.widthImage},${
                floor((lottieImageProcess.heightImage / 4.0f).toDouble())
            }],[${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[${lottieImageProcess.widthImage},${
                floor((lottieImageProcess.heightImage / 2.0f).toDouble())
            }]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark2EndH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 4.0f).toDouble())}],[0,${
                floor((lottieImageProcess.heightImage / 4.0f).toDouble())
            }],[0,${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[${lottieImageProcess.widthImage},${
                floor((lottieImageProcess.heightImage / 2.0f).toDouble())
            }]]"
        )


        // Strip 3 covers w/2 to 3w/4 and starts on the top edge like strip 1. Strip 4, below,
        // covers 3w/4 to w and starts on the bottom edge like strip 2.
        jsonString = jsonString.replace(
            "\"v\":\"@mark3Start\"",
            "\"v\":[ [${floor((lottieImageProcess.widthImage / 4.0f * 3).toDouble())},0],[${
                floor(
                    (lottieImageProcess.widthImage / 2.0f).toDouble()
                )
            },0],[${floor((lottieImageProcess.widthImage / 2.0f).toDouble())}, 0],[${
                floor((lottieImageProcess.widthImage / 4.0f * 3).toDouble())
            },0]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark3End\"",
            "\"v\":[ [${floor((lottieImageProcess.widthImage / 4.0f * 3).toDouble())},${lottieImageProcess.heightImage}],[${
                floor(
                    (lottieImageProcess.widthImage / 2.0f).toDouble()
                )
            },${lottieImageProcess.heightImage}],[${floor((lottieImageProcess.widthImage / 2.0f).toDouble())}, 0],[${
                floor((lottieImageProcess.widthImage / 4.0f * 3).toDouble())
            },0]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark3StartH\"",
            "\"v\":[ [0,${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[0,${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[0, ${
                floor((lottieImageProcess.heightImage / 4.0f * 3).toDouble())
            }],[0,${floor((lottieImageProcess.heightImage / 4.0f * 3).toDouble())}]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark3EndH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[0,${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[0, ${
                floor((lottieImageProcess.heightImage / 4.0f * 3).toDouble())
            }],[${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 4.0f * 3).toDouble())}]]"
        )

        jsonString = jsonString.replace(
            "\"v\":\"@mark4Start\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}],[${
                floor((lottieImageProcess.widthImage / 4.0f * 3).toDouble())
            },${lottieImageProcess.heightImage}],[${floor((lottieImageProcess.widthImage / 4.0f * 3).toDouble())}, ${lottieImageProcess.heightImage}],[${lottieImageProcess.widthImage},${
                lottieImageProcess.heightImage
            }]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark4End\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}],[${
                floor((lottieImageProcess.widthImage / 4.0f * 3).toDouble())
            },${lottieImageProcess.heightImage}],[${floor((lottieImageProcess.widthImage / 4.0f * 3).toDouble())}, 0],[${lottieImageProcess.widthImage},0]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark4StartH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 4.0f * 3).toDouble())}],[${lottieImageProcess.widthImage},${
                floor((lottieImageProcess.heightImage / 4.0f * 3).toDouble())
            }],[${lottieImageProcess.widthImage}, ${lottieImageProcess.heightImage}],[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@mark4EndH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 4.0f * 3).toDouble())}],[0,${
                floor((lottieImageProcess.heightImage / 4.0f * 3).toDouble())
            }],[0, ${lottieImageProcess.heightImage}],[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}]]"
        )

        // The "2mark" paths split the image into halves instead of quarters. The left half grows
        // down from the top, and the right half grows up from the bottom.
        jsonString = jsonString.replace(
            "\"v\":\"@2mark1Start\"",
            "\"v\":[ [${floor((lottieImageProcess.widthImage / 2.0f).toDouble())},0],[0,0],[0,0],[${
                floor((lottieImageProcess.widthImage / 2.0f).toDouble())
            },0]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@2mark1End\"",
            "\"v\":[ [${floor((lottieImageProcess.widthImage / 2.0f).toDouble())},0],[0,0],[0,${lottieImageProcess.heightImage}],[${
                floor((lottieImageProcess.widthImage / 2.0f).toDouble())
            },${lottieImageProcess.heightImage}]]"
        )

        jsonString = jsonString.replace(
            "\"v\":\"@2mark2Start\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}],[${
                floor((lottieImageProcess.widthImage / 2.0f).toDouble())
            },${lottieImageProcess.heightImage}],[${floor((lottieImageProcess.widthImage / 2.0f).toDouble())},${
                lottieImageProcess.heightImage
            }],[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@2mark2End\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}],[${
                floor((lottieImageProcess.widthImage / 2.0f).toDouble())
            },${lottieImageProcess.heightImage}],[${floor((lottieImageProcess.widthImage / 2.0f).toDouble())},0],[${lottieImageProcess.widthImage},0]]"
        )

        // These horizontal halves also run in opposite directions: the lower half widens from x 0,
        // and the upper half widens from the right edge.
        jsonString = jsonString.replace(
            "\"v\":\"@2mark1StartH\"",
            "\"v\":[ [0,${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[0,${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[0,${lottieImageProcess.heightImage}],[0,${lottieImageProcess.heightImage}]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@2mark1EndH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[0,${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[0,${lottieImageProcess.heightImage}],[${lottieImageProcess.widthImage},${
                lottieImageProcess.heightImage
            }]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@2mark2StartH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},0],[${lottieImageProcess.widthImage},0],[${lottieImageProcess.widthImage},${
                floor((lottieImageProcess.heightImage / 2.0f).toDouble())
            }],[${lottieImageProcess.widthImage},${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@2mark2EndH\"",
            "\"v\":[ [${lottieImageProcess.widthImage},0],[0,0],[0,${floor((lottieImageProcess.heightImage / 2.0f).toDouble())}],[${lottieImageProcess.widthImage},${
                floor((lottieImageProcess.heightImage / 2.0f).toDouble())
            }]]"
        )

        // The diagonal pair starts collapsed to a single corner and ends as a triangle. This one
        // grows from the bottom-right corner to the triangle above the top-left to bottom-right
        // diagonal.
        jsonString = jsonString.replace(
            "\"v\":\"@2mark1StartD\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}],[${lottieImageProcess.widthImage},${
                lottieImageProcess.heightImage
            }],[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}],[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@2mark1EndD\"",
            "\"v\":[ [${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}],[0,0],[${lottieImageProcess.widthImage},0],[${lottieImageProcess.widthImage},${
                lottieImageProcess.heightImage
            }]]"
        )

        // This one starts at the top-left corner and ends as the triangle below that diagonal, so
        // together the two cover the image.
        jsonString = jsonString.replace(
            "\"v\":\"@2mark2StartD\"",
            "\"v\":[ [0,0],[0,0],[0,0],[0,0]]"
        )
        jsonString = jsonString.replace(
            "\"v\":\"@2mark2EndD\"",
            "\"v\":[ [0,${lottieImageProcess.heightImage}],[0,0],[${lottieImageProcess.widthImage},${lottieImageProcess.heightImage}],[0,${lottieImageProcess.heightImage}]]"
        )

    }


    // These timings are filled whether or not the name contains "mark". Strips 1 and 4 animate
    // from frame 0 to half of speedValues, and strips 2 and 3 from there to speedValues, so a
    // speed of 30 gives 0 to 15 and 15 to 30.
    jsonString = jsonString.replace(
        "\"t\":\"@stMark23\"",
        "\"t\":${stickerItem.speedValues / 2}"
    )
    jsonString = jsonString.replace(
        "\"t\":\"@stMark14\"",
        "\"t\":0"
    )
    jsonString = jsonString.replace(
        "\"t\":\"@etMark14\"",
        "\"t\":${stickerItem.speedValues / 2}"
    )
    jsonString = jsonString.replace(
        "\"t\":\"@etMark23\"",
        "\"t\":${stickerItem.speedValues}"
    )


    // Any placeholder not covered above stays in the returned text as its quoted string.
    return jsonString
}
