/* Stand-in for Google Play Billing (not served): FOR TESTS ONLY. Nothing in the app calls this; a
 * test calls it to give the device a purchase of a product, which the billing client's purchase
 * queries then report (purchased, not yet acknowledged). The store outlives the test in the JVM
 * (a billing client made in an earlier test keeps its context), so a test that sets a purchase
 * clears it when done. */
package com.android.billingclient.api;

import android.content.Context;

public final class TestPurchases {
    private TestPurchases() {
    }

    public static void setPurchased(Context context, String productId) {
        StandInStore.addOwned(context, productId);
    }

    public static void clear(Context context) {
        StandInStore.clear(context);
    }
}
