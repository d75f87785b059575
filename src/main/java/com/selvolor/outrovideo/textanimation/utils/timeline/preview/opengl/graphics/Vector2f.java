/*
 * A mutable pair of floats whose setters change the instance in place, unlike Vector3f and
 * Vector4f. fromArray reads entries 0 and 1, throws for a shorter array and ignores any extra
 * values.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics;

public class Vector2f {
    private float x;
    private float y;

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Vector2f fromArray(float[] values) {
        return new Vector2f(values[0], values[1]);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
