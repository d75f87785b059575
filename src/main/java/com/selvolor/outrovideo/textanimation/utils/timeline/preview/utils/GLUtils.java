/*
 * Supplies the vertex data for one screen-filling quad, drawn as a four-vertex triangle strip,
 * plus a loader that reads GLSL text from assets into a String. init stores the Resources in a
 * static field, so it must run before any load.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils;

import android.content.res.Resources;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The full-screen quad the preview shaders draw, and the GLSL sources they read from the app's
 * assets (init must have given the resources first).
 */
public class GLUtils {
    /**
     * Triangle-strip corners in clip space: bottom-left, bottom-right, top-left, top-right.
     */
    public static final float[] FULL_RECTANGLE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };

    /**
     * The texture corners matching FULL_RECTANGLE.
     */
    public static final float[] NORMAL_TEXTURE_COORDINATES = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    /**
     * The field is static, so one init serves every later caller, and it is never cleared.
     */
    private static Resources resources;

    public static void init(Resources resources) {
        GLUtils.resources = resources;
    }

    public static String loadShaderFromAssets(String path, String tag) {
        // Fails at once with the path in the message, rather than with a NullPointerException from
        // the getAssets call.
        if (resources == null) {
            throw new IllegalStateException("GLUtils.init was not called before loading " + path);
        }
        try (InputStream input = resources.getAssets().open(path)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1; a 10,000-byte asset takes reads of
            // 4096, 4096 and 1808 bytes.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            Log.v("GLUtils", tag + ": loaded " + path);
            // Decoding happens once all bytes are in, so a multi-byte UTF-8 character split across
            // two chunks is still decoded whole.
            return output.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // An IOException, such as a missing asset, becomes an unchecked exception carrying the
            // path, so callers need no try block.
            throw new RuntimeException("cannot read shader " + path, e);
        }
    }
}
