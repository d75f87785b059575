/*
 * Contract that the activity component implements, so inject can cast to it and fill in a
 * HomeTemplateActivity's fields.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template;

public interface HomeTemplateActivity_GeneratedInjector {
  void injectHomeTemplateActivity(HomeTemplateActivity homeTemplateActivity);
}
