/*
 * Wraps a GL framebuffer object whose only colour attachment is a Texture allocated at the
 * requested size. Drawing can then go offscreen and be sampled later through asTexture. setup must
 * run with a GL context current and before use. use binds the buffer around the listener's draws,
 * and release deletes both the framebuffer and the texture.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics;

import android.opengl.GLES20;
import android.util.Log;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture.Texture;

/**
 * An offscreen framebuffer drawing into an RGBA texture of its size. setup with a size that is
 * not positive makes nothing; use then draws to the current target instead.
 */
public class FrameBuffer {
    private static final String TAG = "FrameBuffer";
    private final Texture texture = new Texture();
    private int frameBufferId = 0;

    public interface IFrameBuffer {
        void onUseBuffer(FrameBuffer frameBuffer);
    }

    public void setup(int width, int height) {
        // A second setup is ignored while a buffer exists, so a new size needs release first. For
        // example, setup(0, 720) leaves frameBufferId at 0.
        if (width <= 0 || height <= 0 || frameBufferId != 0) {
            return;
        }
        texture.initialize();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id);
        texture.configure(GLES20.GL_TEXTURE_2D);
        // Passing null data allocates uninitialised storage of width*height*4 bytes for rendering
        // into; 1280x720 gives 3,686,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture.id, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete status is only logged and the id is kept; GL then reports draws into an
        // incomplete framebuffer as errors.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e(TAG, "framebuffer incomplete: 0x" + Integer.toHexString(status));
        }
        // Binding 0 again leaves the default framebuffer current, so code running after setup is
        // not redirected into this buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws done in the listener go into this buffer's texture; the default framebuffer is bound
     * again afterwards.
     */
    public void use(IFrameBuffer listener) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        listener.onUseBuffer(this);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public Texture asTexture() {
        return texture;
    }

    public void release() {
        // The guard means that a repeated release, or a release after a skipped setup, deletes no
        // framebuffer; the texture is released either way.
        if (frameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            frameBufferId = 0;
        }
        texture.release();
    }
}
