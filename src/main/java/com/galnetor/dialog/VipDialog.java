/*
 * Shows a VIP purchase popup with the product price. When Pay is tapped, it hands the SkuDetails
 * back to the caller's listener so the caller can start billing.
 */
package com.galnetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.galnetor.R;

import java.util.Objects;

public class VipDialog {
  //Buy vip package pop up
  private Dialog dialog;
  private Button btnPay;
  private TextView tv_price;
  public interface BuyVipPackageDialogListener { void setUpBilling(SkuDetails skuDetails); }
  public VipDialog(Context context, SkuDetails skuDetails,BuyVipPackageDialogListener buyVipPackageDialogListener) {
    dialog = new Dialog(context);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_vip);
    dialog.setCancelable(true);

    btnPay = dialog.findViewById(R.id.btn_pay);
    TextView tvRemind = dialog.findViewById(R.id.tv_remind);

    tv_price = dialog.findViewById(R.id.tv_price);
    // With null SkuDetails, the price text keeps whatever the layout defines.
    if(skuDetails!=null)
            {tv_price.setText(skuDetails.getPrice());}

    btnPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Dismisses before calling back, and passes skuDetails even when it is null, so the
        // listener must handle that case.
        buyVipPackageDialogListener.setUpBilling(skuDetails);
      }
    });

    tvRemind.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The remind link only closes the popup; nothing is recorded.
        dialog.dismiss();

      }
    });
  }

  public void show() {
    if (dialog != null) {
      dialog.show();
    }
  }

}
