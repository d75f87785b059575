/*
 * Fills HomeTemplateActivity's controlDownloadController field when the component injects the
 * activity. injectMembers asks the provider for an instance on each call and passes it to the
 * static setter. The setter writes the field directly, so the field must be non-private and
 * visible within this package.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template;

import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeTemplateActivity_MembersInjector implements MembersInjector<HomeTemplateActivity> {
  private final Provider<ControlDownloadController> controlDownloadControllerProvider;

  public HomeTemplateActivity_MembersInjector(
      Provider<ControlDownloadController> controlDownloadControllerProvider) {
    this.controlDownloadControllerProvider = controlDownloadControllerProvider;
  }

  public static MembersInjector<HomeTemplateActivity> create(
      Provider<ControlDownloadController> controlDownloadControllerProvider) {
    return new HomeTemplateActivity_MembersInjector(controlDownloadControllerProvider);
  }

  @Override
  public void injectMembers(HomeTemplateActivity instance) {
    // One get per injection; whether it returns a new or a shared controller depends on how the
    // binding is scoped.
    injectControlDownloadController(instance, controlDownloadControllerProvider.get());
  }

  public static void injectControlDownloadController(HomeTemplateActivity instance,
      ControlDownloadController controlDownloadController) {
    instance.controlDownloadController = controlDownloadController;
  }
}
