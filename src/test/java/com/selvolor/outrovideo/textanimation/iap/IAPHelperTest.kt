/*
 * Drives IAPHelper against TestPurchases with the VIP product as its only product. After
 * connecting, the product's details with a price are fetched, no purchase history arrives and the
 * user stays unpaid. Once TestPurchases marks the VIP product bought, queryPurchases reports it in
 * the history and unlocks VIP in the preferences and the application. The listener records only
 * the history, and @After clears the purchase so it does not carry over into other tests.
 */
package com.selvolor.outrovideo.textanimation.iap

import android.os.Looper
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.TestPurchases
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IAPHelperTest {
    private val app = RuntimeEnvironment.getApplication() as EffectMakerApplication
    /**
     * Starts as an empty list, not null, so the assertNull after connecting shows the listener was
     * actually called with null.
     */
    private var history: List<Purchase>? = emptyList()
    private val helper = IAPHelper(app, listOf(EffectMakerApplication.VIP_PACKAGE), object : IAPHelper.IAPHelperListener {
        override fun onPurchaseSuccess(purchase: Purchase?) {}
        override fun onSkuDetailsFetched(skuDetailsHashMap: HashMap<String, ProductDetails>?) {}
        override fun onPurchaseHistory(purchasedItem: List<Purchase>?) {
            history = purchasedItem
        }
    })

    @After
    fun clearThePurchase() = TestPurchases.clear(app)

    private fun isPaidUnlock() = PreferenceUtil.getBooleanPreference(app, PreferenceUtil.IS_PAID_UNLOCK, false)

    @Test
    fun anUnpaidUserStaysUnpaidAndAPurchaseTheStoreReportsUnlocksVip() {
        // Lets start-up work queued on the main looper finish before the helper connects.
        shadowOf(Looper.getMainLooper()).idle()
        helper.startConnection()
        // Connection and product results arrive through the main looper, so it is drained before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val vip = helper.skuDetailsHashMap.value[EffectMakerApplication.VIP_PACKAGE]!!
        assertFalse(vip.oneTimePurchaseOfferDetails!!.formattedPrice.isEmpty())
        assertNull(history)
        assertFalse(isPaidUnlock())
        assertFalse(EffectMakerApplication.isCheckedPayVipPackage())
        // The purchase check counts as finished even though nothing was bought.
        assertEquals(true, app.isFinishCheckPurchase.value)

        TestPurchases.setPurchased(app, EffectMakerApplication.VIP_PACKAGE)
        // The purchase is picked up by an explicit query, whose result is delivered on the main
        // looper.
        helper.queryPurchases()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(EffectMakerApplication.VIP_PACKAGE), history!!.single().products)
        assertTrue(isPaidUnlock())
        assertTrue(EffectMakerApplication.isCheckedPayVipPackage)
    }
}
