/*
 * Gives typed access to the rate-us dialog, exposing only its root view. Inflate overloads end in
 * ViewDataBinding.inflateInternal and bind overloads in ViewDataBinding.bind, both keyed by
 * R.layout.rate_us_dialog. RateUsDialogBindingImpl calls the protected constructor after mapping
 * the root.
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
 * Binding for R.layout.rate_us_dialog. The layout has no views with ids, so only the root is
 * mapped.
 */
public abstract class RateUsDialogBinding extends ViewDataBinding {
  /**
   * Stores nothing of its own; the root is reached through getRoot().
   */
  protected RateUsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the dialog's root to the given parent; the binding is returned either
    // way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RateUsDialogBinding>inflateInternal(inflater, R.layout.rate_us_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RateUsDialogBinding>inflateInternal(inflater, R.layout.rate_us_dialog, null, false, component);
  }

  public static RateUsDialogBinding bind(@NonNull View view) {
    // The view must come from rate_us_dialog, because that layout id selects the binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RateUsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RateUsDialogBinding)bind(component, view, R.layout.rate_us_dialog);
  }
}
