/*
 * Reads and writes a mat4 uniform as a Matrix4f, moving sixteen floats between the program and the
 * matrix's element array.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform;

import android.opengl.GLES20;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Matrix4f;

public class Mat4Uniform extends Uniform<Matrix4f>
{

    public Mat4Uniform(String name)
    {
        super(name);
    }

    @Override
    public Matrix4f getValue()
    {
        rationalChecks();
        float[] values = new float[16];
        GLES20.glGetUniformfv(program, getLocation(), values, 0);
        return new Matrix4f(values);
    }

    @Override
    public void setValue(Matrix4f value)
    {
        rationalChecks();
        // Transpose is false, so the element array must already be in the column-major order GL
        // expects.
        GLES20.glUniformMatrix4fv(getLocation(), 1, false, value.getElements(), 0);
        cachedValue = value;
    }
}
