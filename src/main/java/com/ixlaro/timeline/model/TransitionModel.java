/*
 * Transition attached to a main-track item: an id, a duration and an optional icon bitmap.
 */
package com.ixlaro.timeline.model;

import android.graphics.Bitmap;

import com.ixlaro.timeline.utils.Thumbnails;
import com.ixlaro.timeline.view.TimelineView;

public class TransitionModel {

    private int id;
    private long duration;
    private Bitmap bitmap;

    public TransitionModel() {
        id = 0;
        duration = 0;
    }

    public TransitionModel(int id, long duration) {
        this.id = id;
        this.duration = duration;
    }

    public TransitionModel(int id, long duration, Bitmap bitmap) {
        this.id = id;
        this.duration = duration;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    /**
     * Resizes the bitmap to a TRANSITION_ICON_SIZE square before storing it. The three-argument
     * constructor stores its bitmap as given, without resizing.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = Thumbnails.resizeBitmap(bitmap, TimelineView.TRANSITION_ICON_SIZE, TimelineView.TRANSITION_ICON_SIZE);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }
}
