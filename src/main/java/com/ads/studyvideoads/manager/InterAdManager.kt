/*
 * Caches one loaded interstitial ad for each key the caller chooses, shows it, and keeps a shared
 * cooldown that can block shows after a dismissal. load and loadWithFallback fill interAdMap and
 * track each key's LOADING or FINISH state in interLoadAdStateMap, so a second request for a key
 * that is already loading is dropped. Both show overloads take the ad out of the map as soon as it
 * appears on screen and can start a reload through loadWithFallback. They report the end either by
 * resuming a coroutine or by calling onNext. The cooldown is a flag that triggerAdCooldown sets to
 * false and a delayed main-thread Runnable sets back to true.
 */
package com.ads.studyvideoads.manager

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ads.studyvideoads.extension.safeResume
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.model.LoadAdState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class InterAdManager {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Defaults to 25 seconds. A zero or negative value set through setCooldownDuration makes
     * triggerAdCooldown do nothing, so shows are then never blocked by cooldown.
     */
    private var cooldownDuration: Duration = 25.toDuration(DurationUnit.SECONDS)
    /**
     * True means a show is allowed. It starts true, so the first show is never blocked by
     * cooldown.
     */
    private val adCooldownReady = AtomicBoolean(true)
    private val adCooldownTask by lazy {
        // It only flips false to true. The lazy delegate keeps one Runnable instance, which is
        // what lets removeCallbacks cancel a post that is still pending.
        Runnable { adCooldownReady.compareAndSet(false, true) }
    }

    /**
     * Keyed by the caller's key, not by ad unit id. Only LOADING has an effect: it blocks new
     * loads for that key.
     */
    private val interLoadAdStateMap = mutableMapOf<String, LoadAdState>()
    /**
     * isAdAvailable and the load guards treat a null value and a missing key the same way.
     */
    private val interAdMap = mutableMapOf<String, InterstitialAd?>()

    companion object {
        private var instance: InterAdManager? = null

        private const val TAG = "InterAdManager"

        // Creates the instance on the first call and returns that same object afterwards.
        fun getInstance(): InterAdManager {
            if (instance == null) {
                instance = InterAdManager()
            }
            return instance!!
        }
    }

    private val _isInterAdShowing = AtomicBoolean(false)
    val isInterAdShowing: Boolean
        get() = _isInterAdShowing.get()

    fun isAdAvailable(key: String): Boolean {
        val inter = this.interAdMap[key]
        Log.e(TAG, "Check inter ad available ${inter} - ${key}")
        return inter != null
    }

    fun load(
        context: Context,
        key: String,
        idAdsInter: String,
        listener: AdmobListener? = null
    ) {
        // A load for this key is already running, so this call returns without ever calling its
        // listener.
        if (this.interLoadAdStateMap[key] == LoadAdState.LOADING) return

        // An ad is already cached, so success is reported at once and no request is made.
        if (this.interAdMap[key] != null) {
            listener?.onAdLoaded()
            return
        }

        Log.e(TAG, "Load ad inter ads with id $idAdsInter key $key ok")

        // Set before the request so the guard above rejects repeat calls until a callback sets
        // FINISH.
        this.interLoadAdStateMap[key] = LoadAdState.LOADING

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, idAdsInter, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e(TAG, "Load inter ads with id $idAdsInter key $key failed by: $adError")
                interLoadAdStateMap[key] = LoadAdState.FINISH
                listener?.onAdFailedToLoad(adError)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                interAdMap[key] = interstitialAd
                Log.e(TAG, "Success load inter ads with id $idAdsInter key $key")
                interLoadAdStateMap[key] = LoadAdState.FINISH
                listener?.onAdLoaded()
            }
        })
    }

    fun loadWithFallback(
        context: Context,
        key: String,
        idAdsHighPrice: String,
        idAdsNormalPrice: String,
        listener: AdmobListener? = null
    ) {
        // Same guards as load: a key that is still loading is dropped silently, and a cached ad is
        // reported as loaded.
        if (this.interLoadAdStateMap[key] == LoadAdState.LOADING) return

        if (this.interAdMap[key] != null) {
            listener?.onAdLoaded()
            return
        }

        Log.e(TAG, "Load inter ads with fallback key $key, high: $idAdsHighPrice, normal: $idAdsNormalPrice")

        this.interLoadAdStateMap[key] = LoadAdState.LOADING

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, idAdsHighPrice, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e(TAG, "Load inter ads high price failed key $key, trying normal price: $adError")
                // The state has to leave LOADING first, or the guard at the start of load would
                // return and the normal-price unit would never be requested. The listener is
                // passed on, so it hears only the result of the second attempt and never the
                // high-price failure.
                interLoadAdStateMap[key] = LoadAdState.FINISH
                load(context,key, idAdsNormalPrice, listener)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                interAdMap[key] = interstitialAd
                Log.e(TAG, "Success load inter ads high price key $key")
                interLoadAdStateMap[key] = LoadAdState.FINISH
                listener?.onAdLoaded()
            }
        })
    }

    /**
     * Makes ads showable at once and cancels any pending reset task.
     */
    fun resetCoundown(){
        this.adCooldownReady.compareAndSet(false, true)
        handler.removeCallbacks(adCooldownTask)
    }

    /**
     * The value is in seconds, so 10 gives a 10,000 ms delay in triggerAdCooldown. It affects only
     * later triggers, not a reset already posted.
     */
    fun setCooldownDuration(duration: Long){
        cooldownDuration = duration.toDuration(DurationUnit.SECONDS)
    }

    /**
     * Suspends until the ad is dismissed, which resumes with true, or fails to show, which resumes
     * with false. With no cached ad or during cooldown it resumes with false at once, and there is
     * no forceShow here. forgetCountDown defaults to true here, so by default a dismissal does not
     * start the cooldown.
     */
    suspend fun show(activity: Activity, key: String, idAdsInterHight: String,idAdsInter: String,reloadNew: Boolean = false,forgetCountDown: Boolean = true): Boolean = suspendCancellableCoroutine { continuation->
        val ad = this.interAdMap[key]
        Log.e(TAG, "show load ad inter ads key $key")
        if (ad == null) {
            // Clears a showing flag that may still be true from an earlier show.
            this._isInterAdShowing.compareAndSet(true,false)
            if(reloadNew) loadWithFallback(activity, key, idAdsInterHight, idAdsInter)
            continuation.safeResume(false)
            return@suspendCancellableCoroutine
        }

        if (!adCooldownReady.get()) {
            Timber.w("Ad cooldown not ready")
            continuation.safeResume(false)
            return@suspendCancellableCoroutine
        }

        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Timber.tag(TAG).d("Ad dismissed fullscreen content. $ad")
                _isInterAdShowing.compareAndSet(true,false)
                if (!forgetCountDown){
                    triggerAdCooldown()
                }
                continuation.safeResume(true)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when ad fails to show.
                Log.e(TAG, "Failed to show inter ads $adError")
                _isInterAdShowing.compareAndSet(true,false)
                interAdMap[key] = null
                interLoadAdStateMap[key] = LoadAdState.NONE
                if(reloadNew) loadWithFallback(activity, key, idAdsInterHight, idAdsInter)
                continuation.safeResume(false)
            }

            override fun onAdShowedFullScreenContent() {
                Log.e(TAG, "Ad showed fullscreen content inter ads. $ad")
                // The entry is cleared as soon as the ad appears, so isAdAvailable is false during
                // the ad and a reload can run while the user watches. The continuation is left for
                // dismissal or failure to resume.
                interAdMap[key] = null
                interLoadAdStateMap[key] = LoadAdState.NONE
                if(reloadNew) loadWithFallback(activity, key, idAdsInterHight, idAdsInter)
            }
        }

        // Set before show is requested, so isInterAdShowing is already true while the SDK opens
        // the ad.
        _isInterAdShowing.compareAndSet(false, true)
        Log.e(TAG, "Show ad inter ads. ${_isInterAdShowing.get()}")
        ad.show(activity)
    }

    /**
     * Calls onNext once on each path: at once when there is no ad or the cooldown blocks, and
     * otherwise before the ad is shown, never after it is dismissed. forceShow skips the cooldown
     * check, and by default a dismissal starts the cooldown.
     */
    fun show(activity: Activity, key: String, idAdsInterHight: String,idAdsInter: String,reloadNew: Boolean = false,forgetCountDown: Boolean = false,forceShow: Boolean = false,onNext: () -> Unit) {
        val ad = this.interAdMap[key]
        Log.e(TAG, "show load ad inter $key")
        if (ad == null) {
            this._isInterAdShowing.compareAndSet(true,false)
            if(reloadNew) loadWithFallback(activity, key, idAdsInterHight, idAdsInter)
            onNext()
            return
        }

        if (!adCooldownReady.get() && !forceShow) {
            Timber.w("Ad cooldown not ready")
            onNext()
            return
        }

        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.e(TAG,"Ad dismissed fullscreen content.")
                _isInterAdShowing.compareAndSet(true,false)
                if (!forgetCountDown){
                    triggerAdCooldown()
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e(TAG, "Failed to show ad $adError")
                _isInterAdShowing.compareAndSet(true,false)
                interAdMap[key] = null
                interLoadAdStateMap[key] = LoadAdState.NONE
                if(reloadNew) loadWithFallback(activity, key, idAdsInterHight, idAdsInter)
            }

            override fun onAdShowedFullScreenContent() {
                Log.e(TAG, "Ad showed fullscreen content.")
                interAdMap[key] = null
                interLoadAdStateMap[key] = LoadAdState.NONE
                if(reloadNew) loadWithFallback(activity, key, idAdsInterHight, idAdsInter)
            }
        }

        _isInterAdShowing.compareAndSet(false, true)
        Log.e(TAG, "Show ad splash ${_isInterAdShowing.get()}")
        // The caller continues first, and the ad is posted 10 ms later on the main thread.
        onNext()
        // The ad is shown shortly after onNext has run
        Handler(Looper.getMainLooper()).postDelayed({
            ad.show(activity)
        },10L)
    }

    fun triggerAdCooldown() {
        // Zero or negative durations skip everything, leaving the flag as it is.
        if (this.cooldownDuration.isPositive()) {
            this.adCooldownReady.compareAndSet(true, false)
            // Removing the old task restarts the timer. With 25 s, a second dismissal 10 s into a
            // cooldown moves readiness to 25 s after that second dismissal.
            handler.removeCallbacks(adCooldownTask)
            handler.postDelayed(this.adCooldownTask, cooldownDuration.inWholeMilliseconds)
        }
    }
}
