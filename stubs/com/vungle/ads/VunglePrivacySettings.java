/* Stand-in for the Vungle (Liftoff) SDK (not served): it keeps the GDPR status it is given. */
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static Boolean gdprStatus;
    private static String gdprMessageVersion;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = messageVersion;
    }
}
