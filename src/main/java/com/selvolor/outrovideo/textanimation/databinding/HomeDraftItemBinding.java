/*
 * Holds the two view fields of the home_draft_item layout, an avatar image and the root frame,
 * plus the static ways to obtain a binding for it. Each inflate overload and bind ends in
 * ViewDataBinding with R.layout.home_draft_item. The concrete binding for that layout sets both
 * fields once in the constructor.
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

public abstract class HomeDraftItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final FrameLayout layoutRoot;

  /**
   * The subclass passes 0 as the local field count, because nothing in this layout is observed.
   */
  protected HomeDraftItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAvatar, FrameLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAvatar = imageAvatar;
    this.layoutRoot = layoutRoot;
  }

  @NonNull
  public static HomeDraftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeDraftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params, and the binding's root is
    // returned without being attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeDraftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeDraftItemBinding>inflateInternal(inflater, R.layout.home_draft_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeDraftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeDraftItemBinding>inflateInternal(inflater, R.layout.home_draft_item, null, false, component);
  }

  public static HomeDraftItemBinding bind(@NonNull View view) {
    // If the view already has a binding, that binding is returned instead of a new one. Otherwise
    // the lookup is keyed by the home_draft_item layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeDraftItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeDraftItemBinding)bind(component, view, R.layout.home_draft_item);
  }
}
