/*
 * Reads and writes a vec2 uniform as a Vector2f: reads query the program object with
 * glGetUniformfv, and writes upload to the program in use with glUniform2f and remember the value
 * in cachedValue.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform;

import android.opengl.GLES20;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Vector2f;

public class Float2Uniform extends Uniform<Vector2f>
{

    public Float2Uniform(String name)
    {
        super(name);
    }

    @Override
    public Vector2f getValue()
    {
        rationalChecks();
        float[] values = new float[2];
        GLES20.glGetUniformfv(program, getLocation(), values, 0);
        return Vector2f.fromArray(values);
    }

    @Override
    public void setValue(Vector2f value)
    {
        rationalChecks();
        GLES20.glUniform2f(getLocation(), value.getX(), value.getY());
        cachedValue = value;
    }

}
