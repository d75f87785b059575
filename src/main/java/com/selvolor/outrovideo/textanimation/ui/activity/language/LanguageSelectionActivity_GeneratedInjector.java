/*
 * Lets a Dagger component inject dependencies into a LanguageSelectionActivity instance.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language;

public interface LanguageSelectionActivity_GeneratedInjector {
  void injectLanguageSelectionActivity(LanguageSelectionActivity languageSelectionActivity);
}
