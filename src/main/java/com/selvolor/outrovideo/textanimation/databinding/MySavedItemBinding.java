/*
 * Gives typed access to the my_saved_item layout. The inflate overloads create a new view tree
 * from the layout id, and the bind overloads wrap an existing root. Each one resolves a binding
 * component first and returns the subclass that ViewDataBinding creates.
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
 * Base binding for my_saved_item. The layout has no views with ids, so the binding holds
 * only its root.
 */
public abstract class MySavedItemBinding extends ViewDataBinding {
  /**
   * There are no view fields to assign, so the constructor only forwards the root and the local
   * field count to ViewDataBinding.
   */
  protected MySavedItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MySavedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; otherwise root only provides layout
   * params.
   */
  @NonNull
  public static MySavedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MySavedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MySavedItemBinding>inflateInternal(inflater, R.layout.my_saved_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MySavedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MySavedItemBinding>inflateInternal(inflater, R.layout.my_saved_item, null, false, component);
  }

  public static MySavedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for this layout id to this type.
   */
  @Deprecated
  public static MySavedItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MySavedItemBinding)bind(component, view, R.layout.my_saved_item);
  }
}
