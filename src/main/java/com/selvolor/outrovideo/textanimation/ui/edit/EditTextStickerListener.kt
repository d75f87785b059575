/*
 * Passes the text editor's callbacks on to the video editor fragment. A font download runs in the
 * fragment's lifecycle coroutine scope, and a font archive is unzipped to a folder path. Closing
 * or dismissing the editor calls clickDone when a Lottie image change is in progress.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import androidx.lifecycle.lifecycleScope

import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment

import java.io.File

import kotlinx.coroutines.launch

internal class EditTextStickerListener(private val fragment: VideoEditorFragment) : TextFragment.TextFragmentListener {
    override fun clickDownloadFont(link: String, name: String, file: File) {
        // Runs in lifecycleScope, so the download coroutine is cancelled when the fragment's
        // lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            this@EditTextStickerListener.fragment.controlDownloadController.checkDownloadFont(
                this@EditTextStickerListener.fragment.homeTemplateActivity!!,
                link,
                file,
                name,
                this@EditTextStickerListener.fragment.textEditorDialogFragment!!
            )
        }
    }

    override fun close() {
        if (this@EditTextStickerListener.fragment.timelineControler!!.isChangingImageLottie) {
            this@EditTextStickerListener.fragment.lottieImageViewController!!.clickDone()
        }
    }

    override fun getFolderFont(fileFontZipPath: String): String {
        // Unzips with an empty download link and the archive key, returning the extracted folder
        // path.
        return fragment.controlDownloadController.unzip(
            fragment.homeTemplateActivity!!, fileFontZipPath, "", isUsePass = true
        )
    }

    override fun onCreatedView() {
        // The dismiss listener can only be attached once the dialog exists; if the dialog is null,
        // dismissing does not trigger clickDone.
        if (fragment.textEditorDialogFragment!!.dialog != null) {
            fragment.textEditorDialogFragment!!.dialog!!.setOnDismissListener { _ ->
                if (this@EditTextStickerListener.fragment.textEditorDialogFragment != null) {
                    // Any exception from calling dismiss again inside the dismiss callback is
                    // printed and ignored, so the clickDone check below still runs.
                    try {
                        this@EditTextStickerListener.fragment.textEditorDialogFragment!!.dismiss()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                if (this@EditTextStickerListener.fragment.timelineControler!!.isChangingImageLottie) {
                    this@EditTextStickerListener.fragment.lottieImageViewController!!.clickDone()
                }
            }
        }
    }
}
