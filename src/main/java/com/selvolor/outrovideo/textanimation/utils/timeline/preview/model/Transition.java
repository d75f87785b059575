package com.selvolor.outrovideo.textanimation.utils.timeline.preview.model;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.TransitionData;

/**
 * The transition at the end of a clip: a TransitionData id and its length in milliseconds. A
 * new one is no transition.
 */
public class Transition {
    private final int id;
    private final long duration;

    public Transition() {
        this.id = TransitionData.NO_TRANSITION;
        this.duration = 0;
    }

    public int getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }
}
