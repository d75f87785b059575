/*
 * Runs the launch screen: it settles ad consent, waits a bounded time for a splash interstitial to
 * load, then opens the language picker or the home screen and finishes itself. onCreate starts one
 * coroutine that awaits checkAdsConsent, then awaits loadInterAd under a timeout. Every branch of
 * that coroutine calls navigateToHome. Both suspend helpers turn listener callbacks into a single
 * Boolean through safeResume, so onCreate can read them as plain sequential steps.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.consent.AdsConsentManager
import com.ads.studyvideoads.extension.safeResume
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.RewardAdManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.ump.FormError
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.ActivitySplashBinding
import com.selvolor.outrovideo.textanimation.domain.remoteconfig.AppRemoteConfig
import com.selvolor.outrovideo.textanimation.ui.activity.language.LanguageSelectionActivity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.selvolor.outrovideo.textanimation.utils.cancelNotification
import dagger.hilt.android.AndroidEntryPoint
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding>() {
    private var state: Int = REQUESTED_NOT_ANYTHING
    private val viewModel: SplashViewModel by viewModels()
    override fun clickNoInternetDialogButtonOk() {
        super.clickNoInternetDialogButtonOk()
        binding.progressBar.invalidate()
    }

    override fun initedFirebaseAnalytic() {
        super.initedFirebaseAnalytic()
        logScreenEvent(LOG_SCREEN_SPLASH)
    }

    override fun isFFmpegRunning(): Boolean {
        return false
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cancelNotification()
        InterAdManager.getInstance().resetCoundown()

        viewModel.fetchData()
        AppRemoteConfig.getInstance().fetch()
        lifecycleScope.launch {
            // Consent is settled before any ad load is attempted. A false result means either that
            // no consent manager instance exists or that ads still cannot be requested after the
            // form.
            val consentSuccess = checkAdsConsent()
            EffectMakerApplication.getApplication()
                .setIsUserPurchased(isPurchased())
            // Users without consent, or flagged as paid by either the application-level check or
            // the stored preference, skip the interstitial and its wait entirely.
            if (!consentSuccess || EffectMakerApplication.isCheckedPayVipPackage() || isPurchased()) {
                // Go to Home without showing anything
                navigateToHome()
                return@launch
            }
            // Maximum waiting time for the inter ad, configurable via the "maxWaitingSecond" preference
            val maxWaitingTimeSec = AppSharedPreferences.get(
                "maxWaitingSecond",
                15
            )
            // If the load has not reported back within the limit, the result is null and the
            // suspended load is cancelled. With the default of 15, a load that takes 20 seconds
            // yields null and falls through to the else branch.
            val isLoadAdSuccess = withTimeoutOrNull(
                timeout = maxWaitingTimeSec.toDuration(DurationUnit.SECONDS)
            ) { loadInterAd() }

            // Comparing with true lets one test cover both a timeout (null) and a failed load
            // (false).
            if (isLoadAdSuccess == true) {
                // purchased --> next without showing the inter ad
                if (isPurchased()) {
                    navigateToHome()
                    return@launch
                }
                EffectMakerApplication.getApplication().startLoadAppOpenAds()
                // show
                navigateToHome()
                delay(20)
                InterAdManager.getInstance().show(
                    this@SplashActivity,
                    "inter_ads",
                    AdsConfig.interSplashHight,
                    AdsConfig.interSplash
                )
                // The cooldown is set only after a successful splash load, from the
                // "show_inter_countdown" preference with a default of 25.
                InterAdManager.getInstance().setCooldownDuration(
                    AppSharedPreferences.get(
                        "show_inter_countdown",
                        25L
                    )
                )
            } else {
                navigateToHome()
            }
        }
        screenName = SplashActivity::class.java.name
        state = REQUESTED_NOT_ANYTHING
    }

    private fun navigateToHome() {
        Log.i("TAG34", "intentGoHome: ")
        // Reward ad preloading runs on every call, including calls that the guard below then
        // stops.
        RewardAdManager.getInstance().loadWithFallback(
            this,
            "reward_ads",
            AdsConfig.rewardSpecial,
            AdsConfig.rewardHomeTemplate
        )
        // Several branches in onCreate can reach this method. The flag lets only the first call
        // start the next screen and finish this one.
        if (isHomeOpened) return
        isHomeOpened = true
        intent.putExtra("is_from_splash", true)

        startActivity(
            if (viewModel.isFirstTimeSetLanguage()) {
                Intent(this, LanguageSelectionActivity::class.java)
            } else {
                Intent(this, HomeTemplateActivity::class.java)
            }
        )
        finish()
    }

    private var isHomeOpened = false
    private var countingDelayForFullOpenType = false

    /**
     * Resumes with false when no consent manager exists. Resumes with true at once when ads can
     * already be requested. Otherwise it shows the consent-gathering flow and resumes with
     * whatever canRequestAds reports once that flow completes.
     */
    private suspend fun checkAdsConsent(): Boolean = suspendCancellableCoroutine { continuation ->
        val adsConsentManager = AdsConsentManager.getInstance()
        if (adsConsentManager == null) {
            continuation.safeResume(false)
        } else {
            if (adsConsentManager.canRequestAds) {
                if (!isPurchased()) {
                    // App-open ad loading starts here only for users without the paid flag.
                    // onCreate may call startLoadAppOpenAds again after a successful interstitial
                    // load.
                    EffectMakerApplication.getApplication().startLoadAppOpenAds()
                }
                continuation.safeResume(true)
            } else {
                adsConsentManager.gatherConsent(
                    this@SplashActivity,
                    object : AdsConsentManager.OnConsentGatheringCompleteListener {
                        override fun consentGatheringComplete(error: FormError?) {
                            if (error != null) {
                                Log.w(TAG, "${error.errorCode}: ${error.message}")
                            }
                            // A form error is only logged. The result still comes from the current
                            // consent state, so an error with consent already granted yields true.
                            val result = adsConsentManager.canRequestAds
                            continuation.safeResume(result)
                        }
                    }
                )
            }
        }
    }


    /**
     * Reads the stored "IS_PAID_UNLOCK" flag and returns false when it has never been written.
     */
    private fun isPurchased(): Boolean {
        return PreferenceUtil.getBooleanPreference(
            this,
            "IS_PAID_UNLOCK",
            false
        )
    }

    companion object {
        private const val TAG = "SplashActivity"
        const val REQUESTED_NOT_ANYTHING = 0

        const val SHOWED_ADS = 4
        const val LOADED_ADS = 5
    }


    /**
     * Suspends until the listener reports either a load (true) or a failure (false), trying the
     * two splash ad units passed to loadWithFallback. A cancelled wait, such as the timeout in
     * onCreate, ends the suspension without waiting for either callback.
     */
    suspend fun loadInterAd(): Boolean = suspendCancellableCoroutine { continuation ->
        InterAdManager.getInstance().loadWithFallback(
            this@SplashActivity,
            "inter_ads",
            AdsConfig.interSplashHight,
            AdsConfig.interSplash,
            object : AdmobListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Log.d(
                        TAG,
                        "load inter ads splash onAdFailedToLoad: ${adError.message} id $AdsConfig.getInterSplash()"
                    )
                    continuation.safeResume(false)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.d(
                        TAG,
                        "load inter ads splash success " +
                            " id $AdsConfig.getInterSplash()"
                    )
                    continuation.safeResume(true)
                }
            }
        )
    }
}
