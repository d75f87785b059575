/*
 * Wraps a Google Play BillingClient for one-time (INAPP) products. startConnection builds the
 * client and, once setup reports OK, fetches product details into a StateFlow map keyed by product
 * id and checks the user's owned purchases. New purchases arrive through the
 * PurchasesUpdatedListener and are acknowledged before success is reported. A purchased item marks
 * the user as paid in preferences and on the application object. Every path that ends a purchase
 * check (failed setup, disconnect, failed acknowledgement, finished query) posts true to the
 * application's isFinishCheckPurchase.
 */
package com.selvolor.outrovideo.textanimation.iap

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * getSKUDetails, launchBillingFLow, consumePurchase and acknowledgement dereference mBillingClient
 * with !!, so startConnection must run first; queryPurchases does nothing while the client is
 * null.
 */
class IAPHelper(
    private val context: Context,
    private val productIds: List<String>,
    private val purchaseListener: IAPHelperListener? = null
) {


    companion object {
        private val TAG = "IAPHelper"
    }

    /**
     * Null until startConnection, and null again after a successful endConnection.
     */
    private var mBillingClient: BillingClient? = null

    /**
     * Starts empty and is replaced whole by each successful getSKUDetails, so collectors see
     * either the empty map or a complete result.
     */
    private val _skuDetailsHashMap: MutableStateFlow<Map<String, ProductDetails>> =
        MutableStateFlow(emptyMap())
    val skuDetailsHashMap: StateFlow<Map<String, ProductDetails>> =
        _skuDetailsHashMap.asStateFlow()

    private var productDetailsList: List<ProductDetails>? = null
    /**
     * Only PURCHASED purchases that are not yet acknowledged go to Play; pending or already
     * acknowledged ones are skipped with no listener call.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult: BillingResult ->
                    val responseCode = billingResult.responseCode
                    Log.d(TAG, "acknowledgePurchase: ")
                    // OK marks the user paid and reports success; any other code only signals that
                    // the purchase check finished.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        onUserPurchased()
                        purchaseListener?.onPurchaseSuccess(purchase)
                    } else {
                        EffectMakerApplication.application.isFinishCheckPurchase.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * With OK and a non-null list, each purchase is acknowledged in turn. USER_CANCELED is only
     * logged. SERVICE_DISCONNECTED calls startConnection, which builds a fresh client and reruns
     * both setup queries. Any other code is only logged.
     */
    private fun getPurchaseUpdatedListener(): PurchasesUpdatedListener {
        return PurchasesUpdatedListener { billingResult: BillingResult, list: List<Purchase>? ->
            val responseCode = billingResult.responseCode
            Log.e(
                TAG,
                "IAPHelper>>PurchasesUpdatedListener>>responseCode: $responseCode"
            )
            if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {

                for (purchase in list) {
                    acknowledgePurchase(purchase)
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.e(TAG, "user cancelled")
            } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                Log.e(TAG, "service disconnected")
                startConnection()
            }
        }
    }

    /**
     * Stores the paid state under the IS_PAID_UNLOCK preference key and mirrors it on the
     * application object.
     */
    private fun onUserPurchased() {
        PreferenceUtil.setBooleanPreference(context, "IS_PAID_UNLOCK", true)
        EffectMakerApplication.application.setIsUserPurchased(true)
    }

    /**
     * Ignores purchases that are not PURCHASED. onPurchaseSuccess fires as soon as consumeAsync is
     * queued; the consume listener only logs.
     */
    fun consumePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            val listener = ConsumeResponseListener { billingResult, s ->
                Log.d("purchase", "Purchase Consumed")
            }
            mBillingClient!!.consumeAsync(consumeParams, listener)
            purchaseListener?.onPurchaseSuccess(purchase)

        }
    }

    fun endConnection() {
        if (mBillingClient != null && mBillingClient!!.isReady) {
            mBillingClient!!.endConnection()
            mBillingClient = null
        }
    }



    /**
     * Sends all configured ids as INAPP products in one request. Only an OK result changes state:
     * results are indexed by productId into a new map that replaces the StateFlow value and goes
     * to onSkuDetailsFetched. For example, ids [a, b] with only a returned by Play give {a ->
     * details of a}. On other codes the previous map stays.
     */
    fun getSKUDetails() {
        val skuHashMap = HashMap<String, ProductDetails>()
        val products = mutableListOf<QueryProductDetailsParams.Product>()
        for (id in productIds) {
            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()
        mBillingClient!!.queryProductDetailsAsync(params) { billingResult: BillingResult, productDetailsList: MutableList<ProductDetails> ->
            Log.e(
                TAG, "queryProductDetailsAsync>>getDebugMessage: " + billingResult.debugMessage
                        + "---getResponseCode: " + billingResult.responseCode
                        + "----size: " + productDetailsList.size
            )
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                this.productDetailsList = productDetailsList
                for (skuDetails in productDetailsList) {
                    skuHashMap[skuDetails.productId] = skuDetails
                }
                _skuDetailsHashMap.update { skuHashMap }
                purchaseListener?.onSkuDetailsFetched(skuHashMap)
            }
        }

    }

    /**
     * Does nothing and fires no callback if the client is not ready. The outcome of the purchase
     * arrives later through the PurchasesUpdatedListener.
     */
    fun launchBillingFLow(
        activity: Activity, skuDetails: ProductDetails
    ) {
        if (mBillingClient!!.isReady) {
            val productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            val responseCode = mBillingClient!!.launchBillingFlow(activity, billingFlowParams)
            Log.e(
                "launchBillingFLow",
                "launchBillingFLow>>getResponseCode: " + responseCode.responseCode
            )
        }
    }

    /**
     * Keeps only owned purchases that are PURCHASED and belong to this app's package. A match on a
     * configured id marks the user paid and passes the whole unfiltered list to onPurchaseHistory.
     * No match, or an empty result, passes null.
     */
    fun queryPurchases() {
        mBillingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { result, purchases ->
            if (purchases.isNotEmpty()) {
                val validPurchases =
                    purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.packageName == context.packageName }
                var isPurchase = false
                validPurchases.forEach {
                    val products = it.products
                    if (products.isEmpty()) return@forEach
                    // break ends only this purchase's product loop, so each further matching
                    // purchase repeats both calls. Example: owned [P1{x}, P2{a}] with ids [a]
                    // skips P1, and P2 triggers onPurchaseHistory([P1, P2]).
                    for (productId in products) {
                        if (productIds.contains(productId)) {
                            isPurchase = true
                            onUserPurchased()
                            purchaseListener?.onPurchaseHistory(purchases)
                            break
                        }
                    }
                }
                if (!isPurchase) {
                    purchaseListener?.onPurchaseHistory(null)
                }
            } else {
                purchaseListener?.onPurchaseHistory(null)

            }
            Log.d("IAPHelper", "Query purchases: $purchases")

            EffectMakerApplication.application.isFinishCheckPurchase.postValue(true)
        }

    }

    /**
     * Each call builds a new client with pending purchases enabled. After an OK setup it runs
     * getSKUDetails and then queryPurchases. A failed setup or a disconnect posts true to
     * isFinishCheckPurchase so that anything waiting on the check can continue.
     */
    fun startConnection() {
        mBillingClient =
            BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener(getPurchaseUpdatedListener()).build()
        Log.d("IAPHelper", "Start connection: ${mBillingClient!!.isReady}")
        mBillingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                EffectMakerApplication.application.isFinishCheckPurchase.postValue(true)
                Log.d("IAPHelper", "On billing service disconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                Log.d("IAPHelper", "On billing setup finished: ${billingResult.responseCode}")
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    getSKUDetails()
                    queryPurchases()
                } else {
                    EffectMakerApplication.application.isFinishCheckPurchase.postValue(true)
                }
            }
        })
    }

    /**
     * onPurchaseHistory gets the owned purchase list, or null when no configured id is owned.
     */
    interface IAPHelperListener {
        fun onPurchaseSuccess(purchase: Purchase?)
        fun onSkuDetailsFetched(skuDetailsHashMap: HashMap<String, ProductDetails>?)
        fun onPurchaseHistory(purchasedItem: List<Purchase>?)
    }


}
