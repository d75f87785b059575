/*
 * Shows a modal prompt with two buttons, each running a callback supplied by the caller. onCreate
 * builds the view, sizes the window to 80% of the screen width over a transparent, strongly dimmed
 * background, and turns off cancelling, so back presses and outside touches do not close it and
 * only the buttons do. The companion show builds, shows and returns the dialog in one call.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.DialogRewardAdDownloadBinding

class RewardAdTemplateDialog(
    context: Context,
    private val onWatchAdClick: () -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context, R.style.DialogTheme) {

    private lateinit var binding: DialogRewardAdDownloadBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogRewardAdDownloadBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(false)
        
        // On a screen 1080 px wide this gives 864 px, and the height follows the content.
        val width = (context.resources.displayMetrics.widthPixels * 0.80f).toInt()
        window?.apply {
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.8f)
        }

        binding.btnWatchAd.setOnClickListener {
            // The watch-ad button dismisses before running its callback, while the cancel button
            // runs its callback first and then dismisses.
            dismiss()
            onWatchAdClick.invoke()
        }

        binding.btnCancel.setOnClickListener {
            onCancel.invoke()
            dismiss()
        }
    }

    companion object {
        fun show(context: Context, onWatchAdClick: () -> Unit, onCancel: () -> Unit): RewardAdTemplateDialog {
            val dialog = RewardAdTemplateDialog(context, onWatchAdClick, onCancel)
            dialog.show()
            return dialog
        }
    }
}
