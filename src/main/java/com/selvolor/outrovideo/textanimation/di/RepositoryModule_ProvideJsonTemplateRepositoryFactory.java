/*
 * Supplies the JsonTemplateRepository binding from three dependencies: an Android Context, a
 * CoroutineScope and the VideoTemplateService. get() resolves all three providers and passes them,
 * in that order, to RepositoryModule.provideJsonTemplateRepository. The static create() wraps
 * providers, while the static provide method takes values that are already resolved. The module's
 * result is null-checked before it is returned.
 */
package com.selvolor.outrovideo.textanimation.di;

import android.content.Context;

import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService;
import com.selvolor.outrovideo.textanimation.repository.JsonTemplateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class RepositoryModule_ProvideJsonTemplateRepositoryFactory implements Factory<JsonTemplateRepository> {
  /**
   * The providers are stored unresolved, so building this factory creates no dependencies; they
   * are only called inside get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<VideoTemplateService> templateServiceProvider;

  public RepositoryModule_ProvideJsonTemplateRepositoryFactory(
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<VideoTemplateService> templateServiceProvider) {
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.templateServiceProvider = templateServiceProvider;
  }

  @Override
  public JsonTemplateRepository get() {
    // The argument order must match the module signature (context, scope, service), and Java
    // evaluates the three provider calls left to right on each get().
    return provideJsonTemplateRepository(contextProvider.get(), coroutineScopeProvider.get(), templateServiceProvider.get());
  }

  public static RepositoryModule_ProvideJsonTemplateRepositoryFactory create(
      Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<VideoTemplateService> templateServiceProvider) {
    return new RepositoryModule_ProvideJsonTemplateRepositoryFactory(contextProvider, coroutineScopeProvider, templateServiceProvider);
  }

  public static JsonTemplateRepository provideJsonTemplateRepository(Context context,
      CoroutineScope coroutineScope, VideoTemplateService templateService) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideJsonTemplateRepository(context, coroutineScope, templateService));
  }
}
