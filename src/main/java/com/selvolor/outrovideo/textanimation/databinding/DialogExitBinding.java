/*
 * Gives the exit dialog direct references to its ad container, its apply and cancel buttons, and
 * the included loading placeholder. That placeholder is held as its own binding, not as a view.
 * Static factories inflate or bind R.layout.dialog_exit, and the overloads without a component
 * fill in DataBindingUtil.getDefaultComponent(). The concrete class supplies the fields, and wires
 * the nested binding so that it rebinds together with this one.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Base binding for dialog_exit, the quit confirmation shared by both ExitDialogs: the native ad
 * frame with its loading placeholder included as a binding, and the apply and cancel buttons.
 */
public abstract class DialogExitBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainerAds;

  /**
   * A nested binding, not a view, so the placeholder's own views are reached through this object's
   * fields.
   */
  @NonNull
  public final LayoutLoadingNativeBinding shimmer;

  @NonNull
  public final TextView txtApply;

  @NonNull
  public final TextView txtCancel;

  /**
   * _localFieldCount counts observed slots; the concrete class passes 1 so the nested shimmer
   * binding can be watched.
   */
  protected DialogExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainerAds, LayoutLoadingNativeBinding shimmer, TextView txtApply,
      TextView txtCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainerAds = flContainerAds;
    this.shimmer = shimmer;
    this.txtApply = txtApply;
    this.txtCancel = txtCancel;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the dialog layout with no parent; the caller is expected to set the returned root as
    // the dialog's content.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view joins root, but this binding still owns the exit layout's
    // views, including the nested one.
    return ViewDataBinding.<DialogExitBinding>inflateInternal(inflater, R.layout.dialog_exit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogExitBinding>inflateInternal(inflater, R.layout.dialog_exit, null, false, component);
  }

  public static DialogExitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogExitBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root of a dialog_exit inflation; any other view does not produce this
    // binding type.
    return (DialogExitBinding)bind(component, view, R.layout.dialog_exit);
  }
}
