/* Stand-in for Google Play Billing (not served): the purchases a purchase flow ends with. */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
