/*
 * Holds at most one EGL window surface made through the shared EglCore, and routes make-current,
 * swap, size queries and release for it to that core. The lifecycle is: construct with the core,
 * call one createWindowSurface overload once, then makeCurrent before drawing and swapBuffers
 * after. releaseEglSurface puts the handle back to EGL_NO_SURFACE, so a new window can then be
 * attached.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.egl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

/**
 * One EGL window surface of an EglCore. Until createWindowSurface has run, making it current and
 * swapping do nothing and its size reads -1.
 */
public class EglSurfaceBase {
    private static final String TAG = "EglSurfaceBase";
    private final EglCore eglCore;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceBase(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    public void createWindowSurface(Surface surface) {
        createSurface(surface);
    }

    public void createWindowSurface(SurfaceTexture surfaceTexture) {
        createSurface(surfaceTexture);
    }

    /**
     * Both overloads end here because the core takes either window type as an Object. A second
     * create without releaseEglSurface throws, because it would overwrite the first surface's
     * handle, which could then never be released.
     */
    private void createSurface(Object surface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.w(TAG, "makeCurrent before the window surface exists");
            return;
        }
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }
        boolean swapped = eglCore.swapBuffers(eglSurface);
        // eglGetError is read right after the failed swap so that the logged code belongs to that
        // swap; the caller still gets false.
        if (!swapped) {
            Log.w(TAG, "eglSwapBuffers failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return swapped;
    }

    public void releaseEglSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
            // Resetting the handle lets createWindowSurface run again, and turns later calls back
            // into the no-surface cases.
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    public int width() {
        // The size is asked of EGL on every call rather than cached, so it follows a window whose
        // size has changed.
        return eglSurface == EGL14.EGL_NO_SURFACE ? -1 : eglCore.querySurface(eglSurface, EGL14.EGL_WIDTH);
    }

    public int height() {
        return eglSurface == EGL14.EGL_NO_SURFACE ? -1 : eglCore.querySurface(eglSurface, EGL14.EGL_HEIGHT);
    }
}
