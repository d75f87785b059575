/*
 * Stand-in for the native string library behind FFmpegCommandC (not in the tree), as a
 * Robolectric shadow registered in src/test/resources/robolectric.properties. Each getLink*
 * answers an address on the local template server stand-in (templateserver.TemplateServer, at
 * the port in the system property "template.server.port"); every other method answers "", so no
 * hidden string (zip key, Lottie template, transition list, FFmpeg command) is written here.
 */
package com.selvolor.outrovideo.textanimation.core.ffmpeg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import templateserver.TemplateServer;

@Implements(FFmpegCommandC.class)
public class ShadowFFmpegCommandC {
    private static String feed(String name) {
        return TemplateServer.baseUrl() + "/feeds/" + name + ".json";
    }

    @Implementation protected static String getLinkTemplate() { return feed("template"); }
    @Implementation protected static String getLinkFont() { return feed("font"); }
    @Implementation protected static String getLinkIcon() { return feed("icon"); }
    @Implementation protected static String getLinkSticker() { return feed("sticker"); }
    @Implementation protected static String getLinkShape() { return feed("shape"); }
    @Implementation protected static String getLinkBg() { return feed("background"); }
    @Implementation protected static String getLinkDataEffectLottie() { return feed("effect"); }
    @Implementation protected static String getLinkGetDataFrameVideoVip() { return feed("frame_vip"); }
    @Implementation protected static String getLinkGetDataFrameVideoVipBackup() { return feed("frame_vip"); }

