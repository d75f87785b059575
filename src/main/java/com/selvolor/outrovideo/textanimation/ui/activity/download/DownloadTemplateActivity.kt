/*
 * Downloads a template through DownloadTemplateViewModel, previews its demo video, and hands the
 * chosen template back to the caller as an activity result. onCreate sets up ads for users without
 * isCheckedPayVipPackage, then observeData starts the download and collects separate slices of
 * uiState while initViewEvent wires the buttons and video. The view model's uiState is the shared
 * state: observers redraw progress, buttons and errors from it, and click handlers read the
 * current value to decide whether to act. Use and Create do nothing until isDownloadSuccess or
 * isDownloaded is true, then may show an interstitial before goToEditScreen finishes with
 * RESULT_OK.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.NativeAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.ActivityDownloadTemplateBinding
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DownloadTemplateActivity : Hilt_DownloadTemplateActivity<ActivityDownloadTemplateBinding>() {

    private val viewModel: DownloadTemplateViewModel by viewModels()

    override fun getLayoutResource(): Int = R.layout.activity_download_template

    override fun isFFmpegRunning(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The interstitial is preloaded only for non-VIP users with
        // "remote_inter_use_download_template" true (default false), the same flag btnUse checks
        // before showing it.
        val reloadRemoted = AppSharedPreferences.get("remote_inter_use_download_template",false)
            || AppSharedPreferences.get("remote_inter_use_download_template",false)
        if (!EffectMakerApplication.isCheckedPayVipPackage  && reloadRemoted){
            InterAdManager.getInstance().loadWithFallback(this,
                "inter_ads",
                AdsConfig.interstitialShape,
                AdsConfig.interDownload)
        }

        // observeData runs first because it calls checkAndDownloadTemplate, so the download starts
        // as soon as the screen is created.
        observeData()
        initViewEvent()

        if (EffectMakerApplication.isCheckedPayVipPackage){
            binding.flAds.isVisible = false
        }else{
            NativeAdManager.getInstance().loadWithFallback(this,
                "native_ads",
                AdsConfig.nativeAdHight,
                AdsConfig.nativeAd)
            // The native ad targets binding.flAds with the shimmer container passed alongside; VIP
            // users skip both calls and flAds is hidden instead.
            NativeAdManager.getInstance().show(this,
                "native_ads",
                "",
                R.layout.layout_native_exit,
                binding.flAds,
                binding.shimmer.shimmerContainerNative)
        }
    }

    private fun initViewEvent() {
        onBackPressedDispatcher.addCallback {
            // Registering this callback replaces the default back behaviour, so finish() must be
            // called here. The ad call runs in a child launch, so finish() is not held back
            // waiting for it.
            lifecycleScope.launch {
                val enableBack = AppSharedPreferences.get("remote_inter_back_download_template", false)
                if (!EffectMakerApplication.isCheckedPayVipPackage && enableBack) {
                    launch {
                        InterAdManager.getInstance().show(this@DownloadTemplateActivity,
                            "inter_ads",
                            AdsConfig.interstitialShape,
                            AdsConfig.interDownload,
                            AppSharedPreferences.get("inter_reload_after_show", true),
                            false)
                    }
                }
                finish()
            }
        }

        binding.btnRetry.setOnClickListener {
            // Shows the progress views, the use button and (with a draft) the create button again,
            // since the error handler hid them (and showed retry), before restarting the download.
            binding.progressBarDeterminate.isVisible = true
            binding.tvProgress.isVisible = true
            binding.btnRetry.isVisible = false
            binding.btnUse.isVisible = true
            binding.btnCreate.isVisible = viewModel.uiState.value.hasDraft
            viewModel.checkAndDownloadTemplate()
        }

        // Header
        binding.btnBack.setOnClickListener {
            // Both header controls go through the dispatcher so they reach the same callback, with
            // its optional ad and finish().
            onBackPressedDispatcher.onBackPressed()
        }

        binding.tvBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Action Buttons
        binding.btnCreate.setOnClickListener {
            // btnCreate is only visible when hasDraft is true; a tap before the download completes
            // is ignored. It opens the editor with createNew = true, while btnUse passes false.
            if (viewModel.uiState.value.isDownloadSuccess || viewModel.uiState.value.isDownloaded) {
                val reloadAfterShow = AppSharedPreferences.get("inter_reload_after_show", true)
                val enableBack = AppSharedPreferences.get("remote_inter_create_download_template", false)
                if (!EffectMakerApplication.isCheckedPayVipPackage && enableBack) {
                    // goToEditScreen is passed as the trailing lambda, so navigation is handed to
                    // InterAdManager rather than called directly on this path.
                    InterAdManager.getInstance().show(this, "inter_ads", AdsConfig.interstitialShape, AdsConfig.interDownload, reloadAfterShow, false) {
                        goToEditScreen(true)
                    }
                }else{
                    goToEditScreen(true)
                }
            }
        }

        binding.btnUse.setOnClickListener {
            if (viewModel.uiState.value.isDownloadSuccess || viewModel.uiState.value.isDownloaded){
                val reloadAfterShow = AppSharedPreferences.get("inter_reload_after_show", true)
                val enableBack = AppSharedPreferences.get("remote_inter_use_download_template", false)
                if (!EffectMakerApplication.isCheckedPayVipPackage && enableBack) {
                    InterAdManager.getInstance().show(this, "inter_ads", AdsConfig.interstitialShape, AdsConfig.interDownload, reloadAfterShow, false) {
                        goToEditScreen(false)
                    }
                }else{
                    goToEditScreen(false)
                }
            }
        }

        // Config Video
        binding.videoView.setOnCompletionListener {
            // After playback ends, the play icon returns; tapping it restarts the video and hides
            // the icon again.
            binding.imgPlay.isVisible = true
        }
        // Consume playback errors instead of showing the default error dialog
        binding.videoView.setOnErrorListener { _, _, _ -> true }

        binding.imgPlay.setOnClickListener {
            binding.videoView.start()
            binding.imgPlay.isVisible = false
        }
    }

    private fun observeData() {
        // Start checking / downloading task
        viewModel.checkAndDownloadTemplate()

        val uiStateFlow = viewModel.uiState

        // Progress
        uiStateFlow.map { it.progress }
            .distinctUntilChanged()
            .flowWithLifecycle(lifecycle)
            .onEach { progress ->
                binding.progressBarDeterminate.progress = progress
                // A progress value of 42, for example, is formatted as "42 %" into
                // downloading_progress.
                binding.tvProgress.text = getString(R.string.downloading_progress, "$progress %")
            }
            .launchIn(lifecycleScope)

        // Entity (Video setup)
        uiStateFlow.map { it.entity }
            .filterNotNull()
            .distinctUntilChanged()
            .take(1)
            .onEach { entity ->
                binding.videoView.setVideoPath(
                    EffectMakerApplication.instance.proxyCacheServer.getProxyUrl(entity.demoLink)
                )
                // Because of take(1), only the first non-null entity configures playback, and this
                // collector is not lifecycle-gated. The demo link is played through the proxy
                // cache server's URL rather than directly.
                binding.videoView.keepScreenOn = true
                binding.videoView.setMediaController(null)
                binding.videoView.start()
                // The prepared listener is attached after start() and only hides the loading
                // spinner once the video is ready.
                binding.videoView.setOnPreparedListener {
                    binding.progressBarLoading.isVisible = false
                }
            }.launchIn(lifecycleScope)

        // Is Downloaded
        uiStateFlow.map { it.isDownloadSuccess || it.isDownloaded }
            .distinctUntilChanged()
            .flowWithLifecycle(lifecycle)
            .onEach { isDownloaded ->
                if (isDownloaded) {
                    // Either flag counts as downloaded: isDownloadSuccess false with isDownloaded
                    // true still maps to true, which strips the Use button's tint and hides the
                    // progress views.
                    removeBackgroundTint(binding.btnUse)
                }
                binding.progressBarDeterminate.isVisible = !isDownloaded
                binding.tvProgress.isVisible = !isDownloaded
            }
            .launchIn(lifecycleScope)

        // Has Draft
        uiStateFlow.map { it.hasDraft }
            .distinctUntilChanged()
            .flowWithLifecycle(lifecycle)
            .onEach { hasDraft ->
                binding.btnCreate.isVisible = hasDraft
            }
            .launchIn(lifecycleScope)

        // Error handling / Alert
        uiStateFlow.map { it.downloadError }
            .distinctUntilChanged()
            .flowWithLifecycle(lifecycle)
            .onEach { isError ->
                if (isError) {
                    // A failure swaps the action buttons for Retry and hides progress.
                    // onErrorHandled lets the view model clear the flag; with
                    // distinctUntilChanged, a later error reaches this collector only after the
                    // value has gone back to false.
                    Toast.makeText(this, getString(R.string.download_failed), Toast.LENGTH_LONG).show()
                    binding.btnRetry.isVisible = true
                    binding.btnUse.isVisible = false
                    binding.btnCreate.isVisible = false
                    binding.progressBarDeterminate.isVisible = false
                    binding.tvProgress.isVisible = false
                    viewModel.onErrorHandled()
                }
            }.launchIn(lifecycleScope)
    }

    private fun removeBackgroundTint(view: View) {
        // The background's colour filter, the drawable tint and the view's tint list are all
        // cleared, so the button is drawn with its untinted background.
        view.background?.clearColorFilter()
        view.background?.setTintList(null)
        view.backgroundTintList = null
    }

    override fun onPause() {
        super.onPause()
        // Nothing resumes playback in this class; the visible play icon leaves restarting to the
        // user.
        binding.videoView.pause()
        binding.imgPlay.isVisible = true
    }

    private fun goToEditScreen(isCreateNew: Boolean) {
        val intent = Intent(this, HomeTemplateActivity::class.java).apply {
            putExtra("fromDownload", true)
            putExtra("createNew", isCreateNew)
            // outputPath is read from the state at tap time, which is only reachable once a
            // download flag is true.
            putExtra("filePath", viewModel.uiState.value.outputPath)
            // A non-empty defaultLink is used as is. An empty one falls back to the first detail
            // whose kind is "16x9", "9x16" or "1x1": with details of kinds "4x3" then "9x16", the
            // "9x16" linkFile is chosen. A null entity, or a null defaultLink (the safe call skips
            // ifEmpty), gives a null videoPath.
            val link = viewModel.uiState.value.entity?.let {
                it.defaultLink?.ifEmpty {
                    it.detail.firstOrNull { v ->
                        v.kind in listOf("16x9",
                            "9x16",
                            "1x1")
                    }?.linkFile
                }
            }
            putExtra("videoPath", link)
        }
        // The extras reach the activity that started this screen for a result; finishing right
        // away returns them immediately.
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * The optional argument is stored under "templateData"; with the default null, the bundle
         * holds that key with a null value.
         */
        fun getIntent(context: Context, data: DownloadTemplateArg? = null) =
            Intent(context, DownloadTemplateActivity::class.java).putExtras(
                bundleOf("templateData" to data))
    }
}
