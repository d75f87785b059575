/*
 * Gives typed references to the views of the activity_audio_browswe layout: a search field, a
 * cancel icon, a done label, a file list, an ad container and an included loading placeholder. The
 * inflate overloads create the views from the layout, while bind attaches to a view hierarchy that
 * already exists. Each shorter overload fills in DataBindingUtil's default component and calls a
 * longer one. ActivityAudioBrowsweBindingImpl finds the views in the inflated hierarchy and passes
 * them to the constructor.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;
import com.zhihu.matisse.databinding.LayoutLoadingAdPhotoMediumBinding;

public abstract class ActivityAudioBrowsweBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final FrameLayout flAds;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ListView lvFiles;

  /**
   * This is the binding of the included layout_loading_ad_photo_medium layout, not a plain view;
   * the include sits inside flAds.
   */
  @NonNull
  public final LayoutLoadingAdPhotoMediumBinding shimmer;

  @NonNull
  public final TextView tvDone;

  /**
   * _localFieldCount is the number of observed objects the subclass tracks; the subclass passes 1,
   * which covers shimmer.
   */
  protected ActivityAudioBrowsweBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtSearch, FrameLayout flAds, ImageView ivCancel, ListView lvFiles,
      LayoutLoadingAdPhotoMediumBinding shimmer, TextView tvDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtSearch = edtSearch;
    this.flAds = flAds;
    this.ivCancel = ivCancel;
    this.lvFiles = lvFiles;
    this.shimmer = shimmer;
    this.tvDone = tvDone;
  }

  @NonNull
  public static ActivityAudioBrowsweBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, so the views are inflated without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAudioBrowsweBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAudioBrowsweBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_audio_browswe under root, attaching to it only when attachToRoot
    // is true, and returns the binding tied to the new views.
    return ViewDataBinding.<ActivityAudioBrowsweBinding>inflateInternal(inflater, R.layout.activity_audio_browswe, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityAudioBrowsweBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root's layout params from the XML are not applied
    // until a parent adds the view.
    return ViewDataBinding.<ActivityAudioBrowsweBinding>inflateInternal(inflater, R.layout.activity_audio_browswe, null, false, component);
  }

  public static ActivityAudioBrowsweBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAudioBrowsweBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that was already inflated. The cast assumes the view came from
    // activity_audio_browswe.
    return (ActivityAudioBrowsweBinding)bind(component, view, R.layout.activity_audio_browswe);
  }
}
