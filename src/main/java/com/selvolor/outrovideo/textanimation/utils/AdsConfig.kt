/*
 * Supplies ad unit ID strings, each looked up from AppSharedPreferences by its own key every time
 * its getter runs, so a value written to preferences is seen on the next read without any cache
 * here. Each getter hands a constant to the lookup as its second argument and also returns that
 * same constant when the lookup yields an empty string, so callers never get an empty ID from this
 * object. Several keys share one constant, so different placements read the same ID until their
 * own key holds something.
 */
package com.selvolor.outrovideo.textanimation.utils

import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences

import kotlin.jvm.JvmStatic

/**
 * Kotlin object with only computed getters, so it holds no fields and reading a property repeats
 * the lookup.
 */
object AdsConfig {

    /**
     * Example: if "native_ad" holds an empty string, takeIf returns null and the Elvis operator
     * yields "NATIVE_AD_UNIT_ID"; a non-empty stored string is returned as is.
     */
    val nativeAd
        get(): String = AppSharedPreferences["native_ad", "NATIVE_AD_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "NATIVE_AD_UNIT_ID"
    val nativeAdHight
        get(): String = AppSharedPreferences["native_ad_hight", "NATIVE_AD_HIGHT_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "NATIVE_AD_HIGHT_UNIT_ID"
    val nativeLanguage
        get(): String = AppSharedPreferences["native_ad_language", "NATIVE_LANGUAGE_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "NATIVE_LANGUAGE_UNIT_ID"
    val nativeLanguageHight
        get(): String = AppSharedPreferences["native_ad_language_hight", "NATIVE_LANGUAGE_HIGHT_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "NATIVE_LANGUAGE_HIGHT_UNIT_ID"
    val nativeOnbroad
        get(): String = AppSharedPreferences["native_ad_onboarding", "NATIVE_ONBOARDING_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "NATIVE_ONBOARDING_UNIT_ID"
    val nativeOnbroadHight
        get(): String = AppSharedPreferences["native_ad_onboarding_hight", "NATIVE_ONBOARDING_HIGHT_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "NATIVE_ONBOARDING_HIGHT_UNIT_ID"
    val nativeAdExport
        get(): String = AppSharedPreferences["native_ad_export", "NATIVE_EXPORT_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "NATIVE_EXPORT_UNIT_ID"
    val nativeAdExportHight
        get(): String = AppSharedPreferences["native_ad_export_hight", "NATIVE_EXPORT_HIGHT_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "NATIVE_EXPORT_HIGHT_UNIT_ID"
    val bannerHome
        get(): String = AppSharedPreferences["banner_home", "BANNER_HOME_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "BANNER_HOME_UNIT_ID"
    val bannerHomeHight
        get(): String = AppSharedPreferences["banner_home_hight", "BANNER_HOME_HIGHT_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "BANNER_HOME_HIGHT_UNIT_ID"
    /**
     * This key and the next three all fall back to "REWARD_UNIT_ID", while rewardSpecial has its
     * own constant.
     */
    val adRewardEffect
        get(): String = AppSharedPreferences["ad_reward_effect", "REWARD_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "REWARD_UNIT_ID"
    @JvmStatic
    val adRewardExport
        get(): String = AppSharedPreferences["ad_reward_export", "REWARD_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "REWARD_UNIT_ID"
    @JvmStatic
    val adRewardSticker
        get(): String = AppSharedPreferences["ad_reward_sticker", "REWARD_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "REWARD_UNIT_ID"
    @JvmStatic
    val rewardHomeTemplate
        get(): String = AppSharedPreferences["reward_home_template", "REWARD_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "REWARD_UNIT_ID"
    @JvmStatic
    val rewardSpecial
        get(): String = AppSharedPreferences["reward_special", "REWARD_SPECIAL_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "REWARD_SPECIAL_UNIT_ID"
    val interSplash
        get(): String = AppSharedPreferences["inter_splash", "INTER_SPLASH_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "INTER_SPLASH_UNIT_ID"
    val interSplashHight
        get(): String = AppSharedPreferences["inter_splash_hight", "INTER_SPLASH_HIGHT_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "INTER_SPLASH_HIGHT_UNIT_ID"
    val appOpenAds
        get(): String = AppSharedPreferences["app_open_ads", "APP_OPEN_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "APP_OPEN_UNIT_ID"
    /**
     * interExport, interChooseImage and interDownload all fall back to the same "INTER_UNIT_ID"
     * constant.
     */
    val interExport
        get(): String = AppSharedPreferences["inter_export", "INTER_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "INTER_UNIT_ID"
    val interChooseImage
        get(): String = AppSharedPreferences["inter_choose_image", "INTER_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "INTER_UNIT_ID"

    val interDownload
        get(): String = AppSharedPreferences["inter_download", "INTER_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "INTER_UNIT_ID"
    val interstitialShape
        get(): String = AppSharedPreferences["interstitial_shape", "INTERSTITIAL_SHAPE_UNIT_ID"]
            .takeIf { it.isNotEmpty() } ?: "INTERSTITIAL_SHAPE_UNIT_ID"
}
