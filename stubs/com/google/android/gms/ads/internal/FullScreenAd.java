/* Stand-in for Google Mobile Ads (not served): what a full-screen ad (interstitial, rewarded,
 * rewarded interstitial, app open) shares. A show runs on the main looper: shown and impression,
 * then the reward for a rewarded ad, then dismissed in a later turn, as if the user closed it.
 * An ad shows once; a second show fails, as the SDK's does. */
package com.google.android.gms.ads.internal;

import android.app.Activity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, T ad) {
        StandInAds.post(() -> {
            LoadAdError error = StandInAds.loadError(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    /**
     * The activity is ignored; the SDK starts its ad screen from it.
     */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        StandInAds.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(
                            AdRequest.ERROR_CODE_INVALID_REQUEST, "The ad has already been shown.", AdRequest.DOMAIN));
                }
                return;
            }
            shown = true;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (rewardListener != null) {
                // The SDK's reward carries the amount and type set for the ad unit; here it is
                // always DEFAULT_REWARD.
                rewardListener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
            }
            StandInAds.post(() -> {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        });
    }
}
