/*
 * Tells the user with a toast that something failed and to try again.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import com.selvolor.outrovideo.textanimation.utils.showToast

fun SquareFragment.showBlurLoadError() {
    showToast("There is a problem, please try again.")
}
