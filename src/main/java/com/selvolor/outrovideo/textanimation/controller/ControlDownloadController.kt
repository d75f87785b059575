package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ControlDownloadController {
    suspend fun downloadSticker(
        lottieImageViewController: LottieImageViewController,
        name: String,
        pathDownload: String,
        fileOut: File,
        mainActivity: HomeTemplateActivity
    ) = coroutineScope {
        // Progress shown on the main thread while the download runs
        var progress = 0
        val job = launch(Dispatchers.Main) { updateProgress(progress, lottieImageViewController, pathDownload, name) }
        // Any exception from the request or the file write is swallowed here, so absolutePath is
        // null on failure and the caller still shows the result.
        val absolutePath: String? = runCatching {
            val run = templateService.downloadFromUrl(pathDownload).execute()
            val body = if (run.isSuccessful) run.body() else null
            var pair: String? = null
            // A non-successful response or empty body leaves pair null, so no file path is
            // reported.
            if (body != null) {
                val inputStream = body.byteStream()
                FileOutputStream(fileOut).also { output ->
                    val bufferOut = BufferedOutputStream(output)
                    val data = ByteArray(1024)
                    var count: Int
                    // read returns -1 at end of stream; only the count actually read is written,
                    // so a short final chunk adds no stale bytes.
                    while (inputStream.read(data).also {
                            count = it
                        } != -1) {
                        bufferOut.write(data, 0, count)
                    }
                    bufferOut.flush()
                    inputStream.close()
                    bufferOut.close()
                    pair = fileOut.absolutePath
                }
            }
            pair
        }.getOrNull()
        // Waits for the progress job so the result is shown only after progress updates have
        // finished.
        job.join()
        withContext(Dispatchers.Main) {
            showDownloadedSticker(
                lottieImageViewController,
                absolutePath,
                fileOut,
                pathDownload,
                this@ControlDownloadController,
                mainActivity
            )
        }
    }
}
