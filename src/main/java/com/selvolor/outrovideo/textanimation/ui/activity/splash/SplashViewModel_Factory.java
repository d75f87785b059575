/*
 * Builds SplashViewModel for the dependency graph from four providers, one per constructor
 * argument. The constructor only stores the providers. Each get() call asks every provider for a
 * value, in constructor order, and passes the values to newInstance. create() is the static way to
 * build the factory. newInstance() lets a caller that already holds the four dependencies build
 * the view model without providers.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.splash;

import android.content.Context;

import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository;
import com.selvolor.outrovideo.textanimation.repository.JsonTemplateRepository;
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<JsonTemplateRepository> jsonTemplateRepositoryProvider;

  private final Provider<TemplateRepository> videoTemplateRepositoryProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<Context> contextProvider;

  public SplashViewModel_Factory(Provider<JsonTemplateRepository> jsonTemplateRepositoryProvider,
      Provider<TemplateRepository> videoTemplateRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider, Provider<Context> contextProvider) {
    this.jsonTemplateRepositoryProvider = jsonTemplateRepositoryProvider;
    this.videoTemplateRepositoryProvider = videoTemplateRepositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SplashViewModel get() {
    // Every call builds a new SplashViewModel. Whether its dependencies are shared between calls
    // depends on how each provider is bound, not on this factory.
    return newInstance(jsonTemplateRepositoryProvider.get(), videoTemplateRepositoryProvider.get(), languageRepositoryProvider.get(), contextProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<JsonTemplateRepository> jsonTemplateRepositoryProvider,
      Provider<TemplateRepository> videoTemplateRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider, Provider<Context> contextProvider) {
    return new SplashViewModel_Factory(jsonTemplateRepositoryProvider, videoTemplateRepositoryProvider, languageRepositoryProvider, contextProvider);
  }

  public static SplashViewModel newInstance(JsonTemplateRepository jsonTemplateRepository,
      TemplateRepository videoTemplateRepository, LanguageRepository languageRepository,
      Context context) {
    // The argument order must match SplashViewModel's constructor: JSON repository, template
    // repository, language repository, then context.
    return new SplashViewModel(jsonTemplateRepository, videoTemplateRepository, languageRepository, context);
  }
}
