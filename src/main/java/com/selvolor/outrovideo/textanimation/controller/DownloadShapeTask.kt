/*
 * Downloads a shape archive from a URL into fileOut while a main-thread coroutine reports
 * simulated progress. Any exception or unsuccessful response leaves the path null. On success the
 * archive is unzipped and reported; on cancel or failure the file is deleted and failure is
 * reported.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.downloadShapeTask(controller: ControlDownloadController, listener: SquareFragment.SquareFragmentKtListener, fileOut: File, mainActivity: HomeTemplateActivity, pathDownload: String, name: String) {
    val progress = Ref.IntRef()
    // The progress job runs updateShapeProgress once: one 200 ms delay and a single step of 1 to
    // 5.
    val progressUpdateJob = launch(Dispatchers.Main) {
        updateShapeProgress(progress, listener, pathDownload, name)
    }
    // path holds fileOut's absolute path on success, or null for a non-2xx response, a missing
    // body, or any thrown error.
    val path = try {
        val response = controller.templateService.downloadFromUrl(pathDownload).execute()
        response.takeIf { it.isSuccessful }?.body()?.let { body ->
            val inputStream: InputStream = body.byteStream()
            val outputStream = BufferedOutputStream(FileOutputStream(fileOut))
            // The copy uses 1024-byte chunks, and read is -1 at end of stream.
            val bufferedIo = ByteArray(1024)
            var read: Int
            while (inputStream.read(bufferedIo).also { read = it } != -1) {
                outputStream.write(bufferedIo, 0, read)
            }
            outputStream.flush()
            inputStream.close()
            outputStream.close()
            fileOut.absolutePath
        }
    } catch (e: Throwable) {
        null
    }
    // Waiting here means no progress report can arrive after the result is reported.
    progressUpdateJob.join()
    // If the listener's cancel flag is set, the file is discarded even after a good download.
    if (listener.isBgCancelDownload || path.isNullOrEmpty()) {
        fileOut.delete()
        withContext(Dispatchers.Main) {
            downloadShapeFailure(listener, pathDownload)
        }
    } else {
        val fileOutputPath = fileOut.absolutePath
        // Unzipping runs on the caller's dispatcher before the switch to Main for reporting.
        controller.unzipShape(mainActivity, fileOutputPath, pathDownload)
        withContext(Dispatchers.Main) {
            downloadShapeSuccess(path, listener, pathDownload, fileOut, mainActivity)
        }
    }
}
