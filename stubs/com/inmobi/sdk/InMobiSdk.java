/* Stand-in for the InMobi SDK (not served): the consent key the mediation set-up writes. */
package com.inmobi.sdk;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    private InMobiSdk() {
    }
}
