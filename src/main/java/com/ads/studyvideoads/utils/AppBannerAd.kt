/*
 * Loads AdMob adaptive banners into a caller-supplied FrameLayout and hides a shimmer placeholder
 * once the load resolves. Each entry point builds an AdView sized to the window width and attaches
 * a listener that shows or hides the container. It then registers an AdViewLifecycleObserver on
 * the activity's lifecycle and starts the request. loadBannerWithFallback tries one unit first.
 * Only on failure does it pass the same container, shimmer and listener to loadFallbackBanner for
 * a second unit, so the AdmobListener hears only the final outcome.
 */
package com.ads.studyvideoads.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ads.studyvideoads.listener.AdViewLifecycleObserver
import com.ads.studyvideoads.listener.AdmobListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber

object AppBannerAd {

    /**
     * Converts the window width from pixels to dp for the anchored adaptive size. For example,
     * 1080 px at density 2.75 gives 392.7, which toInt truncates to 392.
     */
    private fun getAdSize(activity: Activity): AdSize {
        val display = activity.resources.displayMetrics
        // API 30 and above read the window's current bounds, which follow multi-window sizing.
        // Older versions use the full display width.
        val width = if (Build.VERSION.SDK_INT >= 30) {
            activity.windowManager.currentWindowMetrics.bounds.width()
        } else {
            display.widthPixels
        }
        val density = display.density
        val adWidth = (width / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * This is the last attempt of the fallback path. A failure here reaches the listener and
     * collapses the container, with no further retry.
     */
    private fun loadFallbackBanner(
        activity: AppCompatActivity,
        adsUnitIdNormalPrice: String,
        layoutContainAds: FrameLayout,
        shimmerFrameLayout: ShimmerFrameLayout,
        listener: AdmobListener? = null
    ) {
        Timber.tag("BannerAd").e("Start load banner fallback banner $adsUnitIdNormalPrice")
        var adsView = AdView(activity)
        val adSize = getAdSize(activity)
        adsView.adUnitId = adsUnitIdNormalPrice
        adsView.setAdSize(adSize)
        // The observer is tied to this AdView and added to the activity lifecycle just before
        // loading. This code removes it only on failure.
        val adLifeCycle = AdViewLifecycleObserver(adsView)
        adsView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Timber.tag("BannerAd")
                    .e("Failed to load fallback banner $adsUnitIdNormalPrice ${adError.message}")
                listener?.onAdFailedToLoad(adError)
                // Both views go GONE, so no placeholder or empty gap remains when no banner can be
                // shown.
                shimmerFrameLayout.visibility = View.GONE
                layoutContainAds.visibility = View.GONE
                activity.lifecycle.removeObserver(adLifeCycle)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                layoutContainAds.visibility = View.VISIBLE
                shimmerFrameLayout.visibility = View.GONE
                Timber.tag("BannerAd")
                    .d("Fallback banner $adsUnitIdNormalPrice loaded successfully")
                // Removing existing children first clears an earlier banner. If onAdLoaded runs
                // again for the same view, it also avoids adding a view that already has a parent,
                // which Android rejects with an exception.
                if (layoutContainAds.childCount != 0)
                    layoutContainAds.removeAllViews()
                layoutContainAds.addView(adsView)
                listener?.onAdLoaded()
            }
        }
        try {
            // Keeps focus from reaching views inside the banner, so it cannot take key or D-pad
            // focus from the screen's content.
            adsView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } catch (e: Exception) {
            e.printStackTrace()
        }

        activity.lifecycle.addObserver(adLifeCycle)
        val adRequest = AdRequest.Builder().build()
        adsView.loadAd(adRequest)
    }

    /**
     * This single-unit variant has no retry. A failure goes straight to the listener and hides the
     * container.
     */
    fun loadBannerAndShow(
        activity: AppCompatActivity,
        adsUnitId: String,
        layoutContainAds: FrameLayout,
        shimmerFrameLayout: ShimmerFrameLayout,
        listener: AdmobListener? = null
    ) {
        Timber.tag("BannerAd").e("Start load banner $adsUnitId")
        var adsView = AdView(activity)
        val adSize = getAdSize(activity)
        adsView.adUnitId = adsUnitId
        adsView.setAdSize(adSize)
        val adLifeCycle = AdViewLifecycleObserver(adsView)
        adsView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Timber.tag("BannerAd")
                    .e("Failed to load banner $adsUnitId ${adError.message}")
                listener?.onAdFailedToLoad(adError)
                shimmerFrameLayout.visibility = View.GONE
                layoutContainAds.visibility = View.GONE
                activity.lifecycle.removeObserver(adLifeCycle)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                layoutContainAds.visibility = View.VISIBLE
                shimmerFrameLayout.visibility = View.GONE
                Timber.tag("BannerAd").d("Banner $adsUnitId loaded successfully")
                if (layoutContainAds.childCount != 0)
                    layoutContainAds.removeAllViews()
                layoutContainAds.addView(adsView)
                listener?.onAdLoaded()
            }
        }
        try {
            adsView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.lifecycle.addObserver(adLifeCycle)
        val adRequest = AdRequest.Builder().build()
        adsView.loadAd(adRequest)
    }

    /**
     * The container, shimmer and listener are shared with the fallback attempt, so whichever
     * banner loads ends up in the same layout.
     */
    fun loadBannerWithFallback(
        activity: AppCompatActivity,
        idAdsHighPrice: String,
        idAdsNormalPrice: String,
        layoutContainAds: FrameLayout,
        shimmerFrameLayout: ShimmerFrameLayout,
        listener: AdmobListener? = null
    ) {
        Timber.tag("BannerAd")
            .e("Start load banner with fallback, high price: $idAdsHighPrice")
        val adsView = AdView(activity)
        val adSize = getAdSize(activity)
        adsView.adUnitId = idAdsHighPrice
        adsView.setAdSize(adSize)
        val adLifeCycle = AdViewLifecycleObserver(adsView)
        adsView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Timber.tag("BannerAd")
                    .e("Failed to load high price banner $idAdsHighPrice ${adError.message}, trying fallback")
                // This drops the first view's observer before the fallback registers its own, so
                // each failed attempt leaves nothing on the lifecycle.
                activity.lifecycle.removeObserver(adLifeCycle)
                // The listener is not told of this first failure. The shimmer stays visible while
                // the second unit loads.
                loadFallbackBanner(
                    activity,
                    idAdsNormalPrice,
                    layoutContainAds,
                    shimmerFrameLayout,
                    listener
                )
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // Success on the first unit ends the chain, and the fallback is never requested.
                layoutContainAds.visibility = View.VISIBLE
                shimmerFrameLayout.visibility = View.GONE
                Timber.tag("BannerAd")
                    .d("High price banner $idAdsHighPrice loaded successfully")
                if (layoutContainAds.childCount != 0)
                    layoutContainAds.removeAllViews()
                layoutContainAds.addView(adsView)
                listener?.onAdLoaded()
            }
        }
        try {
            adsView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.lifecycle.addObserver(adLifeCycle)
        val adRequest = AdRequest.Builder().build()
        adsView.loadAd(adRequest)
    }
}
