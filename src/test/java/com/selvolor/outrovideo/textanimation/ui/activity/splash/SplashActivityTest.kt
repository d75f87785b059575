/*
 * Runs the splash screen from launch to the next screen in four setups: a first start with
 * consent, a purchased user, an offline device without consent, and a zero wait for the ad. In
 * each one the splash must start LanguageSelectionActivity, because no language has been saved.
 * What differs is whether an inter ad appears, and that is read from the InterAdManager log. The
 * template server is started once for the class. tearDown resets the remote config timeout, the
 * purchases and the process state, so each test begins the same.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.splash

import android.content.Context
import android.net.ConnectivityManager
import com.ads.studyvideoads.consent.AdsConsentManager
import com.android.billingclient.api.TestPurchases
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.domain.remoteconfig.RemoteConfigKey
import com.selvolor.outrovideo.textanimation.freshProcess
import com.selvolor.outrovideo.textanimation.iap.InAppPurchase
import com.selvolor.outrovideo.textanimation.launch
import com.selvolor.outrovideo.textanimation.runFor
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.runUntilStarted
import com.selvolor.outrovideo.textanimation.served
import com.selvolor.outrovideo.textanimation.ui.activity.language.LanguageSelectionActivity
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // freshProcess runs before the server starts, and again after every test.
            freshProcess()
            TemplateServer.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The remote config object lives for the whole JVM; "" reads the same as no value.
        Firebase.remoteConfig.setDefaultsAsync(mapOf(RemoteConfigKey.TIMEOUT_IN_SECS to ""))
        TestPurchases.clear(app)
        freshProcess()
    }

    /** Whether the inter ad manager reported an inter ad on screen. */
    private fun interAdShown() =
        ShadowLog.getLogsForTag("InterAdManager").any { it.msg.startsWith("Ad showed fullscreen content") }

    /**
     * Reads a feed that the splash stored in preferences under the given key.
     */
    private fun feed(name: String) = PreferenceUtil.getStringPreference(app, name)

    @Test
    fun aFirstStartGathersConsentFetchesTheConfigAndFeedsShowsTheAdAndAsksForTheLanguage() {
        val splash = launch(SplashActivity::class.java)
        // runUntilStarted answers the intent the splash started, or null, which the !! turns into
        // a failure.
        val next = runUntilStarted()!!

        assertEquals(LanguageSelectionActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(AdsConsentManager.getInstance()!!.canRequestAds)
        // The remote config's values are stored (a timeout of 15 s when the config has none).
        assertEquals(15, AppSharedPreferences.get(RemoteConfigKey.TIMEOUT_IN_SECS, 0))
        runUntil("the splash ad") { interAdShown() }
        // The test waits for the template and effect feeds. Font and sticker are read afterwards
        // without a wait, so they must be stored by then.
        runUntil("the feeds") { feed(PreferenceUtil.DATA_TEMPLATE).isNotEmpty() && feed(PreferenceUtil.DATA_EFFECT_LOTTIE).isNotEmpty() }
        // Each stored feed must be the server's file text, unchanged.
        assertEquals(served("/feeds/template.json"), feed(PreferenceUtil.DATA_TEMPLATE))
        assertEquals(served("/feeds/font.json"), feed(PreferenceUtil.DATA_FONT))
        assertEquals(served("/feeds/sticker.json"), feed(PreferenceUtil.DATA_STICKER))
        assertEquals(served("/feeds/effect.json"), feed(PreferenceUtil.DATA_EFFECT_LOTTIE))
    }

    @Test
    fun aPurchasedUserGoesOnWithoutTheAd() {
        TestPurchases.setPurchased(app, EffectMakerApplication.VIP_PACKAGE)
        // The start-up purchase check, which the Application ran before the purchase was set.
        InAppPurchase.getInstance().startConnection()
        // 100 ms lets the connection report the purchase before the splash starts.
        runFor(100)

        launch(SplashActivity::class.java)
        assertEquals(LanguageSelectionActivity::class.java.name, runUntilStarted()!!.component!!.className)
        // Two seconds gives an ad time to appear, and no ad in that window counts as no ad.
        runFor(2_000)
        assertFalse(interAdShown())
    }

    @Test
    fun withoutConsentTheSplashGoesOnWithoutTheAd() {
        // Offline, the consent information cannot be updated, so ads may not be requested.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

        launch(SplashActivity::class.java)
        assertEquals(LanguageSelectionActivity::class.java.name, runUntilStarted()!!.component!!.className)
        runFor(2_000)
        // Consent is still refused after the splash has moved on.
        assertFalse(AdsConsentManager.getInstance()!!.canRequestAds)
        assertFalse(interAdShown())
    }

    @Test
    fun theSplashGoesOnWhenTheAdHasNotLoadedWithinTheConfiguredWait() {
        // The remote config's wait for the splash ad, here none at all.
        Firebase.remoteConfig.setDefaultsAsync(mapOf(RemoteConfigKey.TIMEOUT_IN_SECS to "0"))

        launch(SplashActivity::class.java)
        assertEquals(LanguageSelectionActivity::class.java.name, runUntilStarted()!!.component!!.className)
        runFor(2_000)
        // Consent was granted here, so the missing ad comes from the zero wait alone.
        assertTrue(AdsConsentManager.getInstance()!!.canRequestAds)
        assertFalse(interAdShown())
    }
}
