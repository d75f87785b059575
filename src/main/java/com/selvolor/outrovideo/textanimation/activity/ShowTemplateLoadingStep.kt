/*
 * Opens the activity's loading dialog with the localized loading text and a request tag.
 */
package com.selvolor.outrovideo.textanimation.activity

import com.thienbinh.selvolor.outrovideo.textanimation.R

fun showTemplateLoadingStep(activity: HomeTemplateActivity) {
    activity.showLoadingDialog(activity.getString(R.string.loading), "runningRequestGetTemplateHome")
}
