/*
 * Downloads an icon archive into the given file and then reports the result. If the download
 * failed or was cancelled, it deletes the file and reports failure; otherwise it unzips the
 * archive and reports success with a toast. A child coroutine on the main thread shows one
 * simulated progress step, and the outcome is handled only after that step has finished. The
 * blocking request, the copy and the unzip run on the caller's dispatcher, and the UI callbacks
 * run on the main thread.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.showToast
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ControlDownloadController.downloadIconTask(
    lottieImageViewController: LottieImageViewController,
    fileOut: File,
    controller: ControlDownloadController,
    mainActivity: HomeTemplateActivity,
    pathDownload: String,
    name: String
) {
    var progressSet = 0
    // Single simulated progress step after a short delay, shown only below 98
    val job = CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
        // progressSet starts at 0, so this single step reports a value from 1 to 5.
        delay(200)
        val progress = (1..5).random()
        progressSet += progress
        if (progressSet < 98) {
            lottieImageViewController.updatePercentDownload(pathDownload, name, progressSet.toLong())
        }
    }

    // Returns the absolute path on success, and null for a failed response, a null body or any
    // exception.
    val response = runCatching {
        val response = controller.templateService.downloadFromUrl(pathDownload).execute()
        if (response.isSuccessful) response.body()
            ?.let { responseBody ->
                val file = responseBody.byteStream()
                val output = BufferedOutputStream(FileOutputStream(fileOut))
                val data = ByteArray(1024)
                var count: Int
                while (file.read(data).also { count = it } != -1) {
                    output.write(data, 0, count)
                }
                output.flush()
                file.close()
                output.close()
                fileOut.absolutePath
            } else return@runCatching null
    }.getOrNull()
    // Waits at most about 200 ms plus one update, since the job runs only one step.
    job.join()

    // The cancel flag is checked only after the transfer has finished, so a cancelled download
    // still completes before its file is deleted.
    if (lottieImageViewController.isIconCancelDownload || response.isNullOrEmpty()) {
        fileOut.delete()
        withContext(Dispatchers.Main) {
            lottieImageViewController.downloadFailedIcon(pathDownload)
        }
    } else {
        // Unzips from the downloaded archive path before switching to the main thread for the UI
        // callbacks.
        controller.unzipIcon(mainActivity, fileOut.absolutePath, pathDownload)
        withContext(Dispatchers.Main) {
            if (response.isEmpty()) {
                lottieImageViewController.downloadFailedIcon(pathDownload)
            } else {
                // Reports the archive path and the original URL as the key.
                lottieImageViewController.downloadSuccessIcon(fileOut.absolutePath, pathDownload)
                mainActivity.showToast("Download successful!")
            }
        }
    }
}
