/*
 * Key names for Remote Config ad settings, grouped into two lists: ALL_KEYS holds the four ad ID
 * keys, and ALL_CONFIG_KEYS holds the onboarding and language enable flags together with their
 * placement keys.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig

object RemoteConfigAdsKey {
    const val NATIVE_AD_ID: String = "native_ad_id"      // Tên key trong Remote Config
    const val INTER_GENERATE_ID: String = "inter_generate_id" // Tên key trong Remote Config
    const val BANNER_AD_ID: String = "banner_ad_id"
    const val REWARD_SAVE_IMAGE_ID: String = "reward_save_image_id"
    const val NATIVE_AD_ONBOARDING_ENABLE: String = "native_ad_onboarding_enable"
    const val NATIVE_AD_LANGUAGE_ENABLE: String   = "native_ad_language_enable"
     /**
      * Same strings as the equally named constants in RemoteConfigKey, so both objects address the
      * same remote parameters.
      */
     const  val NATIVE_AD_ONBOARDING: String  = "native_ad_onboarding"
    const   val NATIVE_AD_LANGUAGE: String  = "native_ad_language"

    val ALL_KEYS: List<String> = listOf(
        INTER_GENERATE_ID,
        NATIVE_AD_ID,
        REWARD_SAVE_IMAGE_ID,
        BANNER_AD_ID
    )

    val ALL_CONFIG_KEYS: List<String> = listOf(
        NATIVE_AD_LANGUAGE_ENABLE,
        NATIVE_AD_ONBOARDING_ENABLE,
        NATIVE_AD_LANGUAGE,
        NATIVE_AD_ONBOARDING
    )
}
