/*
 * Builds the ControlDownloadController binding for Dagger. get() takes a VideoTemplateService from
 * the injected provider and passes it to NetworkModule's provideDownloadController. The static
 * create() wraps a provider, while the static provideDownloadController() accepts a service that
 * is already built.
 */
package com.selvolor.outrovideo.textanimation.di;

import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController;
import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideDownloadControllerFactory implements Factory<ControlDownloadController> {
  private final Provider<VideoTemplateService> templateServiceProvider;

  public NetworkModule_ProvideDownloadControllerFactory(
      Provider<VideoTemplateService> templateServiceProvider) {
    this.templateServiceProvider = templateServiceProvider;
  }

  @Override
  public ControlDownloadController get() {
    // The service is resolved on each call, not at construction, so the service binding's scope
    // decides whether calls share one instance.
    return provideDownloadController(templateServiceProvider.get());
  }

  public static NetworkModule_ProvideDownloadControllerFactory create(
      Provider<VideoTemplateService> templateServiceProvider) {
    return new NetworkModule_ProvideDownloadControllerFactory(templateServiceProvider);
  }

  public static ControlDownloadController provideDownloadController(
      VideoTemplateService templateService) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so no
    // null reaches an injection site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDownloadController(templateService));
  }
}
