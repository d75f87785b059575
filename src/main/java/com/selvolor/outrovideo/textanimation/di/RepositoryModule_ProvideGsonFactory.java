/*
 * Supplies RepositoryModule's Gson and throws when the module returns null. get() and the static
 * provideGson() both call the module every time, so this factory keeps no Gson of its own.
 */
package com.selvolor.outrovideo.textanimation.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the module's Gson; it takes no inputs, so one factory instance serves every
 * caller.
 */
public final class RepositoryModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static RepositoryModule_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGson());
  }

  /**
   * The holder class loads only on the first create(), so the shared factory is built lazily and
   * only once.
   */
  private static final class InstanceHolder {
    private static final RepositoryModule_ProvideGsonFactory INSTANCE = new RepositoryModule_ProvideGsonFactory();
  }
}
