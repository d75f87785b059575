/*
 * Hilt_ResultActivity.inject() casts the activity component to this type and calls it once.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result;

/**
 * Implemented by the activity component to inject fields into a ResultActivity.
 */
public interface ResultActivity_GeneratedInjector {
  void injectResultActivity(ResultActivity resultActivity);
}
