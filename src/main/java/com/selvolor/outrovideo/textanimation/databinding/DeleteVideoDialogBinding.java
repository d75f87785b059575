/*
 * Gives the delete-video dialog's code direct references to its title, message and two tappable
 * areas, and offers static factories that either inflate R.layout.delete_video_dialog or wrap a
 * view already inflated from it. Every inflate overload ends in ViewDataBinding.inflateInternal,
 * and every bind overload ends in ViewDataBinding.bind. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). The concrete class fills the four fields through the
 * protected constructor.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.delete_video_dialog: the title and message the caller fills in, and the
 * cancel and confirm areas.
 */
public abstract class DeleteVideoDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutCancel;

  @NonNull
  public final LinearLayout layoutOk;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textTitle;

  /**
   * Called only by the concrete class, which passes views it has already located. _localFieldCount
   * is the number of observed slots, and the concrete class passes 0 because nothing in this
   * layout is observed.
   */
  protected DeleteVideoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutCancel, LinearLayout layoutOk, TextView textContent, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutCancel = layoutCancel;
    this.layoutOk = layoutOk;
    this.textContent = textContent;
    this.textTitle = textTitle;
  }

  @NonNull
  public static DeleteVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeleteVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeleteVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root, but the returned binding still
    // refers to the dialog layout, not to root.
    return ViewDataBinding.<DeleteVideoDialogBinding>inflateInternal(inflater, R.layout.delete_video_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DeleteVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeleteVideoDialogBinding>inflateInternal(inflater, R.layout.delete_video_dialog, null, false, component);
  }

  public static DeleteVideoDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeleteVideoDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a delete_video_dialog inflation; otherwise the lookup by layout
    // id does not yield this binding type.
    return (DeleteVideoDialogBinding)bind(component, view, R.layout.delete_video_dialog);
  }
}
