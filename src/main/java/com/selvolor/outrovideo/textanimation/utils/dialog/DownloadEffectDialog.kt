/*
 * Confirmation dialog for an effect download that runs the caller's done or cancel callback and
 * then closes. It uses view binding and its own theme rather than the shared base dialog.
 */
package com.selvolor.outrovideo.textanimation.utils.dialog

import android.content.Context
import android.os.Bundle
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.DialogDownloadEffectBinding
import android.app.Dialog

class DownloadEffectDialog(
    context: Context,
    private val onDone: () -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context, R.style.MyAlertDialogTheme) {

    private lateinit var binding: DialogDownloadEffectBinding

    private fun setViewListener() {
        binding.txtCancel.setOnClickListener {
            onCancel.invoke()
            dismiss()
        }

        binding.txtDone.setOnClickListener {
            onDone.invoke()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDownloadEffectBinding.inflate(layoutInflater)
        setViewListener()
        // Back press and outside taps do not close it, so the user closes it only through the two
        // buttons.
        setCancelable(false)
        setContentView(binding.root)
    }
}
