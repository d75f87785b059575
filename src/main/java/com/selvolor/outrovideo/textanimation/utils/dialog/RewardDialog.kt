/*
 * Shows a confirmation dialog with cancel and done actions, and runs onDone only when done is
 * tapped. onCreate inflates the binding, makes the window background transparent and sets the
 * content before wiring the listeners, which need the binding.
 */
package com.selvolor.outrovideo.textanimation.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.DialogAdRewardBinding

class RewardDialog(context: Context, private val onDone: () -> Unit) :
    Dialog(context, R.style.MyAlertDialogTheme) {

    private lateinit var binding: DialogAdRewardBinding

    private fun setViewListener() {
        binding.txtCancel.setOnClickListener {
            dismiss()
        }
        binding.txtDone.setOnClickListener {
            // The dialog is dismissed first, then the callback runs.
            dismiss()
            onDone.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAdRewardBinding.inflate(layoutInflater)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(binding.root)
        setViewListener()
    }
}
