/*
 * Ties a preview surface to a Studio render thread. The constructor asks Studio for EGL setup, and
 * once EGL is ready the callback builds the output surface from the given SurfaceTexture, sets the
 * size and runs any work queued before then. setComposer hands the VideoComposer to Studio as the
 * render context, either at once or through that queue, and draw then asks Studio for a frame.
 * resize rebuilds the EGL surface for a new texture and keeps the returned surface as the display
 * that changeSurfaceToPreview reattaches.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview;

import android.graphics.SurfaceTexture;
import android.util.Size;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

public class LittleBox {
    private Studio studio;
    private VideoComposer composer;
    /**
     * Work that needs a ready EGL surface; it is drained in order on the Studio thread inside
     * eglInitReady.
     */
    private final Queue<Runnable> onReadyQueue = new LinkedList<>();
    private Studio.OutputSurface display;
    private int width;
    private int height;

    public LittleBox(FragmentActivity activity, SurfaceTexture surfaceTexture, int width, int height) {
        this.width = width;
        this.height = height;
        this.studio = Studio.create(activity, new Studio.IEglInit() {
            @Override
            public void eglInitReady() {
                if (studio != null && studio.createOutputSurface() != null) {
                    display = studio.createOutputSurface();
                    // Window surface creation is posted to the Studio thread ahead of the
                    // makeCurrent and size tasks that setOutputSurface posts next, so they run in
                    // that order.
                    display.fromSurfaceTexture(surfaceTexture);
                    studio.setOutputSurface(display);
                    studio.setSize(new Size(width, height));
                    while (!onReadyQueue.isEmpty()) {
                        Objects.requireNonNull(onReadyQueue.poll()).run();
                    }
                }
            }
        });
    }

    public void changeSurfaceToPreview() {
        studio.setOutputSurface(display);
    }

    /**
     * Asks Studio for a frame; skipped while a frame is being drawn, and Studio keeps only the
     * newest pending draw request.
     */
    public void draw() {
        if (studio == null) {
            return;
        }
        if (studio.isDrawing) {
            return;
        }
        studio.dispatchDraw();
    }

    public void release() {
        if (composer != null) {
            composer.release();
        }
    }

    /**
     * Stores the new size even before Studio exists; freeze is passed on as Studio's isCall, which
     * decides whether the composer gets onSizeChanged.
     */
    public void resize(SurfaceTexture surfaceTexture, int width, int height, boolean freeze) {
        this.width = width;
        this.height = height;
        if (this.studio == null) {
            return;
        }
        this.studio.recreateEgl(surfaceTexture, width, height, freeze, new Studio.IRecreateEgl() {
            @Override
            public void eglResult(Studio.OutputSurface surface) {
                display = surface;
            }
        });
    }

    /**
     * Copies the current size into the composer before it becomes the render context.
     */
    public void setComposer(VideoComposer composer) {
        this.composer = composer;
        this.composer.width = width;
        this.composer.height = height;
        if (this.studio != null) {
            // Deferred because the render context must be set after EGL exists;
            // if EGL is already ready, the context is set at once.
            if (display != null) {
                studio.setRenderContext(composer);
                studio.dispatchDraw();
                return;
            }
            onReadyQueue.add(new Runnable() {
                @Override
                public void run() {
                    studio.setRenderContext(composer);
                    studio.dispatchDraw();
                }
            });
        }
    }
}
