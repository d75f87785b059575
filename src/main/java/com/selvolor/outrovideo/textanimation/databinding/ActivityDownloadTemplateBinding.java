/*
 * Gives typed references to the views of the activity_download_template layout: back, create, use
 * and retry controls, a video preview with a play icon, two progress bars, a progress label, an ad
 * container and an included loading placeholder. The inflate overloads create these views from the
 * layout, while bind attaches to an existing hierarchy. Each shorter overload adds
 * DataBindingUtil's default component and calls a longer one. ActivityDownloadTemplateBindingImpl
 * finds every view in the inflated hierarchy and passes it to the constructor.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

public abstract class ActivityDownloadTemplateBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatButton btnCreate;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final AppCompatButton btnUse;

  /**
   * The layout's root view, slot 0, which is exposed as a field here.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final CardView cvVideo;

  @NonNull
  public final FrameLayout flAds;

  @NonNull
  public final ImageView imgPlay;

  /**
   * Two separate ProgressBar views; the subclass takes progressBarDeterminate from slot 9 and
   * progressBarLoading from slot 5.
   */
  @NonNull
  public final ProgressBar progressBarDeterminate;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * This is the binding of the included layout_loading_native layout, whose include sits inside
   * flAds, not a plain view.
   */
  @NonNull
  public final LayoutLoadingNativeBinding shimmer;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final VideoView videoView;

  /**
   * Stores each view exactly as given. The parameter order must match the subclass's super call,
   * which reads the views from fixed array slots.
   */
  protected ActivityDownloadTemplateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnBack, AppCompatButton btnCreate,
      AppCompatButton btnRetry, AppCompatButton btnUse, ConstraintLayout clRoot, CardView cvVideo,
      FrameLayout flAds, ImageView imgPlay, ProgressBar progressBarDeterminate,
      ProgressBar progressBarLoading, LayoutLoadingNativeBinding shimmer, TextView tvBack,
      TextView tvProgress, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.btnRetry = btnRetry;
    this.btnUse = btnUse;
    this.clRoot = clRoot;
    this.cvVideo = cvVideo;
    this.flAds = flAds;
    this.imgPlay = imgPlay;
    this.progressBarDeterminate = progressBarDeterminate;
    this.progressBarLoading = progressBarLoading;
    this.shimmer = shimmer;
    this.tvBack = tvBack;
    this.tvProgress = tvProgress;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityDownloadTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with DataBindingUtil's default component and no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDownloadTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDownloadTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_download_template under root, attaching to it only when
    // attachToRoot is true, and returns the binding tied to the new views.
    return ViewDataBinding.<ActivityDownloadTemplateBinding>inflateInternal(inflater, R.layout.activity_download_template, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDownloadTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the views are inflated detached, and the root's layout params
    // from the XML wait for a parent.
    return ViewDataBinding.<ActivityDownloadTemplateBinding>inflateInternal(inflater, R.layout.activity_download_template, null, false, component);
  }

  public static ActivityDownloadTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDownloadTemplateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to views that already exist. The cast assumes the view was inflated from
    // activity_download_template.
    return (ActivityDownloadTemplateBinding)bind(component, view, R.layout.activity_download_template);
  }
}
