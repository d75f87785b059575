/* Stand-in for the ironSource mediation SDK (not served): it keeps the consent it is given and
 * whether the app's activity is in the foreground, which is what the SDK is told. */
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    private static Boolean consent;
    private static boolean resumed;

    private IronSource() {
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }
}
