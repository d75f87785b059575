package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Base binding for home_template_activity, Home's screen: the top bar, the template, saved and
 * draft panels, the ad row and the tab bar, the template preview (layoutInfoTemplate) and the
 * side menu (layoutChooseImage) included as bindings, the editor host frame and the loading
 * cover.
 */
public abstract class HomeTemplateActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final ImageView imageMyDraft;

  @NonNull
  public final ImageView imageMySaved;

  @NonNull
  public final ImageView imageTemplates;

  @NonNull
  public final FrameLayout layoutAds;

  @NonNull
  public final HomeTemplateGetMediaDeviceLayoutBinding layoutChooseImage;

  @NonNull
  public final FrameLayout layoutEditor;

  @NonNull
  public final HomeTemplateDetailItemLayoutBinding layoutInfoTemplate;

  @NonNull
  public final RelativeLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutMenuDraft;

  @NonNull
  public final LinearLayout layoutMenuSaved;

  @NonNull
  public final LinearLayout layoutMenuTemplate;

  @NonNull
  public final FrameLayout layoutScrollViewMyDraft;

  @NonNull
  public final FrameLayout layoutScrollViewMySave;

  @NonNull
  public final LinearLayout layoutTemplate;

  @NonNull
  public final RecyclerView rcvDraftTemplate;

  @NonNull
  public final RecyclerView recyclerTemplate;

  @NonNull
  public final RecyclerView recyclerTemplateTitle;

  @NonNull
  public final RecyclerView recyclerViewSaved;

  @NonNull
  public final TextView textMyDraft;

  @NonNull
  public final TextView textMySaved;

  @NonNull
  public final TextView textNoDataSaved;

  @NonNull
  public final TextView textTemplates;

  @NonNull
  public final TextView textTitle;

  protected HomeTemplateActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageMenu, ImageView imageMyDraft, ImageView imageMySaved, ImageView imageTemplates,
      FrameLayout layoutAds, HomeTemplateGetMediaDeviceLayoutBinding layoutChooseImage,
      FrameLayout layoutEditor, HomeTemplateDetailItemLayoutBinding layoutInfoTemplate,
      RelativeLayout layoutLoading, LinearLayout layoutMenuDraft, LinearLayout layoutMenuSaved,
      LinearLayout layoutMenuTemplate, FrameLayout layoutScrollViewMyDraft,
      FrameLayout layoutScrollViewMySave, LinearLayout layoutTemplate,
      RecyclerView rcvDraftTemplate, RecyclerView recyclerTemplate,
      RecyclerView recyclerTemplateTitle, RecyclerView recyclerViewSaved, TextView textMyDraft,
      TextView textMySaved, TextView textNoDataSaved, TextView textTemplates, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageMenu = imageMenu;
    this.imageMyDraft = imageMyDraft;
    this.imageMySaved = imageMySaved;
    this.imageTemplates = imageTemplates;
    this.layoutAds = layoutAds;
    this.layoutChooseImage = layoutChooseImage;
    this.layoutEditor = layoutEditor;
    this.layoutInfoTemplate = layoutInfoTemplate;
    this.layoutLoading = layoutLoading;
    this.layoutMenuDraft = layoutMenuDraft;
    this.layoutMenuSaved = layoutMenuSaved;
    this.layoutMenuTemplate = layoutMenuTemplate;
    this.layoutScrollViewMyDraft = layoutScrollViewMyDraft;
    this.layoutScrollViewMySave = layoutScrollViewMySave;
    this.layoutTemplate = layoutTemplate;
    this.rcvDraftTemplate = rcvDraftTemplate;
    this.recyclerTemplate = recyclerTemplate;
    this.recyclerTemplateTitle = recyclerTemplateTitle;
    this.recyclerViewSaved = recyclerViewSaved;
    this.textMyDraft = textMyDraft;
    this.textMySaved = textMySaved;
    this.textNoDataSaved = textNoDataSaved;
    this.textTemplates = textTemplates;
    this.textTitle = textTitle;
  }

  @NonNull
  public static HomeTemplateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeTemplateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeTemplateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeTemplateActivityBinding>inflateInternal(inflater, R.layout.home_template_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeTemplateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeTemplateActivityBinding>inflateInternal(inflater, R.layout.home_template_activity, null, false, component);
  }

  public static HomeTemplateActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTemplateActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeTemplateActivityBinding)bind(component, view, R.layout.home_template_activity);
  }
}
