/* Stand-in for Google Mobile Ads (not served): what the stand-in's ads share. A load completes
 * later on the main looper, as the SDK's does: it fails only for an empty ad unit id (the SDK's
 * invalid-request error), otherwise it hands back the ad. */
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class StandInAds {

    private StandInAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Null when a request for this ad unit id loads, else the error it fails with. */
    public static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", AdRequest.DOMAIN);
        }
        return null;
    }
}
