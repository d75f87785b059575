/*
 * Forwards a frame bitmap and its colour flag to the splash view and ignores a null bitmap.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import android.graphics.Bitmap

fun SquareFragment.applyBitmapFrame(bitmapFrame: Bitmap?, isSetBitmapColor: Boolean) {
    bitmapFrame?.let {
        polishSplashView.setBitmapFrame(it, isSetBitmapColor)
    }
}
