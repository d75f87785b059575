/*
 * Creates the language row binding, by inflating R.layout.change_language_item through
 * ViewDataBinding.inflateInternal or by wrapping an inflated row through ViewDataBinding.bind;
 * overloads with no component fill in DataBindingUtil.getDefaultComponent().
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.change_language_item. layoutRoot is the row itself, found through its
 * root tag at slot 0.
 */
public abstract class ChangeLanguageItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView textLang;

  /**
   * layoutRoot comes first and is the same view as _root, so a subclass passes the root twice.
   */
  protected ChangeLanguageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutRoot, TextView textLang) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.textLang = textLang;
  }

  /**
   * Inflates with no parent, so the row is not attached and takes no layout params from a
   * container.
   */
  @NonNull
  public static ChangeLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the row is added to root before the binding is returned.
   */
  @NonNull
  public static ChangeLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChangeLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChangeLanguageItemBinding>inflateInternal(inflater, R.layout.change_language_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ChangeLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChangeLanguageItemBinding>inflateInternal(inflater, R.layout.change_language_item, null, false, component);
  }

  /**
   * view must be the root of a change_language_item tree; the binding found for that layout id is
   * cast to this type.
   */
  public static ChangeLanguageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChangeLanguageItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChangeLanguageItemBinding)bind(component, view, R.layout.change_language_item);
  }
}
