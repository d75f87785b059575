/*
 * Runs after saveVideo. It shows an interstitial ad only for users without the VIP package, then
 * dismisses native ads. It notifies the editor fragment that the video was saved and clears the
 * stored added-sounds path, so the next export starts without it.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.ads.studyvideoads.manager.InterAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.utils.AdsConfig

internal suspend fun ExportSingleVideoController.saveVideoAd() {

    if (!EffectMakerApplication.isCheckedPayVipPackage()) {
        InterAdManager.getInstance().show(
            homeActivity,
            "inter_ads",
            AdsConfig.interstitialShape,
            AdsConfig.interExport,
            AppSharedPreferences.get(
                "inter_reload_after_show",
                true
            )
        )
    }

    dismissNativeAds()

    videoEditorFragment.savedVideo()
    videoPathWhenAddedSounds = ""
}
