/*
 * Shows a confirmation dialog over an activity that can't be cancelled. Either button dismisses it
 * first and then reports the choice through ExitDialogCallback. For users without the VIP
 * purchase, a native ad is loaded and shown in the dialog's container.
 */
package com.selvolor.outrovideo.textanimation.ui.customview.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ads.studyvideoads.manager.NativeAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.DialogExitBinding
import com.selvolor.outrovideo.textanimation.utils.AdsConfig

class ExitDialog(private val activity: AppCompatActivity, private val callback: ExitDialogCallback): Dialog(activity, R.style.ExitDialogTheme) {


    private lateinit var binding: DialogExitBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogExitBinding.inflate(layoutInflater)
        // Back and outside touches don't close it, so only the two buttons end it.
        setCancelable(false)
        setContentView(binding.root)

        binding.txtApply.setOnClickListener {
            // Dismissing before the callback closes the dialog even if the callback finishes the
            // activity.
            dismiss()
            callback.onApply()
        }

        binding.txtCancel.setOnClickListener {
            dismiss()
            callback.onCancel()
        }


        // VIP users get no ad area.
        binding.flContainerAds.visibility = if (EffectMakerApplication.isCheckedPayVipPackage()) View.GONE else View.VISIBLE

        if (!EffectMakerApplication.isCheckedPayVipPackage()) {
            // Loading and showing use the same key, "native_ads", and the shimmer view goes with
            // the container.
            NativeAdManager.getInstance().loadWithFallback(
                this.activity,
                "native_ads",
                AdsConfig.nativeAdHight,
                AdsConfig.nativeAd
            )
            NativeAdManager.getInstance().show(
                this.activity,
                "native_ads",
                "",
                R.layout.layout_native_exit,
                binding.flContainerAds,
                binding.shimmer.shimmerContainerNative
            )
        }



    }

}
