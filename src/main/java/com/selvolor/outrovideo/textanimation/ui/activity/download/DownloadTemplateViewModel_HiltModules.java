/*
 * Registers DownloadTemplateViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule puts the concrete view model into the ViewModel map under its class key. KeyModule
 * adds a true entry under the same class key to the key set. The two entries must stay in step for
 * the view model to be found.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DownloadTemplateViewModel_HiltModules {
  private DownloadTemplateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DownloadTemplateViewModel.class)
    public abstract ViewModel binds(DownloadTemplateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DownloadTemplateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
