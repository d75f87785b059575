/*
 * A dialog callback that dismisses the dialog given at construction, whichever dialog invokes it.
 */
package com.selvolor.outrovideo.textanimation.activity

import com.afollestad.materialdialogs.MaterialDialog

internal class StoragePermissionsDismissCallback(private val showDialog: MaterialDialog) : ((MaterialDialog) -> Unit) {
    override fun invoke(it: MaterialDialog) {
        showDialog.dismiss()
    }
}
