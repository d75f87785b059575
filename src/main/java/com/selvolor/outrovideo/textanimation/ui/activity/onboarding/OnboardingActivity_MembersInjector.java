/*
 * injectMembers takes one RemoteConfigManager from configManagerProvider on each call and writes
 * it into the activity's configManager field. Nothing is cached here, so whether the manager is
 * shared depends on the provider.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.onboarding;

import com.selvolor.outrovideo.textanimation.domain.remoteconfig.RemoteConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets configManager on OnboardingActivity. The field must stay non-private and in this
 * package so it can be assigned directly.
 */
public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<RemoteConfigManager> configManagerProvider;

  public OnboardingActivity_MembersInjector(
      Provider<RemoteConfigManager> configManagerProvider) {
    this.configManagerProvider = configManagerProvider;
  }

  /**
   * Each call returns a new injector that keeps the given provider.
   */
  public static MembersInjector<OnboardingActivity> create(
      Provider<RemoteConfigManager> configManagerProvider) {
    return new OnboardingActivity_MembersInjector(configManagerProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // A second call replaces the field with whatever the provider returns at that time.
    injectConfigManager(instance, configManagerProvider.get());
  }

  /**
   * Static so a component can pass a RemoteConfigManager it already holds, without going through a
   * Provider.
   */
  public static void injectConfigManager(OnboardingActivity instance,
      RemoteConfigManager configManager) {
    instance.configManager = configManager;
  }
}
