/*
 * Starts preferences, billing, consent, remote config and app-open ads in that order, and keeps
 * the paid flag and unzip state that screens read through the companion. Every companion accessor
 * goes through application, which onCreate sets first, so a call made before onCreate throws. The
 * paid flag gates app-open ads in three places: setIsUserPurchased, startLoadAppOpenAds and the
 * foreground callback.
 */
package com.selvolor.outrovideo.textanimation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.HiltAndroidApp
import com.ads.studyvideoads.consent.AdsConsentManager
import com.ads.studyvideoads.manager.AppOpenManager
import com.danikula.videocache.HttpProxyCacheServer
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.domain.remoteconfig.RemoteConfigKey
import com.selvolor.outrovideo.textanimation.domain.remoteconfig.RemoteConfigManager
import com.selvolor.outrovideo.textanimation.iap.InAppPurchase
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/**
 * The application: it starts what every screen relies on (preferences, billing, consent, remote
 * config, app-open ads) and holds the process-wide state the screens share. The companion reads
 * that state from the running instance, so it is fresh for each process.
 */
@HiltAndroidApp
class EffectMakerApplication : Hilt_EffectMakerApplication() {

    @Inject
    lateinit var coroutineScope: CoroutineScope

    /** Posted true once the purchase check at start-up has finished, whatever its outcome. */
    val isFinishCheckPurchase = MutableLiveData<Boolean>()

    /**
     * Created on first access and then shared for the rest of the process.
     */
    val proxyCacheServer: HttpProxyCacheServer by lazy { HttpProxyCacheServer(this) }

    private val appOpenManager = AppOpenManager()
    /**
     * Seeded from the saved paid flag in onCreate and changed only by setIsUserPurchased.
     */
    private var isUserPurchased = false
    private var unzipFontRunning = false
    private var unzipIconRunning = false
    private var fontFolder = ""
    private var iconFolder = ""
    /**
     * Counts activities between onStart and onStop; a move from 0 to 1 means the app came to the
     * foreground.
     */
    private var startedActivities = 0

    // Nothing in this version stores template data on the application, so this stays null.
    private var pDataTemplate: Any? = null

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because the companion accessors read application and throw
        // while it is uninitialised.
        application = this
        AppSharedPreferences.initialize(this)
        // The paid flag saved by the last purchase check holds until billing answers again.
        isUserPurchased = PreferenceUtil.getBooleanPreference(this, PreferenceUtil.IS_PAID_UNLOCK, false)

        // Hilt injects coroutineScope (CoroutineScopeModule) before this runs.
        InAppPurchase.initialize(this, coroutineScope, listOf(VIP_PACKAGE))
        InAppPurchase.getInstance().startConnection()

        AdsConsentManager.initialize(this)

        RemoteConfigManager(this).apply {
            fetchRemoteConfig()
            fetchAndActivate { }
        }

        // App-open ads load and show only after startLoadAppOpenAds (consent given, not paid).
        appOpenManager.setCanShowAds(false)
        appOpenManager.initialize(this, emptyList(), AdsConfig.appOpenAds)
        registerActivityLifecycleCallbacks(foregroundCallbacks)
    }

    /**
     * A true value also stops app-open ads. A false value only clears the flag, and ads come back
     * only through startLoadAppOpenAds.
     */
    fun setIsUserPurchased(isPurchased: Boolean) {
        isUserPurchased = isPurchased
        if (isPurchased) appOpenManager.setCanShowAds(false)
    }

    /**
     * Does nothing for a paying user; otherwise it enables showing and starts a load.
     */
    fun startLoadAppOpenAds() {
        if (isUserPurchased) return
        appOpenManager.setCanShowAds(true)
        appOpenManager.loadAd(this)
    }

    fun getPDataTemplate(): Any? = pDataTemplate

    /** Shows an app-open ad each time the app comes back to the foreground. */
    private val foregroundCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // The post-increment tests the count before adding to it, so only the first start from
            // 0 shows an ad. Going from activity A to B, B starts before A stops, so the count
            // runs 1, 2, 1 and no ad is shown.
            if (startedActivities++ == 0 && !isUserPurchased) appOpenManager.showAdIfAvailable()
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities--
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /** The product id of the VIP package sold in the app. */
        const val VIP_PACKAGE = "vip_package"

        /**
         * The JvmName renames the property's getter so that it does not clash with
         * getApplication() below on the JVM. instance and isCheckedPayVipPackage use JvmName for
         * the same reason.
         */
        @get:JvmName("application")
        lateinit var application: EffectMakerApplication

        @JvmStatic
        fun getApplication(): EffectMakerApplication = application

        val instance: EffectMakerApplication
            @JvmName("instance") get() = application

        @JvmStatic
        fun getInstance(): EffectMakerApplication = application

        val isCheckedPayVipPackage: Boolean
            @JvmName("isCheckedPayVipPackageValue") get() = isCheckedPayVipPackage()

        @JvmStatic
        fun isCheckedPayVipPackage(): Boolean = application.isUserPurchased

        /**
         * Both unzip flags only store what callers set; nothing in this class changes them.
         */
        var runningUnzipFont: Boolean
            get() = application.unzipFontRunning
            set(value) {
                application.unzipFontRunning = value
            }

        var runningUnzipIcon: Boolean
            get() = application.unzipIconRunning
            set(value) {
                application.unzipIconRunning = value
            }

        val linkFontFolder: String
            get() = application.fontFolder

        @JvmStatic
        fun setLinkFontFolder(folder: String) {
            application.fontFolder = folder
        }

        @JvmStatic
        fun getLinkIconFolder(): String = application.iconFolder

        @JvmStatic
        fun setLinkIconFolder(folder: String) {
            application.iconFolder = folder
        }

        /** Whether the banner ad unit is the one the remote config names for the main banner. */
        @JvmStatic
        fun checkAdsLevel(adsUnitId: String): Boolean =
            adsUnitId.isNotEmpty() && adsUnitId == AppSharedPreferences.get(RemoteConfigKey.BANNER_MAIN, "")
    }
}
