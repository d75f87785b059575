/*
 * Builds a transition shader using effect code from the transition_doorway.glsl asset, appended to
 * the shared fragment source.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.transition;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.GLUtils;

public class DoorwayTransition extends TransitionalTextureShader {

    public DoorwayTransition() {
        super(new Transition(GLUtils.loadShaderFromAssets("transition/transition_doorway.glsl", "33333")));
    }
}
