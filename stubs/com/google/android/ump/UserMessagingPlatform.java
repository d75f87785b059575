/* Stand-in for the User Messaging Platform (UMP, not served): consent allows ads. The consent state lives in
 * the app's preferences, as the SDK's does: before the first consent-info update ads may not be
 * requested; the update (completing later on the main looper) needs the network, as the SDK's
 * does (offline it fails with an internet error and the state stays as it was), and finds that no
 * consent form is required, so from then on ads may be requested. Forms are never required, so "load and show if
 * required" and the privacy options form just report back without an error. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final String PREFS = "com.google.android.ump.stand_in";
    private static final String KEY_UPDATED = "consent_info_updated";
    /** The SDK's FormError.ErrorCode.INTERNET_ERROR. */
    private static final int INTERNET_ERROR = 2;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new ConsentInformation() {
            @Override
            public boolean canRequestAds() {
                return prefs.getBoolean(KEY_UPDATED, false);
            }

            @Override
            public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                return canRequestAds() ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
            }

            // The request parameters, and so any debug settings or test devices, are ignored here;
            // the SDK applies them to the update it sends.
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
                boolean online = network != null && network.isConnected();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!online) {
                        onFailure.onConsentInfoUpdateFailure(new FormError(INTERNET_ERROR, "No internet connection."));
                        return;
                    }
                    prefs.edit().putBoolean(KEY_UPDATED, true).apply();
                    onSuccess.onConsentInfoUpdateSuccess();
                });
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
