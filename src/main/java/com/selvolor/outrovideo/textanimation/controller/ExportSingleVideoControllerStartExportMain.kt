/*
 * Puts the controller's UI into the exporting state. It logs the export screen event, sets the
 * exporting text, and shows the progress bar, logo, stay message and percent label. The export ad
 * view is hidden only when the VIP package is active.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.util.Log
import android.view.View
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R

internal fun ExportSingleVideoController.startExportMain() {
    Log.e(
        ExportSingleVideoController::class.simpleName,
        "ExportSingleVideoController>>startExport>>MAIN"
    )
    homeActivity.logScreenEvent(homeActivity.LOG_SCREEN_EXPORT)
    text_process.text = homeActivity.resources.getString(R.string.exporting)
    pbProcessing.visibility = View.VISIBLE
    layoutExporting.visibility = View.VISIBLE
    image_logo_processing.visibility = View.VISIBLE
    text_please_stay.visibility = View.VISIBLE
    text_process.visibility = View.VISIBLE
    text_process_percent.visibility = View.VISIBLE

    if (EffectMakerApplication.isCheckedPayVipPackage()) {
        adMobViewExport.visibility = View.GONE
    }
}
