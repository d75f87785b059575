/*
 * Requests the export permissions, then in the home activity's lifecycle scope may show an
 * interstitial or rewarded ad before exporting and saving a draft. Which ad, if any, depends on
 * the grant, connectivity, the VIP check and the reward preference.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.lifecycle.lifecycleScope

import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.RewardAdManager
import com.gun0912.tedpermission.rx2.TedPermission
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.Utils

import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

internal suspend fun ExportSingleVideoController.requestExportPermissions(
    permissions: Array<out String>,
) {
    // Suspends until the user answers; a denial still yields a result checked below.
    val permissionResult = TedPermission.create()
        .setDeniedMessage(R.string.reject_permission)
        .setPermissions(*permissions)
        .request()
        .await()

    homeActivity.lifecycleScope.launch {
        // Ads are shown only when permissions were granted; export proceeds either way
        if (permissionResult.isGranted) {
            // Ads are skipped offline or once a VIP package is confirmed.
            if (Utils.checkInternetAvaiable(homeActivity) && !EffectMakerApplication.isCheckedPayVipPackage()) {
                // Rewarded ads replace the interstitial when the reward export preference is set.
                if (!isPreferRewardExport()) {
                    InterAdManager.getInstance().show(
                        homeActivity, "inter_ads",
                        AdsConfig.interstitialShape,
                        AdsConfig.interExport,
                        AppSharedPreferences.get("inter_reload_after_show", true)
                    )
                } else {
                    RewardAdManager.getInstance().show(
                        homeActivity, "reward_ads",
                        AdsConfig.rewardSpecial,
                        AdsConfig.adRewardExport, false
                    )
                }
            }
        }
        exportVideo()
        // Runs as a child coroutine, so lifecycle cancellation also stops draft saving.
        launch { saveDraft() }
    }
}
