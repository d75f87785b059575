/*
 * Shows a confirmation dialog that back press cannot close, whose two buttons each dismiss it and
 * then run the caller's onApply or onCancel. In onCreate it inflates the layout, clears the window
 * background and, unless EffectMakerApplication.isCheckedPayVipPackage is set, shows the ad
 * container and has NativeAdManager load and then display a native ad there.
 */
package com.selvolor.outrovideo.textanimation.ui.customview

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.ads.studyvideoads.manager.NativeAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.DialogExitBinding
import com.selvolor.outrovideo.textanimation.utils.AdsConfig

class ExitDialog(
    private val activity: AppCompatActivity,
    private val onApply: () -> Unit,
    private val onCancel: () -> Unit
) : Dialog(activity, R.style.ExitDialogTheme) {
    private lateinit var binding: DialogExitBinding

    private fun setContentListener() {
        // Each button dismisses before calling back, so the callback runs while the dialog is
        // already closing.
        binding.txtCancel.setOnClickListener {
            dismiss()
            onCancel()
        }
        binding.txtApply.setOnClickListener {
            dismiss()
            onApply()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogExitBinding.inflate(layoutInflater)
        // Back press and outside taps leave it open; within this class only the two buttons call
        // dismiss.
        setCancelable(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        setContentView(binding.root)
        binding.flContainerAds.isVisible = if (EffectMakerApplication.isCheckedPayVipPackage) false else true
        if (!EffectMakerApplication.isCheckedPayVipPackage) {
            // Load and show use the same key, "native_ads"; show places the ad in flContainerAds
            // using layout_native_exit and is also given the shimmer container.
            NativeAdManager.getInstance().loadWithFallback(activity, "native_ads", AdsConfig.nativeAdHight, AdsConfig.nativeAd)
            NativeAdManager.getInstance().show(
                activity,
                "native_ads",
                "",
                R.layout.layout_native_exit,
                binding.flContainerAds, binding.shimmer.shimmerContainerNative
            )
        }

        setContentListener()
    }
}
