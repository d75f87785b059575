/*
 * Reports a brush color change as an int color plus its text code.
 */
package com.selvolor.outrovideo.textanimation.utils.shape.custom;

public interface BrushColorListener {
    void onColorChanged(int color, String colorCode);
}
