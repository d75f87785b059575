/*
 * Exposes the single thumbnail ImageView of the video_thumb_item layout and the inflate and bind
 * entry points for it. The protected constructor stores the view that a subclass found. Each
 * factory overload reaches the library's inflateInternal or bind with this layout id, using the
 * default component when none is passed.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.video_thumb_item, one frame of the cut screen's thumbnail strip.
 */
public abstract class VideoThumbItemBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the implementation's bindings array. It is final, so it always refers to
   * the same view for the binding's lifetime.
   */
  @NonNull
  public final ImageView imageThumb;

  protected VideoThumbItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageThumb = imageThumb;
  }

  @NonNull
  public static VideoThumbItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoThumbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoThumbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only applies when root is non-null. In list use, a parent is normally passed
    // with attachToRoot false.
    return ViewDataBinding.<VideoThumbItemBinding>inflateInternal(inflater, R.layout.video_thumb_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VideoThumbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VideoThumbItemBinding>inflateInternal(inflater, R.layout.video_thumb_item, null, false, component);
  }

  public static VideoThumbItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoThumbItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the caller passing the root of a video_thumb_item inflation.
    return (VideoThumbItemBinding)bind(component, view, R.layout.video_thumb_item);
  }
}
