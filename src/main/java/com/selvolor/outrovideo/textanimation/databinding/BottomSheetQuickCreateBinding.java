/*
 * Creates the quick-create sheet binding, either by inflating R.layout.bottom_sheet_quick_create
 * through ViewDataBinding.inflateInternal or by wrapping a view already inflated from it through
 * ViewDataBinding.bind. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(), and every path returns this type with the two buttons and
 * two lists as final fields.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.bottom_sheet_quick_create: the image and text lists of the quick-create
 * sheet and its two buttons. Both lists get their layout manager from the layout.
 */
public abstract class BottomSheetQuickCreateBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final RecyclerView rvText;

  /**
   * A subclass must pass the views in exactly this order, btnApply, btnCancel, rvImage, rvText;
   * each is assigned once and never changes.
   */
  protected BottomSheetQuickCreateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnApply, TextView btnCancel, RecyclerView rvImage,
      RecyclerView rvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.rvImage = rvImage;
    this.rvText = rvText;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static BottomSheetQuickCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomSheetQuickCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root before the binding is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetQuickCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetQuickCreateBinding>inflateInternal(inflater, R.layout.bottom_sheet_quick_create, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BottomSheetQuickCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetQuickCreateBinding>inflateInternal(inflater, R.layout.bottom_sheet_quick_create, null, false, component);
  }

  /**
   * view must be the root of a bottom_sheet_quick_create tree; the binding found for that layout
   * id is cast to this type.
   */
  public static BottomSheetQuickCreateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetQuickCreateBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomSheetQuickCreateBinding)bind(component, view, R.layout.bottom_sheet_quick_create);
  }
}
