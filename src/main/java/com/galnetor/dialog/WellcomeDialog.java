/*
 * Wraps a fullscreen, translucent dialog that opens on a welcome panel; the next button swaps that
 * panel for a second one. The close button stores a do-not-show-again flag if the checkbox is
 * ticked, dismisses the dialog, and then calls the listener's showAdsOpenApp. Build it with a
 * context and listener, then call show.
 */
package com.galnetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galnetor.R;
import com.galnetor.utils.PreferenceUtil;

public class WellcomeDialog {

  private Dialog dialog;

  private Button btnPay;

  private Button btnNext;

  private CheckBox notShowAgain;

  private LinearLayout wellcome;
  private LinearLayout cooperate;

  public WellcomeDialog(final Context context, final WellcomeDialogListener wellcomeDialogListener) {
    this.dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    // ColorDrawable(0) is fully transparent, so only the layout's own views are drawn over the
    // screen behind.
    this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // Android requires window features to be requested before content is added, so this call has
    // to come before setContentView.
    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.dialog.setContentView(R.layout.dialog_wellcome);
    this.dialog.setCancelable(true);

    // The field btnPay holds the view with id btn_close, which is the dialog's close action.
    this.btnPay = (Button) this.dialog.findViewById(R.id.btn_close);
    this.btnNext = (Button) this.dialog.findViewById(R.id.btn_next);
    this.wellcome = (LinearLayout) this.dialog.findViewById(R.id.ll_wellcome);
    this.cooperate = (LinearLayout) this.dialog.findViewById(R.id.ll_copyright);
    this.notShowAgain = (CheckBox) this.dialog.findViewById(R.id.cbNotShowAgain);
    this.btnPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The preference is written only when the box is ticked, so the stored value is always
        // true; an unticked box leaves any earlier value unchanged.
        if (WellcomeDialog.this.notShowAgain.isChecked()) {
          PreferenceUtil.setBooleanPreference(context, "CONTACT_NOT_SHOW_AGAIN",
                                              WellcomeDialog.this.notShowAgain.isChecked());
        }
        // The listener runs after dismissal, so the dialog is already gone when showAdsOpenApp is
        // called.
        WellcomeDialog.this.dialog.dismiss();
        wellcomeDialogListener.showAdsOpenApp();

      }
    });
    this.btnNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The switch only goes one way: nothing in this class makes the welcome panel visible
        // again.
        WellcomeDialog.this.wellcome.setVisibility(View.GONE);
        WellcomeDialog.this.cooperate.setVisibility(View.VISIBLE);
      }
    });

  }

  public void show() {
    if (this.dialog != null) {
      this.dialog.show();
    }
  }

  public interface WellcomeDialogListener {
    void showAdsOpenApp();
  }
}
