/*
 * Finishes a font download from a path the caller supplies, where null or empty means the transfer
 * failed. On cancel or failure it deletes the file and tells the text fragment. Otherwise it
 * unzips the file and reports success with a toast. Nothing here switches dispatcher, so the unzip
 * and the callbacks run in the caller's context.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.appcompat.app.AppCompatActivity
import com.selvolor.outrovideo.textanimation.utils.showToast
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import java.io.File

internal suspend fun downloadFontBlock(
    textEditorDialogFragment: TextFragment,
    path: String?,
    fileOut: File,
    pathDownload: String,
    controller: ControlDownloadController,
    context: AppCompatActivity
) {
    // Cancellation wins even when a valid path was produced.
    if (textEditorDialogFragment.isCancelDownload || path.isNullOrEmpty()) {
        fileOut.delete()
        textEditorDialogFragment.downloadFailed(pathDownload)
    } else {
        path.let {
            // The unzip finishes before the fragment hears of success.
            controller.unzipFont(
                context, fileOut.absolutePath, pathDownload
            )
            if (it.isEmpty()) {
                textEditorDialogFragment.downloadFailed(pathDownload)
            } else {
                textEditorDialogFragment.downloadSuccess(
                    fileOut.absolutePath, pathDownload
                )
                showToast(context, "Download successful!")
            }
        }
    }
}
