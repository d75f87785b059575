/*
 * Dagger members injector that sets LanguageSelectionActivity's configManager field from a
 * RemoteConfigManager provider. injectMembers fetches a value on each call. The static
 * injectConfigManager writes that value straight into the field, so the field must stay visible
 * within this package.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language;

import com.selvolor.outrovideo.textanimation.domain.remoteconfig.RemoteConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageSelectionActivity_MembersInjector implements MembersInjector<LanguageSelectionActivity> {
  private final Provider<RemoteConfigManager> configManagerProvider;

  public LanguageSelectionActivity_MembersInjector(
      Provider<RemoteConfigManager> configManagerProvider) {
    this.configManagerProvider = configManagerProvider;
  }

  public static MembersInjector<LanguageSelectionActivity> create(
      Provider<RemoteConfigManager> configManagerProvider) {
    return new LanguageSelectionActivity_MembersInjector(configManagerProvider);
  }

  @Override
  public void injectMembers(LanguageSelectionActivity instance) {
    // The provider is queried on every injection; the result is not cached here.
    injectConfigManager(instance, configManagerProvider.get());
  }

  public static void injectConfigManager(LanguageSelectionActivity instance,
      RemoteConfigManager configManager) {
    instance.configManager = configManager;
  }
}
