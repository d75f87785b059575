/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, always returning true, through one
 * shared instance.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download;

import dagger.internal.Factory;

public final class DownloadTemplateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DownloadTemplateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DownloadTemplateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE on first access from create(), once and thread-safely,
   * without explicit locking.
   */
  private static final class InstanceHolder {
    private static final DownloadTemplateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DownloadTemplateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