    @Implementation protected static String getAnimationStringAdefault() { return ""; }
    @Implementation protected static String getAnimationStringAFadein() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandzoomin() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandzoomout() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotate() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandslidefromleft() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandslidefromright() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandslidefromtop() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandslidefrombottom() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandslidefrombottomleft() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandslidefrombottomright() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandslidefromtopleft() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandslidefromtopright() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandzoomin() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandzoomout() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandslidefromleft() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandslidefromright() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandslidefromtop() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandslidefrombottom() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandslidefromtopleft() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandslidefromtopright() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandslidefrombottomleft() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandrotateandslidefrombottomright() { return ""; }
    @Implementation protected static String getAnimationStringArotateandzoomin() { return ""; }
    @Implementation protected static String getAnimationStringArotateandzoomout() { return ""; }
    @Implementation protected static String getAnimationStringArotateandslidefromleft() { return ""; }
    @Implementation protected static String getAnimationStringArotateandslidefromright() { return ""; }
    @Implementation protected static String getAnimationStringArotateandslidefromtop() { return ""; }
    @Implementation protected static String getAnimationStringArotateandslidefrombottom() { return ""; }
    @Implementation protected static String getAnimationStringArotateandslidefromtopleft() { return ""; }
    @Implementation protected static String getAnimationStringArotateandslidefromtopright() { return ""; }
    @Implementation protected static String getAnimationStringArotateandslidefrombottomleft() { return ""; }
    @Implementation protected static String getAnimationStringArotateandslidefrombottomright() { return ""; }
    @Implementation protected static String getAnimationStringAslidefromleft() { return ""; }
    @Implementation protected static String getAnimationStringAslidefromright() { return ""; }
    @Implementation protected static String getAnimationStringAslidefromtop() { return ""; }
    @Implementation protected static String getAnimationStringAslidefrombottom() { return ""; }
    @Implementation protected static String getAnimationStringAslidefromtopleft() { return ""; }
    @Implementation protected static String getAnimationStringAslidefromtopright() { return ""; }
    @Implementation protected static String getAnimationStringAslidefrombottomleft() { return ""; }
    @Implementation protected static String getAnimationStringAslidefrombottomright() { return ""; }
    @Implementation protected static String getAnimationStringAmark2horizontal() { return ""; }
    @Implementation protected static String getAnimationStringAmark2vertical() { return ""; }
    @Implementation protected static String getAnimationStringAmark4horizontal() { return ""; }
    @Implementation protected static String getAnimationStringAmark4vertical() { return ""; }
    @Implementation protected static String getAnimationStringAmark2diagonal() { return ""; }
    @Implementation protected static String getAnimationStringAmarkcircleout() { return ""; }
    @Implementation protected static String getAnimationStringAmarkfrombottom() { return ""; }
    @Implementation protected static String getAnimationStringAmarkfromleft() { return ""; }
    @Implementation protected static String getAnimationStringAmarkfromright() { return ""; }
    @Implementation protected static String getAnimationStringAmarkfromtop() { return ""; }
    @Implementation protected static String getAnimationStringAfadeandshaking() { return ""; }
    @Implementation protected static String getQueryFaceInOut() { return ""; }
    @Implementation protected static String getCmdAddFilterOrFrame() { return ""; }
    @Implementation protected static String getCmdAddEffectToVideo() { return ""; }
    @Implementation protected static String getCmdAddEffectToImage() { return ""; }
    @Implementation protected static String getCCC() { return ""; }
    @Implementation protected static String getCmdFadeInOut() { return ""; }
    @Implementation protected static String getCmdFadeInOutLongTime() { return ""; }
    @Implementation protected static String getCmdSlideEffectBottomTop() { return ""; }
    @Implementation protected static String getCmdSlideEffectBottomTopIn() { return ""; }
    @Implementation protected static String getCmdShowEffectFromCenter() { return ""; }
    @Implementation protected static String getCmdDropAndDragScreen() { return ""; }
    @Implementation protected static String getCmdZoomOutAndFadeIn() { return ""; }
    @Implementation protected static String getCmdZoomOutAndFadeInMultiple() { return ""; }
    @Implementation protected static String getCmdZoomInWithPathFromCenter() { return ""; }
    @Implementation protected static String getCmdZoomInWithPathFromTopLeft() { return ""; }
    @Implementation protected static String getCmdZoomInWithPathFromTopRight() { return ""; }
    @Implementation protected static String getCmdZoomInWithPathFromBottomLeft() { return ""; }
    @Implementation protected static String getCmdZoomInWithPathFromBottomRight() { return ""; }
    @Implementation protected static String getCmdZoomInWithPathFromCenterAndRotate() { return ""; }
    @Implementation protected static String getCmdZoomInAndOutFast() { return ""; }
    @Implementation protected static String getCmdZoomInAndOutSlow() { return ""; }
    @Implementation protected static String getCmdOverlayBottomToTop() { return ""; }
    @Implementation protected static String getCmdOverlayTopToBottom() { return ""; }
    @Implementation protected static String getCmdOverlayCenterToRightWithRotate() { return ""; }
    @Implementation protected static String getCmdBoxInVerticalScript() { return ""; }
    @Implementation protected static String getCmdBarHorizontalScript() { return ""; }
    @Implementation protected static String getCmdExpandCircularScript() { return ""; }
    @Implementation protected static String getCmdShakingScript() { return ""; }
    @Implementation protected static String getCmdCheckerBoardScript() { return ""; }
    @Implementation protected static String getCmdPipesScript() { return ""; }
    @Implementation protected static String getCmdRainbowLeftToRight() { return ""; }
    @Implementation protected static String getCmdSlideImageTopToBottom() { return ""; }
    @Implementation protected static String getCmdSlideImageBottomToTop() { return ""; }
    @Implementation protected static String getCmdSlideImageLeftToRight() { return ""; }
    @Implementation protected static String getCmdSlideImageRightToLeft() { return ""; }
    @Implementation protected static String getCmdConcatVideo() { return ""; }
    @Implementation protected static String getCmdCreateVideoFromImage() { return ""; }
    @Implementation protected static String getCmdAddFrameAndFilter() { return ""; }
    @Implementation protected static String getUnzipTemplateVideoKey() { return ""; }
    @Implementation protected static String getUnzipKey() { return ""; }
    @Implementation protected static String getDataLottieTransition() { return ""; }
    @Implementation protected static String getSlideHorizontal0() { return ""; }
    @Implementation protected static String getSlideHorizontal1() { return ""; }
    @Implementation protected static String getZoomOutAndSlide0() { return ""; }
    @Implementation protected static String getZoomOutAndSlide1() { return ""; }
    @Implementation protected static String getZoomOutAndSlide2() { return ""; }
    @Implementation protected static String getZoomOutAndSlide3() { return ""; }
    @Implementation protected static String getFastZoomInOut() { return ""; }
    @Implementation protected static String getFastZoomOut0() { return ""; }
    @Implementation protected static String getFastZoomOut1() { return ""; }
    @Implementation protected static String getRotateOne0() { return ""; }
    @Implementation protected static String getRotateOne1() { return ""; }
    @Implementation protected static String getSecondRotateOne0() { return ""; }
    @Implementation protected static String getSecondRotateOne1() { return ""; }
    @Implementation protected static String getNextImageSoFast0() { return ""; }
    @Implementation protected static String getNextImageSoFast1() { return ""; }
    @Implementation protected static String getNextImageSoFast2() { return ""; }
    @Implementation protected static String getSlideFromTopAndRoomOut() { return ""; }
    @Implementation protected static String getRandomWithFrame0() { return ""; }
    @Implementation protected static String getRandomWithFrame1() { return ""; }
    @Implementation protected static String getRandomWithFrame2() { return ""; }
    @Implementation protected static String getRandomWithFrame3() { return ""; }
    @Implementation protected static String getShaking() { return ""; }
}
