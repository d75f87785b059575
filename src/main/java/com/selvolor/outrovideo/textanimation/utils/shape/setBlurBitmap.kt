/*
 * Sets the given bitmap as the splash view's image.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import android.graphics.Bitmap

fun SquareFragment.setBlurBitmap(bitmap: Bitmap) {
    polishSplashView.setImageBitmap(bitmap)
}
