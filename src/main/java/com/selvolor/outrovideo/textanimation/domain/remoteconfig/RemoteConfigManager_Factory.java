/*
 * Builds RemoteConfigManager for Dagger by calling its constructor directly with a Context taken
 * from the provider, with no module method in between.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigManager_Factory implements Factory<RemoteConfigManager> {
  private final Provider<Context> contextProvider;

  public RemoteConfigManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteConfigManager get() {
    // Every get() constructs a new RemoteConfigManager, and a constructor never returns null, so
    // no null check is needed.
    return newInstance(contextProvider.get());
  }

  public static RemoteConfigManager_Factory create(Provider<Context> contextProvider) {
    return new RemoteConfigManager_Factory(contextProvider);
  }

  public static RemoteConfigManager newInstance(Context context) {
    return new RemoteConfigManager(context);
  }
}
