/*
 * Reads and writes a GLSL bool uniform as a Java Boolean through the integer uniform calls,
 * storing true as 1 and false as 0.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform;

import android.opengl.GLES20;

public class BooleanUniform extends Uniform<Boolean>
{

    public BooleanUniform(String name)
    {
        super(name);
    }

    @Override
    public Boolean getValue()
    {
        rationalChecks();
        int[] values = new int[1];
        GLES20.glGetUniformiv(program, getLocation(), values, 0);
        // Only exactly 1 reads as true.
        return values[0] == 1;
    }

    @Override
    public void setValue(Boolean value)
    {
        rationalChecks();
        GLES20.glUniform1i(getLocation(), value ? 1 : 0);
    }
}
