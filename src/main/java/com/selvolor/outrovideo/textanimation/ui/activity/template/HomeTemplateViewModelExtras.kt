/*
 * Supplies ViewModel creation extras from the given producer when one exists, falling back to the
 * activity's default extras.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class HomeTemplateViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
