/*
 * Reads and writes a vec4 uniform as a Vector4f, copying four floats out of the program on read
 * and sending X, Y, Z and A with glUniform4f on write.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform;

import android.opengl.GLES20;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Vector4f;

public class Float4Uniform extends Uniform<Vector4f>
{

    public Float4Uniform(String name)
    {
        super(name);
    }

    @Override
    public Vector4f getValue()
    {
        rationalChecks();
        float[] values = new float[4];
        GLES20.glGetUniformfv(program, getLocation(), values, 0);
        return Vector4f.fromArray(values);
    }

    @Override
    public void setValue(Vector4f value)
    {
        rationalChecks();
        // A is sent as the fourth component.
        GLES20.glUniform4f(getLocation(), value.getX(), value.getY(), value.getZ(), value.getA());
        cachedValue = value;
    }

}
