/*
 * An immutable triple of floats. fromArray takes entries 0 to 2, throws
 * ArrayIndexOutOfBoundsException for a shorter array and ignores any extra values.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics;

public class Vector3f {
    private final float x;
    private final float y;
    private final float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector3f fromArray(float[] values) {
        return new Vector3f(values[0], values[1], values[2]);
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
}
