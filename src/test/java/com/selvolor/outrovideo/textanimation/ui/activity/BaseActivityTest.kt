/*
 * Drives HomeTemplateActivity through launch after saving the language code "en", then advances
 * the main looper with runFor so posted work runs. freshProcess runs once before the class and
 * after every test, together with clearing TestPurchases, so purchases and app-wide flags set by
 * one test do not reach the next. setOnline switches the shadow ConnectivityManager between a
 * connected Wi-Fi network and none, which drives the offline dialog. A purchase recorded with
 * TestPurchases only takes effect once InAppPurchase.startConnection runs and the looper advances.
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.TestPurchases
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.repository.LanguageRepositoryImpl
import com.selvolor.outrovideo.textanimation.freshProcess
import com.selvolor.outrovideo.textanimation.iap.InAppPurchase
import com.selvolor.outrovideo.textanimation.launch
import com.selvolor.outrovideo.textanimation.runFor
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** What BaseActivity gives every screen, seen on Home: buying VIP, rating, the offline dialog. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun fresh() = freshProcess()
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Recorded purchases are cleared before the process state is reset, so the reset cannot
        // pick a purchase up again.
        TestPurchases.clear(app)
        freshProcess()
    }

    private fun openHome(): HomeTemplateActivity {
        // saveLanguageCode is called inside runBlocking, so the code is stored before Home starts.
        runBlocking { LanguageRepositoryImpl(app).saveLanguageCode("en") }
        // The 500 ms of looper time lets Home's posted work run, such as filling layoutAds, before
        // callers make assertions.
        return launch(HomeTemplateActivity::class.java).also { runFor(500) }
    }

    private fun isPaid() = PreferenceUtil.getBooleanPreference(app, PreferenceUtil.IS_PAID_UNLOCK, false)

    private fun setOnline(online: Boolean) {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A null active network reads as no connection at all.
        connectivity.setActiveNetworkInfo(
            if (online) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            else null
        )
    }

    /**
     * Clicks a view inside the dialog's own layout, found by id.
     */
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun buyingVipShowsTheStoresPriceAndTheStandInsCancelledPurchaseLeavesTheAds() {
        val home = openHome()
        // An unpaid user sees ads, which is the baseline the purchase checks compare against.
        assertTrue(home.binding.layoutAds.childCount > 0)

        home.showDialogBuyVipPackage()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val price = dialog.findViewById<TextView>(R.id.tv_price)
        assertEquals(View.VISIBLE, price.visibility)
        assertTrue(price.text.startsWith("$"))
        dialog.click(R.id.layoutContinue)
        runFor(500)

        assertFalse(dialog.isShowing)
        // The Play purchase flow was launched; the stand-in's user cancels it.
        assertTrue(ShadowLog.getLogsForTag("launchBillingFLow").any { it.msg.endsWith("getResponseCode: 0") })
        // A cancelled flow changes neither the paid preference nor the application's VIP check,
        // and the ads stay.
        assertFalse(isPaid())
        assertFalse(EffectMakerApplication.isCheckedPayVipPackage())
        assertTrue(home.binding.layoutAds.childCount > 0)
    }

    @Test
    fun aPurchaseInTheHistoryIsRestoredAndTakesTheAdsAway() {
        val home = openHome()
        assertTrue(home.binding.layoutAds.childCount > 0)

        // The purchase is recorded before startConnection, so the check that connection runs finds
        // it in the history.
        TestPurchases.setPurchased(app, EffectMakerApplication.VIP_PACKAGE)
        // The purchase check the app runs at each start.
        InAppPurchase.getInstance().startConnection()
        runFor(500)

        assertTrue(isPaid())
        assertTrue(EffectMakerApplication.isCheckedPayVipPackage())
        assertEquals(true, EffectMakerApplication.instance.isFinishCheckPurchase.value)
        // Restoring the purchase empties the ad container on the screen that is already open.
        assertEquals(0, home.binding.layoutAds.childCount)
    }

    @Test
    fun rateOpensTheAppsStorePageOrSaysThereIsNoStore() {
        val home = openHome()
        home.binding.imageMenu.performClick()
        home.binding.layoutChooseImage.layoutRate.performClick()
        val rate = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The rate intent targets the market scheme with this app's package name.
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), rate.data)

        // On a device without a store app.
        shadowOf(app).checkActivities(true)
        home.binding.layoutChooseImage.layoutRate.performClick()
        // With checkActivities on, no activity resolves the market intent, so Home shows this
        // toast instead of crashing.
        assertEquals("Impossible to find an application for the market", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineTheDialogBlocksUntilTheConnectionIsBackAndCancelLeaves() {
        setOnline(false)
        val home = openHome()
        // Shown by the check on resume.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // Ok while still offline: the dialog closes and comes back.
        dialog.click(R.id.button_ok)
        assertFalse(dialog.isShowing)
        // The dialog reappears only after a delay, so it is closed right after the click and
        // showing again after 200 ms of looper time.
        runFor(200)
        assertTrue(dialog.isShowing)

        setOnline(true)
        dialog.click(R.id.button_ok)
        runFor(200)
        assertFalse(dialog.isShowing)
        assertFalse(home.isFinishing)

        setOnline(false)
        home.checkInternet()
        // checkInternet shows the same dialog object again, which is why the earlier reference
        // still reports it as showing.
        assertTrue(dialog.isShowing)
        dialog.click(R.id.button_cancel)
        // Cancel finishes Home rather than only closing the dialog.
        assertTrue(home.isFinishing)
    }

    @Test
    fun aPaidUserIsNotBlockedOffline() {
        TestPurchases.setPurchased(app, EffectMakerApplication.VIP_PACKAGE)
        InAppPurchase.getInstance().startConnection()
        runFor(500)
        // The connection goes away only after the purchase is restored, so Home opens offline as a
        // paid user.
        setOnline(false)

        openHome()
        // No dialog has been shown since the test began, so the offline check shows nothing for a
        // paid user.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
