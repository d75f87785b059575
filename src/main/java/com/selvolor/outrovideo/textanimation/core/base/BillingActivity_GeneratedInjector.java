/*
 * Declares a single method that injects dependencies into a passed BillingActivity.
 */
package com.selvolor.outrovideo.textanimation.core.base;

public interface BillingActivity_GeneratedInjector {
  void injectBillingActivity(BillingActivity billingActivity);
}
