/*
 * Supplies the OkHttpClient that NetworkModule builds and rejects a null result. get() and
 * provideClient() call the module again each time, so this factory never keeps a client of its
 * own.
 */
package com.selvolor.outrovideo.textanimation.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the module's OkHttpClient; it takes no inputs, so one factory instance serves every
 * caller.
 */
public final class NetworkModule_ProvideClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideClient();
  }

  public static NetworkModule_ProvideClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideClient() {
    // checkNotNullFromProvides throws when the module returns null, so callers never receive a
    // null client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideClient());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideClientFactory INSTANCE = new NetworkModule_ProvideClientFactory();
  }
}
