/*
 * Declares the typed view fields of the home_activity layout and the static ways to get a binding
 * for it. Callers either inflate the layout, which creates the views and the binding together, or
 * bind a view that is already inflated. Every overload ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.home_activity, and the concrete binding for that layout fills the fields. The
 * fields are final and set once in the constructor, so they keep pointing at the views found when
 * the binding was built.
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

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.utils.view.CustomTextView;

/**
 * Abstract: this class holds only the view references. The dirty flags and executeBindings live in
 * HomeActivityBindingImpl.
 */
public abstract class HomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final TextView btSelectPic360x640;

  @NonNull
  public final TextView btSelectPic480x480;

  @NonNull
  public final TextView btSelectPic640x360;

  @NonNull
  public final ImageView imageBannerHome;

  @NonNull
  public final ImageView imageIconSplash;

  @NonNull
  public final ImageView ivIconAds;

  @NonNull
  public final FrameLayout layoutEditor;

  @NonNull
  public final RelativeLayout layoutGoMyStore;

  @NonNull
  public final RelativeLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutSelectPic360640;

  @NonNull
  public final LinearLayout layoutSelectPic480480;

  @NonNull
  public final LinearLayout layoutSelectPic640360;

  @NonNull
  public final LinearLayout llAds;

  @NonNull
  public final RecyclerView rcvSaved;

  @NonNull
  public final RecyclerView rcvSavedForVideoMaker;

  @NonNull
  public final TextView recomend;

  /**
   * This field holds the binding of the included banner-control layout rather than a View, and
   * that layout's root view is reached through getRoot().
   */
  @NonNull
  public final LayoutBannerControlBinding shimmerContainerBanner;

  @NonNull
  public final TextView textLanguage;

  @NonNull
  public final CustomTextView textMoreSaved;

  @NonNull
  public final CustomTextView textMySavedTitle;

  @NonNull
  public final CustomTextView textSlogan;

  @NonNull
  public final CustomTextView tvTextAdsFirst;

  @NonNull
  public final CustomTextView tvTextAdsSecond;

  /**
   * Parameters arrive in the same order as the fields, so the subclass must pass its views in
   * exactly this order. _localFieldCount is the number of observed fields the base class tracks,
   * and the subclass passes 1 for the banner binding.
   */
  protected HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adViewContainer, TextView btSelectPic360x640, TextView btSelectPic480x480,
      TextView btSelectPic640x360, ImageView imageBannerHome, ImageView imageIconSplash,
      ImageView ivIconAds, FrameLayout layoutEditor, RelativeLayout layoutGoMyStore,
      RelativeLayout layoutLoading, LinearLayout layoutSelectPic360640,
      LinearLayout layoutSelectPic480480, LinearLayout layoutSelectPic640360, LinearLayout llAds,
      RecyclerView rcvSaved, RecyclerView rcvSavedForVideoMaker, TextView recomend,
      LayoutBannerControlBinding shimmerContainerBanner, TextView textLanguage,
      CustomTextView textMoreSaved, CustomTextView textMySavedTitle, CustomTextView textSlogan,
      CustomTextView tvTextAdsFirst, CustomTextView tvTextAdsSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer = adViewContainer;
    this.btSelectPic360x640 = btSelectPic360x640;
    this.btSelectPic480x480 = btSelectPic480x480;
    this.btSelectPic640x360 = btSelectPic640x360;
    this.imageBannerHome = imageBannerHome;
    this.imageIconSplash = imageIconSplash;
    this.ivIconAds = ivIconAds;
    this.layoutEditor = layoutEditor;
    this.layoutGoMyStore = layoutGoMyStore;
    this.layoutLoading = layoutLoading;
    this.layoutSelectPic360640 = layoutSelectPic360640;
    this.layoutSelectPic480480 = layoutSelectPic480480;
    this.layoutSelectPic640360 = layoutSelectPic640360;
    this.llAds = llAds;
    this.rcvSaved = rcvSaved;
    this.rcvSavedForVideoMaker = rcvSavedForVideoMaker;
    this.recomend = recomend;
    this.shimmerContainerBanner = shimmerContainerBanner;
    this.textLanguage = textLanguage;
    this.textMoreSaved = textMoreSaved;
    this.textMySavedTitle = textMySavedTitle;
    this.textSlogan = textSlogan;
    this.tvTextAdsFirst = tvTextAdsFirst;
    this.tvTextAdsSecond = tvTextAdsSecond;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params, and the returned binding's
    // root is not yet added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both the other inflate overloads end here or in the next method, and each hands the layout
    // id to inflateInternal, which inflates the layout and returns its binding.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.home_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent, so the root view gets no parent layout
    // params.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.home_activity, null, false, component);
  }

  public static HomeActivityBinding bind(@NonNull View view) {
    // The view should be the root of a home_activity layout, because the lookup is keyed by that
    // layout id. If the view already has a binding, that existing binding is returned instead of a
    // new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeActivityBinding)bind(component, view, R.layout.home_activity);
  }
}
