package com.galnetor.lib.androidmaterialcolorpickerdialog;

/**
 * An interface to be implemented by everyone who wants to get informed when the color got picked!
 */
public interface ColorPickerCallback {

    /**
     * A method which gets called as soon as a color got picked!
     *
     * @param color The picked color!
     */
    void onColorChosen(int color);
}
