/* Stand-in for the User Messaging Platform (UMP, not served): a consent form; only its dismissal callback is used. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
