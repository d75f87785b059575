/*
 * Receives the button chosen in ExitDialog, after it is dismissed.
 */
package com.selvolor.outrovideo.textanimation.ui.customview.dialog

interface ExitDialogCallback {
    fun onApply()
    fun onCancel()
}
