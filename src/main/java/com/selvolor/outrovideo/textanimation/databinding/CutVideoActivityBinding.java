/*
 * Creates the cut-video screen binding by inflating R.layout.cut_video_activity through
 * ViewDataBinding.inflateInternal or by wrapping a tree already inflated from it through
 * ViewDataBinding.bind, with DataBindingUtil.getDefaultComponent() used where no component is
 * given. The binding exposes eighteen final fields: the player view, the range view and slider,
 * the time labels, the close, next and play buttons, the capture and index containers, the item
 * list, the ad container and the nested banner binding.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView;
import com.google.android.material.slider.RangeSlider;
import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.ui.customview.VideoRangeView;

/**
 * Binding for R.layout.cut_video_activity. shimmerContainerBanner is the nested binding of the
 * included layout_banner_control, beside adViewContainer in the banner frame (slot 1).
 */
public abstract class CutVideoActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final TextView buttonGetBitmap;

  @NonNull
  public final ImageView buttonNext;

  @NonNull
  public final ImageView buttonPlayPause;

  @NonNull
  public final ImageView imageDisplay;

  @NonNull
  public final RelativeLayout layoutForCapture;

  @NonNull
  public final LinearLayout layoutForImageType;

  @NonNull
  public final RelativeLayout layoutIndex;

  @NonNull
  public final RecyclerView listItem;

  /**
   * rangerView is the app's own VideoRangeView, separate from the Material rangeSlide below; both
   * come from the same layout.
   */
  @NonNull
  public final VideoRangeView rangerView;

  @NonNull
  public final RangeSlider rangeSlide;

  /**
   * Typed as the nested binding rather than a view, so its views are reached through it and the
   * subclass binds it together with this one.
   */
  @NonNull
  public final LayoutBannerControlBinding shimmerContainerBanner;

  @NonNull
  public final TextView textCrop;

  @NonNull
  public final TextView textFromTime;

  @NonNull
  public final TextView textPhotoEditor;

  @NonNull
  public final TextView textToTime;

  /**
   * The player field is the Brightcove texture video view class, so the layout must declare that
   * exact class for the cast to succeed.
   */
  @NonNull
  public final BrightcoveExoPlayerTextureVideoView videoView;

  /**
   * Eighteen views arrive in this parameter order, which the subclass must follow;
   * shimmerContainerBanner sits thirteenth among them, and each is assigned once.
   */
  protected CutVideoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adViewContainer, ImageView buttonClose, TextView buttonGetBitmap,
      ImageView buttonNext, ImageView buttonPlayPause, ImageView imageDisplay,
      RelativeLayout layoutForCapture, LinearLayout layoutForImageType, RelativeLayout layoutIndex,
      RecyclerView listItem, VideoRangeView rangerView, RangeSlider rangeSlide,
      LayoutBannerControlBinding shimmerContainerBanner, TextView textCrop, TextView textFromTime,
      TextView textPhotoEditor, TextView textToTime, BrightcoveExoPlayerTextureVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer = adViewContainer;
    this.buttonClose = buttonClose;
    this.buttonGetBitmap = buttonGetBitmap;
    this.buttonNext = buttonNext;
    this.buttonPlayPause = buttonPlayPause;
    this.imageDisplay = imageDisplay;
    this.layoutForCapture = layoutForCapture;
    this.layoutForImageType = layoutForImageType;
    this.layoutIndex = layoutIndex;
    this.listItem = listItem;
    this.rangerView = rangerView;
    this.rangeSlide = rangeSlide;
    this.shimmerContainerBanner = shimmerContainerBanner;
    this.textCrop = textCrop;
    this.textFromTime = textFromTime;
    this.textPhotoEditor = textPhotoEditor;
    this.textToTime = textToTime;
    this.videoView = videoView;
  }

  @NonNull
  public static CutVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CutVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root before the binding is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CutVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CutVideoActivityBinding>inflateInternal(inflater, R.layout.cut_video_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CutVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with a null parent and attachToRoot false.
    return ViewDataBinding.<CutVideoActivityBinding>inflateInternal(inflater, R.layout.cut_video_activity, null, false, component);
  }

  /**
   * view must be the root of a cut_video_activity tree; the binding found for that layout id is
   * cast to this type.
   */
  public static CutVideoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CutVideoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (CutVideoActivityBinding)bind(component, view, R.layout.cut_video_activity);
  }
}
