/*
 * Keeps at most one loaded rewarded ad per caller-chosen key in rewardAdMap, with a per-key load
 * state in rewardLoadAdStateMap that blocks a second request for a key while one is in flight.
 * Every load method requests through AppRewardAd and stores the ad on success; loadSub and
 * loadWithFallback try a second unit id through load when the first request fails. Both show
 * methods take the stored ad, clear both map entries once it closes or fails to show, and can
 * start a new fallback load. One reports the outcome as a suspended Boolean and the other through
 * an AdmobListener, and the single instance comes from getInstance.
 */
package com.ads.studyvideoads.manager

import android.app.Activity
import android.content.Context
import com.ads.studyvideoads.extension.safeResume
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.model.LoadAdState
import com.ads.studyvideoads.utils.AppRewardAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class RewardAdManager private constructor() {
    /**
     * A null value or a missing entry means nothing is ready for that key; entries become null
     * again after the ad closes or fails to show.
     */
    private val rewardAdMap = mutableMapOf<String, RewardedAd?>()
    /**
     * LOADING blocks new requests for the key, while FINISH and NONE both let the next load go
     * ahead.
     */
    private val rewardLoadAdStateMap = mutableMapOf<String, LoadAdState>()
    /**
     * Only the listener-based show sets and clears this flag; the suspending show leaves it
     * unchanged.
     */
    private var isShowing = false

    companion object {
        private const val TAG = "RewardAdManager"
        private var instance: RewardAdManager? = null

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        fun getInstance(): RewardAdManager {
            if (instance == null) {
                instance = RewardAdManager()
            }
            return instance!!
        }
    }

    /**
     * Only checks for a stored ad object; the load state is not consulted.
     */
    fun isAdAvailable(key: String): Boolean {
        val rewardedAd = rewardAdMap[key]
        Timber.tag(TAG).d("Check reward ad available $rewardedAd - $key")
        return rewardedAd != null
    }

    fun isRewardAdShowing(): Boolean = isShowing

    @Synchronized
    fun load(context: Context, key: String, id: String) {
        // Every load method also locks on the shared Unit object, so the check and the switch to
        // LOADING run for one caller at a time.
        synchronized(Unit) {
            if (rewardAdMap[key] == null) {
                // A stored ad (outer check) or a request already in flight makes the call a no-op.
                if (rewardLoadAdStateMap[key] == LoadAdState.LOADING) return
                rewardLoadAdStateMap[key] = LoadAdState.LOADING
                Timber.tag(TAG).d("load reward ads key $key id $id")
                AppRewardAd.loadRewardAd(context, id, object : AdmobListener() {
                    override fun onAdFailedToLoad(cause: LoadAdError) {
                        super.onAdFailedToLoad(cause)
                        // Setting FINISH instead of leaving LOADING lets a later call retry; no ad
                        // is stored on failure.
                        rewardLoadAdStateMap[key] = LoadAdState.FINISH
                        Timber.tag(TAG).e("load reward ads key $key failure $cause")
                    }

                    override fun onRewardAdLoaded(ad: RewardedAd) {
                        super.onRewardAdLoaded(ad)
                        rewardAdMap[key] = ad
                        rewardLoadAdStateMap[key] = LoadAdState.FINISH
                        Timber.tag(TAG).d("load reward ads key $key success")
                    }
                })
            }
        }
    }

    @Synchronized
    fun loadSub(
        context: Context,
        key: String,
        id: String,
        subKey: String,
        subId: String,
        loadPrimary: Boolean
    ) {
        synchronized(Unit) {
            // With loadPrimary false, the primary key is skipped and only subId is loaded under
            // subKey.
            if (loadPrimary) {
                if (rewardAdMap[key] != null) return
                if (rewardLoadAdStateMap[key] == LoadAdState.LOADING) return
                rewardLoadAdStateMap[key] = LoadAdState.LOADING
                Timber.tag(TAG).d("load reward ads sub key $key id $id")
                AppRewardAd.loadRewardAd(context, id, object : AdmobListener() {
                    override fun onAdFailedToLoad(cause: LoadAdError) {
                        super.onAdFailedToLoad(cause)
                        rewardLoadAdStateMap[key] = LoadAdState.FINISH
                        // The fallback goes to a different key: its ad lands under subKey while
                        // key stays empty, so callers must look under subKey.
                        load(context, subKey, subId)
                        Timber.tag(TAG).e("load reward ads sub key $key failure $cause")
                    }

                    override fun onRewardAdLoaded(ad: RewardedAd) {
                        super.onRewardAdLoaded(ad)
                        rewardAdMap[key] = ad
                        rewardLoadAdStateMap[key] = LoadAdState.FINISH
                        Timber.tag(TAG).d("load reward ads sub key $key success")
                    }
                })
            } else {
                load(context, subKey, subId)
            }
        }
    }

    @Synchronized
    fun loadWithFallback(
        context: Context,
        key: String,
        idAdsHighPrice: String,
        idAdsNormalPrice: String,
    ) {
        synchronized(Unit) {
            // Example: the high-price load fails, the state becomes FINISH, then load sees no ad
            // and no LOADING, marks LOADING again and requests the normal-price id under the same
            // key.
            if (rewardAdMap[key] == null) {
                if (rewardLoadAdStateMap[key] == LoadAdState.LOADING) return
                rewardLoadAdStateMap[key] = LoadAdState.LOADING
                Timber.tag(TAG)
                    .d("load reward ads with fallback key $key, high: $idAdsHighPrice, normal: $idAdsNormalPrice")
                AppRewardAd.loadRewardAd(context, idAdsHighPrice, object : AdmobListener() {
                    override fun onAdFailedToLoad(cause: LoadAdError) {
                        super.onAdFailedToLoad(cause)
                        Timber.tag(TAG)
                            .e("load reward ads high price key $key failed, trying normal price: $cause")
                        // This must happen before calling load, otherwise load would still see
                        // LOADING and return without requesting the normal id.
                        rewardLoadAdStateMap[key] = LoadAdState.FINISH
                        // Nếu giá cao thất bại, thử load giá thường
                        load(context, key, idAdsNormalPrice)
                    }

                    override fun onRewardAdLoaded(ad: RewardedAd) {
                        super.onRewardAdLoaded(ad)
                        rewardAdMap[key] = ad
                        rewardLoadAdStateMap[key] = LoadAdState.FINISH
                        Timber.tag(TAG).d("load reward ads high price key $key success")
                    }
                })
            }
        }
    }

    suspend fun show(
        activity: Activity,
        key: String,
        idHight: String,
        id: String,
        reloadNew: Boolean = false
    ): Boolean =
        suspendCancellableCoroutine { continuation ->
            Timber.tag(TAG).e("show reward key $key")
            // A missing ad resolves to false at once; with reloadNew it also starts a fallback
            // load for a later call.
            val rewardedAd = rewardAdMap[key]
            if (rewardedAd == null) {
                if (reloadNew) loadWithFallback(activity, key, idHight, id)
                continuation.safeResume(false)
            } else {
                Timber.tag(TAG).e("show reward ok key $key")
                AppRewardAd.showRewardAd(activity, rewardedAd, object : AdmobListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        // Clearing the entry and setting NONE lets the next load for this key
                        // proceed, so a closed ad is never shown twice.
                        rewardAdMap[key] = null
                        rewardLoadAdStateMap[key] = LoadAdState.NONE
                        // Kích hoạt cooldown sau khi reward ad đóng
                        InterAdManager.getInstance().triggerAdCooldown()
                        if (reloadNew) {
                            loadWithFallback(activity, key, idHight, id)
                        }
                        // Resolves true once the ad closes, after cleanup and any reload have been
                        // started.
                        continuation.safeResume(true)
                    }

                    override fun onAdShowFailed(cause: AdError?) {
                        super.onAdShowFailed(cause)
                        rewardAdMap[key] = null
                        rewardLoadAdStateMap[key] = LoadAdState.NONE
                        if (reloadNew) loadWithFallback(activity, key, idHight, id)
                        continuation.safeResume(false)
                    }
                })
            }
        }

    /**
     * Callback form of show: it does the same cleanup and reload, reports through listener, and
     * tracks isShowing for isRewardAdShowing.
     */
    fun show(
        activity: Activity,
        key: String,
        idHight: String,
        id: String,
        reloadNew: Boolean = false,
        listener: AdmobListener
    ) {
        val rewardedAd = rewardAdMap[key]
        Timber.tag(TAG).d("Call show reward ad $rewardedAd - key $key function")
        if (rewardedAd == null) {
            if (reloadNew) loadWithFallback(activity, key, idHight, id)
            // A missing ad is reported as a show failure with a null cause.
            listener.onAdShowFailed(null)
        } else {
            // Set before the show request, so isRewardAdShowing returns true until one of the
            // callbacks below clears it.
            isShowing = true
            AppRewardAd.showRewardAd(activity, rewardedAd, object : AdmobListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    Timber.tag(TAG).d("On reward ad closed")
                    isShowing = false
                    rewardAdMap[key] = null
                    rewardLoadAdStateMap[key] = LoadAdState.NONE
                    // Kích hoạt cooldown sau khi reward ad đóng
                    InterAdManager.getInstance().triggerAdCooldown()
                    if (reloadNew) {
                        loadWithFallback(activity, key, idHight, id)
                    }
                    // The caller is told last, so the key's state has already been reset when it
                    // hears of the close.
                    listener.onAdClosed()
                }

                override fun onAdShowFailed(cause: AdError?) {
                    super.onAdShowFailed(cause)
                    Timber.tag(TAG).e("On reward ad show failed $cause")
                    rewardAdMap[key] = null
                    isShowing = false
                    rewardLoadAdStateMap[key] = LoadAdState.NONE
                    if (reloadNew) loadWithFallback(activity, key, idHight, id)
                    listener.onAdShowFailed(cause)
                }
            })
        }
    }
}
