/*
 * Exposes the views of the activity_matisse layout as final fields and holds a bindable
 * MatisseActivity variable. Every static inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the activity_matisse layout id.
 * When no component is passed, the factories use the default DataBindingUtil component. The
 * constructor receives each view already resolved by a subclass, including a nested binding for
 * the included ad placeholder.
 */
package com.zhihu.matisse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.ui.widget.CheckRadioView;
import com.zhihu.matisse.ui.MatisseActivity;

/**
 * Abstract so that a subclass supplies setActivity and resolves the views; the view fields are
 * final and set once in the constructor.
 */
public abstract class ActivityMatisseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomToolbar;

  @NonNull
  public final TextView buttonApply;

  @NonNull
  public final TextView buttonPreview;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final TextView emptyViewContent;

  @NonNull
  public final FrameLayout flMastisseAds;

  /**
   * A whole binding object rather than a view, because the ad placeholder comes from an included
   * layout that has its own binding class.
   */
  @NonNull
  public final LayoutLoadingAdPhotoMediumBinding includeMastisseNative;

  @NonNull
  public final View layoutOnlyImage;

  @NonNull
  public final CheckRadioView original;

  @NonNull
  public final LinearLayout originalLayout;

  @NonNull
  public final RadioButton rdoButtonMediaImage;

  @NonNull
  public final RadioButton rdoButtonMediaVideo;

  @NonNull
  public final RadioGroup rdoGroupMedia;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView selectedAlbum;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected so that the subclass's setActivity can write it; getActivity returns it, and it is
   * null until set.
   */
  @Bindable
  protected MatisseActivity mActivity;

  /**
   * _localFieldCount tells the base class how many observable local fields to track; the view
   * arguments are stored unchanged.
   */
  protected ActivityMatisseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomToolbar, TextView buttonApply, TextView buttonPreview,
      FrameLayout container, FrameLayout emptyView, TextView emptyViewContent,
      FrameLayout flMastisseAds, LayoutLoadingAdPhotoMediumBinding includeMastisseNative,
      View layoutOnlyImage, CheckRadioView original, LinearLayout originalLayout,
      RadioButton rdoButtonMediaImage, RadioButton rdoButtonMediaVideo, RadioGroup rdoGroupMedia,
      LinearLayout root, TextView selectedAlbum, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomToolbar = bottomToolbar;
    this.buttonApply = buttonApply;
    this.buttonPreview = buttonPreview;
    this.container = container;
    this.emptyView = emptyView;
    this.emptyViewContent = emptyViewContent;
    this.flMastisseAds = flMastisseAds;
    this.includeMastisseNative = includeMastisseNative;
    this.layoutOnlyImage = layoutOnlyImage;
    this.original = original;
    this.originalLayout = originalLayout;
    this.rdoButtonMediaImage = rdoButtonMediaImage;
    this.rdoButtonMediaVideo = rdoButtonMediaVideo;
    this.rdoGroupMedia = rdoGroupMedia;
    this.root = root;
    this.selectedAlbum = selectedAlbum;
    this.toolbar = toolbar;
  }

  public abstract void setActivity(@Nullable MatisseActivity activity);

  @Nullable
  public MatisseActivity getActivity() {
    return mActivity;
  }

  /**
   * Inflates with no parent and without attaching, through the component overload with the default
   * component.
   */
  @NonNull
  public static ActivityMatisseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent false, the parent only supplies layout params.
   */
  @NonNull
  public static ActivityMatisseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMatisseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates activity_matisse and returns its binding cast to this type.
    return ViewDataBinding.<ActivityMatisseBinding>inflateInternal(inflater, R.layout.activity_matisse, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMatisseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMatisseBinding>inflateInternal(inflater, R.layout.activity_matisse, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityMatisseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMatisseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_matisse, the layout id passed to the
    // base bind.
    return (ActivityMatisseBinding)bind(component, view, R.layout.activity_matisse);
  }
}
