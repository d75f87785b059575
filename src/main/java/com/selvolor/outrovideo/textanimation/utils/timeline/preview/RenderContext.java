/*
 * Callbacks a renderer gets from Studio: creation, surface size and per-frame drawing.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview;

import android.util.Size;

public interface RenderContext {
    void onCreated();
    void onSizeChanged(Size size);
    boolean onDraw();
}
