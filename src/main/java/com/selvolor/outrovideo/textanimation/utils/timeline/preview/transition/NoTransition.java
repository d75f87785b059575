/*
 * Builds a transition shader using effect code from the transition_blank.glsl asset, appended to
 * the shared fragment source.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.transition;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.GLUtils;

public class NoTransition extends TransitionalTextureShader {

    public NoTransition() {
        super(new Transition(GLUtils.loadShaderFromAssets("transition/transition_blank.glsl", "44444")));
    }
}
