/*
 * Supplies KeyModule's constant true as a Factory of Boolean. create always returns one shared
 * instance from InstanceHolder, which the JVM initialises lazily the first time it is accessed.
 * get and the static provide both delegate to KeyModule.provide.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TemplateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TemplateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TemplateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TemplateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TemplateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
