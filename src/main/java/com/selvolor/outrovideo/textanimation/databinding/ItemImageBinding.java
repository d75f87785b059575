/*
 * Gives typed access to the six views of the item_image layout as public final fields, which a
 * concrete subclass sets once from the slot array. Instances come from the static inflate and bind
 * methods. The short overloads supply DataBindingUtil's default component and forward to the
 * component forms. Those pass R.layout.item_image to ViewDataBinding's inflateInternal or bind, so
 * the registered subclass is built.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.item_image, an image row of the quick-create sheet.
 */
public abstract class ItemImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageEdit;

  @NonNull
  public final ImageView imageGoShape;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final ImageView imgDeleteItem;

  @NonNull
  public final TextView txtEdit;

  @NonNull
  public final TextView txtShape;

  /**
   * Views arrive in field order, not slot order, so the caller must cast each one to the matching
   * type.
   */
  protected ItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageEdit, ImageView imageGoShape, ImageView imgContent, ImageView imgDeleteItem,
      TextView txtEdit, TextView txtShape) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageEdit = imageEdit;
    this.imageGoShape = imageGoShape;
    this.imgContent = imgContent;
    this.imgDeleteItem = imgDeleteItem;
    this.txtEdit = txtEdit;
    this.txtShape = txtShape;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemImageBinding>inflateInternal(inflater, R.layout.item_image, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemImageBinding>inflateInternal(inflater, R.layout.item_image, null, false, component);
  }

  public static ItemImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the subclass, so the cast holds for a view inflated from item_image.
    return (ItemImageBinding)bind(component, view, R.layout.item_image);
  }
}
