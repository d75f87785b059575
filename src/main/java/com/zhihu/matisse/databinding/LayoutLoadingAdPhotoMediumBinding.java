/*
 * Exposes the views of the layout_loading_ad_photo_medium ad placeholder as final fields. These
 * are an app icon, a headline, body text, a content row and the shimmer container at the root. The
 * layout declares no variables. Instances come from the static inflate and bind factories, which
 * pass the layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind. When no component
 * is given, the factories fall back to the default DataBindingUtil component.
 */
package com.zhihu.matisse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zhihu.matisse.R;

/**
 * Abstract: a subclass resolves the views and passes them to the constructor.
 */
public abstract class LayoutLoadingAdPhotoMediumBinding extends ViewDataBinding {
  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final LinearLayout lnContent;

  @NonNull
  public final ShimmerFrameLayout shimmerContainerNative;

  /**
   * Stores each resolved view in its field unchanged; _localFieldCount goes to the base class for
   * observable tracking.
   */
  protected LayoutLoadingAdPhotoMediumBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView adAppIcon, TextView adBody, TextView adHeadline,
      LinearLayout lnContent, ShimmerFrameLayout shimmerContainerNative) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adHeadline = adHeadline;
    this.lnContent = lnContent;
    this.shimmerContainerNative = shimmerContainerNative;
  }

  /**
   * Inflates detached, with no parent, through the default component.
   */
  @NonNull
  public static LayoutLoadingAdPhotoMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the parent and the attach flag with the default component.
   */
  @NonNull
  public static LayoutLoadingAdPhotoMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoadingAdPhotoMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates layout_loading_ad_photo_medium and casts the resulting binding to this type.
    return ViewDataBinding.<LayoutLoadingAdPhotoMediumBinding>inflateInternal(inflater, R.layout.layout_loading_ad_photo_medium, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutLoadingAdPhotoMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingAdPhotoMediumBinding>inflateInternal(inflater, R.layout.layout_loading_ad_photo_medium, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static LayoutLoadingAdPhotoMediumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLoadingAdPhotoMediumBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from layout_loading_ad_photo_medium, the layout id passed to
    // the base bind.
    return (LayoutLoadingAdPhotoMediumBinding)bind(component, view, R.layout.layout_loading_ad_photo_medium);
  }
}
