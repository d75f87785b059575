/*
 * Delivers a finished shape download to the fragment listener. An empty path counts as a failure.
 * Otherwise the saved file's absolute path is reported and a toast confirms the download.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.showToast
import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment

import java.io.File

internal suspend fun downloadShapeSuccess(path: String, listener: SquareFragment.SquareFragmentKtListener, pathDownload: String, fileOut: File, mainActivity: HomeTemplateActivity) {
    if (path.isEmpty()) {
        listener.downloadFailedBg(pathDownload)
    } else {
        val fileOutputPath = fileOut.absolutePath
        // This sends fileOut's path rather than path. When called from downloadShapeTask, the two
        // are the same string.
        listener.downloadSuccessBg(fileOutputPath, pathDownload)
        mainActivity.showToast("Download successful!")
    }
}
