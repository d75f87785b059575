/*
 * Exposes KeyModule's true marker as a Dagger Factory by delegating to KeyModule.provide. create
 * always returns the single instance kept in a nested holder class. The JVM initialises that class
 * on first access.
 */
package com.selvolor.outrovideo.textanimation.ui.edit;

import dagger.internal.Factory;

public final class VideoEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoEditorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * This field is built on the first use of InstanceHolder, and the JVM's class initialisation
     * makes that thread-safe.
     */
    private static final VideoEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
