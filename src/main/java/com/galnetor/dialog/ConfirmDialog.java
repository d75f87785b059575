/*
 * Shows a yes/no confirmation popup built from the dialog_confirm layout and reports only the Yes
 * choice to a caller-supplied onListener. The constructor inflates the views once. Each show
 * overload overwrites only the texts whose arguments are non-null before displaying, so text set
 * by an earlier call stays when a later call passes null. No dismisses without a callback, and so
 * does a back press or outside tap, since the dialog is cancelable.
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

import com.galnetor.R;

import java.util.Objects;

public class ConfirmDialog {

  private Dialog dialog;
  private TextView tvTitle;
  private TextView tvContent;
  private Button btnYes;
  private onListener listener;

  public ConfirmDialog(final Context context) {
    dialog = new Dialog(context);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Must run before setContentView on the next line, because Android rejects window feature
    // requests once content has been added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_confirm);
    dialog.setCancelable(true);

    tvTitle = dialog.findViewById(R.id.tv_title);
    tvContent = dialog.findViewById(R.id.tv_content);
    btnYes = dialog.findViewById(R.id.btn_yes);
    final Button btnNo = dialog.findViewById(R.id.btn_no);

    btnYes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // The dialog is dismissed first and then the listener runs. There is no null check here,
        // so setListener has to be called before the user can tap Yes.
        listener.onYes();
      }
    });

    btnNo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

  }

  public void setListener(onListener listener) {
    this.listener = listener;
  }

  public void show() {
    if (dialog != null) {
      dialog.show();
    }
  }

  public void show(String content) {
    if (content != null) {
      tvContent.setText(content);
    }
    if (dialog != null) {
      dialog.show();
    }
  }

  public void show(String title, String content) {
    if (title != null) {
      tvTitle.setText(title);
    }

    if (content != null) {
      tvContent.setText(content);
    }

    if (dialog != null) {
      dialog.show();
    }
  }

  public void show(String title, String content, String yesString) {
    if (title != null) {
      tvTitle.setText(title);
    }

    if (content != null) {
      tvContent.setText(content);
    }

    if (yesString != null) {
      btnYes.setText(yesString);
    }
    if (dialog != null) {
      dialog.show();
    }
  }

  public interface onListener {
    void onYes();
  }

}
