/*
 * Typed holder for the views of the language selection layout. Every inflate and bind overload
 * ends in inflateInternal or bind with R.layout.activity_language_selection, and the overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). A subclass finds the
 * views and hands them to the protected constructor. The fields are final, so they point at the
 * same views for the binding's whole life.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.activity_language_selection. includeShimmer is the nested binding of
 * the included layout_load_ad_big, shown in flAds while the native ad loads.
 */
public abstract class ActivityLanguageSelectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnDone;

  @NonNull
  public final EditText etSearchLanguage;

  @NonNull
  public final FrameLayout flAds;

  @NonNull
  public final LayoutLoadAdBigBinding includeShimmer;

  @NonNull
  public final RecyclerView recyclerViewLanguages;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks; the views
   * arrive already found and cast.
   */
  protected ActivityLanguageSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnDone, EditText etSearchLanguage, FrameLayout flAds,
      LayoutLoadAdBigBinding includeShimmer, RecyclerView recyclerViewLanguages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.etSearchLanguage = etSearchLanguage;
    this.flAds = flAds;
    this.includeShimmer = includeShimmer;
    this.recyclerViewLanguages = recyclerViewLanguages;
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take the component as a plain Object; the other overloads route
    // through them.
    return ViewDataBinding.<ActivityLanguageSelectionBinding>inflateInternal(inflater, R.layout.activity_language_selection, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLanguageSelectionBinding>inflateInternal(inflater, R.layout.activity_language_selection, null, false, component);
  }

  /**
   * view must be the root of an already inflated activity_language_selection layout.
   */
  public static ActivityLanguageSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLanguageSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLanguageSelectionBinding)bind(component, view, R.layout.activity_language_selection);
  }
}
