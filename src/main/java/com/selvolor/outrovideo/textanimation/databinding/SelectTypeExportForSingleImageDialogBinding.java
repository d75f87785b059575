/*
 * Gives typed access to the export-type dialog for a single image, produced by inflating
 * select_type_export_for_single_image_dialog or by binding a view already inflated from it. All
 * inflate overloads end in ViewDataBinding.inflateInternal and both bind overloads in
 * ViewDataBinding.bind with that layout id. A subclass supplies the nine views through the
 * protected constructor, which only stores them, so the field set is fixed once construction ends.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Base binding for select_type_export_for_single_image_dialog: the export quality choice
 * (normal, HD, Full HD), the ad note, the buy-VIP row and the cancel and create buttons.
 */
public abstract class SelectTypeExportForSingleImageDialogBinding extends ViewDataBinding {
  /**
   * buttonCancel and buttonCreate are TextViews, not Buttons, so a cast to Button fails.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonCreate;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final LinearLayout layoutBuyVip;

  @NonNull
  public final RadioButton radioFullHdHasAds;

  /**
   * getCheckedRadioButtonId on this group gives the id of its checked button, or -1 when none is
   * checked.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioHdHasAds;

  @NonNull
  public final RadioButton radioNormal;

  @NonNull
  public final TextView textNoteExport;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the views are stored exactly as given, in
   * alphabetical argument order.
   */
  protected SelectTypeExportForSingleImageDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCancel, TextView buttonCreate, ImageView imageClose,
      LinearLayout layoutBuyVip, RadioButton radioFullHdHasAds, RadioGroup radioGroup,
      RadioButton radioHdHasAds, RadioButton radioNormal, TextView textNoteExport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonCreate = buttonCreate;
    this.imageClose = imageClose;
    this.layoutBuyVip = layoutBuyVip;
    this.radioFullHdHasAds = radioFullHdHasAds;
    this.radioGroup = radioGroup;
    this.radioHdHasAds = radioHdHasAds;
    this.radioNormal = radioNormal;
    this.textNoteExport = textNoteExport;
  }

  @NonNull
  public static SelectTypeExportForSingleImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectTypeExportForSingleImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root, layout params come from that parent even when attachToRoot is false;
    // true also adds the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectTypeExportForSingleImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelectTypeExportForSingleImageDialogBinding>inflateInternal(inflater, R.layout.select_type_export_for_single_image_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SelectTypeExportForSingleImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SelectTypeExportForSingleImageDialogBinding>inflateInternal(inflater, R.layout.select_type_export_for_single_image_dialog, null, false, component);
  }

  public static SelectTypeExportForSingleImageDialogBinding bind(@NonNull View view) {
    // The view must be a root inflated from this dialog layout, since the layout id selects the
    // binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectTypeExportForSingleImageDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (SelectTypeExportForSingleImageDialogBinding)bind(component, view, R.layout.select_type_export_for_single_image_dialog);
  }
}
