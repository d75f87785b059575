/*
 * Exposes LanguageViewModel_HiltModules.KeyModule.provide() through the Factory interface. get()
 * and the static provide() return the same value; get() only boxes the primitive boolean into the
 * Boolean that Factory<Boolean> requires.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LanguageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // The factory holds no state, so one shared instance is held lazily in a nested class.
  public static LanguageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Always returns true.
  public static boolean provide() {
    return LanguageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LanguageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LanguageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
