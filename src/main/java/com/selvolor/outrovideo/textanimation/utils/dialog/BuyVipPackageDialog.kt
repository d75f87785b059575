/*
 * Shows a purchase offer for one product. onCreate widens the window, binds its views and fills
 * the title and description from the product details. It shows prices from the one-time purchase
 * offer in whole currency units, with a struck-through figure beside the price. The back press and
 * outside taps are turned off, so the user can leave only through the two buttons. The continue
 * button passes the same product details back to the caller through the listener.
 */
package com.selvolor.outrovideo.textanimation.utils.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.billingclient.api.ProductDetails
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.ui.activity.BaseActivity
import java.text.NumberFormat
import java.util.Currency

class BuyVipPackageDialog(
    private val activity: BaseActivity<*>,
    private val skuDetails: ProductDetails?,
    private val buyVipPackageDialogListener: BuyVipPackageDialogListener
) : BaseDialog(activity) {
    private lateinit var tv_title: TextView
    private lateinit var tv_description: TextView
    private lateinit var tv_price: TextView
    private lateinit var layout_no_thanks: LinearLayout

    /**
     * Callback for the continue button; it receives the constructor's product details unchanged,
     * which may be null.
     */
    fun interface BuyVipPackageDialogListener {
        fun setUpBilling(skuDetails: ProductDetails?)
    }

    private lateinit var layoutContinue: LinearLayout
    private lateinit var txtSaleOff: TextView
    private lateinit var txtOriginal: TextView

    /**
     * Formats a whole-unit amount in the default locale's currency style, with the given currency
     * and no decimals; returns null if formatting throws, for instance on an unrecognized currency
     * code, which leaves the text view empty.
     */
    private fun formatPrice(price: Long, currencyCode: String): String? {
        return runCatching {
            Currency.getInstance(currencyCode).let { currency ->
                NumberFormat.getCurrencyInstance().apply {
                    maximumFractionDigits = 0
                    this.currency = currency
                }.format(price)
            }
        }.getOrNull()
    }

    override fun getLayoutResource(): Int = R.layout.iap_use_vip_package_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These run after the base onCreate, so they override its cancellable settings.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val dm = context.resources.displayMetrics
        // 94 percent of the screen width; for example, 1080 px gives 1015.
        val dialog_width = (dm.widthPixels * 0.94).toInt()
        val window = window
        // Keeps the existing height, or uses -2 (WRAP_CONTENT) when there are no attributes.
        window?.setLayout(dialog_width, window.attributes?.height ?: -2)
        tv_title = findViewById<View>(R.id.tv_title) as TextView
        tv_description = findViewById<View>(R.id.tv_description) as TextView
        tv_price = findViewById<TextView>(R.id.tv_price)!!
        layout_no_thanks = findViewById<LinearLayout>(R.id.layout_no_thanks)!!
        layoutContinue = findViewById<LinearLayout>(R.id.layoutContinue)!!
        txtSaleOff = findViewById(R.id.txtSaleOff)
        txtOriginal = findViewById(R.id.txtOriginal)

        skuDetails?.let {

            tv_title.text = it.title
            tv_description.text = it.description

            if (!it.oneTimePurchaseOfferDetails?.formattedPrice.isNullOrEmpty()) {
                txtSaleOff.visibility = View.VISIBLE
                txtOriginal.visibility = View.VISIBLE
                txtOriginal.paintFlags =
                    txtOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                // The crossed-out "original" price is shown as twice the actual price
                val priceOriginal =
                    (it.oneTimePurchaseOfferDetails?.priceAmountMicros
                        ?: 1L) * 2 / 1000 / 1000
                txtOriginal.text = formatPrice(
                    priceOriginal, it.oneTimePurchaseOfferDetails!!.priceCurrencyCode
                )
                tv_price.visibility = View.VISIBLE
                tv_price.text = formatPrice(
                    (it.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 1L) / 1000 / 1000,
                    it.oneTimePurchaseOfferDetails!!.priceCurrencyCode
                )

            } else {
                tv_price.visibility = View.GONE
                txtSaleOff.visibility = View.GONE
                txtOriginal.visibility = View.GONE
            }

        }




        layout_no_thanks.setOnClickListener {
            activity.logCustomEvent(
                activity.LOG_EVENT_EDITOR,
                "close dialog Buy Vip",
                "layout_no_thanks click"
            )
            dismiss()
        }

        // Closes this dialog and the activity's export-type dialog before logging and handing the
        // product details to the listener.
        layoutContinue.setOnClickListener {
            dismiss()
            activity.dismissDialogExportType()
            activity.logCustomEvent(
                activity.LOG_EVENT_EDITOR,
                "Buy Vip click",
                "layoutContinue click"
            )
            buyVipPackageDialogListener.setUpBilling(skuDetails)
        }

    }

}
