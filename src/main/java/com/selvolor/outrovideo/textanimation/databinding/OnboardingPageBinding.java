/*
 * Typed holder for one onboarding page's views: the ad frame, its nested shimmer binding, the
 * picture, the title and the next button. Inflation and binding always go through ViewDataBinding
 * with R.layout.onboarding_page. OnboardingPageBindingImpl supplies every view and the child
 * binding through the protected constructor. Because includeShimmer is a binding and not a view,
 * callers reach its views through it, and the Impl passes this binding's lifecycle owner and
 * rebinds on to it.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.onboarding_page, one page of the onboarding pager. includeShimmer is the
 * nested binding of the included layout_load_ad_big, shown in flAds until the native ad is set.
 */
public abstract class OnboardingPageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAds;

  /**
   * Not a View itself; its root view is includeShimmer.getRoot().
   */
  @NonNull
  public final LayoutLoadAdBigBinding includeShimmer;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final ImageView onboardingImage;

  @NonNull
  public final TextView titleText;

  /**
   * The Impl passes _localFieldCount 1, the slot through which it hears of changes in
   * includeShimmer.
   */
  protected OnboardingPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAds, LayoutLoadAdBigBinding includeShimmer, TextView nextButton,
      ImageView onboardingImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAds = flAds;
    this.includeShimmer = includeShimmer;
    this.nextButton = nextButton;
    this.onboardingImage = onboardingImage;
    this.titleText = titleText;
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root, layout params come from that parent even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnboardingPageBinding>inflateInternal(inflater, R.layout.onboarding_page, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OnboardingPageBinding>inflateInternal(inflater, R.layout.onboarding_page, null, false, component);
  }

  public static OnboardingPageBinding bind(@NonNull View view) {
    // The view must be a root inflated from onboarding_page.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (OnboardingPageBinding)bind(component, view, R.layout.onboarding_page);
  }
}
