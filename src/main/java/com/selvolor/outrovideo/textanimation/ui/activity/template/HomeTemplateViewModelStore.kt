/*
 * Returns the activity's ViewModelStore on each call, as a function value usable as a store
 * producer.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class HomeTemplateViewModelStore(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
