/*
 * Gives callers the entry points to inflate or attach the single-image type dialog layout and get
 * back its binding. Every overload funnels into the library's inflateInternal or bind with the
 * same layout id, filling in the default component when none is given. The library then creates
 * the concrete binding for the inflated layout.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Base binding for select_type_single_image_type_dialog. The layout has no views with ids,
 * so the binding holds only its root.
 */
public abstract class SelectTypeSingleImageTypeDialogBinding extends ViewDataBinding {
  protected SelectTypeSingleImageTypeDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SelectTypeSingleImageTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing a null parent and attachToRoot false, through the two-argument
    // overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectTypeSingleImageTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectTypeSingleImageTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only has an effect when root is non-null. A non-null root still supplies layout
    // params for the inflated view.
    return ViewDataBinding.<SelectTypeSingleImageTypeDialogBinding>inflateInternal(inflater, R.layout.select_type_single_image_type_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SelectTypeSingleImageTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SelectTypeSingleImageTypeDialogBinding>inflateInternal(inflater, R.layout.select_type_single_image_type_dialog, null, false, component);
  }

  public static SelectTypeSingleImageTypeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectTypeSingleImageTypeDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the caller passing the root of a view inflated from this layout. Nothing
    // here checks it.
    return (SelectTypeSingleImageTypeDialogBinding)bind(component, view, R.layout.select_type_single_image_type_dialog);
  }
}
