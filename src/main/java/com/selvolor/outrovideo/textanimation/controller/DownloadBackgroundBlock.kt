/*
 * Downloads a background archive over HTTP into fileOut on the caller's coroutine, while a child
 * coroutine on the Main dispatcher posts one small progress value. The outcome is carried in path:
 * it stays null unless the whole body was copied, and any thrown error leaves it null. After the
 * progress job is joined, a cancel flag or a missing path deletes the file and reports failure on
 * Main. Otherwise the archive is unzipped, then success and a toast are reported on Main.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.showToast
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.downloadBackgroundBlock(
    lottieImageViewController: LottieImageViewController,
    fileOut: File,
    controller: ControlDownloadController,
    mainActivity: HomeTemplateActivity,
    pathDownload: String,
    name: String
) {
    // The job adds a single step of 1..5, so the value shown is between 1 and 5, always under the
    // 98 cap; for example 0 + 3 shows 3.
    var percentDownload = 0

    // Bumps the displayed progress by a small random step after a short delay
    val updatePercentJob = launch(Dispatchers.Main) {
        delay(200)
        percentDownload = percentDownload + (1..5).random()
        if (percentDownload < 98) {
            lottieImageViewController.updatePercentDownload(
                pathDownload,
                name,
                percentDownload.toLong()
            )
        }
    }

    // Null or empty later selects the failure branch, so it is set only after a complete copy.
    var path: String? = null
    try {
        // execute() blocks and runs on whatever dispatcher the calling scope uses; a
        // non-successful response leaves call null and path unset.
        val response = controller.templateService.downloadFromUrl(pathDownload).execute()
        val call = if (response.isSuccessful) response else null
        if (call != null) {
            val body = call.body()
            if (body != null) {
                val inputStream = body.byteStream()
                val bufferedOutputStream = BufferedOutputStream(FileOutputStream(fileOut))
                val buff = ByteArray(1024)
                var len: Int

                // Copies up to 1024 bytes per read until read returns -1 at end of stream; for
                // example, full reads of a 2500-byte body give writes of 1024, 1024 and 452.
                while (inputStream.read(buff).also { len = it } != -1) {
                    bufferedOutputStream.write(buff, 0, len)
                }
                bufferedOutputStream.flush()
                inputStream.close()
                bufferedOutputStream.close()
                path = fileOut.absolutePath
            }
        }
    } catch (e: Throwable) {
    }
    // Joining first means the progress update is posted before the final success or failure
    // callback.
    updatePercentJob.join()
    // The cancel flag is read only after the transfer, so a cancelled download still runs to the
    // end before its file is deleted.
    if (lottieImageViewController.isBgCancelDownload || path.isNullOrEmpty()) {
        fileOut.delete()
        withContext(Dispatchers.Main) {
            lottieImageViewController.downloadFailedBg(pathDownload)
        }
    } else {
        // Unzipping happens on the caller's dispatcher, before any UI callback.
        controller.unzipbackground(mainActivity, fileOut.absolutePath, pathDownload)
        withContext(Dispatchers.Main) {
            if (path.isEmpty()) {
                lottieImageViewController.downloadFailedBg(pathDownload)
            } else {
                lottieImageViewController.downloadSuccessBg(fileOut.absolutePath, pathDownload)
                showToast(mainActivity, "Download successful!")
            }
        }
    }
}
