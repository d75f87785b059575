/*
 * Holds a 4x4 transform as the flat 16-float array that android.opengl.Matrix calls work on, so
 * the array can be passed to those calls directly.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics;

import android.opengl.Matrix;

/**
 * A 4x4 matrix in the column-major order GL and android.opengl.Matrix use; a new one is the
 * identity. getElements returns the backing array, so writes into it change the matrix.
 */
public class Matrix4f {
    private final float[] elements;

    public Matrix4f() {
        elements = new float[16];
        Matrix.setIdentityM(elements, 0);
    }

    public Matrix4f(float[] elements) {
        // Only the length is checked. The array passed in becomes the backing store, so the caller
        // keeps a live alias to it.
        if (elements.length != 16) {
            throw new IllegalArgumentException("a 4x4 matrix needs 16 elements");
        }
        this.elements = elements;
    }

    public float[] getElements() {
        return elements;
    }
}
