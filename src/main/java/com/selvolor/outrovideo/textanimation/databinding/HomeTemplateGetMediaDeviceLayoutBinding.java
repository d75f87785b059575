package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Base binding for home_template_get_media_device_layout, Home's side menu: back, logo, rate,
 * share, support and the language flag. The root is layoutMainChooseImage.
 */
public abstract class HomeTemplateGetMediaDeviceLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final RelativeLayout layoutMainChooseImage;

  @NonNull
  public final LinearLayout layoutRate;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final LinearLayout layoutSupport;

  @NonNull
  public final TextView textLanguage;

  protected HomeTemplateGetMediaDeviceLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageBack, ImageView imageLogo,
      RelativeLayout layoutMainChooseImage, LinearLayout layoutRate, LinearLayout layoutShare,
      LinearLayout layoutSupport, TextView textLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBack = imageBack;
    this.imageLogo = imageLogo;
    this.layoutMainChooseImage = layoutMainChooseImage;
    this.layoutRate = layoutRate;
    this.layoutShare = layoutShare;
    this.layoutSupport = layoutSupport;
    this.textLanguage = textLanguage;
  }

  @NonNull
  public static HomeTemplateGetMediaDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeTemplateGetMediaDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeTemplateGetMediaDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeTemplateGetMediaDeviceLayoutBinding>inflateInternal(inflater, R.layout.home_template_get_media_device_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeTemplateGetMediaDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeTemplateGetMediaDeviceLayoutBinding>inflateInternal(inflater, R.layout.home_template_get_media_device_layout, null, false, component);
  }

  public static HomeTemplateGetMediaDeviceLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTemplateGetMediaDeviceLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeTemplateGetMediaDeviceLayoutBinding)bind(component, view, R.layout.home_template_get_media_device_layout);
  }
}
