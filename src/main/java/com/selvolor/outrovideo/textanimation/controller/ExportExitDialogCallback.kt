package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialogCallback
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment

/**
 * Handles the exit dialog on the export screen; applying it logs the close, closes the loading
 * dialog and cancels the export.
 */
class ExportExitDialogCallback(
    private val videoEditorFragment: VideoEditorFragment,
    private val controller: ExportSingleVideoController,
) : ExitDialogCallback {
    override fun onApply() {
        // Throws if the fragment has no host template activity when the dialog is applied.
        videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
            videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EXPORT, "Export Screen >> close screen",
            "button_close click"
        )
        videoEditorFragment.hideLoading()
        controller.cancelExport()
    }
    /**
     * Dismissing the dialog leaves the export running.
     */
    override fun onCancel() {}
}
