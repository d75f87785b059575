/*
 * Loads rewarded ads and shows them behind a loading dialog, reporting each outcome through
 * AdmobListener. The load methods hand the RewardedAd to listener.onRewardAdLoaded. The caller
 * keeps that ad and later passes it to showRewardAd. The fallback loader tries a second ad unit
 * only after the first fails, and reports just the second result.
 */
package com.ads.studyvideoads.utils

import android.app.Activity
import android.content.Context
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.ui.LoadingAdDialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object AppRewardAd {
    /**
     * When the caller omits adId, this default unit is requested. Success and failure are both
     * forwarded to the listener unchanged.
     */
    fun loadRewardAd(context: Context, adId: String = "ca-app-pub-xxxxxxxxxxxxxxxx/xxxxxxxxxx", listener: AdmobListener) {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            context,
            adId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    listener.onAdFailedToLoad(adError)
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    listener.onRewardAdLoaded(rewardedAd)
                }
            })
    }

    fun loadRewardAdWithFallback(context: Context, highPriceAdId: String, normalAdId: String, listener: AdmobListener) {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            context,
            highPriceAdId, adRequest, object : RewardedAdLoadCallback() {
                // The high-price error is dropped, and the normal unit is requested with the same
                // AdRequest. The listener therefore gets exactly one callback for each call: a
                // loaded ad from either unit, or the normal unit's error.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    
                    // Load normal reward ad if high price ad fails
                    RewardedAd.load(
                        context,
                        normalAdId, adRequest, object : RewardedAdLoadCallback() {
                            override fun onAdFailedToLoad(normalError: LoadAdError) {
                                super.onAdFailedToLoad(normalError)
                                listener.onAdFailedToLoad(normalError)
                            }

                            override fun onAdLoaded(rewardedAd: RewardedAd) {
                                super.onAdLoaded(rewardedAd)
                                listener.onRewardAdLoaded(rewardedAd)
                            }
                        })
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    listener.onRewardAdLoaded(rewardedAd)
                }
            })
    }

    fun showRewardAd(activity: Activity, rewardedAd: RewardedAd?, listener: AdmobListener) {
        // A null ad is reported as a show failure with code 0 and an empty domain, and no dialog
        // is shown.
        if (rewardedAd == null) {
            listener.onAdShowFailed(
                AdError(0, "Reward cannot null", "")
            )
            return
        }
        // The dialog stays up while the ad is shown. It is dismissed in both the dismissed and
        // failed-to-show callbacks, so either outcome removes it.
        val loadingAdDialog = LoadingAdDialog(activity)
        loadingAdDialog.show()
        // The callback is assigned before show() so that this showing's dismiss and show-failure
        // events reach it.
        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                loadingAdDialog.dismiss()
                listener.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                loadingAdDialog.dismiss()
                listener.onAdShowFailed(adError)
            }
        }
        // The lambda runs when the user earns the reward, separately from onAdClosed. A listener
        // may get both calls.
        rewardedAd.show(activity) {
            listener.onUserEarnedReward()
        }
    }
}
