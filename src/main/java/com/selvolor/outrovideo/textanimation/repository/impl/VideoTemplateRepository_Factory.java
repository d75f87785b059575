/*
 * Creates VideoTemplateRepository instances through the constructor, passing in a Context, a
 * CoroutineScope and a VideoTemplateService taken from providers. create() wraps the providers,
 * get() resolves them, and newInstance does the construction. Callers that already hold the values
 * can use newInstance directly.
 */
package com.selvolor.outrovideo.textanimation.repository.impl;

import android.content.Context;

import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class VideoTemplateRepository_Factory implements Factory<VideoTemplateRepository> {
  /**
   * The providers are kept unresolved, and dependencies are created only when get() asks for them.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<VideoTemplateService> templateServiceProvider;

  public VideoTemplateRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<VideoTemplateService> templateServiceProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.templateServiceProvider = templateServiceProvider;
  }

  @Override
  public VideoTemplateRepository get() {
    // Every get() returns a new VideoTemplateRepository, because newInstance always calls the
    // constructor.
    return newInstance(contextProvider.get(), scopeProvider.get(), templateServiceProvider.get());
  }

  public static VideoTemplateRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<VideoTemplateService> templateServiceProvider) {
    return new VideoTemplateRepository_Factory(contextProvider, scopeProvider, templateServiceProvider);
  }

  public static VideoTemplateRepository newInstance(Context context, CoroutineScope scope,
      VideoTemplateService templateService) {
    // The arguments must follow the constructor's order: context, scope, then service.
    return new VideoTemplateRepository(context, scope, templateService);
  }
}
