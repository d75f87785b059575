/*
 * Builds TemplateViewModel instances from three providers: a Context, a TemplateRepository and a
 * LanguageRepository. create and the constructor only store the providers, so nothing is resolved
 * until get runs. get pulls one value from each provider on every call and hands them to
 * newInstance, the single place that calls the TemplateViewModel constructor.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template;

import android.content.Context;

import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository;
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TemplateViewModel_Factory implements Factory<TemplateViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<TemplateRepository> repositoryProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  public TemplateViewModel_Factory(Provider<Context> contextProvider,
      Provider<TemplateRepository> repositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  @Override
  public TemplateViewModel get() {
    // Providers are read in constructor-argument order, and each call yields a new
    // TemplateViewModel.
    return newInstance(contextProvider.get(), repositoryProvider.get(), languageRepositoryProvider.get());
  }

  public static TemplateViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TemplateRepository> repositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new TemplateViewModel_Factory(contextProvider, repositoryProvider, languageRepositoryProvider);
  }

  public static TemplateViewModel newInstance(Context context, TemplateRepository repository,
      LanguageRepository languageRepository) {
    return new TemplateViewModel(context, repository, languageRepository);
  }
}
