/*
 * Downloads a font from a URL into the given file, then passes the saved path, or null on any
 * failure, to downloadFontBlock on the main thread. While the blocking request and copy run on the
 * caller's dispatcher, a child coroutine on the main thread raises a simulated percentage. The
 * result is handed over only after that coroutine ends.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.appcompat.app.AppCompatActivity
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ControlDownloadController.downloadFontTask(
    textEditorDialogFragment: TextFragment,
    pathDownload: String,
    name: String,
    controller: ControlDownloadController,
    fileOut: File,
    context: AppCompatActivity
) {
    // Read and written only inside the main-thread progress job.
    var progressSet = 0
    // Simulated progress shown while the download runs, capped below 98
    val job = CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
        if (progressSet >= 98) return@launch
        delay(200)
        do {
            val progress = (1..5).random()
            progressSet += progress
            textEditorDialogFragment.updatePercentDownload(pathDownload, name, progressSet.toLong())
            // The value is reported before this check, so the last reported value lies between 98
            // and 102.
            if (progressSet >= 98) return@launch
            delay(200)
        } while (progressSet < 98)
    }
    // A failed response, a null body or any thrown exception all end as null through getOrNull.
    val response = runCatching {
        val response = controller.templateService.downloadFromUrl(pathDownload).execute()
        if (response.isSuccessful) response.body()
            ?.let { responseBody ->
                val file = responseBody.byteStream()
                val output = BufferedOutputStream(FileOutputStream(fileOut))
                val data = ByteArray(1024)
                var count: Int
                // Each read returns up to 1024 bytes, or -1 at end of stream, so only count bytes
                // are written.
                while (file.read(data).also { count = it } != -1) {
                    output.write(data, 0, count)
                }
                output.flush()
                file.close()
                output.close()
                fileOut.absolutePath
            } else return@runCatching null
    }.getOrNull()

    // This waits for the simulated progress to reach 98, which needs at least 20 steps of 200 ms,
    // so about four seconds even for a fast download.
    job.join()
    withContext(Dispatchers.Main) {
        downloadFontBlock(
            textEditorDialogFragment,
            response,
            fileOut,
            pathDownload,
            controller,
            context
        )
    }
}
