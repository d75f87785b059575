/*
 * Pulls Firebase Remote Config and copies its parameters into AppSharedPreferences. A caller gets
 * the shared object through getInstance and calls fetch. fetch applies the fetch settings, starts
 * fetchAndActivate and, only when that task succeeds, hands the activated config to
 * saveValueToLocal. That method reads each parameter by a RemoteConfigKey constant and stores it
 * under the same constant, so the stored values outlive the process and a failed fetch leaves the
 * previous ones in place. The fetch timeout is itself read from the preferences, so it comes from
 * the value a previous successful fetch saved.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences

/**
 * Private constructor: instances are created only through getInstance in the companion.
 */
class AppRemoteConfig private constructor() {
    companion object {
        /**
         * Cached instance, null until the first getInstance call.
         */
        private var instance: AppRemoteConfig? = null

        /**
         * Returns the cached instance when it is set; otherwise it builds one inside a lock on the
         * companion object and stores it before returning it.
         */
        fun getInstance(): AppRemoteConfig = instance ?: synchronized(this) {
            AppRemoteConfig().also { instance = it }
        }
    }

    /**
     * Returns before the fetch completes; the preferences change later, from the completion
     * listener.
     */
    fun fetch() {
        val remoteConfig = Firebase.remoteConfig
        // The stored seconds default to 15 before any successful save. 15 becomes 15000 ms here,
        // and the division below turns it back into 15 seconds, so a saved value of 20 gives a
        // 20-second timeout.
        val timeoutInMs = AppSharedPreferences.get(
            RemoteConfigKey.TIMEOUT_IN_SECS, 15
        ) * 1000L
        // 60 * 60L = 3600 seconds, so a fetch within an hour of the last successful one is served
        // from the Firebase cache instead of the network.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // The product computed above is in milliseconds, and this setter takes seconds.
            setMinimumFetchIntervalInSeconds(60 * 60L)
                .setFetchTimeoutInSeconds(
                    timeoutInMs / 1000
                )
        })
        // On failure nothing is written, so readers of the preferences keep the values from the
        // last successful fetch or their own defaults.
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                saveValueToLocal(remoteConfig)
            }
        }
    }

    /**
     * Copies activated parameters into preferences under the same key strings used to read them.
     * Booleans use getBoolean and the countdown uses getLong. The four integer values are parsed
     * with fallbacks, and every other value is stored as the raw string, leaving its
     * interpretation to whoever reads it.
     */
    private fun saveValueToLocal(it: FirebaseRemoteConfig) {
        AppSharedPreferences.set(
            RemoteConfigKey.SHOW_ADS_FULL_SAVE_IMAGE, it.getBoolean(
                RemoteConfigKey.SHOW_ADS_FULL_SAVE_IMAGE
            )
        )
        // A string that does not parse as an integer, such as "abc" or "1.5", stores 15 instead;
        // "30" stores 30, which the next fetch call turns into a 30-second timeout.
        AppSharedPreferences.set(
            RemoteConfigKey.TIMEOUT_IN_SECS, it.getString(
                RemoteConfigKey.TIMEOUT_IN_SECS
            ).toIntOrNull() ?: 15
        )
        // Unparseable values fall back to 2 here and to 3 for the sticker level below.
        AppSharedPreferences.set(
            RemoteConfigKey.SHOW_EFFECT, it.getString(
                RemoteConfigKey.SHOW_EFFECT
            ).toIntOrNull() ?: 2
        )
        AppSharedPreferences.set(
            RemoteConfigKey.SHOW_STICKER, it.getString(
                RemoteConfigKey.SHOW_STICKER
            ).toIntOrNull() ?: 3
        )
        // Stored as the unparsed string; no conversion or fallback is applied to this or to the
        // following level values.
        AppSharedPreferences.set(
            RemoteConfigKey.FULL_OPEN_APP, it.getString(
                RemoteConfigKey.FULL_OPEN_APP
            )
        )
        AppSharedPreferences.set(
            RemoteConfigKey.FULL_OPEN_MAIN, it.getString(
                RemoteConfigKey.FULL_OPEN_MAIN
            )
        )
        AppSharedPreferences.set(
            RemoteConfigKey.ADS_FULL, it.getString(
                RemoteConfigKey.ADS_FULL
            )
        )
        AppSharedPreferences.set(
            RemoteConfigKey.ADS_OPEN, it.getString(
                RemoteConfigKey.ADS_OPEN
            )
        )
        AppSharedPreferences.set(
            RemoteConfigKey.ADS_REWARD, it.getString(
                RemoteConfigKey.ADS_REWARD
            )
        )
        AppSharedPreferences.set(
            RemoteConfigKey.BANNER_VALUE, it.getString(
                RemoteConfigKey.BANNER_VALUE
            )
        )

        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_VALUE, it.getString(
                RemoteConfigKey.NATIVE_VALUE
            )
        )
        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_EXPORT, it.getString(
                RemoteConfigKey.NATIVE_EXPORT
            )
        )
        AppSharedPreferences.set(
            RemoteConfigKey.BANNER_MAIN, it.getString(
                RemoteConfigKey.BANNER_MAIN
            )
        )
        AppSharedPreferences.set(
            RemoteConfigKey.CROSS_SHOW_MAIN_BANNER, it.getString(
                RemoteConfigKey.CROSS_SHOW_MAIN_BANNER
            )
        )

        // Parsed like the levels above, falling back to 0 when the value is not an integer.
        AppSharedPreferences.set(
            RemoteConfigKey.GO_TO_SHAPE, it.getString(
                RemoteConfigKey.GO_TO_SHAPE
            ).toIntOrNull() ?: 0
        )

        // Boolean parameters are stored as read; Firebase's getBoolean decides how the raw remote
        // string maps to true or false.
        AppSharedPreferences.set(
            RemoteConfigKey.QUICK_CREATE, it.getBoolean(
                RemoteConfigKey.QUICK_CREATE
            )
        )

        AppSharedPreferences.set(
            RemoteConfigKey.SHOW_REWARD_INTER, it.getBoolean(RemoteConfigKey.SHOW_REWARD_INTER)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.SHOW_REWARD_EFFECT, it.getBoolean(RemoteConfigKey.SHOW_REWARD_EFFECT)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.SHOW_REWARD_STICKER, it.getBoolean(RemoteConfigKey.SHOW_REWARD_STICKER)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.SHOW_INTER_SHAPE, it.getBoolean(RemoteConfigKey.SHOW_INTER_SHAPE)
        )

        // The only parameter read with getLong, so it is stored as a Long rather than an Int or a
        // String.
        AppSharedPreferences.set(
            RemoteConfigKey.SHOW_INTER_COUNTDOWN, it.getLong(RemoteConfigKey.SHOW_INTER_COUNTDOWN)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.REMOTE_REWARD_OR_INTER_SAVE,
            it.getBoolean(RemoteConfigKey.REMOTE_REWARD_OR_INTER_SAVE)
        )




        AppSharedPreferences.set(
            RemoteConfigKey.REMOTE_INTER_CHOOSE_IMAGE,
            it.getBoolean(RemoteConfigKey.REMOTE_INTER_CHOOSE_IMAGE)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.REMOTE_INTER_BACK_DOWNLOAD_TEMPLATE,
            it.getBoolean(RemoteConfigKey.REMOTE_INTER_BACK_DOWNLOAD_TEMPLATE)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.REMOTE_REWARD_TEMPLATE_DOWNLOAD_ENABLED,
            it.getBoolean(RemoteConfigKey.REMOTE_REWARD_TEMPLATE_DOWNLOAD_ENABLED)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.REMOTE_INTER_USE_DOWNLOAD_TEMPLATE,
            it.getBoolean(RemoteConfigKey.REMOTE_INTER_USE_DOWNLOAD_TEMPLATE)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.REMOTE_INTER_CREATE_DOWNLOAD_TEMPLATE,
            it.getBoolean(RemoteConfigKey.REMOTE_INTER_CREATE_DOWNLOAD_TEMPLATE)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.ENABLE_AI_GEN, it.getBoolean(RemoteConfigKey.ENABLE_AI_GEN)
        )

        // Up to the reward flags below, placement values are stored as raw strings, and each key
        // ending in _HIGHT is saved as its own entry beside its base key.
        AppSharedPreferences.set(
            RemoteConfigKey.INTER_SPLASH_HIGHT, it.getString(RemoteConfigKey.INTER_SPLASH_HIGHT)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.INTER_SPLASH, it.getString(RemoteConfigKey.INTER_SPLASH)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.INTER_DOWNLOAD, it.getString(RemoteConfigKey.INTER_DOWNLOAD)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.APP_OPEN_ADS, it.getString(RemoteConfigKey.APP_OPEN_ADS)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_AD, it.getString(RemoteConfigKey.NATIVE_AD)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_AD_HIGHT, it.getString(RemoteConfigKey.NATIVE_AD_HIGHT)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.BANNER_HOME, it.getString(RemoteConfigKey.BANNER_HOME)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.BANNER_HOME_HIGHT, it.getString(RemoteConfigKey.BANNER_HOME_HIGHT)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.INTER_CHOOSE_IMAGE, it.getString(RemoteConfigKey.INTER_CHOOSE_IMAGE)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_AD_EXPORT, it.getString(RemoteConfigKey.NATIVE_AD_EXPORT)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_AD_EXPORT_HIGHT, it.getString(RemoteConfigKey.NATIVE_AD_EXPORT_HIGHT)
        )


        AppSharedPreferences.set(
            RemoteConfigKey.AD_REWARD_STICKER, it.getString(RemoteConfigKey.AD_REWARD_STICKER)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.AD_REWARD_EFFECT, it.getString(RemoteConfigKey.AD_REWARD_EFFECT)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.INTERSTITIAL_SHAPE, it.getString(RemoteConfigKey.INTERSTITIAL_SHAPE)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.AD_REWARD_EXPORT, it.getString(RemoteConfigKey.AD_REWARD_EXPORT)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.INTER_EXPORT, it.getString(RemoteConfigKey.INTER_EXPORT)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.REWARD_HOME_TEMPLATE, it.getString(RemoteConfigKey.REWARD_HOME_TEMPLATE)
        )

        AppSharedPreferences.set(
            RemoteConfigKey.REWARD_SPECIAL, it.getString(RemoteConfigKey.REWARD_SPECIAL)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_AD_LANGUAGE, it.getString(RemoteConfigKey.NATIVE_AD_LANGUAGE)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_AD_LANGUAGE_HIGHT, it.getString(RemoteConfigKey.NATIVE_AD_LANGUAGE_HIGHT)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_AD_ONBOARDING, it.getString(RemoteConfigKey.NATIVE_AD_ONBOARDING)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.NATIVE_AD_ONBOARDING_HIGHT, it.getString(RemoteConfigKey.NATIVE_AD_ONBOARDING_HIGHT)
        )
        // The last three values are booleans again, and they are also logged below.
        AppSharedPreferences.set(
            RemoteConfigKey.REWARD_LOAD_SUB, it.getBoolean(RemoteConfigKey.REWARD_LOAD_SUB)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.REWARD_RELOAD_AFTER_SHOW, it.getBoolean(RemoteConfigKey.REWARD_RELOAD_AFTER_SHOW)
        )
        AppSharedPreferences.set(
            RemoteConfigKey.INTER_RELOAD_AFTER_SHOW, it.getBoolean(RemoteConfigKey.INTER_RELOAD_AFTER_SHOW)
        )
        // Logs selected values at error level under the tag TagFirebase. These calls read Firebase
        // again rather than the stored preferences and do not affect what is saved.
        Log.e("TagFirebase"," NATIVE_AD_LANGUAGE "+  it.getString( RemoteConfigKey.NATIVE_AD_LANGUAGE))
        Log.e("TagFirebase","NATIVE_AD_ONBOARDING "+  it.getString( RemoteConfigKey.NATIVE_AD_ONBOARDING))
        Log.e("TagFirebase","REWARD_LOAD_SUB " + it.getBoolean(RemoteConfigKey.REWARD_LOAD_SUB))
        Log.e("TagFirebase","REWARD_RELOAD_AFTER_SHOW " + it.getBoolean(RemoteConfigKey.REWARD_RELOAD_AFTER_SHOW))
        Log.e("TagFirebase","INTER_RELOAD_AFTER_SHOW " + it.getBoolean(RemoteConfigKey.INTER_RELOAD_AFTER_SHOW))


    }



}
