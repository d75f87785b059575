/*
 * Base class for ad load and show callbacks. Every method has an empty body, so callers override
 * only the events they need, and onRewardAdLoaded hands over the loaded ad.
 */
package com.ads.studyvideoads.listener

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

open class AdmobListener {
    open fun onAdLoaded(){}

    open fun onAdFailedToLoad(cause: LoadAdError){}

    open fun onRewardAdLoaded(ad: RewardedAd){}

    open fun onAdClosed(){}

    open fun onAdShowFailed(cause: AdError?){}

    open fun onAdShowedFullContent(){}

    open fun onUserEarnedReward(){}
}
