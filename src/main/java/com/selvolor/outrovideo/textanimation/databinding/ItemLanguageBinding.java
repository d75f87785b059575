/*
 * Gives typed access to the flag image, radio button and language name of item_language as public
 * final fields, which a concrete subclass sets once. The static inflate and bind methods are the
 * ways to obtain one. The short overloads add DataBindingUtil's default component and forward to
 * the component forms. Those pass R.layout.item_language to ViewDataBinding, so the registered
 * subclass is built.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.item_language, one row of the language list. The radio button only shows
 * the selection; the row itself takes the click.
 */
public abstract class ItemLanguageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView tvLanguageName;

  /**
   * Arguments come in field order; the implementation takes radioButton from slot 3 and
   * tvLanguageName from slot 2.
   */
  protected ItemLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgFlag, RadioButton radioButton, TextView tvLanguageName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFlag = imgFlag;
    this.radioButton = radioButton;
    this.tvLanguageName = tvLanguageName;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLanguageBinding>inflateInternal(inflater, R.layout.item_language, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root is inflated detached and gets no parent layout params.
    return ViewDataBinding.<ItemLanguageBinding>inflateInternal(inflater, R.layout.item_language, null, false, component);
  }

  public static ItemLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the subclass, so the cast holds for a view inflated from
    // item_language.
    return (ItemLanguageBinding)bind(component, view, R.layout.item_language);
  }
}
