/*
 * Supplies a CoroutineScope to Dagger by asking the CoroutineScopeModule singleton for one. Both
 * get() and the static providesCoroutineScope() follow that path, and create() always hands back
 * one shared factory object.
 */
package com.selvolor.outrovideo.textanimation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    // Nothing is cached here, so each get() calls the module method again.
    return providesCoroutineScope();
  }

  public static CoroutineScopeModule_ProvidesCoroutineScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope providesCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(CoroutineScopeModule.INSTANCE.providesCoroutineScope());
  }

  /**
   * The holder class builds INSTANCE only when create() first touches it, and class initialization
   * runs once, so every create() returns the same object.
   */
  private static final class InstanceHolder {
    private static final CoroutineScopeModule_ProvidesCoroutineScopeFactory INSTANCE = new CoroutineScopeModule_ProvidesCoroutineScopeFactory();
  }
}
