/*
 * Passes the string held in the shared reference to the activity's template handler.
 */
package com.selvolor.outrovideo.textanimation.activity

import kotlin.jvm.internal.Ref

fun loadTemplateDataStep(activity: HomeTemplateActivity, dataTemplate: Ref.ObjectRef<String>) {
    activity.handleTemplateData(dataTemplate.element)
}
