/*
 * Reads and writes a single int uniform, also used for sampler uniforms that name a texture unit;
 * every set is uploaded with glUniform1i.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform;

import android.opengl.GLES20;

public class IntUniform extends Uniform<Integer>
{

	public IntUniform(String name)
	{
		super(name);
	}

	@Override
	public Integer getValue()
	{
		rationalChecks();
		int[] values = new int[1];
		GLES20.glGetUniformiv(program, getLocation(), values, 0);
		return values[0];
	}

	@Override
	public void setValue(Integer value)
	{
		rationalChecks();
		GLES20.glUniform1i(getLocation(), value);
	}
}
