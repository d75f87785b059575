/*
 * Shared dialog setup: onCreate drops the title bar, inflates the layout a subclass names, allows
 * dismissal by back press or outside tap, and makes the window background transparent.
 */
package com.selvolor.outrovideo.textanimation.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.annotation.LayoutRes

abstract class BaseDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature must be requested before setContentView or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutResource())
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        // Transparent, so only the inflated layout's own drawing is visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    @LayoutRes
    abstract fun getLayoutResource(): Int
}
