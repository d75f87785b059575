/*
 * Supplies ApiClient from the singleton NetworkModule, with create() returning a lazily built
 * shared factory and get() asking the module again on every call.
 */
package com.selvolor.outrovideo.textanimation.di;

import com.selvolor.outrovideo.textanimation.data.network.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the module's ApiClient; it takes no inputs, so one factory instance serves every
 * caller.
 */
public final class NetworkModule_ProvideApiClientFactory implements Factory<ApiClient> {
  @Override
  public ApiClient get() {
    return provideApiClient();
  }

  public static NetworkModule_ProvideApiClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiClient provideApiClient() {
    // Throws NullPointerException if the module's provider returns null, so null never reaches the
    // graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiClient());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideApiClientFactory INSTANCE = new NetworkModule_ProvideApiClientFactory();
  }
}
