/*
 * Shows three onboarding pages in a ViewPager, and the action on the last page opens the home
 * template screen and closes this one. Remote config decides whether a native ad appears in the
 * pager. When it does, onCreate reuses an ad already loaded under the onboarding or language key,
 * or starts a load, and then watches that key's load state until it reaches FINISH. The ad is then
 * handed to the adapter, or the ad slots are hidden if no ad came back. setupViewPager must run
 * before the ad code, because both paths use the lateinit adapter.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.onboarding

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.manager.NativeAdManager
import com.ads.studyvideoads.model.LoadAdState
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.ActivityOnboardingBinding
import com.selvolor.outrovideo.textanimation.domain.remoteconfig.RemoteConfigManager
import com.selvolor.outrovideo.textanimation.ui.activity.onboarding.adapter.OnboardingItem
import com.selvolor.outrovideo.textanimation.ui.activity.onboarding.adapter.OnboardingPagerAdapter
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * OnboardingActivity for displaying onboarding screens to the user.
 * Utilizes Hilt for dependency injection.
 */
@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {

    // Data binding instance for the activity
    private lateinit var binding: ActivityOnboardingBinding

    // Lazily initialized list of onboarding items
    private val onboardingItems: List<OnboardingItem> by lazy {
        // Three items give page positions 0 to 2. The list is built lazily because getString needs
        // the activity context.
        listOf(
            OnboardingItem(getString(R.string.hint_intro_screen_1), R.drawable.screen1),
            OnboardingItem(getString(R.string.hint_intro_screen_2), R.drawable.screen2),
            OnboardingItem(getString(R.string.hint_intro_screen_3), R.drawable.screen3),
        )
    }

    // Adapter for the ViewPager
    lateinit var adapter: OnboardingPagerAdapter
    /**
     * Hilt injects this during super.onCreate, so it cannot be read before that call.
     */
    @Inject
    lateinit var configManager: RemoteConfigManager


    /**
     * Finishes the onboarding process and navigates to the HomeTemplateActivity.
     */
    private fun finishOnboarding() {
        startActivity(Intent(this, HomeTemplateActivity::class.java))
        // Finishing removes onboarding from the back stack, so Back from the home screen does not
        // return here.
        finish()
    }

    /**
     * Sets up the ViewPager and adapter for displaying onboarding items.
     */
    private fun setupViewPager() {
        // The callback gets the position of the page whose action was tapped. With three items,
        // positions 0 and 1 move to the next page and position 2 ends onboarding.
        adapter = OnboardingPagerAdapter(onboardingItems) { position ->
            if (position < onboardingItems.size - 1) {
                binding.viewPager.setCurrentItem(position + 1)
            } else {
                finishOnboarding()
            }
        }
        binding.viewPager.adapter = adapter
    }

    /**
     * Called when the activity is starting. This is where most initialization should go.
     * @param savedInstanceState Contains the activity's previous state, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isNativeAdEnabled = configManager.isNativeAdOnboardingEnabled()
        // When ads are enabled this value is replaced below, so this fallback only reaches the
        // log.
        var idAdsNative = if (configManager.getNativeAdOnboardingId().isEmpty()) {
            "ca-app-pub-0000000000000000/0000000000"
        } else {
            configManager.getNativeAdOnboardingId()
        }
        Log.d("TAG", "onCreate OnboardingActivity: ${isNativeAdEnabled}, ${idAdsNative}")
        if(isNativeAdEnabled) {
            // A new load starts only when neither key has a ready ad, which avoids a second
            // request.
            idAdsNative = NativeAdManager.getInstance().getAdAvailable("native_onboard", "native_language", "", "")
            if(idAdsNative.isEmpty()) {
                NativeAdManager.getInstance().loadWithFallback(
                    context = this,
                    key = "native_onboard",
                    idAdsHighPrice = AdsConfig.nativeOnbroadHight,
                    idAdsNormalPrice =  AdsConfig.nativeOnbroad
                )
            }
        }

        // Inflate the binding layout
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set up the ViewPager
        setupViewPager()

        // This runs after setupViewPager because both branches call the adapter.
        if(isNativeAdEnabled) {
            idAdsNative = NativeAdManager.getInstance().getAdAvailable("native_onboard", "native_language", "", "")
                .ifEmpty { "native_onboard" }
            val adState = NativeAdManager.getInstance().getNativeAdState(key = idAdsNative)
            // If the manager has no state flow for the key, nothing is collected and the adapter
            // keeps its default.
            adState?.let { stateFlow ->
                stateFlow
                    .flowWithLifecycle(lifecycle)
                    .distinctUntilChanged()
                    .filter { it == LoadAdState.FINISH }
                    .onEach {
                        // distinctUntilChanged ensures that a repeated FINISH does not set the ad
                        // twice. A FINISH with no ad hides the native slots.
                        val ad = NativeAdManager.getInstance().getNativeAd(key = idAdsNative)
                        ad?.let {
                            adapter.setNativeAd(it)
                        } ?: run {
                            adapter.hideNativeAds()
                        }
                    }
                    .launchIn(lifecycleScope)
            }
        } else{
            adapter.hideNativeAds()
        }
    }
}
