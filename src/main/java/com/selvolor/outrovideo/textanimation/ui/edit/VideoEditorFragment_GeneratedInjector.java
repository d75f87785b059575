/*
 * Declares the one method a component calls to inject a VideoEditorFragment's fields.
 */
package com.selvolor.outrovideo.textanimation.ui.edit;

public interface VideoEditorFragment_GeneratedInjector {
  void injectVideoEditorFragment(VideoEditorFragment videoEditorFragment);
}
