/*
 * Remote Config parameter names shared by AppRemoteConfig, which uses each constant both to read
 * the value from Firebase and to store it in AppSharedPreferences. The constant names differ from
 * the strings they hold, and the strings mix camelCase and snake_case. Renaming a constant
 * therefore changes nothing at runtime, while editing a string changes both the remote parameter
 * that is read and the preference entry that is written.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig

object RemoteConfigKey {
    /**
     * Holds seconds. AppRemoteConfig parses it with a fallback of 15 and uses the saved value as
     * the fetch timeout on the next fetch call.
     */
    const val TIMEOUT_IN_SECS = "maxWaitingSecond"
    /**
     * Integer levels; unparseable values are saved as 2 for effect and 3 for sticker.
     */
    const val SHOW_EFFECT = "introShowEffectValueLevel"
    const val SHOW_STICKER = "introShowStickerValueLevel"
    const val FULL_OPEN_APP = "introFullAdsOpenAppValueLevel"
    const val FULL_OPEN_MAIN = "introFullAdsOpenMainScreenValueLevel"
    const val ADS_FULL = "introFullAdsValueLevel"
    const val ADS_OPEN = "introOpenAdsValueLevel"
    const val ADS_REWARD = "introRewardAdsValueLevel"
    const val BANNER_VALUE = "introBannerAdsValueLevel"
    const val NATIVE_EXPORT = "introNativeExportAdsValueLevel"
    const val NATIVE_VALUE = "introNativeAdsValueLevel"
    const val BANNER_MAIN = "introBannerMainValueLevel"
    const val CROSS_SHOW_MAIN_BANNER = "introShowMainBanner"
    /**
     * Integer, saved as 0 when the remote value does not parse.
     */
    const val GO_TO_SHAPE = "gotoShape"
    const val QUICK_CREATE = "quickCreate"
    const val SHOW_ADS_FULL_SAVE_IMAGE = "showAdsFullSaveImage"
    const val SHOW_REWARD_INTER = "showRewardInter"
    const val SHOW_REWARD_EFFECT = "showRewardEffect"
    const val SHOW_REWARD_STICKER = "showRewardSticker"
    const val SHOW_INTER_SHAPE = "showInterShape"
    /**
     * Read with getLong, unlike the other flags here.
     */
    const val SHOW_INTER_COUNTDOWN = "show_inter_countdown"
    const val REMOTE_REWARD_OR_INTER_SAVE = "remoteRewardOrInterSave"
    const val REMOTE_INTER_CHOOSE_IMAGE = "remote_inter_choose_image"
    const val REMOTE_INTER_BACK_DOWNLOAD_TEMPLATE = "remote_inter_back_download_template"
    const val REMOTE_REWARD_TEMPLATE_DOWNLOAD_ENABLED = "remote_reward_template_download_enabled"
    const val REMOTE_INTER_USE_DOWNLOAD_TEMPLATE = "remote_inter_use_download_template"
    const val REMOTE_INTER_CREATE_DOWNLOAD_TEMPLATE = "remote_inter_create_download_template"
    const val ENABLE_AI_GEN = "enable_ai_gen"
    /**
     * Each _HIGHT key is a separate parameter from its base key and is stored as its own string
     * entry.
     */
    const val INTER_SPLASH_HIGHT = "inter_splash_hight"
    const val INTER_SPLASH = "inter_splash"
    const val INTER_DOWNLOAD = "inter_download"
    const val APP_OPEN_ADS = "app_open_ads"
    const val NATIVE_AD = "native_ad"
    const val NATIVE_AD_HIGHT = "native_ad_hight"
    const val BANNER_HOME = "banner_home"
    const val BANNER_HOME_HIGHT = "banner_home_hight"
    const val INTER_CHOOSE_IMAGE = "inter_choose_image"
    const val NATIVE_AD_EXPORT = "native_ad_export"
    const val NATIVE_AD_EXPORT_HIGHT = "native_ad_export_hight"
    const val AD_REWARD_STICKER = "ad_reward_sticker"
    const val AD_REWARD_EFFECT = "ad_reward_effect"
    const val INTERSTITIAL_SHAPE = "interstitial_shape"
    const val AD_REWARD_EXPORT = "ad_reward_export"
    const val INTER_EXPORT = "inter_export"
    const val REWARD_HOME_TEMPLATE = "reward_home_template"
    const val REWARD_SPECIAL = "reward_special"
    /**
     * Same strings as the equally named keys in RemoteConfigAdsKey.
     */
    const val NATIVE_AD_LANGUAGE = "native_ad_language"
    const val NATIVE_AD_LANGUAGE_HIGHT = "native_ad_language_hight"
    const val NATIVE_AD_ONBOARDING = "native_ad_onboarding"
    const val NATIVE_AD_ONBOARDING_HIGHT = "native_ad_onboarding_hight"
    const val REWARD_LOAD_SUB = "reward_load_sub"
    const val REWARD_RELOAD_AFTER_SHOW = "reward_reload_after_show"
    const val INTER_RELOAD_AFTER_SHOW = "inter_reload_after_show"

}
