/*
 * Wraps the layout_banner_control layout in a typed binding whose only field is the
 * ShimmerFrameLayout root. The inflate overloads funnel through ViewDataBinding.inflateInternal
 * with the layout id. The bind overloads attach to an existing root instead. Both paths end in the
 * subclass constructor, which fills the field.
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
 * Base binding for layout_banner_control: the shimmer placeholder shown where a banner ad
 * loads. The shimmer frame is the layout root.
 */
public abstract class LayoutBannerControlBinding extends ViewDataBinding {
  /**
   * Because this view is also the binding root, it is the same object that getRoot returns.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerContainerBanner;

  protected LayoutBannerControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShimmerFrameLayout shimmerContainerBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerContainerBanner = shimmerContainerBanner;
  }

  /**
   * Inflates with no parent and the default component, so the caller must add the returned root to
   * a container itself.
   */
  @NonNull
  public static LayoutBannerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBannerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All the other inflate overloads end here, either directly or through the default-component
   * overload. The component argument is passed through to ViewDataBinding.
   */
  @NonNull
  @Deprecated
  public static LayoutBannerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBannerControlBinding>inflateInternal(inflater, R.layout.layout_banner_control, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutBannerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBannerControlBinding>inflateInternal(inflater, R.layout.layout_banner_control, null, false, component);
  }

  public static LayoutBannerControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBannerControlBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBannerControlBinding)bind(component, view, R.layout.layout_banner_control);
  }
}
