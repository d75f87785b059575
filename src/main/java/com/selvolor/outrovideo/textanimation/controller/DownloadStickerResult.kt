/*
 * Settles a sticker download. On cancel or a missing path, it deletes the file and reports
 * failure. Otherwise it unzips the archive, then reports success with a toast.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.showToast

import java.io.File

internal suspend fun downloadStickerResult(lottieController: LottieImageViewController, path: String?, fileOut: File, pathDownload: String, controller: ControlDownloadController, mainActivity: HomeTemplateActivity) {
    if (lottieController.isCancelDownload || path.isNullOrEmpty()) {
        fileOut.delete()
        lottieController.downloadFailed(pathDownload)
    } else {
        val fileOutputPath = fileOut.absolutePath
        // The archive is extracted before any success report is sent.
        controller.unzipSticker(mainActivity, fileOutputPath, pathDownload)
        if (path.isEmpty()) {
            lottieController.downloadFailed(pathDownload)
        } else {
            lottieController.downloadSuccess(fileOut.absolutePath, pathDownload)
            mainActivity.showToast("Download successful!")
        }
    }
}
