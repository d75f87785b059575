/*
 * Typed holder for the video player screen: the close and save controls, the title, the video
 * view, the share and delete views, and the ad row with its banner container and nested shimmer
 * binding. Every inflate overload ends in ViewDataBinding.inflateInternal and both bind overloads
 * in ViewDataBinding.bind, keyed by R.layout.player_activity. PlayerActivityBindingImpl gathers
 * the eleven values from a twelve-slot mapping and passes them to the protected constructor, which
 * only stores them.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView;
import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.player_activity. shimmerContainerBanner is the nested binding of the
 * included layout_banner_control, beside adViewContainer in llAds.
 */
public abstract class PlayerActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final TextView buttonSaveVideo;

  @NonNull
  public final ImageView imageView;

  /**
   * layoutDelete and textDelete are mapped separately, each by its own id.
   */
  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final LinearLayout llAds;

  /**
   * A binding, not a view: its root is getRoot(), and the Impl passes it the same lifecycle owner
   * as this screen.
   */
  @NonNull
  public final LayoutBannerControlBinding shimmerContainerBanner;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textPlayingTitle;

  @NonNull
  public final TextView textShare;

  /**
   * Player view from the Brightcove library; the layout must declare exactly this type, or the
   * cast in the Impl fails.
   */
  @NonNull
  public final BrightcoveExoPlayerTextureVideoView videoView;

  /**
   * The Impl passes _localFieldCount 1, used for the included banner binding.
   */
  protected PlayerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adViewContainer, ImageView buttonClose, TextView buttonSaveVideo,
      ImageView imageView, LinearLayout layoutDelete, LinearLayout llAds,
      LayoutBannerControlBinding shimmerContainerBanner, TextView textDelete,
      TextView textPlayingTitle, TextView textShare, BrightcoveExoPlayerTextureVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer = adViewContainer;
    this.buttonClose = buttonClose;
    this.buttonSaveVideo = buttonSaveVideo;
    this.imageView = imageView;
    this.layoutDelete = layoutDelete;
    this.llAds = llAds;
    this.shimmerContainerBanner = shimmerContainerBanner;
    this.textDelete = textDelete;
    this.textPlayingTitle = textPlayingTitle;
    this.textShare = textShare;
    this.videoView = videoView;
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root, layout params come from that parent even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlayerActivityBinding>inflateInternal(inflater, R.layout.player_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlayerActivityBinding>inflateInternal(inflater, R.layout.player_activity, null, false, component);
  }

  public static PlayerActivityBinding bind(@NonNull View view) {
    // The view must be the root of a player_activity layout, since that id picks the binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (PlayerActivityBinding)bind(component, view, R.layout.player_activity);
  }
}
