/*
 * Gives typed access to the item_rate layout. Every static inflate and bind overload picks a
 * binding component and hands the layout id to ViewDataBinding, which inflates or maps the views
 * and returns a subclass instance holding the ivStar image view.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.item_rate, one star of the rate dialog.
 */
public abstract class ItemRateBinding extends ViewDataBinding {
  /**
   * Set once, by the subclass constructor, from the mapped view tree, so it refers to the same
   * view for the binding's whole lifetime.
   */
  @NonNull
  public final ImageView ivStar;

  protected ItemRateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivStar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStar = ivStar;
  }

  /**
   * Uses the default component and no parent, so the caller must add the returned root to a
   * container and give it layout params.
   */
  @NonNull
  public static ItemRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated view is added to root. When it is false, root only
   * supplies layout params.
   */
  @NonNull
  public static ItemRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRateBinding>inflateInternal(inflater, R.layout.item_rate, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRateBinding>inflateInternal(inflater, R.layout.item_rate, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_rate instead of inflating a new one, using the default
   * component.
   */
  public static ItemRateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRateBinding)bind(component, view, R.layout.item_rate);
  }
}
