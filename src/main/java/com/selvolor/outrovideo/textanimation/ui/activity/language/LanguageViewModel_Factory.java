/*
 * Builds a LanguageViewModel around a LanguageRepository taken from repositoryProvider, so every
 * get() yields a new view model. Whether the repository is shared depends on that provider.
 * newInstance lets a caller that already holds a repository skip the provider.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language;

import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LanguageViewModel_Factory implements Factory<LanguageViewModel> {
  private final Provider<LanguageRepository> repositoryProvider;

  public LanguageViewModel_Factory(Provider<LanguageRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LanguageViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static LanguageViewModel_Factory create(Provider<LanguageRepository> repositoryProvider) {
    return new LanguageViewModel_Factory(repositoryProvider);
  }

  public static LanguageViewModel newInstance(LanguageRepository repository) {
    return new LanguageViewModel(repository);
  }
}
