/*
 * Checks what application start-up leaves in place under Robolectric: the application singleton, a
 * finished purchase check that found no VIP purchase, the VIP product's details in the
 * InAppPurchase holder, and a consent manager that refuses ads until consent is gathered. Start-up
 * work and consent gathering report through the main looper. The looper is therefore drained
 * before the first reads, and again after gatherConsent so the listener has run before the final
 * assertion.
 */
package com.selvolor.outrovideo.textanimation

import android.app.Activity
import android.os.Looper
import com.ads.studyvideoads.consent.AdsConsentManager
import com.google.android.ump.FormError
import com.selvolor.outrovideo.textanimation.iap.InAppPurchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EffectMakerApplicationTest {
    @Test
    fun startUpChecksThePurchaseListsTheVipPackageAndLetsConsentBeGathered() {
        val app = RuntimeEnvironment.getApplication()
        // Runs the callbacks that start-up queued on the paused main looper, since the purchase
        // and product assertions below read what those callbacks set.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(app, EffectMakerApplication.getApplication())
        assertEquals(true, EffectMakerApplication.instance.isFinishCheckPurchase.value)
        assertFalse(EffectMakerApplication.isCheckedPayVipPackage())
        assertNotNull(InAppPurchase.getInstance().skuDetailsHashMap.value[EffectMakerApplication.VIP_PACKAGE])

        val consent = AdsConsentManager.getInstance()!!
        assertFalse(consent.canRequestAds)
        var gathered = false
        consent.gatherConsent(
            Robolectric.buildActivity(Activity::class.java).setup().get(),
            object : AdsConsentManager.OnConsentGatheringCompleteListener {
                override fun consentGatheringComplete(error: FormError?) {
                    // A null FormError means gathering succeeded. Any error leaves gathered false
                    // and fails the last assertion, whatever canRequestAds says.
                    gathered = error == null
                }
            })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(gathered && consent.canRequestAds)
    }
}
