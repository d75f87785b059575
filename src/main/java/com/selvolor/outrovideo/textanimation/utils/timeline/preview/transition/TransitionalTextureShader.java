/*
 * Draws a transition between two textures: the fragment shader is the shared transition source
 * followed by a Transition's own code. The transition's uniforms are registered with autoInit
 * alongside progress and the two sampler uniforms. Callers set progress between draws; draw then
 * drains queued tasks, binds attributes and both textures, writes uniforms, and pushes progress
 * and the sampler units in beforeDrawVertices before one triangle-strip draw.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.transition;

import android.opengl.GLES20;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.shader.TextureShader;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture.Texture;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.FloatUniform;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.IntUniform;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.Uniform;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.GLUtils;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

public class TransitionalTextureShader extends TextureShader {
    /**
     * Field initializers run before the constructor body, so this source is loaded by the time the
     * constructor concatenates it.
     */
    private final String fragmentSource = GLUtils.loadShaderFromAssets("transition_fragment_shader.glsl", "666666");
    private float progress = 0.0f;
    FloatUniform progressUniform = autoInit(new FloatUniform("progress"));
    IntUniform uTextureFromUniform = autoInit(new IntUniform("uTextureFrom"));
    IntUniform uTextureToUniform = autoInit(new IntUniform("uTextureTo"));
    /**
     * Tasks queued here run once each, in FIFO order, at the start of the next draw inside use.
     */
    private final Queue<Runnable> runOnPreDraw = new LinkedList<>();

    private final Transition transition;

    public TransitionalTextureShader(Transition transition) {
        this.transition = transition;
        // The newline keeps the shared source's last line from merging with the transition's first
        // line.
        setFragmentShaderSource(fragmentSource + "\n" + transition.getSource());
        for (Uniform<?> uniform : transition.getUniforms()) {
            autoInit(uniform);
        }
    }

    @Override
    public void beforeDrawVertices() {
        super.beforeDrawVertices();
        transition.onUpdateUniforms();
        progressUniform.setValue(progress);
        // Units 1 and 2 must match the glActiveTexture calls in draw.
        uTextureFromUniform.setValue(1);
        uTextureToUniform.setValue(2);
    }

    /**
     * Draws the transition from texture (bound to texture unit 1) to toTexture (bound to texture unit 2).
     */
    public void draw(Texture texture, Texture toTexture) {
        use(() -> {
            while (!runOnPreDraw.isEmpty()) {
                // requireNonNull throws if a null Runnable was queued, since LinkedList accepts
                // null elements.
                Objects.requireNonNull(runOnPreDraw.poll()).run();
            }
            positionAttr.use(positionAttr, () -> {
                beforeDraw();
                textureCoordinateAttr.use(textureCoordinateAttr, () -> {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    texture.use(GLES20.GL_TEXTURE_2D, new Texture.ITextureListener() {
                        @Override
                        public void onUseTexture() {
                            // Switching units inside the first callback keeps texture bound on
                            // unit 1 while toTexture binds to unit 2.
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                            toTexture.use(GLES20.GL_TEXTURE_2D, new Texture.ITextureListener() {
                                @Override
                                public void onUseTexture() {
                                    writeUniforms();
                                    beforeDrawVertices();
                                    textureCoordinateAttr.drawArrays(GLES20.GL_TRIANGLE_STRIP);
                                    afterDrawVertices();
                                }
                            });
                        }
                    });
                });


                afterDraw();
            });
        });
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
