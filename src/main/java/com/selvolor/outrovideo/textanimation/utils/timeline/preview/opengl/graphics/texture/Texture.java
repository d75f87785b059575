/*
 * Wraps one OpenGL texture name together with a projection matrix that fits an input's aspect
 * ratio into a world size. id is -1 while no GL texture exists; initialize creates one, and
 * release deletes it and returns id to -1. use binds the texture, runs a callback and unbinds it.
 * configMatrix rebuilds mMatrix whenever setInputSize or setWorldSize changes a dimension.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Matrix4f;

public class Texture {
    /**
     * GL texture name, or -1 when none has been generated or it has been released.
     */
    public int id;
    /**
     * Result of configMatrix: an orthographic projection with aspect fitting, rotation and offset,
     * multiplied by a look-at view.
     */
    public Matrix4f mMatrix;
    public float mInputWidth;
    public float mInputHeight;
    public float mWorldWidth;
    public float mWorldHeight;
    /**
     * Set by configMatrix. The axis that needs stretching gets input/world or world/input, and the
     * other stays 1.
     */
    public float mWidthRatio;
    public float mHeightRatio;
    public Texture() {
        id = -1;
        mMatrix = new Matrix4f();
        mInputWidth = 0;
        mInputHeight = 0;
        mWorldWidth = 0;
        mWorldHeight = 0;
        mWidthRatio = 0;
        mHeightRatio = 0;
    }
    public Texture(int id) {
        this.id = id;
        mMatrix = new Matrix4f();
        mInputWidth = 0;
        mInputHeight = 0;
        mWorldWidth = 0;
        mWorldHeight = 0;
        mWidthRatio = 0;
        mHeightRatio = 0;
    }
    void enable(int textureTarget) {
        GLES20.glBindTexture(textureTarget, id);
    }
    void disable(int textureTarget) {
        GLES20.glBindTexture(textureTarget, 0);
    }
    public void createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        this.id = textures[0];
    }

    public interface ITextureListener {
        void onUseTexture();
    }
    /**
     * The binding is reset to 0 after the callback returns; if the callback throws, the texture
     * stays bound.
     */
    public void use(int textureTarget, ITextureListener listener) {
        this.enable(textureTarget);
        listener.onUseTexture();
        this.disable(textureTarget);
    }
    public void updateTexture() {}
    /**
     * Linear filtering with edge clamping; GLES 2.0 requires clamping for non-power-of-two
     * textures.
     */
    public void configure(int textureTarget) {
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
    public void configMatrix(String type){

        // Nothing is rebuilt until all four sizes are nonzero, so the first of setInputSize and
        // setWorldSize only stores its values.
        if (mInputWidth != 0 && mInputHeight != 0 && mWorldWidth != 0 && mWorldHeight != 0) {
            mMatrix = new Matrix4f();
            float[] matrix4X4 = new float[16];

            float left = -1.0f;
            float right = 1.0f;
            float bottom = -1.0f;
            float top = 1.0f;

            // A size of -1 on any side skips aspect fitting and uses the plain -1..1 box.
            if (mInputWidth != -1 && mInputHeight != -1 && mWorldWidth != -1 && mWorldHeight != -1) {
                mWidthRatio = 1.0f;
                mHeightRatio = 1.0f;

                float inputRatio = mInputWidth / mInputHeight;
                float worldRatio = mWorldWidth / mWorldHeight;

                // Example: input 1920x1080 (ratio 1.78) into world 1080x1920 (ratio 0.5625) takes
                // this branch. That gives mHeightRatio 1.78/0.5625 = 3.16, so y spans -3.16..3.16
                // while x stays -1..1. Equal ratios fall to the else branch with mWidthRatio 1.
                if (inputRatio > worldRatio) {


                    mHeightRatio = inputRatio / worldRatio;

                    top = mHeightRatio;
                    bottom = -mHeightRatio;
                    Matrix.orthoM(matrix4X4, 0, left, right, bottom, top, -1.0f, 5.0f);

                } else {

                    mWidthRatio = worldRatio / inputRatio;
                    left = -mWidthRatio;
                    right = mWidthRatio;
                    Matrix.orthoM(matrix4X4, 0, left, right, bottom, top, -1.0f, 5.0f);

                }
            } else {
                Matrix.orthoM(matrix4X4, 0, left, right, bottom, top, -1.0f, 5.0f);
            }




            // Turns the projection 90 degrees about z and shifts it 1 along z. The view then looks
            // from z=5 toward the origin with y up, and projection times view is written into
            // mMatrix's elements.
            Matrix.rotateM(matrix4X4, 0, 90, 0.0f, 0.0f, 1.0f);
            Matrix.translateM(matrix4X4, 0, 0.0f, 0.0f, 1.f);

            float[] matrix = new float[16];
            Matrix.setLookAtM(matrix, 0, 0.0f, 0.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            Matrix.multiplyMM(mMatrix.getElements(), 0, matrix4X4, 0, matrix, 0);


        }

    }

    /**
     * Zero sizes are ignored, and an unchanged size triggers no rebuild; the int height is
     * compared against the stored float.
     */
    public void setWorldSize(int width, int height,String type){
        if (width != 0 && height != 0) {
            float floatWidth = width;
            if (floatWidth != mWorldWidth || height != mWorldHeight) {
                mWorldWidth = floatWidth;
                mWorldHeight = height;
                configMatrix(type);
            }
        }
    }

    public void setInputSize(int width, int height,String type){
        if (width != 0 && height != 0) {
            float floatWidth = width;
            if (floatWidth != mInputWidth || height != mInputHeight) {
                mInputWidth = floatWidth;
                mInputHeight = height;
                configMatrix(type);
            }
        }
    }

    public void initialize() {
        if (id  == -1) {
            this.createTexture();
        }
    }
    public void release() {
        if (id  == -1) {
            return;
        }
        int[] textures = new int[]{id};
        GLES20.glDeleteTextures(1, textures, 0);
        this.id = -1;
    }
}
