/*
 * Forwards a font download, with the host activity, to the fragment's download controller.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import androidx.appcompat.app.AppCompatActivity
import java.io.File

suspend fun clickDownloadFont(
    fr: VideoEditorFragment,
    link: String,
    file: File,
    name: String
) {
    // Requires textEditorDialogFragment to be non-null, or the assertion throws.
    fr.controlDownloadController.checkDownloadFont(fr.homeTemplateActivity as AppCompatActivity, link,
        file, name, fr.textEditorDialogFragment!!)
}
