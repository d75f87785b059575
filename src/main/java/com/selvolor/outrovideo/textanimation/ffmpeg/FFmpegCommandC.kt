/*
 * Declares JNI bindings: each member is a static native method that returns a String, and its body
 * lives in a native library rather than in Kotlin. Nothing is cached on the Kotlin side, so every
 * call crosses into native code again. The native library holding these symbols must be loaded
 * before the first call, or the JVM throws UnsatisfiedLinkError. Renaming a method, the package or
 * this object changes the JNI symbol name that the runtime looks up.
 */
package com.selvolor.outrovideo.textanimation.ffmpeg

object FFmpegCommandC {
    /**
     * The first group returns key and link strings under the names shown; what they contain is
     * decided entirely in native code.
     */
    @JvmStatic external fun getUnzipKey(): String
    @JvmStatic external fun getUnzipTemplateVideoKey(): String
    @JvmStatic external fun getLinkFont(): String
    @JvmStatic external fun getLinkTemplate(): String
    /**
     * Each method needs a matching exported native function, and a missing one fails only when
     * that method is first called, not when the object loads.
     */
    @JvmStatic external fun getDataLottieTransition(): String
    @JvmStatic external fun getLinkDataEffectLottie(): String
    @JvmStatic external fun getLinkShape(): String
    @JvmStatic external fun getLinkSticker(): String
    @JvmStatic external fun getLinkIcon(): String

    /**
     * Each animation getter takes no arguments and returns one string, so the caller picks a
     * variant by choosing which getter to invoke.
     */
    @JvmStatic external fun getAnimationStringAdefault(): String
    @JvmStatic external fun getAnimationStringAFadein(): String
    @JvmStatic external fun getAnimationStringAfadeandslidefromtop(): String
    @JvmStatic external fun getAnimationStringAfadeandslidefrombottom(): String
    @JvmStatic external fun getAnimationStringAfadeandslidefromleft(): String
    @JvmStatic external fun getAnimationStringAfadeandslidefromright(): String
    @JvmStatic external fun getAnimationStringAfadeandslidefromtopleft(): String
    @JvmStatic external fun getAnimationStringAfadeandslidefromtopright(): String
    @JvmStatic external fun getAnimationStringAfadeandslidefrombottomleft(): String
    @JvmStatic external fun getAnimationStringAfadeandslidefrombottomright(): String
    @JvmStatic external fun getAnimationStringAfadeandshaking(): String
    @JvmStatic external fun getAnimationStringAfadeandzoomin(): String
    @JvmStatic external fun getAnimationStringAfadeandzoomout(): String
    @JvmStatic external fun getAnimationStringAfadeandrotate(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandslidefromtop(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandslidefrombottom(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandslidefromleft(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandslidefromright(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandslidefromtopleft(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandslidefromtopright(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandslidefrombottomleft(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandslidefrombottomright(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandzoomin(): String
    @JvmStatic external fun getAnimationStringAfadeandrotateandzoomout(): String
    @JvmStatic external fun getAnimationStringAslidefromtop(): String
    @JvmStatic external fun getAnimationStringAslidefrombottom(): String
    @JvmStatic external fun getAnimationStringAslidefromleft(): String
    @JvmStatic external fun getAnimationStringAslidefromright(): String
    @JvmStatic external fun getAnimationStringAslidefromtopleft(): String
    @JvmStatic external fun getAnimationStringAslidefromtopright(): String
    @JvmStatic external fun getAnimationStringAslidefrombottomleft(): String
    @JvmStatic external fun getAnimationStringAslidefrombottomright(): String
    @JvmStatic external fun getAnimationStringArotateandslidefromtop(): String
    @JvmStatic external fun getAnimationStringArotateandslidefrombottom(): String
    @JvmStatic external fun getAnimationStringArotateandslidefromleft(): String
    @JvmStatic external fun getAnimationStringArotateandslidefromright(): String
    @JvmStatic external fun getAnimationStringArotateandslidefromtopleft(): String
    @JvmStatic external fun getAnimationStringArotateandslidefromtopright(): String
    @JvmStatic external fun getAnimationStringArotateandslidefrombottomleft(): String
    @JvmStatic external fun getAnimationStringArotateandslidefrombottomright(): String
    @JvmStatic external fun getAnimationStringArotateandzoomin(): String
    @JvmStatic external fun getAnimationStringArotateandzoomout(): String
    @JvmStatic external fun getAnimationStringAmarkfromtop(): String
    @JvmStatic external fun getAnimationStringAmarkfrombottom(): String
    @JvmStatic external fun getAnimationStringAmarkfromleft(): String
    @JvmStatic external fun getAnimationStringAmarkfromright(): String
    @JvmStatic external fun getAnimationStringAmarkcircleout(): String
    @JvmStatic external fun getAnimationStringAmark2horizontal(): String
    @JvmStatic external fun getAnimationStringAmark2vertical(): String
    @JvmStatic external fun getAnimationStringAmark2diagonal(): String
    @JvmStatic external fun getAnimationStringAmark4horizontal(): String
    @JvmStatic external fun getAnimationStringAmark4vertical(): String
}
