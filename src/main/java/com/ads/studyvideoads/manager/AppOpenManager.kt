/*
 * Loads and shows Google Mobile Ads app-open ads, driven by activity lifecycle callbacks that
 * initialize registers. Those callbacks track the started or resumed activity, which
 * showAdIfAvailable uses as the host and checks against a list of restricted activity classes.
 * loadAd keeps a single cached ad and fetches only when no request is in flight and no fresh ad
 * exists. After a show is dismissed or fails, the cached ad is dropped and a new load begins.
 * canShowAds gates both loading and showing, while the one-time flag cancels a single show
 * attempt.
 */
package com.ads.studyvideoads.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ads.studyvideoads.utils.AdStateManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.inmobi.ads.rendering.InMobiAdActivity
import com.vungle.ads.internal.ui.VungleActivity
import java.util.Date
import timber.log.Timber

class AppOpenManager {
    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    var isShowingAd: Boolean = false
        private set
    private var loadTime: Long = 0
    private var appOpenAdsId = ""
    private val restrictedActivities: MutableList<Class<out Activity>> = mutableListOf()
    /**
     * Cleared by the next showAdIfAvailable call that gets past the canShowAds and interstitial or
     * reward checks, even if a later check then stops the show.
     */
    private var isDisableAppOpenAdsOneTime = false
    private var currentActivity: Activity? = null
    /**
     * False makes loadAd and showAdIfAvailable return early, but it does not discard an ad that is
     * already loaded.
     */
    private var canShowAds: Boolean = true

    private fun isAdAvailable(): Boolean {
        // Example: an ad loaded 3 h 59 min ago gives 14,340,000 ms, under 14,400,000, so it is
        // usable; at four hours it counts as missing and showAdIfAvailable reloads instead.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // loadTime stays 0 until the first successful load, but appOpenAd is null then, so
        // isAdAvailable is false anyway.
        val dateDifference: Long = Date().time - this.loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    fun disableAppOpenAdsOneTime() {
        isDisableAppOpenAdsOneTime = true
    }

    fun setCanShowAds(canShowAds: Boolean) {
        this.canShowAds = canShowAds
    }

    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                Timber.tag(TAG).d("onActivityStarted ${activity::class.simpleName}")
                // Set on start as well as resume, so a host is known before onActivityResumed
                // runs.
                currentActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                Timber.tag(TAG).d("onActivityResumed ${activity::class.simpleName}")
                AdStateManager.resume(activity)
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                AdStateManager.pause(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                Timber.tag(TAG).d("onActivityStopped ${activity::class.simpleName}")
                // Cleared only if it is the same activity, so a late stop of the previous screen
                // does not wipe the one that has just started.
                if (currentActivity == activity) {
                    currentActivity = null
                }
            }


            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity == activity) {
                    currentActivity = null
                }
            }
        }

    fun initialize(
        app: Application,
        restrictedActivities: List<Class<out Activity>>,
        adId: String
    ) {
        appOpenAdsId = adId
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        // The list only grows, so each call adds more entries and registers the callbacks again.
        this.restrictedActivities.addAll(restrictedActivities)
        this.restrictedActivities.also {
            // The Vungle and InMobi ad activities are always restricted, so an app-open ad is
            // never shown over their full-screen ads.
            it.add(VungleActivity::class.java)
            it.add(InMobiAdActivity::class.java)
        }
    }

    fun loadAd(context: Context) {
        if (!canShowAds) {
            return
        }
        // isLoadingAd stops duplicate requests and is reset in both callbacks, so a failed load
        // can be retried on the next call.
        if (isLoadingAd || this.isAdAvailable()) {
            return
        }
        isLoadingAd = true
        val request: AdRequest = AdRequest.Builder().build()

        Timber.tag(TAG).d("load ad open test")

        AppOpenAd.load(
            context,
            appOpenAdsId,
            request,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                    // Set only on success, so the four-hour window counts from when this ad
                    // arrived.
                    loadTime = Date().getTime()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                }
            }
        )
    }

    fun showAdIfAvailable() {
        if (!canShowAds) {
            Timber.tag(TAG).d("App open ads test cannot show because can show ads is false")
            return
        }
        if (InterAdManager.getInstance().isInterAdShowing) {
            Timber.tag(TAG)
                .d("Show ad open test failure because inter ad is showing")
            return
        }
        if (RewardAdManager.getInstance().isRewardAdShowing()) {
            Timber.tag(TAG)
                .d("Show ad open test failure because reward ad is showing")
            return
        }
        val activity = currentActivity
        Timber.tag(TAG).d("Show ad open in ${activity?.javaClass?.simpleName}")
        if (isDisableAppOpenAdsOneTime) {
            isDisableAppOpenAdsOneTime = false
            Timber.tag(TAG)
                .d("Show ad open test failure because disable app open ads for one time")
            return
        }
        if (activity == null) {
            Timber.tag(TAG)
                .d("Show ad open test failure because activity is null")
            return
        }
        // contains matches the exact runtime class, so a subclass of a restricted activity is not
        // blocked.
        if (restrictedActivities.contains(activity.javaClass)) {
            Timber.tag(TAG).d("ad open test Cannot show in this ${activity.javaClass}")
            return
        }
        if (isShowingAd) {
            Timber.tag(TAG).d("The app ad open test is already showing.")
            return
        }

        // A missing or expired ad starts a load with the current activity as context, and this
        // call shows nothing.
        if (!isAdAvailable()) {
            Timber.tag(TAG).d("The app ad open test is not ready yet.")
            loadAd(activity)
            return
        }

        // Both end callbacks clear the ad and the showing flag, then preload a replacement using
        // the captured activity.
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Timber.tag(TAG).d("Ad dismissed fullscreen content.")
                appOpenAd = null
                isShowingAd = false
                loadAd(activity)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Timber.tag(TAG).d("Show app open ads error $adError")
                appOpenAd = null
                isShowingAd = false
                loadAd(activity)
            }

            override fun onAdShowedFullScreenContent() {
                Timber.tag(TAG).d("Ad showed fullscreen content.")
            }
        }
        // Set before show, so a call made during the show returns at the isShowingAd check until a
        // callback clears the flag.
        isShowingAd = true
        appOpenAd?.show(activity)
    }

    companion object {
        private const val TAG: String = "AppOpenManager"
    }
}
