/*
 * Shows the dialog_loading_ad layout in a window with no title, which neither the back key nor a
 * touch outside can close.
 */
package com.ads.studyvideoads.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.ads.studyvideoads.R

/**
 * Covers the screen while a full-screen ad is being shown; it cannot be cancelled, so only the
 * ad's dismiss or failure callback closes it.
 */
class LoadingAdDialog(activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView installs the window decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading_ad)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
