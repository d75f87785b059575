/*
 * Exposes the layout_load_ad_big layout through a typed binding that holds its ShimmerFrameLayout
 * root. The inflate overloads resolve a binding component and inflate through ViewDataBinding. The
 * bind overloads map an existing view instead. Both paths construct the subclass, which sets the
 * single field.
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
 * Binding for R.layout.layout_load_ad_big, the shimmer placeholder of a big native ad. Its root
 * is slot 0 and is found through the root tag.
 */
public abstract class LayoutLoadAdBigBinding extends ViewDataBinding {
  /**
   * Holds the same view object as the binding root and is never reassigned after construction.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerContainerNative;

  /**
   * _localFieldCount is the number of observed fields; the shown subclass passes 0.
   */
  protected LayoutLoadAdBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShimmerFrameLayout shimmerContainerNative) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerContainerNative = shimmerContainerNative;
  }

  @NonNull
  public static LayoutLoadAdBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Parent and attach flag follow LayoutInflater rules: the view is added to root when
   * attachToRoot is true, and otherwise root only shapes its layout params. The default component
   * is used.
   */
  @NonNull
  public static LayoutLoadAdBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoadAdBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadAdBigBinding>inflateInternal(inflater, R.layout.layout_load_ad_big, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutLoadAdBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadAdBigBinding>inflateInternal(inflater, R.layout.layout_load_ad_big, null, false, component);
  }

  public static LayoutLoadAdBigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever binding ViewDataBinding.bind returns for this layout id to this type.
   */
  @Deprecated
  public static LayoutLoadAdBigBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLoadAdBigBinding)bind(component, view, R.layout.layout_load_ad_big);
  }
}
