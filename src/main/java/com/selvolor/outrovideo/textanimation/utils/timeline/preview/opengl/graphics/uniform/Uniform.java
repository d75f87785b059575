/*
 * Base for typed uniforms: subclasses implement getValue and setValue, and can build on
 * getLocation and rationalChecks. Shader writes program after linking. getLocation looks the name
 * up again whenever program differs from the last id it queried, so a uniform moved to a new
 * program finds its new location.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A named uniform of a shader program. The program is set by the shader once it is linked; a
 * uniform the program lacks has location -1, which GL ignores, and is logged unless optional.
 */
public abstract class Uniform<T> {
    private static final String TAG = "Uniform";
    private final String name;
    public int program = 0;
    public T cachedValue;
    public boolean isOptional = false;
    private int location = -1;
    private int locationProgram = 0;

    public Uniform(String name) {
        this.name = name;
    }

    public int getLocation() {
        // Before setup both ids are 0, so nothing is queried and -1 is returned. Once program
        // becomes 7, the mismatch with locationProgram 0 triggers a real lookup, which is then
        // cached for 7.
        if (locationProgram != program) {
            locationProgram = program;
            location = GLES20.glGetUniformLocation(program, name);
            if (location < 0 && !isOptional) {
                Log.w(TAG, "uniform " + name + " not found in program " + program);
            }
        }
        return location;
    }

    protected void rationalChecks() {
        // Throws while program is still 0, which means Shader.setup has not yet linked the program
        // and handed out its id.
        if (program == 0) {
            throw new IllegalStateException("uniform " + name + " used before its shader was set up");
        }
    }

    public abstract T getValue();

    public abstract void setValue(T value);
}
