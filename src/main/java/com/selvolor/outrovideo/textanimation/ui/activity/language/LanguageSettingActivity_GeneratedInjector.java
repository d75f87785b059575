/*
 * Lets a Dagger component inject dependencies into a LanguageSettingActivity instance.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language;

public interface LanguageSettingActivity_GeneratedInjector {
  void injectLanguageSettingActivity(LanguageSettingActivity languageSettingActivity);
}
