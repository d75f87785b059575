/*
 * Stand-in for the xinlan image-edit library (not served): the screen a push notification opens
 * (MyFirebaseMessagingService names it). It opens the app at its launcher screen and closes.
 */
package com.xinlan.imageeditlibrary

import android.app.Activity
import android.os.Bundle

class BaseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
