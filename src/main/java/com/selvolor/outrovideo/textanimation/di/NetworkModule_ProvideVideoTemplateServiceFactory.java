/*
 * Turns a Retrofit instance into the VideoTemplateService binding. get() takes Retrofit from the
 * provider and NetworkModule.provideVideoTemplateService builds the service from it.
 */
package com.selvolor.outrovideo.textanimation.di;

import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideVideoTemplateServiceFactory implements Factory<VideoTemplateService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideVideoTemplateServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VideoTemplateService get() {
    // Nothing is cached here, so each get() fetches Retrofit and calls the module method again.
    return provideVideoTemplateService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideVideoTemplateServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideVideoTemplateServiceFactory(retrofitProvider);
  }

  public static VideoTemplateService provideVideoTemplateService(Retrofit retrofit) {
    // If the module returns null, this fails at once with a NullPointerException instead of
    // injecting it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideVideoTemplateService(retrofit));
  }
}
