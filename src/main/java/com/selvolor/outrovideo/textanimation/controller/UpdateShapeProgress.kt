package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment

import kotlin.jvm.internal.Ref
import kotlin.ranges.random

// Simulated progress: waits briefly, then advances by a random step and reports it while below 98
internal suspend fun updateShapeProgress(progress: Ref.IntRef, listener: SquareFragment.SquareFragmentKtListener, pathDownload: String, name: String) {
    kotlinx.coroutines.delay(200)
    // Each call adds 1 to 5 once, so one call is one 200 ms tick.
    progress.element += (1..5).random()
    // From 95, a step of 3 gives 98, which is not reported.
    if (progress.element < 98) {
        listener.updatePercentDownloadBg(pathDownload, name, progress.element.toLong())
    }
}
