/*
 * A dialog callback that opens this app's system details settings screen through the activity's
 * settingsLauncher, so the result returns to that launcher.
 */
package com.selvolor.outrovideo.textanimation.activity

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog

internal class StoragePermissionsSettingsCallback(private val activity: HomeTemplateActivity) : ((MaterialDialog) -> Unit) {
    override fun invoke(it: MaterialDialog) {
        activity.settingsLauncher.launch(
            Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                .setData(Uri.fromParts("package", activity.packageName, null))
        )
    }
}
