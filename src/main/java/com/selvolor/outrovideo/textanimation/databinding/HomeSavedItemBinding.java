/*
 * Gives the saved-item layout direct references to its avatar image and its root frame. Static
 * factories either inflate R.layout.home_saved_item or wrap an existing view. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones, which
 * call inflateInternal or bind with the fixed layout id.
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

/**
 * Base binding for home_saved_item, with an avatar image inside a root frame. Both the
 * default and the sw600dp variant fill the same fields.
 */
public abstract class HomeSavedItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAvatar;

  /**
   * The same view as getRoot(); the concrete class passes slot 0 for this field.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  /**
   * Only the concrete classes call this. Both pass 0 observed fields and the avatar from slot 1
   * with the root from slot 0.
   */
  protected HomeSavedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAvatar, FrameLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAvatar = imageAvatar;
    this.layoutRoot = layoutRoot;
  }

  @NonNull
  public static HomeSavedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so an adapter must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeSavedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeSavedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is the same for every configuration; which variant file is inflated is left to
    // the resource system.
    return ViewDataBinding.<HomeSavedItemBinding>inflateInternal(inflater, R.layout.home_saved_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeSavedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeSavedItemBinding>inflateInternal(inflater, R.layout.home_saved_item, null, false, component);
  }

  public static HomeSavedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeSavedItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a home_saved_item root; a view from any other layout does not become a
    // HomeSavedItemBinding.
    return (HomeSavedItemBinding)bind(component, view, R.layout.home_saved_item);
  }
}
