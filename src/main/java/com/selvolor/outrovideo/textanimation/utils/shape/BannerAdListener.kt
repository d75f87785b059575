/*
 * Handles banner ad load callbacks for one ad unit by updating the owning SquareFragment's ad view
 * and shimmer placeholder.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import android.util.Log
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.selvolor.outrovideo.textanimation.EffectMakerApplication

class BannerAdListener(
    private val adsUnitId: String,
    private val fragment: SquareFragment
) : AdListener() {
    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        Log.i("loadAds", "onAdFailedToLoad: $adsUnitId - $p0")
        // Clears the fragment's reference to the banner that failed.
        fragment.adView = null

        // When checkAdsLevel returns true for this unit the shimmer stays visible; otherwise it is
        // hidden.
        if (!EffectMakerApplication.checkAdsLevel(adsUnitId)) {
            fragment.shimmerFrameLayout?.visibility = View.GONE
        }
    }

    override fun onAdLoaded() {
        Log.i("loadAds", "onAdLoaded: $adsUnitId")

        fragment.shimmerFrameLayout?.visibility = View.GONE
        super.onAdLoaded()
    }
}
