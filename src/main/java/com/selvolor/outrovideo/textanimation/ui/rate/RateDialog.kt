/*
 * Dialog that hosts the star row and forwards each star tap to a caller-supplied handler, passing
 * both the rating and the dialog so the handler can dismiss it or keep it open.
 */
package com.selvolor.outrovideo.textanimation.ui.rate

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.DialogRateBinding

class RateDialog(context: Context) : Dialog(
    context, R.style.RateDialogTheme
) {

    private lateinit var binding: DialogRateBinding

    /**
     * Defaults to a no-op, so star taps before a handler is set do nothing.
     */
    private var onUserRate:((rate:Int, dialog:Dialog) -> Unit) = {_,_ ->  }

    private fun setViewListener() {
        binding.ivClose.setOnClickListener { dismiss() }
    }

    fun setOnUserRate(onUserRate:(rate:Int, dialog:Dialog)-> Unit): RateDialog {
        this.onUserRate = onUserRate
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRateBinding.inflate(layoutInflater)
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(binding.root)

        // The field is read on every tap, so a handler set after onCreate still takes effect;
        // tapping a star does not dismiss the dialog by itself.
        val adapter = RateAdapter()
            .setOnSelectedRate { rate ->
                onUserRate.invoke(rate, this)
            }
        binding.rvRate.adapter = adapter
        setViewListener()
    }
}
