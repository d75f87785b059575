/*
 * Declares one inject method that takes the EffectMakerApplication instance.
 */
package com.selvolor.outrovideo.textanimation;

public interface EffectMakerApplication_GeneratedInjector {
  void injectEffectMakerApplication(EffectMakerApplication effectMakerApplication);
}
