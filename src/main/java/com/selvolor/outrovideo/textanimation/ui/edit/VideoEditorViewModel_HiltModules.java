/*
 * Holds the two Dagger modules that register VideoEditorViewModel for Hilt's view-model lookup.
 * BindsModule adds the view model to the multibound ViewModel map under a lazy class key.
 * KeyModule adds the same class key to a key set. The private constructors stop the holder and
 * both modules from being instantiated.
 */
package com.selvolor.outrovideo.textanimation.ui.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoEditorViewModel_HiltModules {
  private VideoEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(VideoEditorViewModel.class)
    public abstract ViewModel binds(VideoEditorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(VideoEditorViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters here, so the value is simply true.
      return true;
    }
  }
}
