/*
 * Declares JNI-bound getters that return the command templates, animation strings, keys and links
 * used by FFmpegCommandGenerator. Each member takes no parameters and returns a String from native
 * code. The generator fills the templates positionally with String.format and forwards the other
 * strings unchanged. @JvmStatic turns each one into a static native method on the object's class.
 * Calling any of them before a native implementation is registered throws UnsatisfiedLinkError.
 */
package com.selvolor.outrovideo.textanimation.core.ffmpeg

import kotlin.jvm.JvmStatic

object FFmpegCommandC {

    /**
     * Animation strings, from here to the mark group. The generator exposes each one through a
     * wrapper of the same name and applies no formatting.
     */
    @JvmStatic
    external fun getAnimationStringAdefault(): String

    @JvmStatic
    external fun getAnimationStringAFadein(): String

    @JvmStatic
    external fun getAnimationStringAfadeandzoomin(): String

    @JvmStatic
    external fun getAnimationStringAfadeandzoomout(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotate(): String

    @JvmStatic
    external fun getAnimationStringAfadeandslidefromleft(): String

    @JvmStatic
    external fun getAnimationStringAfadeandslidefromright(): String

    @JvmStatic
    external fun getAnimationStringAfadeandslidefromtop(): String

    @JvmStatic
    external fun getAnimationStringAfadeandslidefrombottom(): String

    @JvmStatic
    external fun getAnimationStringAfadeandslidefrombottomleft(): String

    @JvmStatic
    external fun getAnimationStringAfadeandslidefrombottomright(): String

    @JvmStatic
    external fun getAnimationStringAfadeandslidefromtopleft(): String

    @JvmStatic
    external fun getAnimationStringAfadeandslidefromtopright(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandzoomin(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandzoomout(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandslidefromleft(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandslidefromright(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandslidefromtop(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandslidefrombottom(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandslidefromtopleft(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandslidefromtopright(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandslidefrombottomleft(): String

    @JvmStatic
    external fun getAnimationStringAfadeandrotateandslidefrombottomright(): String

    @JvmStatic
    external fun getAnimationStringArotateandzoomin(): String

    @JvmStatic
    external fun getAnimationStringArotateandzoomout(): String

    @JvmStatic
    external fun getAnimationStringArotateandslidefromleft(): String

    @JvmStatic
    external fun getAnimationStringArotateandslidefromright(): String

    @JvmStatic
    external fun getAnimationStringArotateandslidefromtop(): String

    @JvmStatic
    external fun getAnimationStringArotateandslidefrombottom(): String

    @JvmStatic
    external fun getAnimationStringArotateandslidefromtopleft(): String

    @JvmStatic
    external fun getAnimationStringArotateandslidefromtopright(): String

    @JvmStatic
    external fun getAnimationStringArotateandslidefrombottomleft(): String

    @JvmStatic
    external fun getAnimationStringArotateandslidefrombottomright(): String

    @JvmStatic
    external fun getAnimationStringAslidefromleft(): String

    @JvmStatic
    external fun getAnimationStringAslidefromright(): String

    @JvmStatic
    external fun getAnimationStringAslidefromtop(): String

    @JvmStatic
    external fun getAnimationStringAslidefrombottom(): String

    @JvmStatic
    external fun getAnimationStringAslidefromtopleft(): String

    @JvmStatic
    external fun getAnimationStringAslidefromtopright(): String

    @JvmStatic
    external fun getAnimationStringAslidefrombottomleft(): String

    @JvmStatic
    external fun getAnimationStringAslidefrombottomright(): String

    /**
     * Mark-style animation strings. They are forwarded unchanged, like the animation strings
     * above.
     */
    @JvmStatic
    external fun getAnimationStringAmark2horizontal(): String

    @JvmStatic
    external fun getAnimationStringAmark2vertical(): String

    @JvmStatic
    external fun getAnimationStringAmark4horizontal(): String

    @JvmStatic
    external fun getAnimationStringAmark4vertical(): String

    @JvmStatic
    external fun getAnimationStringAmark2diagonal(): String

    @JvmStatic
    external fun getAnimationStringAmarkcircleout(): String

    @JvmStatic
    external fun getAnimationStringAmarkfrombottom(): String

    @JvmStatic
    external fun getAnimationStringAmarkfromleft(): String

    @JvmStatic
    external fun getAnimationStringAmarkfromright(): String

    @JvmStatic
    external fun getAnimationStringAmarkfromtop(): String

    @JvmStatic
    external fun getAnimationStringAfadeandshaking(): String

    /**
     * Used by theme 0 of getThemeCmdById, which formats it once per image with only the slot
     * number.
     */
    @JvmStatic
    external fun getQueryFaceInOut(): String

    /**
     * Filled by getAddFilterOrFrameCmd with the video path, overlay path, scale, result path and
     * opacity, in that order.
     */
    @JvmStatic
    external fun getCmdAddFilterOrFrame(): String

    @JvmStatic
    external fun getCmdAddEffectToVideo(): String

    /**
     * Filled by getAddEffectToImageCmd with the image, the effect, a filter graph built in Kotlin,
     * and the result path.
     */
    @JvmStatic
    external fun getCmdAddEffectToImage(): String

    /**
     * Returned unchanged through the generator's CCC property, which calls here on every read.
     */
    @JvmStatic
    external fun getCCC(): String

    /**
     * Transition templates picked by getTransitionCmd through its type ids. Each one expects
     * exactly the arguments passed in its branch there, in the same order.
     */
    @JvmStatic
    external fun getCmdFadeInOut(): String

    @JvmStatic
    external fun getCmdFadeInOutLongTime(): String

    @JvmStatic
    external fun getCmdSlideEffectBottomTop(): String

    @JvmStatic
    external fun getCmdSlideEffectBottomTopIn(): String

    @JvmStatic
    external fun getCmdShowEffectFromCenter(): String

    /**
     * Filled by getDragAndDropScreenCmd with the image, an index, a scale string supplied by the
     * caller, and the result path.
     */
    @JvmStatic
    external fun getCmdDropAndDragScreen(): String

    @JvmStatic
    external fun getCmdZoomOutAndFadeIn(): String

    /**
     * Filled by the generator method of the same name, which passes the index last, after the
     * result path.
     */
    @JvmStatic
    external fun getCmdZoomOutAndFadeInMultiple(): String

    @JvmStatic
    external fun getCmdZoomInWithPathFromCenter(): String

    @JvmStatic
    external fun getCmdZoomInWithPathFromTopLeft(): String

    @JvmStatic
    external fun getCmdZoomInWithPathFromTopRight(): String

    @JvmStatic
    external fun getCmdZoomInWithPathFromBottomLeft(): String

    @JvmStatic
    external fun getCmdZoomInWithPathFromBottomRight(): String

    @JvmStatic
    external fun getCmdZoomInWithPathFromCenterAndRotate(): String

    @JvmStatic
    external fun getCmdZoomInAndOutFast(): String

    @JvmStatic
    external fun getCmdZoomInAndOutSlow(): String

    @JvmStatic
    external fun getCmdOverlayBottomToTop(): String

    @JvmStatic
    external fun getCmdOverlayTopToBottom(): String

    @JvmStatic
    external fun getCmdOverlayCenterToRightWithRotate(): String

    @JvmStatic
    external fun getCmdBoxInVerticalScript(): String

    @JvmStatic
    external fun getCmdBarHorizontalScript(): String

    @JvmStatic
    external fun getCmdExpandCircularScript(): String

    @JvmStatic
    external fun getCmdShakingScript(): String

    @JvmStatic
    external fun getCmdCheckerBoardScript(): String

    @JvmStatic
    external fun getCmdPipesScript(): String

    @JvmStatic
    external fun getCmdRainbowLeftToRight(): String

    @JvmStatic
    external fun getCmdSlideImageTopToBottom(): String

    @JvmStatic
    external fun getCmdSlideImageBottomToTop(): String

    @JvmStatic
    external fun getCmdSlideImageLeftToRight(): String

    @JvmStatic
    external fun getCmdSlideImageRightToLeft(): String

    /**
     * Takes the concat list file and then the output path.
     */
    @JvmStatic
    external fun getCmdConcatVideo(): String

    /**
     * Takes the image, the size as W:H and the result path. The generator then splits the filled
     * string on spaces into an argument array.
     */
    @JvmStatic
    external fun getCmdCreateVideoFromImage(): String

    /**
     * Takes the video, filter and frame paths, the scale twice, the result path, then the filter
     * opacity followed by the frame opacity.
     */
    @JvmStatic
    external fun getCmdAddFrameAndFilter(): String

    /**
     * Key strings. getUnzipTemplateVideoKey and getUnzipKey in the generator return them as they
     * are.
     */
    @JvmStatic
    external fun getUnzipTemplateVideoKey(): String

    @JvmStatic
    external fun getUnzipKey(): String

    /**
     * Link strings. Each is exposed as a generator property whose getter calls back here on every
     * access.
     */
    @JvmStatic
    external fun getLinkGetDataFrameVideoVip(): String

    @JvmStatic
    external fun getLinkGetDataFrameVideoVipBackup(): String

    @JvmStatic
    external fun getLinkBg(): String

    @JvmStatic
    external fun getLinkTemplate(): String

    @JvmStatic
    external fun getLinkSticker(): String

    @JvmStatic
    external fun getLinkIcon(): String

    @JvmStatic
    external fun getLinkShape(): String

    @JvmStatic
    external fun getLinkFont(): String

    /**
     * Lottie data strings, forwarded in the same way as the links.
     */
    @JvmStatic
    external fun getDataLottieTransition(): String

    @JvmStatic
    external fun getLinkDataEffectLottie(): String

    /**
     * Theme 6 templates. The first is formatted with (i, i+1) for every image except the last. The
     * second is formatted with only the last slot number.
     */
    @JvmStatic
    external fun getSlideHorizontal0(): String

    @JvmStatic
    external fun getSlideHorizontal1(): String

    /**
     * Theme 1 cycles through these four by slot number mod 4, formatting each with (i, W:H, WxH).
     */
    @JvmStatic
    external fun getZoomOutAndSlide0(): String

    @JvmStatic
    external fun getZoomOutAndSlide1(): String

    @JvmStatic
    external fun getZoomOutAndSlide2(): String

    @JvmStatic
    external fun getZoomOutAndSlide3(): String

    /**
     * Used by theme 3 for slots where i mod 8 is 2 or 3, formatted with (i, W:H, WxH).
     */
    @JvmStatic
    external fun getFastZoomInOut(): String

    /**
     * Theme 8 uses the first for slot 0 and the second for every later slot, each formatted with
     * (i, WxH).
     */
    @JvmStatic
    external fun getFastZoomOut0(): String

    @JvmStatic
    external fun getFastZoomOut1(): String

    /**
     * Theme 7 per-image templates, formatted with (i, WxH, width, height). The second one is
     * reserved for the last image.
     */
    @JvmStatic
    external fun getRotateOne0(): String

    @JvmStatic
    external fun getRotateOne1(): String

    /**
     * Theme 7 uses the first once, formatted with the width. The second is appended for each pair
     * of adjacent images, formatted with (i+1, i, width).
     */
    @JvmStatic
    external fun getSecondRotateOne0(): String

    @JvmStatic
    external fun getSecondRotateOne1(): String

    /**
     * Theme 10 templates. The first is for the 2.7 s opening slot, the second for the listed 0.7 s
     * slots, and the third for every other slot.
     */
    @JvmStatic
    external fun getNextImageSoFast0(): String

    @JvmStatic
    external fun getNextImageSoFast1(): String

    @JvmStatic
    external fun getNextImageSoFast2(): String

    /**
     * Theme 9 template, applied to every slot with (i, WxH).
     */
    @JvmStatic
    external fun getSlideFromTopAndRoomOut(): String

    /**
     * Theme 2 picks one of these four at random for each slot, formatted with (i, WxH).
     */
    @JvmStatic
    external fun getRandomWithFrame0(): String

    @JvmStatic
    external fun getRandomWithFrame1(): String

    @JvmStatic
    external fun getRandomWithFrame2(): String

    @JvmStatic
    external fun getRandomWithFrame3(): String

    /**
     * Theme 3 template for the first image (input 1), formatted with only the W:H size.
     */
    @JvmStatic
    external fun getShaking(): String
}
