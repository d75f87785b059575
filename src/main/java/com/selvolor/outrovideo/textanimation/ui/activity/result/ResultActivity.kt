/*
 * Shows a finished video from the path handed in by start, plays it in place, and lets the user
 * save or share it. initView reads the path, sets up playback, ads and click handlers; the
 * download button calls downloadVideo, which asks the view model to save and opens a processing
 * dialog. observeData then collects the view model's videoPath flow, closes that dialog and, on a
 * non-null path, moves to HomeTemplateActivity. Every ad step is skipped when
 * EffectMakerApplication.isCheckedPayVipPackage is true, and the choice between reward and
 * interstitial ads comes from isPreferRewardExport.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.NativeAdManager
import com.ads.studyvideoads.manager.RewardAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.ActivityResultBinding
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialog
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialogCallback
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.shareVideo
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ResultActivity : Hilt_ResultActivity<ActivityResultBinding>() {
    private val viewModel: ResultViewModel by viewModels()

    override fun getLayoutResource(): Int = R.layout.activity_result

    /**
     * This screen runs no FFmpeg work, so it always reports false.
     */
    override fun isFFmpegRunning(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        observeData()
    }

    /**
     * The reward ad is shown only for non-VIP users when the preference is false. The code does
     * not check any result from the ad before it saves. A null path saves nothing and opens no
     * dialog.
     */
    private fun downloadVideo(videoPath: String?) = lifecycleScope.launch {
        if (!EffectMakerApplication.isCheckedPayVipPackage && !isPreferRewardExport()) {
            RewardAdManager.Companion.getInstance().show(
                this@ResultActivity,
                "reward_ads",
                AdsConfig.rewardSpecial,
                AdsConfig.adRewardExport
            )
        }

        videoPath?.let {
            viewModel.saveVideoToGallery(it)
            // The tag "Result" must match the one passed to dismissDialog in observeData, or the
            // dialog stays open.
            showDialog(getString(R.string.processing_data), "Result")
        }
    }

    private fun initView() {
        // This is null if the activity was started without the extra. start always puts it.
        val videoPath = intent.extras?.getString(KEY_VIDEO_PATH)

        binding.videoView.setVideoPath(videoPath)
        // Once the video is prepared, the play overlay is hidden and playback starts on its own.
        binding.videoView.setOnPreparedListener { mp ->
            binding.imgPlay.visibility = View.GONE
            mp.start()
        }

        if (!EffectMakerApplication.isCheckedPayVipPackage) {
            if (!isPreferRewardExport()) {
                RewardAdManager.Companion.getInstance().loadWithFallback(
                    this,
                    "reward_ads",
                    AdsConfig.rewardSpecial,
                    AdsConfig.adRewardExport
                )
            } else {
                // No reward ad comes before the download, so the button's compound drawables are
                // cleared.
                binding.btnDownload.setCompoundDrawables(null, null, null, null)
            }

            // Reuse an already loaded native ad if any, otherwise load one for this screen
            var adKey = NativeAdManager.Companion.getInstance().getAdAvailable(
                "native_ads",
                "native_language",
                "native_onboard",
                ""
            )
            // An empty key means no native ad was already loaded under the listed keys. The screen
            // then falls back to "native_ads" and loads it, so show below always gets a non-empty
            // key.
            if (adKey.isEmpty()) {
                adKey = "native_ads"
                NativeAdManager.Companion.getInstance().loadWithFallback(
                    this,
                    adKey,
                    AdsConfig.nativeAdExportHight,
                    AdsConfig.nativeAdExport
                )
            }

            NativeAdManager.Companion.getInstance().show(
                this,
                this,
                adKey,
                AdsConfig.nativeAdExportHight,
                R.layout.layout_big_native_ad,
                binding.flNative,
                binding.includeNative.shimmerContainerNative
            )
        } else {
            // VIP users get no ads at all, and the native ad container is hidden.
            binding.btnDownload.setCompoundDrawables(null, null, null, null)
            binding.flNative.visibility = View.GONE
        }

        // loadInterExport only loads an interstitial here. Nothing in this method shows it before
        // the activity finishes.
        binding.imvBack.setOnClickListener {
            loadInterExport()
            finish()
        }
        binding.btnDownload.setOnClickListener {
            downloadVideo(videoPath)
        }
        binding.videoView.setOnCompletionListener {
            binding.imgPlay.visibility = View.VISIBLE
        }
        binding.imgPlay.setOnClickListener {
            binding.videoView.start()
            binding.imgPlay.visibility = View.GONE
        }
        binding.btnShare.setOnClickListener {
            videoPath?.let { it1 -> shareVideo(it1) }
        }

        // System back opens an exit dialog instead of finishing at once. For non-VIP users it
        // first loads a native ad. onApply closes the screen, and onCancel leaves it open.
        onBackPressedDispatcher.addCallback {
            if (!EffectMakerApplication.isCheckedPayVipPackage) {
                NativeAdManager.Companion.getInstance().loadWithFallback(
                    this@ResultActivity,
                    "native_ads",
                    AdsConfig.nativeAdHight,
                    AdsConfig.nativeAd
                )
            }
            ExitDialog(
                this@ResultActivity,
                object : ExitDialogCallback {
                    override fun onApply() {
                        finish()
                    }

                    override fun onCancel() {
                    }

                }
            ).show()
        }
    }

    /**
     * The default is true, so when nothing is stored the reward flow is skipped and the
     * interstitial path is not taken.
     */
    private fun isPreferRewardExport(): Boolean {
        return AppSharedPreferences.get(
            "remoteRewardOrInterSave",
            true
        )
    }

    private fun loadInterExport() {
        if (!EffectMakerApplication.isCheckedPayVipPackage && !isPreferRewardExport()) {
            Log.e(
                "TAG",
                "completeExport: inter here 2",
            )
            InterAdManager.Companion.getInstance().loadWithFallback(
                this@ResultActivity,
                "inter_ads",
                AdsConfig.interstitialShape,
                AdsConfig.interExport,
            )
        }
    }

    private fun observeData() {
        // flowWithLifecycle collects only while the activity is at least STARTED. Every emission
        // closes the processing dialog, including null. Only a non-null path shows the toast and
        // navigates.
        viewModel.videoPath.flowWithLifecycle(lifecycle).onEach { path ->
            dismissDialog("Result")
            path?.let {
                Toast.makeText(this, "Video saved to gallery", Toast.LENGTH_SHORT).show()
                openHomeTemplateActivity()
            }
        }.launchIn(lifecycleScope)
    }

    private fun openHomeTemplateActivity() {
        val intent = Intent(this, HomeTemplateActivity::class.java)
        // The extra "needOpenSavedTab" is set to true for HomeTemplateActivity.
        intent.putExtras(bundleOf("needOpenSavedTab" to true))
        startActivity(intent)
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so back does not return to the editing screens.
        finishAffinity()
    }

    /**
     * Pausing stops the video and shows the play button, so the user resumes playback by hand.
     */
    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
        binding.imgPlay.visibility = View.VISIBLE
    }

    companion object {
        private const val KEY_VIDEO_PATH = "videoPath"

        /**
         * This is the entry point that puts the path under KEY_VIDEO_PATH, where initView reads
         * it.
         */
        fun start(context: Context, videoPath: String) {
            val intent = Intent(context, ResultActivity::class.java)
            intent.putExtra(KEY_VIDEO_PATH, videoPath)
            context.startActivity(intent)
        }
    }
}
