/*
 * Provides a typed binding over layout_loading_ad_medium with one field, the ShimmerFrameLayout
 * root. Inflation goes through ViewDataBinding.inflateInternal with this layout id. Binding an
 * existing root goes through ViewDataBinding.bind. Each path constructs a subclass whose
 * constructor assigns the field.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.layout_loading_ad_medium, the shimmer placeholder of a medium native ad.
 * Its root is slot 0 and is found through the root tag.
 */
public abstract class LayoutLoadingAdMediumBinding extends ViewDataBinding {
  /**
   * The same object as the binding root, never reassigned after construction.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerContainerNative;

  protected LayoutLoadingAdMediumBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShimmerFrameLayout shimmerContainerNative) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerContainerNative = shimmerContainerNative;
  }

  /**
   * The shortest path: default component, no parent, not attached. The result still has to be
   * added to a view group by the caller.
   */
  @NonNull
  public static LayoutLoadingAdMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLoadingAdMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The two component-free inflate overloads reach this one or its sibling, supplying
   * DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  @Deprecated
  public static LayoutLoadingAdMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingAdMediumBinding>inflateInternal(inflater, R.layout.layout_loading_ad_medium, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutLoadingAdMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingAdMediumBinding>inflateInternal(inflater, R.layout.layout_loading_ad_medium, null, false, component);
  }

  public static LayoutLoadingAdMediumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the root of a view inflated from layout_loading_ad_medium; the result is cast to this
   * type.
   */
  @Deprecated
  public static LayoutLoadingAdMediumBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLoadingAdMediumBinding)bind(component, view, R.layout.layout_loading_ad_medium);
  }
}
