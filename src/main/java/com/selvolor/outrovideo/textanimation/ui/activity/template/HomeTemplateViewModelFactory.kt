/*
 * Returns the activity's default ViewModel factory as a function value, reading it from the
 * activity on each call.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class HomeTemplateViewModelFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
