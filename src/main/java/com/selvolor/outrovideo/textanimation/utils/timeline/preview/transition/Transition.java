/*
 * Carries a transition's GLSL as a string. The base version exposes no uniforms and has an empty
 * update hook; subclasses override both to list and refresh uniforms of their own.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.transition;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.Uniform;

import java.util.Collections;

/**
 * The GLSL of one transition: it defines vec4 transition(vec2 uv) on top of the common
 * transition fragment shader. A transition with uniforms of its own lists and updates them.
 */
public class Transition {
    private final String source;

    public Transition(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public Iterable<Uniform<?>> getUniforms() {
        return Collections.emptyList();
    }

    public void onUpdateUniforms() {
    }
}
