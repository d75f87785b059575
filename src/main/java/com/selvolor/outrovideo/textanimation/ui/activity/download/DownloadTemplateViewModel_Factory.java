/*
 * Builds DownloadTemplateViewModel instances for Dagger from four providers: a Context, a
 * TemplateRepository, a ControlDownloadController and a SavedStateHandle. The constructor only
 * stores the providers. Each get() call asks every provider for a value at that moment and passes
 * them, in constructor order, to newInstance. So each call makes a new view model, while the
 * scoping of each binding decides whether its dependency is shared.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController;
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadTemplateViewModel_Factory implements Factory<DownloadTemplateViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<TemplateRepository> videoTemplateRepositoryProvider;

  private final Provider<ControlDownloadController> controllerProvider;

  private final Provider<SavedStateHandle> saveStateHandleProvider;

  public DownloadTemplateViewModel_Factory(Provider<Context> contextProvider,
      Provider<TemplateRepository> videoTemplateRepositoryProvider,
      Provider<ControlDownloadController> controllerProvider,
      Provider<SavedStateHandle> saveStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.videoTemplateRepositoryProvider = videoTemplateRepositoryProvider;
    this.controllerProvider = controllerProvider;
    this.saveStateHandleProvider = saveStateHandleProvider;
  }

  @Override
  public DownloadTemplateViewModel get() {
    // All four providers are resolved again on every call; nothing is cached in this factory.
    return newInstance(contextProvider.get(), videoTemplateRepositoryProvider.get(), controllerProvider.get(), saveStateHandleProvider.get());
  }

  /**
   * Static entry point used in place of the constructor; it adds no caching, so each call returns
   * a new factory.
   */
  public static DownloadTemplateViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TemplateRepository> videoTemplateRepositoryProvider,
      Provider<ControlDownloadController> controllerProvider,
      Provider<SavedStateHandle> saveStateHandleProvider) {
    return new DownloadTemplateViewModel_Factory(contextProvider, videoTemplateRepositoryProvider, controllerProvider, saveStateHandleProvider);
  }

  /**
   * Bypasses the providers and takes ready dependencies; get() funnels through here, so
   * construction lives in one place.
   */
  public static DownloadTemplateViewModel newInstance(Context context,
      TemplateRepository videoTemplateRepository, ControlDownloadController controller,
      SavedStateHandle saveStateHandle) {
    return new DownloadTemplateViewModel(context, videoTemplateRepository, controller, saveStateHandle);
  }
}
