/*
 * Builds VideoEditorViewModel instances for Dagger from three providers: Gson, Context and
 * VideoTemplateService. The constructor only stores the providers. get() resolves them in that
 * order at call time and passes the results to newInstance, so each call returns a new view model.
 * The static create and newInstance methods let other generated code build the factory, or the
 * view model itself, without going through an instance.
 */
package com.selvolor.outrovideo.textanimation.ui.edit;

import android.content.Context;

import com.google.gson.Gson;
import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoEditorViewModel_Factory implements Factory<VideoEditorViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  private final Provider<VideoTemplateService> serviceProvider;

  public VideoEditorViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<Context> contextProvider, Provider<VideoTemplateService> serviceProvider) {
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public VideoEditorViewModel get() {
    // Each dependency is fetched again on every call, so any sharing between view models comes
    // from the providers' own scopes.
    return newInstance(gsonProvider.get(), contextProvider.get(), serviceProvider.get());
  }

  public static VideoEditorViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<Context> contextProvider, Provider<VideoTemplateService> serviceProvider) {
    return new VideoEditorViewModel_Factory(gsonProvider, contextProvider, serviceProvider);
  }

  public static VideoEditorViewModel newInstance(Gson gson, Context context,
      VideoTemplateService service) {
    return new VideoEditorViewModel(gson, context, service);
  }
}
