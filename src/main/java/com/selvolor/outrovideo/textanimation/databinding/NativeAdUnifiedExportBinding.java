/*
 * Gives typed access to the six views of the native ad layout shown during export, either by
 * inflating that layout or by binding a view already inflated from it. Every inflate overload
 * funnels into ViewDataBinding.inflateInternal with R.layout.native_ad_unified_export, and both
 * bind overloads go into ViewDataBinding.bind with the same id. NativeAdUnifiedExportBindingImpl
 * hands the found views to the protected constructor, which stores them in final fields that never
 * change afterwards, so callers may keep references to them.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.selvolor.outrovideo.textanimation.R;

/**
 * Base binding for native_ad_unified_export, the native ad shown while exporting. The root
 * is the NativeAdView itself.
 */
public abstract class NativeAdUnifiedExportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final TextView adHeadline;

  /**
   * MediaView from the Google Mobile Ads SDK, the view in which the ad's main image or video is
   * drawn.
   */
  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; the Impl passes 0 because nothing in
   * this layout is observed.
   */
  protected NativeAdUnifiedExportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView adAppIcon, TextView adBody, Button adCallToAction, TextView adHeadline,
      MediaView adMedia, NativeAdView nativeAdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.nativeAdView = nativeAdView;
  }

  @NonNull
  public static NativeAdUnifiedExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in the four-argument path with no parent and attachToRoot false, by way of the
    // two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NativeAdUnifiedExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; the binding is returned either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NativeAdUnifiedExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NativeAdUnifiedExportBinding>inflateInternal(inflater, R.layout.native_ad_unified_export, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NativeAdUnifiedExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NativeAdUnifiedExportBinding>inflateInternal(inflater, R.layout.native_ad_unified_export, null, false, component);
  }

  public static NativeAdUnifiedExportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NativeAdUnifiedExportBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a native_ad_unified_export layout, because the layout id tells
    // ViewDataBinding which binding to create for it.
    return (NativeAdUnifiedExportBinding)bind(component, view, R.layout.native_ad_unified_export);
  }
}
