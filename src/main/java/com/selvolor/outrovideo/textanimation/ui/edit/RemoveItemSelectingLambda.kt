/*
 * After a 300 ms pause, clears a Lottie view's drawable and cache, then removes it from the
 * fragment.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.delay

suspend fun removeItemSelecting(
    lottieAnimationView: LottieAnimationView,
    fr: VideoEditorFragment
) {
    delay(300)
    lottieAnimationView.setImageDrawable(null)
    lottieAnimationView.destroyDrawingCache()
    fr.removeView(lottieAnimationView, "9999")
}
