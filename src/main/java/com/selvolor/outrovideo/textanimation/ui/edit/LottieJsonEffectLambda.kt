/*
 * Returns the fragment's loadJSONFromAsset result for the given Lottie JSON asset path.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

fun lottieJsonEffect(fr: VideoEditorFragment, pathLottieJson: String): String {
    return fr.loadJSONFromAsset(pathLottieJson)
}
