package com.ads.studyvideoads.manager

import android.app.Activity
import android.content.Context
import android.util.Log
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.model.AdState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

/**
 * Quản lý việc tải và hiển thị quảng cáo Rewarded Interstitial AdMob.
 *
 * Cung cấp giao diện để tải và hiển thị quảng cáo rewarded interstitial AdMob.
 * Sử dụng pattern Singleton để đảm bảo chỉ có một instance duy nhất được tạo ra
 * trong suốt vòng đời của ứng dụng.
 */
class RewardInterAdsManager private constructor() {
    /**
     * Unlike RewardAdManager, the ad unit id itself is the map key, so each id caches one ad.
     */
    private val rewardAdsMap = mutableMapOf<String, RewardedInterstitialAd?>()
    private val rewardAdStateMap = mutableMapOf<String, AdState>()

    fun loadRewardAd(
        id: String,
        context: Context,
        shouldLoad: Boolean = true,
    ) {
        // Nothing happens when an ad is already cached, shouldLoad is false, or a load for this id
        // is in progress.
        if (rewardAdsMap[id] == null && shouldLoad && rewardAdStateMap[id] != AdState.LOADING) {
            rewardAdStateMap[id] = AdState.LOADING
            val adRequest = AdRequest.Builder().build()
            Log.i(TAG, "loadRewardAd: $id")
            RewardedInterstitialAd.load(context, id, adRequest, object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(
                    loadAdError: LoadAdError,
                ) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.i(TAG, "onAdFailedToLoad: loadRewardAd id $id - mess ${loadAdError.message}")
                    // Khi quảng cáo tải thất bại, đặt cờ thất bại
                    rewardAdStateMap[id] = AdState.FAILED
                }

                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    // Khi quảng cáo tải thành công, lưu quảng cáo và đặt trạng thái thành công
                    super.onAdLoaded(ad)
                    Log.i(TAG, "onAdLoaded: loadRewardAd id $id - success")
                    rewardAdsMap[id] = ad
                    rewardAdStateMap[id] = AdState.SUCCESS
                }
            })
        }
    }

    /**
     * Hiển thị quảng cáo rewarded interstitial AdMob nếu đã sẵn sàng.
     *
     * @param id ID của quảng cáo rewarded interstitial
     * @param listener Listener để nhận callback về trạng thái quảng cáo
     */
    fun showRewardAd(
        id: String,
        activity: Activity,
        listener: AdmobListener,
        reloadNew: Boolean = false
    ) {

        val rewardedInterstitialAd = rewardAdsMap[id]
        // An ad is shown only when one is cached and no load for the id is in progress; otherwise
        // the listener gets onAdShowFailed(null).
        if (rewardAdStateMap[id] != AdState.LOADING && rewardedInterstitialAd != null) {
            // If reloadNew is set and the state is FAILED, a reload is requested and the cached ad
            // is not shown. loadRewardAd skips the request while an ad is cached, and no listener
            // callback fires on this path.
            if (reloadNew && rewardAdStateMap[id] == AdState.FAILED) {
                loadRewardAd(id, activity,true)
                return
            }
            rewardedInterstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    listener.onAdClosed()
                    // The ad object is single-use, so it is dropped after dismissal; UNDEFINED
                    // lets the reload below pass the LOADING check.
                    rewardAdsMap[id] = null
                    rewardAdStateMap[id] = AdState.UNDEFINED
                    if (reloadNew) {
                        loadRewardAd(id, activity,true)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    rewardAdsMap[id] = null
                    rewardAdStateMap[id] = AdState.UNDEFINED
                    // The listener is told before the optional reload starts.
                    listener.onAdShowFailed(adError)

                    if (reloadNew) {
                        loadRewardAd(id, activity,true)
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    listener.onAdShowedFullContent()
                }
            }
            // The reward lambda runs separately from dismissal; a reward arrives through
            // onUserEarnedReward, not through onAdClosed.
            rewardedInterstitialAd.show(activity) {
                listener.onUserEarnedReward()
            }
        } else {
            listener.onAdShowFailed(null)
        }
    }

    /**
     * Kiểm tra xem quảng cáo rewarded interstitial có sẵn sàng hiển thị hay không.
     *
     * @return true nếu quảng cáo đã được tải thành công và sẵn sàng hiển thị
     */
    fun isRewardReadyToShow(id: String): Boolean {
        // Requires SUCCESS as well as a cached ad.
        return rewardAdsMap[id] != null && rewardAdStateMap[id] == AdState.SUCCESS
    }

    companion object {
        private const val TAG = "RewardAdsHelper"

        private var instance: RewardInterAdsManager? = null

        @Synchronized
        fun getInstance(): RewardInterAdsManager {
            if (instance == null) {
                instance = RewardInterAdsManager()
            }
            return instance!!
        }
    }
}
