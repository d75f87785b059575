/*
 * Gives typed access to the item_text layout and its two image views. Each inflate or bind
 * overload settles on a binding component, hands the layout id to ViewDataBinding, and casts the
 * result to this type. The subclass constructor then fills the two fields.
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
 * Binding for R.layout.item_text, a text row of the quick-create sheet.
 */
public abstract class ItemTextBinding extends ViewDataBinding {
  /**
   * Filled from the view with id imgDeleteItem. The constructor takes it first, ahead of
   * imgTextContent, whatever slot the view occupies.
   */
  @NonNull
  public final ImageView imgDeleteItem;

  @NonNull
  public final ImageView imgTextContent;

  /**
   * Subclasses must pass the views in parameter order, delete icon first and content image second;
   * swapping the arguments would cross the two fields.
   */
  protected ItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgDeleteItem, ImageView imgTextContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgDeleteItem = imgDeleteItem;
    this.imgTextContent = imgTextContent;
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null root gives the new view no layout params. A non-null root with attachToRoot false only
   * lends its params and does not add the view.
   */
  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTextBinding>inflateInternal(inflater, R.layout.item_text, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTextBinding>inflateInternal(inflater, R.layout.item_text, null, false, component);
  }

  public static ItemTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTextBinding)bind(component, view, R.layout.item_text);
  }
}
