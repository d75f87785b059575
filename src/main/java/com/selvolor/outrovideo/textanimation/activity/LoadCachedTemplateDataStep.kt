/*
 * Applies the template data cached under DATA_TEMPLATE, if there is any, then closes the loading
 * dialog with its own tag in either case.
 */
package com.selvolor.outrovideo.textanimation.activity

import unnamed.AdsPreferenceStore

fun loadCachedTemplateDataStep(activity: HomeTemplateActivity) {
    if (AdsPreferenceStore.getStringPreference(activity, "DATA_TEMPLATE").isNotEmpty()) activity.handleTemplateData(
        AdsPreferenceStore.getStringPreference(activity, "DATA_TEMPLATE")
    )
    activity.hideLoadingDialog("runningRequestGetTemplateHome 2222")
}
