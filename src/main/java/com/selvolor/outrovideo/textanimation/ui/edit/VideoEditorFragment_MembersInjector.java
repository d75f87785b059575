/*
 * Fills a VideoEditorFragment's controlDownloadController field as a Dagger MembersInjector. The
 * instance holds one provider. Each injectMembers call takes a fresh value from that provider and
 * passes it to the static setter. Generated code can also call the static setter directly with a
 * controller it already has.
 */
package com.selvolor.outrovideo.textanimation.ui.edit;

import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoEditorFragment_MembersInjector implements MembersInjector<VideoEditorFragment> {
  private final Provider<ControlDownloadController> controlDownloadControllerProvider;

  public VideoEditorFragment_MembersInjector(
      Provider<ControlDownloadController> controlDownloadControllerProvider) {
    this.controlDownloadControllerProvider = controlDownloadControllerProvider;
  }

  public static MembersInjector<VideoEditorFragment> create(
      Provider<ControlDownloadController> controlDownloadControllerProvider) {
    return new VideoEditorFragment_MembersInjector(controlDownloadControllerProvider);
  }

  @Override
  public void injectMembers(VideoEditorFragment instance) {
    // Provider.get() runs on every injection, so whether fragments share one controller depends on
    // the provider's scope.
    injectControlDownloadController(instance, controlDownloadControllerProvider.get());
  }

  public static void injectControlDownloadController(VideoEditorFragment instance,
      ControlDownloadController controlDownloadController) {
    // The field is assigned directly, without reflection, so it must stay non-private and
    // reachable from this package.
    instance.controlDownloadController = controlDownloadController;
  }
}
