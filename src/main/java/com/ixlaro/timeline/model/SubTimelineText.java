/*
 * Text clip on the timeline that only sets its type tag and fixed color.
 */
package com.ixlaro.timeline.model;

import android.graphics.Color;

public class SubTimelineText extends SubTimelineModel {

    public SubTimelineText() {
        setType(SUB_TIMELINE_TEXT);
        setColor(Color.parseColor("#51CDBF"));
    }
}
