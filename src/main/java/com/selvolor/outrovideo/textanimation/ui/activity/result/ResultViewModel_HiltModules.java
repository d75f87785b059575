/*
 * Registers ResultViewModel in two maps keyed by its class. BindsModule maps the key to the
 * instance as a ViewModel, and KeyModule adds the same key to the key set. LazyClassKey keys by
 * class name, so the class need not load up front.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ResultViewModel_HiltModules {
  /**
   * The private constructor means this class only groups the two modules.
   */
  private ResultViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Puts ResultViewModel into the view model map under its class key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ResultViewModel.class)
    public abstract ViewModel binds(ResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Marks the class key as present. The value is always true.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
