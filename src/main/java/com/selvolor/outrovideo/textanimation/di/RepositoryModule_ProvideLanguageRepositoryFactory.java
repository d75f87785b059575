/*
 * Supplies the LanguageRepository binding. get() resolves the Context provider and passes the
 * Context to RepositoryModule.provideLanguageRepository, whose result must not be null.
 */
package com.selvolor.outrovideo.textanimation.di;

import android.content.Context;

import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideLanguageRepositoryFactory implements Factory<LanguageRepository> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideLanguageRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguageRepository get() {
    // The Context is fetched on each call, and this factory keeps no repository between calls.
    return provideLanguageRepository(contextProvider.get());
  }

  public static RepositoryModule_ProvideLanguageRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideLanguageRepositoryFactory(contextProvider);
  }

  public static LanguageRepository provideLanguageRepository(Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideLanguageRepository(context));
  }
}
