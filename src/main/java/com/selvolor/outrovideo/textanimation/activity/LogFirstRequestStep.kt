/*
 * Closes the activity's loading dialog, passing its own identifying tag string.
 */
package com.selvolor.outrovideo.textanimation.activity

fun logFirstRequestStep(activity: HomeTemplateActivity) {
    activity.hideLoadingDialog("runningRequestGetTemplateHome 111")
}
