/* Stand-in for the InMobi mediation adapter (not served): it keeps the GDPR consent object it is
 * given, as the adapter does for its next ad requests. */
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class InMobiConsent {
    private static JSONObject consentObj;

    private InMobiConsent() {
    }

    public static void updateGDPRConsent(JSONObject consent) {
        consentObj = consent;
    }
}
