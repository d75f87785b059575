/*
 * Reads and writes a vec3 uniform as a Vector3f; getValue fetches three floats from the program
 * object, while setValue uploads X, Y and Z to the program currently in use and records the value
 * in cachedValue.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform;

import android.opengl.GLES20;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Vector3f;

public class Float3Uniform extends Uniform<Vector3f>
{

    public Float3Uniform(String name)
    {
        super(name);
    }

    @Override
    public Vector3f getValue()
    {
        rationalChecks();
        float[] values = new float[3];
        GLES20.glGetUniformfv(program, getLocation(), values, 0);
        return Vector3f.fromArray(values);
    }

    @Override
    public void setValue(Vector3f value)
    {
        rationalChecks();
        GLES20.glUniform3f(getLocation(), value.getX(), value.getY(), value.getZ());
        cachedValue = value;
    }
}
