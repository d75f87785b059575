/*
 * Shows a searchable list of languages, saves the one the user picks, then opens onboarding or the
 * home screen. Typed search text goes to the view model, whose languages flow feeds the adapter,
 * and a tap on a row goes back to the view model as a position. Pressing Done saves the choice,
 * starts the next screen and finishes this one. Remote config flags decide whether native ads for
 * this screen and for onboarding are loaded.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ads.studyvideoads.manager.NativeAdManager
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.ActivityLanguageSelectionBinding
import com.selvolor.outrovideo.textanimation.domain.remoteconfig.RemoteConfigManager
import com.selvolor.outrovideo.textanimation.ui.activity.language.adapter.LanguageAdapter
import com.selvolor.outrovideo.textanimation.ui.activity.onboarding.OnboardingActivity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class LanguageSelectionActivity : Hilt_LanguageSelectionActivity() {
    private lateinit var binding: ActivityLanguageSelectionBinding
    private val viewModel: LanguageViewModel by viewModels()
    lateinit var adapter: LanguageAdapter
    @Inject
    lateinit var configManager: RemoteConfigManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupRecyclerView()
        setupSearchView()
        observeViewModel()
        setupListeners()

        // This flag gates only the language-screen ad; the onboarding ad has its own flag below.
        val enabled = configManager.isNativeAdLanguageEnabled()
        val isNativeLanguage = AdsConfig.nativeLanguageHight
        val nativeLang = AdsConfig.nativeLanguage
        Log.d("TAG", "onCreate LanguageSelectionActivity: $enabled, $isNativeLanguage")
        if (enabled) {
            NativeAdManager.getInstance().loadWithFallback(
                context = this@LanguageSelectionActivity,
                key = "native_language",
                idAdsHighPrice = AdsConfig.nativeLanguageHight,
                idAdsNormalPrice = AdsConfig.nativeLanguage
            )

            NativeAdManager.getInstance().show(
                activity = this@LanguageSelectionActivity,
                lifecycleOwner = this@LanguageSelectionActivity,
                key = "native_language",
                idAdsNative = isNativeLanguage,
                idLayoutNative = R.layout.layout_big_native_ad,
                container = binding.flAds,
                shimmer = binding.includeShimmer.shimmerContainerNative,
            )
        }

        // The onboarding ad is loaded here under the "native_onboard" key, but this activity never
        // shows it.
        if (configManager.isNativeAdOnboardingEnabled()) {
            NativeAdManager.getInstance().loadWithFallback(
                context = this@LanguageSelectionActivity,
                key = "native_onboard",
                idAdsHighPrice = AdsConfig.nativeOnbroadHight,
                idAdsNormalPrice = AdsConfig.nativeOnbroad
            )
        }
        binding.flAds.visibility = View.GONE

    }

    private fun setupSearchView() {
        binding.etSearchLanguage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke sends the whole current text, and null text becomes an empty
                // query.
                viewModel.setSearchQuery(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupRecyclerView() {
        // The callback passes a row position, not a language. That position indexes the list last
        // submitted to the adapter, which may be a filtered list.
        adapter = LanguageAdapter { position ->
            viewModel.selectLanguage(position)
        }
        binding.recyclerViewLanguages.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewLanguages.adapter = adapter
    }

    private fun observeViewModel() {
        // lifecycleScope keeps this collection running until the activity is destroyed, not just
        // while it is visible.
        lifecycleScope.launch {
            // collectLatest cancels work on an older emission once a newer list arrives, so only
            // the newest filtered list is submitted.
            viewModel.languages.collectLatest { languages ->

                adapter.submitList(languages)
            }
        }

    }

    private fun setupListeners() {
        binding.btnDone.setOnClickListener {
            // The save is called before navigation, so it starts before finish() tears down this
            // activity.
            viewModel.saveSelectedLanguage() // 👈 Yahan Save karega
            navigateToNextScreen()
        }
    }

    private fun navigateToNextScreen() {
        if (configManager.isEnableOnboarding()) {
            startActivity(Intent(this, OnboardingActivity::class.java))
        } else {
            startActivity(Intent(this, HomeTemplateActivity::class.java))
        }
        // Finishing removes this screen from the back stack, so pressing back on the next screen
        // does not return here.
        finish()
    }
}
