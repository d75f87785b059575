/*
 * Holds the avatar image and root frame of the home_saved_for_video_maker_item layout, plus the
 * static ways to obtain a binding for it. The fields have the same shape as the draft item
 * binding, but every inflate and bind call here uses R.layout.home_saved_for_video_maker_item, so
 * the binding produced belongs to that layout.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

public abstract class HomeSavedForVideoMakerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final FrameLayout layoutRoot;

  /**
   * Both view references are final and set only here, so a binding keeps pointing at the views it
   * was created with.
   */
  protected HomeSavedForVideoMakerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageAvatar, FrameLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAvatar = imageAvatar;
    this.layoutRoot = layoutRoot;
  }

  @NonNull
  public static HomeSavedForVideoMakerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeSavedForVideoMakerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params, and when attachToRoot is false the new view tree is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeSavedForVideoMakerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that the data-binding mapper
    // creates for this layout id.
    return ViewDataBinding.<HomeSavedForVideoMakerItemBinding>inflateInternal(inflater, R.layout.home_saved_for_video_maker_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeSavedForVideoMakerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeSavedForVideoMakerItemBinding>inflateInternal(inflater, R.layout.home_saved_for_video_maker_item, null, false, component);
  }

  public static HomeSavedForVideoMakerItemBinding bind(@NonNull View view) {
    // Returns the view's existing binding if it has one. Otherwise it creates a binding for this
    // layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeSavedForVideoMakerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HomeSavedForVideoMakerItemBinding)bind(component, view, R.layout.home_saved_for_video_maker_item);
  }
}
