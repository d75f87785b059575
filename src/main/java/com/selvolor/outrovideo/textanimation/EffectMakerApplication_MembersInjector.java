/*
 * Sets EffectMakerApplication's coroutineScope from a Provider: injectMembers calls the provider's
 * get each time it runs and passes the value to the static setter, which other code can also call
 * directly.
 */
package com.selvolor.outrovideo.textanimation;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EffectMakerApplication_MembersInjector implements MembersInjector<EffectMakerApplication> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public EffectMakerApplication_MembersInjector(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  public static MembersInjector<EffectMakerApplication> create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new EffectMakerApplication_MembersInjector(coroutineScopeProvider);
  }

  @Override
  public void injectMembers(EffectMakerApplication instance) {
    // A new get call happens on every injection; whether it returns the same scope depends on the
    // provider's binding.
    injectCoroutineScope(instance, coroutineScopeProvider.get());
  }

  public static void injectCoroutineScope(EffectMakerApplication instance,
      CoroutineScope coroutineScope) {
    // Assigns the field directly, so coroutineScope cannot be private; a null scope is stored
    // unchanged.
    instance.coroutineScope = coroutineScope;
  }
}
