/*
 * Typed holder for the two text-view buttons of the no_internet_2_dialog layout, produced by
 * inflating that layout or by binding an already inflated root. All inflate overloads end in
 * ViewDataBinding.inflateInternal and both bind overloads in ViewDataBinding.bind, each keyed by
 * R.layout.no_internet_2_dialog. NoInternet2DialogBindingImpl finds the views and supplies them
 * through the protected constructor.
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

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.no_internet_2_dialog: the cancel and retry buttons of the offline dialog.
 */
public abstract class NoInternet2DialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOk;

  /**
   * The views arrive already found; they are stored in final fields and never reassigned.
   */
  protected NoInternet2DialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonCancel, TextView buttonOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
  }

  @NonNull
  public static NoInternet2DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NoInternet2DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the root view to the given parent; the binding is still returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NoInternet2DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NoInternet2DialogBinding>inflateInternal(inflater, R.layout.no_internet_2_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NoInternet2DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NoInternet2DialogBinding>inflateInternal(inflater, R.layout.no_internet_2_dialog, null, false, component);
  }

  public static NoInternet2DialogBinding bind(@NonNull View view) {
    // The view must be the root of a no_internet_2_dialog layout, since the layout id selects the
    // binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NoInternet2DialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (NoInternet2DialogBinding)bind(component, view, R.layout.no_internet_2_dialog);
  }
}
