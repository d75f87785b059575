/*
 * Hilt_SplashActivity.inject() casts the activity component to this type and calls it once.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.splash;

/**
 * Implemented by the activity component to inject fields into a SplashActivity.
 */
public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
