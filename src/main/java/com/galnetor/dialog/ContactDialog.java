/*
 * Shows a contact notice with a close button and a "don't show again" checkbox, and saves the
 * checkbox choice under the CONTACT_NOT_SHOW_AGAIN preference when the notice is closed with the
 * button.
 */
package com.galnetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.galnetor.R;
import com.galnetor.utils.PreferenceUtil;

import java.util.Objects;

public class ContactDialog {

  private Dialog dialog;
  private Button btnPay;
  private CheckBox notShowAgain;

  public ContactDialog(Context context) {
    dialog = new Dialog(context);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_contract);
    dialog.setCancelable(true);

    btnPay = dialog.findViewById(R.id.btn_close);
    notShowAgain = dialog.findViewById(R.id.cbNotShowAgain);

    btnPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Only a ticked box is written, as true. Closing with the box clear leaves any earlier
        // stored value unchanged, and back or outside taps dismiss without saving anything.
        if(notShowAgain.isChecked()){
          PreferenceUtil.setBooleanPreference(context, "CONTACT_NOT_SHOW_AGAIN", notShowAgain.isChecked());
        }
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
