/*
 * Builds LanguageRepositoryImpl for Dagger from a Context provider. get fetches a Context and
 * passes it to newInstance, which calls the constructor, so every call returns a new repository;
 * create wraps a provider in a new factory.
 */
package com.selvolor.outrovideo.textanimation.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LanguageRepositoryImpl_Factory implements Factory<LanguageRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public LanguageRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguageRepositoryImpl get() {
    // Asks the provider on each call instead of keeping one Context.
    return newInstance(contextProvider.get());
  }

  public static LanguageRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new LanguageRepositoryImpl_Factory(contextProvider);
  }

  public static LanguageRepositoryImpl newInstance(Context context) {
    return new LanguageRepositoryImpl(context);
  }
}
