/*
 * Image clip on the timeline: it tags itself as SUB_TIMELINE_IMAGE with a fixed color and holds a
 * Bitmap that stays null until setBitmap.
 */
package com.ixlaro.timeline.model;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SubTimelineImage extends SubTimelineModel {

    private Bitmap bitmap = null;

    public SubTimelineImage() {
        setType(SUB_TIMELINE_IMAGE);
        setColor(Color.parseColor("#461BE4"));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
