/*
 * Keeps a single process-wide IAPHelper and forwards its callbacks to every registered listener.
 * initialize creates the instance only once and ignores later calls, so the first context, scope
 * and product list are the ones used. Screens add listeners, call startConnection, read product
 * details from skuDetailsHashMap and start purchases with startPurchase.
 */
package com.selvolor.outrovideo.textanimation.iap

import android.app.Activity
import android.content.Context
import androidx.lifecycle.asFlow
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.shareIn

class InAppPurchase private constructor(
    context: Context,
    coroutineScope: CoroutineScope,
    productIds: List<String>
) {
    /**
     * Reading skuDetailsHashMap during construction creates the helper at once. Its listener
     * passes each callback to every entry of listeners in the order they were added.
     */
    private val iapHelper: IAPHelper by lazy {
        IAPHelper(
            context,
            productIds,
            object :
                IAPHelper.IAPHelperListener {
                override fun onPurchaseHistory(purchasedItem: List<Purchase>?) {
                    listeners.forEach {
                        it.onPurchaseHistory(purchasedItem)
                    }

                }

                override fun onPurchaseSuccess(purchase: Purchase?) {
                    listeners.forEach {
                        it.onPurchaseSuccess(purchase)
                    }
                }

                override fun onSkuDetailsFetched(skuDetailsHashMap: HashMap<String, ProductDetails>?) {
                    listeners.forEach {
                        it.onSkuDetailsFetched(skuDetailsHashMap)
                    }
                }

            })
    }
    internal val listeners: MutableList<IAPHelper.IAPHelperListener> = ArrayList()
    val skuDetailsHashMap: StateFlow<Map<String, ProductDetails>> = iapHelper.skuDetailsHashMap
    /**
     * Replays the latest isFinishCheckPurchase value to new collectors and stays subscribed for
     * five seconds after the last one leaves.
     */
    val completeCheckPurchase: SharedFlow<Boolean> = EffectMakerApplication.application.isFinishCheckPurchase.asFlow().shareIn(coroutineScope, SharingStarted.WhileSubscribed(5000), replay = 1)

    companion object {

        private var instance: InAppPurchase? = null
        // Throws NullPointerException if called before initialize.
        fun getInstance(): InAppPurchase {
            return instance!!;
        }

        fun initialize(context: Context, coroutineScope: CoroutineScope, skuList: List<String>) {
            if (instance == null) {
                instance =
                    InAppPurchase(context, coroutineScope, skuList);
            }
        }
    }



    fun addListener(listener: IAPHelper.IAPHelperListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IAPHelper.IAPHelperListener) {
        listeners.remove(listener)
    }

    fun startConnection() {
        iapHelper.startConnection()
    }

    fun startPurchase(activity: Activity, skuDetails: ProductDetails) {
        iapHelper.launchBillingFLow(activity, skuDetails)
    }


}
