/*
 * Loads Lottie JSON into the view with composition caching under keyCache, software rendering and
 * endless looping; an empty JSON string or key leaves the view untouched.
 */
package com.selvolor.outrovideo.textanimation.extension

import android.text.TextUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode

fun LottieAnimationView.resetCache(lottieJsonEffect: String, keyCache: String) {
    if (TextUtils.isEmpty(lottieJsonEffect)) return
    if (TextUtils.isEmpty(keyCache)) return
    setCacheComposition(true)
    setRenderMode(RenderMode.SOFTWARE)
    enableMergePathsForKitKatAndAbove(true)
    // In Lottie, -1 is the infinite repeat count.
    repeatCount = -1
    try {
        setAnimationFromJson(lottieJsonEffect, keyCache)
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
    }
}
