/*
 * Provides the inflate and bind entry points for the sort timeline dialog layout, returning a
 * binding typed to it. The short overloads supply the default component and forward to the
 * deprecated component-taking ones. Those pass this layout id to the library's inflateInternal or
 * bind, and the library chooses the concrete implementation.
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
 * Binding for R.layout.sort_timeline_dialog. The layout has no views with ids, so only the root
 * is mapped.
 */
public abstract class SortTimelineDialogBinding extends ViewDataBinding {
  protected SortTimelineDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SortTimelineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SortTimelineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SortTimelineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, attachToRoot has no effect and the inflated root keeps no parent layout
    // params.
    return ViewDataBinding.<SortTimelineDialogBinding>inflateInternal(inflater, R.layout.sort_timeline_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SortTimelineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SortTimelineDialogBinding>inflateInternal(inflater, R.layout.sort_timeline_dialog, null, false, component);
  }

  public static SortTimelineDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SortTimelineDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a sort_timeline_dialog inflation.
    return (SortTimelineDialogBinding)bind(component, view, R.layout.sort_timeline_dialog);
  }
}
