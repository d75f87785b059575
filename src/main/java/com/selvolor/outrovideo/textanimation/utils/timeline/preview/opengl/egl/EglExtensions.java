/*
 * Runs a block of GL calls and returns its result unchanged, but only after draining and logging
 * every GL error flag the block left set.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.egl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Runs GL work and logs every GL error it left behind under the given name.
 */
public class EglExtensions {
    private static final String TAG = "EglExtensions";

    public interface RunnableWithResult<T> {
        T run();
    }

    public static <T> T glScope(String name, RunnableWithResult<T> block) {
        T result = block.run();
        int error;
        // glGetError returns one recorded flag per call and clears it, so the loop runs until
        // GL_NO_ERROR to report them all; the result is returned even when errors were logged.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, name + ": GL error 0x" + Integer.toHexString(error));
        }
        return result;
    }
}
