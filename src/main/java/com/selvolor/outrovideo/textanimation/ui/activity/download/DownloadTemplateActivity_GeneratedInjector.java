/*
 * Lets a Dagger component inject dependencies into a DownloadTemplateActivity instance.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download;

public interface DownloadTemplateActivity_GeneratedInjector {
  void injectDownloadTemplateActivity(DownloadTemplateActivity downloadTemplateActivity);
}
