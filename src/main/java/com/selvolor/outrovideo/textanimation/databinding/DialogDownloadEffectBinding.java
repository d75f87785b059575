/*
 * Gives the download-effect dialog direct references to its cancel and done text buttons and
 * offers static factories tied to R.layout.dialog_download_effect. The shorter overloads add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, so every path ends in
 * inflateInternal or bind with the same layout id.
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
 * Binding for R.layout.dialog_download_effect: the cancel and done buttons of the dialog shown
 * before an effect is downloaded.
 */
public abstract class DialogDownloadEffectBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtDone;

  /**
   * Only the concrete implementation calls this, passing 0 observed fields and the two views
   * already cast from its slot array.
   */
  protected DialogDownloadEffectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtCancel, TextView txtDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCancel = txtCancel;
    this.txtDone = txtDone;
  }

  @NonNull
  public static DialogDownloadEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come only from the layout file itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDownloadEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDownloadEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so each factory of this class only ever produces a
    // download-effect binding.
    return ViewDataBinding.<DialogDownloadEffectBinding>inflateInternal(inflater, R.layout.dialog_download_effect, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogDownloadEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDownloadEffectBinding>inflateInternal(inflater, R.layout.dialog_download_effect, null, false, component);
  }

  public static DialogDownloadEffectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDownloadEffectBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing a view inflated from a different layout does not produce a
    // DialogDownloadEffectBinding, so the cast depends on the caller passing the right root.
    return (DialogDownloadEffectBinding)bind(component, view, R.layout.dialog_download_effect);
  }
}
