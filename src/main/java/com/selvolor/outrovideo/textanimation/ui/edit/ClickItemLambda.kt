/*
 * Applies a chosen effect: logs the choice, shows an applying dialog, reveals both save buttons,
 * awaits the controller's applyEffect, then dismisses the dialog.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.view.View
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import java.io.File

suspend fun clickItem(
    fr: VideoEditorFragment,
    name: String,
    dataEntity: MainDataEffectLottieEntity,
    file: File
) {
    fr.homeTemplateActivity?.logCustomEvent(
        fr.homeTemplateActivity!!.LOG_EVENT_EDITOR,
        "Effect Tab > choose item", "name file: $name"
    )
    // The dialog stays up for the whole suspended applyEffect call; if that call throws,
    // dismissDialog is not reached.
    fr.homeTemplateActivity!!.showDialog(
        fr.getString(R.string.Applying),
        "effectAdapter>>clickItem"
    )
    fr.ivSave?.visibility = View.VISIBLE
    fr.ivSaveInViewDisplay?.visibility = View.VISIBLE
    fr.controlDownloadController.applyEffect(
        fr, dataEntity, file, name
    )
    fr.homeTemplateActivity!!.dismissDialog("7777")
}
