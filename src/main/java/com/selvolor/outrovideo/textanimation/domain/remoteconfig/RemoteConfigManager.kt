/*
 * Pulls ad unit IDs and feature flags from Firebase Remote Config and copies them into preferences
 * through PreferenceUtil, so the rest of the app reads plain stored values rather than the live
 * config. fetchRemoteConfig installs the fetch interval and in-app defaults. fetchAndActivate then
 * fetches, activates and copies the listed keys into storage before reporting success or failure.
 * The getters and is* checks read only those stored values, and clearRemoteConfigValues resets
 * them. String keys treat an empty value as absent, and boolean keys fall back to true when
 * nothing is stored.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RemoteConfigManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val remoteConfig = Firebase.remoteConfig

    /**
     * Built once here but applied only when fetchRemoteConfig passes it to setConfigSettingsAsync;
     * until then the SDK's own interval is in force.
     */
    private val configSettings = remoteConfigSettings {
        minimumFetchIntervalInSeconds = DAYS
    }

    /**
     * On a failed fetch nothing is written, so earlier stored values stay in place and onComplete
     * gets false. Without an executor, the Task listener runs on the main thread.
     */
    fun fetchAndActivate(onComplete: (Boolean) -> Unit) {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Save ad_key_ids
                    for (key in RemoteConfigAdsKey.ALL_KEYS) {
                        // A key with no remote or default value comes back as an empty string,
                        // which getRemoteConfigAdsId later reports as null.
                        val value = remoteConfig.getString(key)
                        saveRemoteConfigAdsId(key, value)
                    }
                    // These three flags are read with getBoolean and stored as booleans, so the
                    // is* methods can read them back with getBooleanPreference.
                    saveRemoteConfigAdsValue(
                        "native_ad_language_enable",
                        remoteConfig.getBoolean("native_ad_language_enable")
                    )
                    saveRemoteConfigAdsValue(
                        "native_ad_onboarding_enable",
                        remoteConfig.getBoolean("native_ad_onboarding_enable")
                    )
                    saveRemoteConfigAdsValue(
                        RemoteUIKey.ENABLE_ONBOARDING,
                        remoteConfig.getBoolean(RemoteUIKey.ENABLE_ONBOARDING)
                    )

                    // Save ad_key_config (trừ boolean)
                    for (key in RemoteConfigAdsKey.ALL_CONFIG_KEYS) {
                        // Both ad flags were just stored as booleans under these same keys;
                        // skipping them keeps a string write from replacing those values.
                        if (key == "native_ad_language_enable" ||
                            key == "native_ad_onboarding_enable"
                        ) {
                            continue
                        }
                        val value = remoteConfig.getString(key)
                        saveRemoteConfigAdsId(key, value)
                    }

                    onComplete(true)
                } else {
                    onComplete(false)
                }
            }
    }

    /**
     * A stored empty string and a missing entry both end up as "", because getRemoteConfigAdsId
     * turns empty into null and the elvis maps null back to "".
     */
    fun getNativeAdLanguageHightId(): String {
        return getRemoteConfigAdsId("native_ad_language_hight") ?: ""
    }

    fun getNativeAdOnboardingId(): String {
        return getRemoteConfigAdsId("native_ad_onboarding") ?: ""
    }

    fun getNativeAdLanguageId(): String {
        return getRemoteConfigAdsId("native_ad_language") ?: ""
    }

    /**
     * Meant to run before fetchAndActivate so the interval and defaults are in place. Both setters
     * are async and their Tasks are not awaited, so the writes may finish after this returns.
     */
    fun fetchRemoteConfig() {
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(
            mapOf(
                "inter_generate_id" to "",
                "native_ad_id" to "",
                "reward_save_image_id" to "",
                "banner_ad_id" to "",

                "native_ad_language_enable" to true,
                "native_ad_onboarding_enable" to true,

                "native_ad_language" to "",
                "native_ad_onboarding" to "",

                RemoteUIKey.ENABLE_ONBOARDING to true
            )
        )
    }

    /**
     * Resets only the stored copies, not the Firebase values: IDs become empty strings, the
     * language ad flag becomes false and the onboarding ad flag becomes true.
     */
    fun clearRemoteConfigValues() {
        for (key in RemoteConfigAdsKey.ALL_KEYS) {
            PreferenceUtil.setStringPreference(context, key, "")
        }

        for (key in RemoteConfigAdsKey.ALL_CONFIG_KEYS) {
            if (key == "native_ad_language_enable" ||
                key == "native_ad_onboarding_enable"
            ) {
                when (key) {
                    "native_ad_language_enable" -> {
                        PreferenceUtil.setBooleanPreference(context, key, false)
                    }

                    "native_ad_onboarding_enable" -> {
                        PreferenceUtil.setBooleanPreference(context, key, true)
                    }
                }
            } else {
                PreferenceUtil.setStringPreference(context, key, "")
            }
        }
    }

    fun saveRemoteConfigAdsId(key: String, value: String) {
        PreferenceUtil.setStringPreference(context, key, value)
    }

    /**
     * Example: a stored "abc" comes back unchanged, while a stored "" returns null.
     */
    fun getRemoteConfigAdsId(key: String): String? {
        val res = PreferenceUtil.getStringPreference(context, key)
        return res.ifEmpty { null }
    }

    fun saveRemoteConfigAdsValue(key: String, value: Boolean) {
        PreferenceUtil.setBooleanPreference(context, key, value)
    }

    /**
     * Defaults to true, so a flag that no successful fetch or clear has saved reads as enabled.
     */
    fun getRemoteConfigAdsValue(key: String): Boolean {
        return PreferenceUtil.getBooleanPreference(context, key, true)
    }

    fun isNativeAdLanguageEnabled(): Boolean {
        return getRemoteConfigAdsValue("native_ad_language_enable")
    }

    fun isNativeAdOnboardingEnabled(): Boolean {
        return getRemoteConfigAdsValue("native_ad_onboarding_enable")
    }

    fun isEnableOnboarding(): Boolean {
        return getRemoteConfigAdsValue(RemoteUIKey.ENABLE_ONBOARDING)
    }

    companion object {
        // Require a 3600-second (1 hour) minimum fetch interval before
        // attempting to retrieve remote config values from the backend.
        const val DAYS = 3600L
    }
}
