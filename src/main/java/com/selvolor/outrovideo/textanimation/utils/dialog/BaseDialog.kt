package com.selvolor.outrovideo.textanimation.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes

abstract class BaseDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView or the
        // dialog throws.
        requestWindowFeature(1)
        setContentView(getLayoutResource())
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    @LayoutRes
    abstract fun getLayoutResource(): Int
}
