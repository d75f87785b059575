/*
 * A renderer that also draws at a given progress; creation runs its onSetup.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview;

public interface StudioDrawable extends RenderContext {
    void renderAtProgress(float progress);
    void onSetup();

    @Override
    default void onCreated() {
        onSetup();
    }

}
