/*
 * Reports a failed shape download to the fragment listener, keyed by its URL.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment

internal suspend fun downloadShapeFailure(listener: SquareFragment.SquareFragmentKtListener, pathDownload: String) {
    listener.downloadFailedBg(pathDownload)
}
