/*
 * Loads and displays AdMob native and rewarded ads and holds no state of its own. loadNativeAd
 * requests one native ad with muted video and hands it to a callback, and inflateNativeAd then
 * binds that ad into a layout that uses the expected view ids. For rewarded ads, loadRewardAd
 * delivers the loaded ad through AdmobListener.onRewardAdLoaded. The caller keeps that ad and
 * passes it to showRewardAd, which shows a loading dialog, routes the full-screen events to the
 * listener and shows the ad.
 */
package com.ads.studyvideoads.manager

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.ads.studyvideoads.R
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.ui.LoadingAdDialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdManager {
    /**
     * A successful load arrives through forNativeAd and a failed one through the AdListener. The
     * two callbacks are separate, so each load ends in one or the other.
     */
    fun loadNativeAd(context: Context, adUnitId: String, onNativeAdLoaded: (NativeAd) -> Unit, onAdFailedToLoad: (LoadAdError) -> Unit) {
        val adRequest = AdRequest.Builder().build()
        // Video assets in the native ad start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val nativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd ->
                onNativeAdLoaded(nativeAd)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Log.i("AdManager", "onAdFailedToLoad: $adError")
                    onAdFailedToLoad(adError)
                }
            })
            .withNativeAdOptions(nativeAdOptions)
            .build()
        adLoader.loadAd(adRequest)
    }

    /**
     * Returns null if the layout's root is not a NativeAdView. Each asset is filled only when the
     * ad provides it and the layout has the matching view, so missing ids or assets are skipped.
     * The view is inflated without a parent, so the caller must add it to a container.
     */
    fun inflateNativeAd(activity: Activity, nativeAd: NativeAd, layoutId: Int): NativeAdView? {
        val adView = activity.layoutInflater.inflate(layoutId, null) as? NativeAdView

        val iconView = adView?.findViewById<ImageView>(R.id.ad_app_icon)
        val headlineView = adView?.findViewById<TextView>(R.id.ad_headline)
        val ratingBar = adView?.findViewById<RatingBar>(R.id.ad_stars)
        val bodyView = adView?.findViewById<TextView>(R.id.ad_body)
        val mediaView = adView?.findViewById<MediaView>(R.id.ad_media)
        val priceView = adView?.findViewById<TextView>(R.id.ad_price)
        val storeView = adView?.findViewById<TextView>(R.id.ad_store)
        val ctaButtonView = adView?.findViewById<Button>(R.id.ad_call_to_action)

        nativeAd.icon?.drawable?.let {
            iconView?.setImageDrawable(it)
        }

        nativeAd.headline?.let {
            headlineView?.text = it
        }

        nativeAd.starRating?.let {
            ratingBar?.rating = it.toFloat()
        }

        nativeAd.body?.let {
            bodyView?.text = it
        }

        nativeAd.mediaContent?.let {
            mediaView?.mediaContent = it
        }

        nativeAd.price?.let {
            priceView?.text = it
        }

        nativeAd.store?.let {
            storeView?.text = it
        }

        nativeAd.callToAction?.let {
            ctaButtonView?.text = it
        }

        // Every asset view is registered before setNativeAd, so the SDK can track impressions and
        // clicks on those views once the ad is attached.
        adView?.mediaView = mediaView
        adView?.iconView = iconView
        adView?.headlineView = headlineView
        adView?.starRatingView = ratingBar
        adView?.bodyView = bodyView
        adView?.priceView = priceView
        adView?.storeView = storeView
        adView?.callToActionView = ctaButtonView
        adView?.setNativeAd(nativeAd)

        return adView
    }

    /**
     * Results reach the listener through onRewardAdLoaded or onAdFailedToLoad. onAdLoaded is not
     * called on this path.
     */
    fun loadRewardAd(
        context: Context,
        adId:String = "ca-app-pub-0000000000000000/0000000000",
        listener: AdmobListener
    ){
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(context,
            adId,
            adRequest,
            object : RewardedAdLoadCallback() {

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

    /**
     * A null ad is reported as a show failure with code 0, and the method returns before any
     * dialog is shown.
     */
    fun showRewardAd(activity: Activity,rewardedAd: RewardedAd?,listener: AdmobListener) {
        if(rewardedAd == null){
            listener.onAdShowFailed(AdError(0,"Reward cannot null",""))
            return
        }
        // The loading dialog stays up while the ad is showing. It is dismissed only when the ad is
        // closed or fails to show.
        val dialog = LoadingAdDialog(activity)
        dialog.show()
        // The callback is set before show so that no full-screen event is missed.
        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                dialog.dismiss()
                listener.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                dialog.dismiss()
                listener.onAdShowFailed(adError)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                listener.onAdShowedFullContent()
            }
        }

        // The reward item is ignored, and the listener is only told that a reward was earned.
        rewardedAd.show(activity) { _ ->
            listener.onUserEarnedReward()
        }
    }
}
