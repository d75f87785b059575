/*
 * Groups the startup steps for ads: AdMob setup with a fixed list of test device ids, and WebView
 * settings that must be applied before any WebView is created.
 */
package com.ads.studyvideoads.manager

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import timber.log.Timber

object AdInitializer {

    fun initializeAdMob(context: Context) {
        Thread().run {
            try {
                val testDeviceIds: MutableList<String?> = ArrayList()
                testDeviceIds.add("F2D6A417626CC23743669A9AC8AA96C3")
                testDeviceIds.add("2A8319F79A89A1F82FCC9F56E3B92AC3")
                testDeviceIds.add("46B0AFF253160E98C65A5D70A7147A10")
                testDeviceIds.add("609408DD021616BB9430E54D9E272F01")
                testDeviceIds.add("F103D6F6AD54F7471D94CF74F26AEB16")
                val requestConfiguration =
                    RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
                // The request configuration is set before initialize, so the test device list is
                // in place for every later ad request.
                MobileAds.setRequestConfiguration(requestConfiguration)

                MobileAds.initialize(context)
            } catch (e: Exception) {
                // Any setup exception is logged and not rethrown, so startup carries on without
                // AdMob.
                Timber.e(e)
            }
        }
    }

    /**
     * From API 28 on, a process whose name differs from the package name gets its own WebView data
     * directory suffix. WebView does not let two processes share one data directory.
     */
    fun initializeWebView(context: Context) {
        // Lets WebView draw the whole page instead of just the visible part. It only has an effect
        // if it is called before the first WebView is created.
        WebView.enableSlowWholeDocumentDraw()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val process = Application.getProcessName()
            if (context.packageName != process) {
                process?.let { WebView.setDataDirectorySuffix(it) }
            }
        }
    }

    fun initLogger() {
    }
}
