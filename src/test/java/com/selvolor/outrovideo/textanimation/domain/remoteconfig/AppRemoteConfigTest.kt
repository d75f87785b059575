/*
 * Checks that AppRemoteConfig.fetch copies remote config values into AppSharedPreferences, and
 * that AdsConfig reads ad unit ids from there. Only INTER_SPLASH gets a default, so the other keys
 * show what fetch stores when no value exists. The main looper is drained so the fetch's callbacks
 * have run before anything is read.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig

import android.os.Looper
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppRemoteConfigTest {
    @After
    fun forgetTheDefault() {
        // The remote config object lives for the whole JVM; "" reads the same as no value.
        Firebase.remoteConfig.setDefaultsAsync(mapOf(RemoteConfigKey.INTER_SPLASH to ""))
    }

    @Test
    fun fetchStoresTheConfigValuesAndAdIdsFallBackWhenThereIsNone() {
        // This default is the value fetch then finds for INTER_SPLASH.
        Firebase.remoteConfig.setDefaultsAsync(mapOf(RemoteConfigKey.INTER_SPLASH to "splash-unit"))

        AppRemoteConfig.getInstance().fetch()
        shadowOf(Looper.getMainLooper()).idle()

        // The "?" default passed to get is never the expected value, so a match proves fetch
        // stored one.
        assertEquals("splash-unit", AppSharedPreferences.get(RemoteConfigKey.INTER_SPLASH, "?"))
        assertEquals("splash-unit", AdsConfig.interSplash)
        // No value: an ad id is stored empty and read as its placeholder, a number as its fallback.
        assertEquals("", AppSharedPreferences.get(RemoteConfigKey.INTER_SPLASH_HIGHT, "?"))
        assertEquals("INTER_SPLASH_HIGHT_UNIT_ID", AdsConfig.interSplashHight)
        // TIMEOUT_IN_SECS is stored as 15 and GO_TO_SHAPE as 0. The defaults passed to get differ
        // from both, so a match proves the values were stored.
        assertEquals(15, AppSharedPreferences.get(RemoteConfigKey.TIMEOUT_IN_SECS, 0))
        assertEquals(0, AppSharedPreferences.get<Int>(RemoteConfigKey.GO_TO_SHAPE, 1))
    }
}
