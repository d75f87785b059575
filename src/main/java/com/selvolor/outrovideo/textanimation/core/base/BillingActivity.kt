/*
 * Base activity for screens that use Hilt injection. When created, it enables edge-to-edge drawing
 * and locks the screen to portrait. When destroyed, it clears timeLoadAdsFullFailed through its
 * logging setter.
 */
package com.selvolor.outrovideo.textanimation.core.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
abstract class BillingActivity : Hilt_BillingActivity() {
    private var timeLoadAdsFullFailed: Long? = null
    private fun updateTimeLoadAdsFullFailed(time: Long?, from: String) {
        Log.e("BaseActivity", "BaseActivity>>updateTimeLoadAdsFullFailed>>time: $time---from: $from")
        timeLoadAdsFullFailed = time

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Set after super.onCreate, so a subclass can still change the orientation later in its
        // own onCreate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        super.onDestroy()
        updateTimeLoadAdsFullFailed(null, "2222")
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

    }
}
