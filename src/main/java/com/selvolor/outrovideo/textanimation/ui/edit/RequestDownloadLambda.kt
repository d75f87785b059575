/*
 * Has the download controller unzip the effect at the file's absolute path.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import java.io.File

fun requestDownload(fr: VideoEditorFragment, file: File, link: String) {
    fr.controlDownloadController.unzipEffect(
        fr.requireContext(),
        file.absolutePath,
        link
    )
}
