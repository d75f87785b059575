package com.selvolor.outrovideo.textanimation.controller

import kotlin.jvm.internal.Ref
import kotlin.ranges.random

// Simulated progress: waits briefly, then advances by a random step and reports it while below 98
internal suspend fun updateStickerProgress(progress: Ref.IntRef, lottieController: LottieImageViewController, pathDownload: String, name: String) {
    kotlinx.coroutines.delay(200)
    progress.element += (1..5).random()
    // From 95, a step of 3 gives 98, which is not reported.
    if (progress.element < 98) {
        lottieController.updatePercentDownload(pathDownload, name, progress.element.toLong())
    }
}
