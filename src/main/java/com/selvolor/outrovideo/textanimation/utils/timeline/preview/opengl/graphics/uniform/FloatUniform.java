/*
 * Reads and writes a single float uniform, skipping the GL upload when the new value equals the
 * cached one.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform;

import android.opengl.GLES20;

import java.util.Objects;

public class FloatUniform extends Uniform<Float>
{

    public FloatUniform(String name)
    {
        super(name);
    }

    @Override
    public Float getValue()
    {
        rationalChecks();
        float[] values = new float[1];
        GLES20.glGetUniformfv(program, getLocation(), values, 0);
        return values[0];
    }

    @Override
    public void setValue(Float value)
    {
        rationalChecks();
        // Float.equals compares bit patterns, so setting 0.5f a second time returns here with no
        // GL call.
        if (Objects.equals(cachedValue, value))
        {
            return;
        }
        GLES20.glUniform1f(getLocation(), value);
        cachedValue = value;
    }

}
