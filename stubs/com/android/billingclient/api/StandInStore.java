/* Stand-in for Google Play Billing (not served): what the device's store knows. It lists any
 * product with one price (US$4.99); the purchases the device owns (none, unless a test set one
 * through TestPurchases) are kept in the app's private preferences, as the store keeps them
 * across launches. */
package com.android.billingclient.api;

import android.content.Context;
import android.content.SharedPreferences;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class StandInStore {
    static final long PRICE_AMOUNT_MICROS = 4_990_000L;
    static final String PRICE_CURRENCY_CODE = "USD";
    private static final String PREFS = "com.android.billingclient.stand_in";
    private static final String OWNED = "owned";
    private static final String ACKNOWLEDGED = "acknowledged";
    private static final String TOKEN_PREFIX = "stand-in-token:";

    private StandInStore() {
    }

    /**
     * Any ID and any type get the same one-time offer: 4,990,000 micros / 1,000,000 = 4.99,
     * formatted in the US locale as $4.99. Play Billing lists only configured products, formats
     * prices for the user, and gives subscriptions no one-time offer.
     */
    static ProductDetails productDetails(String productId, String productType) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(PRICE_CURRENCY_CODE));
        String formattedPrice = format.format(PRICE_AMOUNT_MICROS / 1_000_000.0);
        return new ProductDetails(productId, productType,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, PRICE_AMOUNT_MICROS, PRICE_CURRENCY_CODE));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> set(Context context, String key) {
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<>()));
    }

    static void addOwned(Context context, String productId) {
        Set<String> owned = set(context, OWNED);
        owned.add(productId);
        prefs(context).edit().putStringSet(OWNED, owned).commit();
    }

    static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    static boolean isOwned(Context context, String productId) {
        return set(context, OWNED).contains(productId);
    }

    static List<Purchase> owned(Context context) {
        Set<String> acknowledged = set(context, ACKNOWLEDGED);
        List<Purchase> purchases = new ArrayList<>();
        for (String productId : set(context, OWNED)) {
            // The token is just the prefix plus the product ID, so productOf can turn it back into
            // the ID; Play Billing's tokens are opaque.
            purchases.add(new Purchase(context.getPackageName(), productId, TOKEN_PREFIX + productId,
                    acknowledged.contains(productId)));
        }
        return purchases;
    }

    static boolean acknowledge(Context context, String purchaseToken) {
        String productId = productOf(context, purchaseToken);
        if (productId == null) return false;
        Set<String> acknowledged = set(context, ACKNOWLEDGED);
        acknowledged.add(productId);
        prefs(context).edit().putStringSet(ACKNOWLEDGED, acknowledged).commit();
        return true;
    }

    static boolean consume(Context context, String purchaseToken) {
        String productId = productOf(context, purchaseToken);
        if (productId == null) return false;
        Set<String> owned = set(context, OWNED);
        Set<String> acknowledged = set(context, ACKNOWLEDGED);
        owned.remove(productId);
        acknowledged.remove(productId);
        prefs(context).edit().putStringSet(OWNED, owned).putStringSet(ACKNOWLEDGED, acknowledged).commit();
        return true;
    }

    private static String productOf(Context context, String purchaseToken) {
        if (purchaseToken == null || !purchaseToken.startsWith(TOKEN_PREFIX)) return null;
        String productId = purchaseToken.substring(TOKEN_PREFIX.length());
        return isOwned(context, productId) ? productId : null;
    }
}
