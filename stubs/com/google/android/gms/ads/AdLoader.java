/* Stand-in for Google Mobile Ads (not served): loads native ads. A load completes later on the main
 * looper and hands a new native ad to the forNativeAd listener, or the error to the AdListener. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.internal.StandInAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            LoadAdError error = StandInAds.loadError(adUnitId);
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
            } else if (nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(new NativeAd(adUnitId));
            }
        });
    }

    /** Loads up to maxNumberOfAds native ads, each handed to the listener as it arrives. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        // The SDK loads at most five ads in one request; this runs one uncapped load per count, so
        // a bad id fails once per count.
        for (int i = 0; i < maxNumberOfAds; i++) {
            loadAd(request);
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * Options are ignored here, unlike in the SDK.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeAdListener, adListener);
        }
    }
}
