/*
 * Loads Google Mobile Ads native ads and binds a loaded ad into an inflated layout. The caller
 * first gets a NativeAd through loadNativeAd or loadNativeAdWithFallback, then passes it with a
 * layout resource to inflateNativeAd, which returns the filled NativeAdView. The fallback loader
 * tries a first ad unit and, only when that fails, a second one with the same request and options.
 * The caller's failure callback runs only once the second unit has also failed. The object keeps
 * no fields, so calls share no state.
 */
package com.ads.studyvideoads.utils

import android.app.Activity
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ads.studyvideoads.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import android.content.Context
import kotlin.jvm.JvmStatic

object AppNativeAd {
    @JvmStatic
    fun inflateNativeAd(
        activity: Activity,
        nativeAd: NativeAd,
        @LayoutRes adTemplate: Int
    ): NativeAdView? {
        // The layout is inflated with no parent. The safe cast gives null when the template's root
        // is not a NativeAdView. In that case every later ?. step is skipped and the method
        // returns null.
        val nativeAdView = activity.layoutInflater.inflate(
            adTemplate,
            null
        ) as? NativeAdView
        // Set other ad assets.
        val adAppIcon: ImageView? = nativeAdView?.findViewById(R.id.ad_app_icon)
        // An id the template lacks gives a null view here, and every later ?. call on that view is
        // skipped.
        val adHeadline: TextView? = nativeAdView?.findViewById(R.id.ad_headline)
        val adStarRating: RatingBar? = nativeAdView?.findViewById(R.id.ad_stars)
        val adBody: TextView? = nativeAdView?.findViewById(R.id.ad_body)
        val adMedia: MediaView? = nativeAdView?.findViewById(R.id.ad_media)
        val adPrice: TextView? = nativeAdView?.findViewById(R.id.ad_price)
        val adStore: TextView? = nativeAdView?.findViewById(R.id.ad_store)
        val adCallToAction: Button? = nativeAdView?.findViewById(R.id.ad_call_to_action)

        // Every asset is optional. A null asset leaves its view as the template defined it, and
        // nothing is hidden or cleared.
        if (nativeAd.icon?.drawable != null) {
            // The ad includes an icon drawable that is set here.
            adAppIcon?.setImageDrawable(nativeAd.icon?.drawable!!)
        }

        if (nativeAd.headline != null) {
            adHeadline?.text = nativeAd.headline
        }

        if (nativeAd.starRating != null) {
            // starRating is a Double, and RatingBar takes a Float, so the value is narrowed here,
            // for example 4.5 becomes 4.5f.
            adStarRating?.rating = nativeAd.starRating!!.toFloat()
        }

        if (nativeAd.body != null) {
            adBody?.text = nativeAd.body
        }

        if (nativeAd.mediaContent != null) {
            adMedia?.mediaContent = nativeAd.mediaContent
        }

        if (nativeAd.price != null) {
            adPrice?.text = nativeAd.price
        }

        if (nativeAd.store != null) {
            adStore?.text = nativeAd.store
        }

        if (nativeAd.callToAction != null) {
            adCallToAction?.text = nativeAd.callToAction
        }

        // The asset views and the ad must be registered on the NativeAdView so the SDK can track
        // impressions and clicks. setNativeAd comes last, after every asset view is filled.
        nativeAdView?.mediaView = adMedia
        // Views the template did not contain are registered as null, and the matching asset is
        // then not tracked.
        nativeAdView?.iconView = adAppIcon
        nativeAdView?.headlineView = adHeadline
        nativeAdView?.starRatingView = adStarRating
        nativeAdView?.bodyView = adBody
        nativeAdView?.priceView = adPrice
        nativeAdView?.storeView = adStore
        nativeAdView?.callToActionView = adCallToAction
        nativeAdView?.setNativeAd(nativeAd)
        return nativeAdView
    }
    @JvmStatic
    fun loadNativeAd(
        context: Context,
        adUnitId: String,
        onNativeAdLoaded: (NativeAd) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit
    ) {
        // Both loaders log under the tag "AdManager", which makes the high-price and normal
        // attempts easy to follow together in logcat.
        Log.e("AdManager", "load native ads : ${adUnitId}")
        val adRequest = AdRequest.Builder().build()
        // Video native ads start muted. The same options object goes to every loader built here.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val nativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
            
        // The loader is bound to the given ad unit. forNativeAd forwards each loaded ad straight
        // to the caller, and the listener only handles failure.
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd ->
                onNativeAdLoaded.invoke(nativeAd)
            }
            .withAdListener(object : AdListener() {
                // On failure, the error is logged and passed to the caller's callback once, and no
                // retry is made.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    Log.i("AdManager", "Failure to load ad native because : $error")
                    onAdFailedToLoad.invoke(error)
                }
            })
            .withNativeAdOptions(nativeAdOptions)
            .build()

        // loadAd returns at once, and the result arrives later through one of the two callbacks
        // above.
        adLoader.loadAd(adRequest)
    }

    @JvmStatic
    fun loadNativeAdWithFallback(
        context: Context,
        highPriceAdId: String,
        normalAdId: String,
        onNativeAdLoaded: (NativeAd) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit
    ) {
        Log.e("AdManager", "load native ads with fallback, high price: ${highPriceAdId}")
        val adRequest = AdRequest.Builder().build()
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val nativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
            
        // The first attempt uses the high-price unit. A success goes straight to the caller and
        // the normal unit is never requested.
        val adLoader = AdLoader.Builder(context, highPriceAdId)
            .forNativeAd { nativeAd ->
                onNativeAdLoaded.invoke(nativeAd)
            }
            .withAdListener(object : AdListener() {
                // The error from the high-price unit is only logged and never reaches the caller.
                // A second loader is then built for the normal unit, reusing adRequest and
                // nativeAdOptions.
                override fun onAdFailedToLoad(highPriceError: LoadAdError) {
                    super.onAdFailedToLoad(highPriceError)
                    Log.i("AdManager", "High price ad failed: $highPriceError, trying normal ad")
                    
                    // Load normal ad if high price ad fails
                    val normalAdLoader = AdLoader.Builder(context, normalAdId)
                        .forNativeAd { nativeAd ->
                            onNativeAdLoaded.invoke(nativeAd)
                        }
                        .withAdListener(object : AdListener() {
                            override fun onAdFailedToLoad(normalError: LoadAdError) {
                                super.onAdFailedToLoad(normalError)
                                Log.i("AdManager", "Normal ad also failed: $normalError")
                                // The caller sees only this second error, so the failure callback
                                // fires at most once for each call.
                                onAdFailedToLoad.invoke(normalError)
                            }
                        })
                        .withNativeAdOptions(nativeAdOptions)
                        .build()
                    
                    normalAdLoader.loadAd(adRequest)
                }
            })
            .withNativeAdOptions(nativeAdOptions)
            .build()

        adLoader.loadAd(adRequest)
    }
}
