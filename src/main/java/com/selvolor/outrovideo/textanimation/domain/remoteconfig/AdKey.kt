/*
 * Maps ad placement names to key strings, with many placements sharing one value: six of the eight
 * native names resolve to "native_ads", all five interstitial names to "inter_ads" and all five
 * rewarded names to "reward_ads", so a lookup by any of them reaches the same entry.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig

object AdKey {
    // -------------------------------------------------------------------------
    // NATIVE
    // -------------------------------------------------------------------------
    const val NATIVE_ONBOARD  = "native_onboard"
    /**
     * Among the native names, only NATIVE_ONBOARD and NATIVE_LANGUAGE have strings of their own.
     */
    const val NATIVE_GENERATE = "native_ads"
    const val NATIVE_EXIT     = "native_ads"
    const val NATIVE_LANGUAGE = "native_language"
    const val NATIVE_EXPORT   = "native_ads"
    const val NATIVE_DOWNLOAD_TEMPLATE = "native_ads"
    const val NATIVE_SORT_TIME_LINE="native_ads"
    const val NATIVE_AUDIO="native_ads"

    const val INTER_SPLASH       = "inter_ads"
    const val INTER_CHOOSE_IMAGE = "inter_ads"
    const val INTER_SHAPE        = "inter_ads"
    const val INTER_DOWNLOAD     = "inter_ads"
    const val INTER_EXPORT       = "inter_ads"
    const val REWARD_EXPORT      = "reward_ads"
    const val REWARD_HOME_TEMPLATE = "reward_ads"
    const val REWARD_SPECIAL     = "reward_ads"
    const val REWARD_EFFECT      = "reward_ads"
    const val REWARD_STICKER     = "reward_ads"
}
