/*
 * Exposes ResultViewModel_HiltModules.KeyModule.provide() through the Factory interface. get()
 * boxes its result into the Boolean that Factory<Boolean> requires, and the static provide() gives
 * the primitive to callers that need no factory.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // The factory holds no state, so one shared instance is held lazily in a nested class.
  public static ResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Always returns true.
  public static boolean provide() {
    return ResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
