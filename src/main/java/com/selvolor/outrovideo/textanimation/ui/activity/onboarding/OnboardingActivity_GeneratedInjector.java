/*
 * Hilt_OnboardingActivity.inject() casts the activity component to this type and calls it once.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.onboarding;

/**
 * Implemented by the activity component to inject fields into an OnboardingActivity.
 */
public interface OnboardingActivity_GeneratedInjector {
  void injectOnboardingActivity(OnboardingActivity onboardingActivity);
}
