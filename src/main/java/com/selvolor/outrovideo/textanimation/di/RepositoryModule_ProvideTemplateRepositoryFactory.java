/*
 * Supplies the TemplateRepository binding by combining a Context, a CoroutineScope and a
 * VideoTemplateService through RepositoryModule.provideTemplateRepository. create() stores the
 * three providers, and get() later resolves them and delegates. Code that already has the values
 * can use the static provideTemplateRepository and skip the providers. It takes the same inputs as
 * the JSON template factory but goes through its own module method.
 */
package com.selvolor.outrovideo.textanimation.di;

import android.content.Context;

import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService;
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class RepositoryModule_ProvideTemplateRepositoryFactory implements Factory<TemplateRepository> {
  /**
   * The providers stay unresolved until get(), so constructing the factory triggers no dependency
   * creation.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<VideoTemplateService> templateServiceProvider;

  public RepositoryModule_ProvideTemplateRepositoryFactory(Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<VideoTemplateService> templateServiceProvider) {
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.templateServiceProvider = templateServiceProvider;
  }

  @Override
  public TemplateRepository get() {
    // Each get() resolves every provider again and calls the module again, in the order context,
    // scope, service.
    return provideTemplateRepository(contextProvider.get(), coroutineScopeProvider.get(), templateServiceProvider.get());
  }

  public static RepositoryModule_ProvideTemplateRepositoryFactory create(
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<VideoTemplateService> templateServiceProvider) {
    return new RepositoryModule_ProvideTemplateRepositoryFactory(contextProvider, coroutineScopeProvider, templateServiceProvider);
  }

  public static TemplateRepository provideTemplateRepository(Context context,
      CoroutineScope coroutineScope, VideoTemplateService templateService) {
    // A null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideTemplateRepository(context, coroutineScope, templateService));
  }
}
