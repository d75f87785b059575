/*
 * Typed holder for the result layout's seven views, one of which is the nested binding
 * includeNative. Every inflate and bind overload ends in inflateInternal or bind with
 * R.layout.activity_result, and the component defaults to DataBindingUtil.getDefaultComponent()
 * when none is given. A subclass finds the views and passes them to the protected constructor. The
 * final fields keep those views for the binding's whole life.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.activity_result. includeNative is the nested binding of the included
 * layout_loading_ad_medium, shown in flNative while the native ad loads.
 */
public abstract class ActivityResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final FrameLayout flNative;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final LayoutLoadingAdMediumBinding includeNative;

  @NonNull
  public final VideoView videoView;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the views arrive
   * already found and cast.
   */
  protected ActivityResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDownload, TextView btnShare, FrameLayout flNative, ImageView imgPlay,
      ImageView imvBack, LayoutLoadingAdMediumBinding includeNative, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownload = btnDownload;
    this.btnShare = btnShare;
    this.flNative = flNative;
    this.imgPlay = imgPlay;
    this.imvBack = imvBack;
    this.includeNative = includeNative;
    this.videoView = videoView;
  }

  /**
   * No parent, not attached, and the default component.
   */
  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take the component as a plain Object; the other overloads route
    // through them.
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_result layout.
   */
  public static ActivityResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityResultBinding)bind(component, view, R.layout.activity_result);
  }
}
