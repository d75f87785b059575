/*
 * Lets the user pick an export quality and whether to cut the music, then passes both to an
 * onListener when Export is tapped. The radio group's change listener keeps the status field in
 * step with the checked button, and the Export handler reads that field at tap time. For users who
 * are not VIP, each quality that the RemoteModel's VipModel flags is disabled and greyed out. VIP
 * users get every option enabled and the ad hint hidden.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnetor.R;
import com.galnetor.models.RemoteModel;
import com.galnetor.models.VipModel;

import java.util.Objects;

public class ExportDialog {

  private Dialog dialog;
  private TextView adshint;
  private Button btnExport;
  private CheckBox cbCutMusic;
  private RadioGroup radioGroup;
  /**
   * Chosen quality code: 0 for normal, 1 for HD, 2 for full HD. It starts at 0 to match the
   * default selection.
   */
  private int status = 0;
  private onListener listener;

  public ExportDialog(final Context context, final RemoteModel model, boolean isVip) {
    dialog = new Dialog(context);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_export);
    dialog.setCancelable(true);

    btnExport = dialog.findViewById(R.id.btn_export);
    Button btnCancel = dialog.findViewById(R.id.btn_cancel);

    radioGroup = dialog.findViewById(R.id.radio_group);
    final RadioButton btnNormal = dialog.findViewById(R.id.ra_nomal);
    final RadioButton btnHd = dialog.findViewById(R.id.ra_hd);
    final RadioButton btnFullHd = dialog.findViewById(R.id.ra_full_hd);
    adshint = dialog.findViewById(R.id.adshint);
    cbCutMusic = dialog.findViewById(R.id.cbCutMusic);

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.ra_nomal) {
          status = 0;
        } else if (checkedId == R.id.ra_hd) {
          status = 1;
        } else if (checkedId == R.id.ra_full_hd) {
          status = 2;
        }
      }
    });

    // A true flag in VipModel marks that quality as VIP-only, so it is disabled here. For example,
    // normal=false, hd=true and fullHd=true leaves only normal selectable.
    if(!isVip) {

      VipModel vip = model.vip;

      boolean normal = vip.normal;
      boolean hd = vip.hd;
      boolean fullHd = vip.fullHd;

      btnFullHd.setEnabled(!fullHd);
      btnHd.setEnabled(!hd);
      btnNormal.setEnabled(!normal);

      if (normal) {
        btnNormal.setTextColor(context.getResources().getColor(R.color.gray_808080));
        btnNormal.setButtonTintList(ContextCompat.getColorStateList(context, R.color.gray_808080));
      }
      if (hd) {
        btnHd.setTextColor(context.getResources().getColor(R.color.gray_808080));
        btnHd.setButtonTintList(ContextCompat.getColorStateList(context, R.color.gray_808080));
      }

      if (fullHd) {
        btnFullHd.setTextColor(context.getResources().getColor(R.color.gray_808080));
        btnFullHd.setButtonTintList(ContextCompat.getColorStateList(context, R.color.gray_808080));
      }
    }else{
      // Only HD and full HD are recoloured to white; the normal button keeps its layout colours.
      btnFullHd.setEnabled(true);
      btnHd.setEnabled(true);
      btnNormal.setEnabled(true);

      btnHd.setTextColor(context.getResources().getColor(R.color.white));
      btnHd.setButtonTintList(ContextCompat.getColorStateList(context, R.color.white));
      btnFullHd.setTextColor(context.getResources().getColor(R.color.white));
      btnFullHd.setButtonTintList(ContextCompat.getColorStateList(context, R.color.white));
      adshint.setVisibility(View.GONE);
    }



    // Checking normal fires the group listener above, which sets status to 0, so the default is
    // recorded without a tap.
    btnNormal.setChecked(true);

    btnExport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        dialog.dismiss();

        if (listener != null) {
          // Dismisses first and then calls back; with no listener set, the tap only closes the
          // dialog. A missing checkbox view counts as cut music on. Example: HD picked with the
          // box unticked gives onYes(1, false).
          listener.onYes(status, cbCutMusic == null ? true : cbCutMusic.isChecked());
        }

      }
    });


    btnCancel.setOnClickListener(new View.OnClickListener() {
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

  public interface onListener {
    void onYes(int status, boolean cutMusic);
  }
}
