/*
 * Runs an EGL context and its rendering on one background HandlerThread tied to a lifecycle.
 * create registers the observer, and onCreate starts the thread and posts EGL setup, which ends by
 * calling the ready callback on that thread; onDestroy clears queued work and posts the teardown.
 * All GL work, such as making the surface current, size changes and drawing, goes through post or
 * postDraw onto that thread in the order posted. The output surface, render context and size are
 * shared state that posted tasks read when they run.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.egl.EglCore;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.egl.EglSurfaceBase;

public class Studio implements DefaultLifecycleObserver {
    private EglCore eglCore;
    private OutputSurface outputSurface;
    private RenderContext renderContext;

    private StudioThread thread = new StudioThread();
    /**
     * handler and handlerDraw share the thread's looper but each removes only its own messages, so
     * postDraw can drop stale draws without touching other tasks.
     */
    private Handler handler;
    private IEglInit onReadyCallback;
    private boolean isStarted = false;
    /**
     * (-1, -1) marks an unset size; size updates then fall back to the EGL surface's own size.
     */
    private Size size = new Size(-1, -1);
    /**
     * Set during draw on the render thread and read by LittleBox to skip new draw requests while a
     * frame is under way.
     */
    public boolean isDrawing = false;
    private Handler handlerDraw;


    /**
     * onReady is called from the render thread once EGL exists; the owner's lifecycle drives
     * onCreate and onDestroy.
     */
    public static Studio create(LifecycleOwner owner, IEglInit onReady) {
        Studio self = new Studio();
        self.onReadyCallback = onReady;
        owner.getLifecycle().addObserver(self);
        return self;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        initialize();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        release();
    }

    @SuppressLint("RestrictedApi")
    private void initialize() {
        thread.start();
        // getLooper blocks until the started thread has its looper, so both handlers are bound to
        // the render thread.
        handler = new Handler(thread.getLooper());
        handlerDraw = new Handler(thread.getLooper());
        isStarted = true;
        initializeEglCore();
    }

    private void initializeEglCore() {
        post(false, () -> {
            eglCore = new EglCore();
            eglCore.setup();
            onReadyCallback.eglInitReady();
        });
    }

    /**
     * Returns null until EGL setup has run; the returned surface has no window until fromSurface,
     * fromSurfaceTexture or createWindowSurface is called.
     */
    public OutputSurface createOutputSurface() {
        if (eglCore != null) {
            EglSurfaceBase surfaceBase = new EglSurfaceBase(eglCore);
            return new OutputSurface(surfaceBase, handler);
        }

        return null;
    }

    @SuppressLint("RestrictedApi")
    private void dispatchUpdate() {
        if (renderContext != null) {
            post(true, renderContext::onCreated);
        }
    }

    @SuppressLint("RestrictedApi")
    private void dispatchSizeUpdate() {
        if (renderContext != null) {
            post(true, () -> {

                // Example: the default (-1, -1) is replaced by the EGL surface's width and height
                // before the renderer is told.
                if (!isValidSize()) {
                    if (outputSurface != null) {
                        int w = outputSurface.getEglSurface().width();
                        int h = outputSurface.getEglSurface().height();
                        this.size = new Size(w, h);
                    }
                }
                renderContext.onSizeChanged(size);
            });
        }
    }

    private boolean isValidSize() {
        return this.size.getHeight() > 0 && this.size.getWidth() > 0;
    }

    private void release() {
        // clear pending work first so the release task itself is not removed
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (handlerDraw != null) {
            handlerDraw.removeCallbacksAndMessages(null);
            handlerDraw = null;
        }

        post(true, () -> {
            if (eglCore != null) {
                eglCore.release();
                eglCore = null;
            }

            thread.quitSafely();
            isStarted = false;
        });

        handler = null;
    }

    private void nullChecks() {
        Log.v("nullChecks", "null");
    }

    /**
     * check only adds a log line; tasks are dropped once handler is null, that is, after release.
     */
    public void post(boolean check, Runnable runnable) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (check) {
                        nullChecks();
                    }

                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
    }

    /**
     * Clears any pending draw before posting, so a burst of requests yields one draw of the newest
     * state.
     */
    public void postDraw(boolean check, Runnable runnable) {
        if (handlerDraw != null) {
            handlerDraw.removeCallbacksAndMessages(null);
            handlerDraw.post(new Runnable() {
                @Override
                public void run() {
                    if (check) {
                        nullChecks();
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
    }

    /**
     * Runs entirely on the render thread: it stores the new size, releases the old EGL window
     * surface, then builds a new one for surfaceTexture, hands it to onRecreate and makes it
     * current. isCall controls whether the renderer gets onSizeChanged.
     */
    @SuppressLint("RestrictedApi")
    public void recreateEgl(SurfaceTexture surfaceTexture, int width, int height, boolean isCall, IRecreateEgl onRecreate) {
        this.post(true, () -> {
            this.size = new Size(width, height);

            if (outputSurface != null) {
                outputSurface.getEglSurface().releaseEglSurface();
            }

            OutputSurface outputSurface = this.createOutputSurface();
            // Already on the GL thread, so the window surface is created right away.
            outputSurface.getEglSurface().createWindowSurface(surfaceTexture);

            onRecreate.eglResult(outputSurface);

            this.outputSurface = outputSurface;
            this.outputSurface.makeCurrent();

            if (isCall && renderContext != null) {
                // Falls back to the surface's own size only when the width or height passed in is
                // not positive.
                if (!isValidSize()) {
                    if (outputSurface != null) {
                        int w = this.outputSurface.getEglSurface().width();
                        int h = this.outputSurface.getEglSurface().height();
                        this.size = new Size(w, h);
                    }
                }
                renderContext.onSizeChanged(size);
            }

            if (handler != null) {
                // The draw is delayed slightly after the new surface is set up.
                handler.postDelayed(this::draw, 100);
            }
        });
    }

    /**
     * makeCurrent and the size update are posted in that order, so the renderer learns the size
     * with the surface already current.
     */
    public void setOutputSurface(OutputSurface outputSurface) {
        this.outputSurface = outputSurface;
        this.post(true, outputSurface::makeCurrent);
        this.dispatchSizeUpdate();
    }

    public void setRenderContext(RenderContext renderContext) {
        this.renderContext = renderContext;
        this.dispatchUpdate();
    }

    public void setSize(Size size) {
        this.size = size;
        this.dispatchSizeUpdate();
    }

    public void dispatchDraw() {
        this.postDraw(true, this::draw);
    }

    /**
     * Runs on the render thread: makes the surface current, lets the render context draw, then
     * swaps buffers to show the frame.
     */
    @SuppressLint("RestrictedApi")
    void draw() {
        isDrawing = true;
        if (outputSurface == null) {
            return;
        }
        outputSurface.makeCurrent();

        if (renderContext != null) {
            renderContext.onDraw();
        }

        outputSurface.swapBuffers();
        isDrawing = false;
    }

    interface IEglInit {
        void eglInitReady();
    }

    /**
     * Pairs an EGL surface with the render thread's handler. Creating and releasing the window
     * surface are posted there, while makeCurrent and swapBuffers run on the caller's thread and
     * so must be called from the render thread.
     */
    static class OutputSurface {
        EglSurfaceBase eglSurface;
        Handler handler;

        public OutputSurface(EglSurfaceBase eglSurface, Handler handler) {
            this.eglSurface = eglSurface;
            this.handler = handler;
        }

        public void fromSurface(Surface surface) {
            handler.post(() -> eglSurface.createWindowSurface(surface));
        }

        public void fromSurfaceTexture(SurfaceTexture st) {
            handler.post(() -> eglSurface.createWindowSurface(st));
        }

        public Handler getHandler() {
            return handler;
        }

        public void makeCurrent() {
            eglSurface.makeCurrent();
        }

        public EglSurfaceBase getEglSurface() {
            return eglSurface;
        }

        public void swapBuffers() {
            eglSurface.swapBuffers();
        }

        public void release() {
            handler.post(() -> eglSurface.releaseEglSurface());
        }
    }
    static class StudioThread extends HandlerThread {
        public StudioThread() {
            super("StudioThread");
        }

        public StudioThread(String name) {
            super(name);
        }

        public StudioThread(String name, int priority) {
            super(name, priority);
        }
    }

    interface IRecreateEgl {
        void eglResult(OutputSurface outputSurface);
    }
}
