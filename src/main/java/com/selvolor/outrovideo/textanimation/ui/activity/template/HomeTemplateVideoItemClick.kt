/*
 * Decides what tapping a template does. A VIP template that is not downloaded, tapped by a user
 * without a paid package, shows a reward-ad dialog when reward ads are enabled and one is loaded.
 * Otherwise the download screen opens directly. Watching the ad hands the template and type to a
 * RewardAdListener.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import android.util.Log
import com.ads.studyvideoads.manager.RewardAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.ui.activity.template.dialog.RewardAdTemplateDialog
import com.selvolor.outrovideo.textanimation.utils.AdsConfig

internal fun HomeTemplateActivity.handleVideoItemClick(dataTemplateEntity: MainDataTemplateEntity, type: Int, ) {
        // True only when the template's vip flag is not normal and the paid-package check fails,
        // for example a premium template tapped by a free user.
        val isVip = !dataTemplateEntity.vip.isNormal() && !EffectMakerApplication.isCheckedPayVipPackage()
        var isDownloaded = viewModel.isTemplateDownloaded(dataTemplateEntity)
        Log.d("TAG", "onVideoItemClicked1: $isDownloaded")

        if (!isDownloaded && isVip && viewModel.isRewardAdEnabled() && RewardAdManager.getInstance()
                .isAdAvailable("reward_ads")
        ) {
            RewardAdTemplateDialog.show(
                this@handleVideoItemClick,
                onWatchAdClick = {
                    RewardAdManager.getInstance().show(
                        this@handleVideoItemClick,
                        "reward_ads",
                        AdsConfig.rewardSpecial,
                        AdsConfig.rewardHomeTemplate,
                        AppSharedPreferences.get("reward_reload_after_show", true),
                        RewardAdListener(this@handleVideoItemClick, dataTemplateEntity, type)
                    )
                },
                onCancel = {}
            )
        } else {
            // Also reached for a locked template when reward ads are off or none is loaded, so it
            // opens without an ad.
            openDownloadActivity(dataTemplateEntity, type)
        }
    }
