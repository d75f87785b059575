/*
 * A suspending helper that hands a font link, target file and name to the download controller,
 * along with the fragment's activity and text editor dialog, both required non-null.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import java.io.File

internal suspend fun VideoEditorFragment.downloadFontFromDialog(link: String, file: File, name: String) {
    controlDownloadController.checkDownloadFont(homeTemplateActivity!!, link, file, name, textEditorDialogFragment!!)
}
