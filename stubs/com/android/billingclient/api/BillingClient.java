/* Stand-in for Google Play Billing (not served): the client the app's IAPHelper talks to. It
 * connects (later, on the main looper, like every answer here); it lists each product asked for,
 * with the price in StandInStore; it answers every purchase query with what the device owns, which
 * is nothing: no purchase can be made through it (a purchase flow ends as cancelled by the user),
 * and only a test's own call to TestPurchases.setPurchased gives the device a purchase. Calls made
 * while not connected answer SERVICE_DISCONNECTED, as the library's do. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult connectedOr(int code) {
        return BillingResult.of(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<ProductDetails> details = new ArrayList<>();
            if (ready) {
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    details.add(StandInStore.productDetails(product.getProductId(), product.getProductType()));
                }
            }
            responseListener.onProductDetailsResponse(connectedOr(BillingResponseCode.OK), details);
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Subscription queries always get an empty list, since StandInStore is asked only for
            // in-app purchases; the library would return the subscriptions owned.
            List<Purchase> purchases = ready && ProductType.INAPP.equals(params.getProductType())
                    ? StandInStore.owned(context) : Collections.<Purchase>emptyList();
            responseListener.onQueryPurchasesResponse(connectedOr(BillingResponseCode.OK), purchases);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return connectedOr(BillingResponseCode.OK);
        }
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        int outcome = StandInStore.isOwned(context, productId)
                ? BillingResponseCode.ITEM_ALREADY_OWNED : BillingResponseCode.USER_CANCELED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(BillingResult.of(outcome), null));
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean known = ready && StandInStore.acknowledge(context, params.getPurchaseToken());
            responseListener.onAcknowledgePurchaseResponse(
                    connectedOr(known ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean known = ready && StandInStore.consume(context, params.getPurchaseToken());
            responseListener.onConsumeResponse(
                    connectedOr(known ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                    params.getPurchaseToken());
        });
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases; the library's build throws
         * IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
