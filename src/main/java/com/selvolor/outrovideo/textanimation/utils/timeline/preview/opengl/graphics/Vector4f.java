/*
 * An immutable four-float value. fromArray copies entries 0 to 3 in order, so {1, 0, 0, 0.5} gives
 * x 1 and a 0.5, and a shorter array throws ArrayIndexOutOfBoundsException. Nothing is normalised
 * or clamped.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics;

/**
 * x, y, z and a fourth component a (the w or alpha channel).
 */
public class Vector4f {
    private final float x;
    private final float y;
    private final float z;
    private final float a;

    public Vector4f(float x, float y, float z, float a) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.a = a;
    }

    public static Vector4f fromArray(float[] values) {
        return new Vector4f(values[0], values[1], values[2], values[3]);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getA() {
        return a;
    }
}
