/*
 * Variant of Texture whose projection turns by a given angle in degrees instead of the fixed 90.
 * It declares its own mMatrix and size fields, which hide those of Texture. Its configMatrix and
 * int-rotate setters read and write these copies. Code that reaches the fields through a Texture
 * reference, or calls Texture's String-typed setters, works on the superclass's fields instead.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Matrix4f;

public class Texture2d extends Texture {

    private final Float angle = 0.0f;
    public Matrix4f mMatrix = new Matrix4f();


    float mInputWidth = 0;
    float mInputHeight = 0;
    float mWorldWidth = 0;
    float mWorldHeight = 0;
    float mWidthRatio = 0;
    float mHeightRatio = 0;
    /**
     * Degrees about z applied in configMatrix; both setters store it.
     */
    int rotate =0;
    public void configMatrix() {

        // Fitting works as in Texture. Nothing happens until all four sizes are nonzero, and -1
        // anywhere skips fitting. Otherwise y is stretched by input/world when the input is
        // relatively wider, and x by world/input when it is not.
        if (mInputWidth != 0 && mInputHeight != 0 && mWorldWidth != 0 && mWorldHeight != 0) {
            mMatrix = new Matrix4f();
            float[] matrix4X4 = new float[16];



            float left = -1.0f;
            float right = 1.0f;
            float bottom = -1.0f;
            float top = 1.0f;

            if (mInputWidth != -1 && mInputHeight != -1 && mWorldWidth != -1 && mWorldHeight != -1) {
                mWidthRatio = 1.0f;
                mHeightRatio = 1.0f;

                float inputRatio = mInputWidth / mInputHeight;
                float worldRatio = mWorldWidth / mWorldHeight;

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

            // Example: rotate 0 leaves the fitted box upright, unlike Texture's fixed 90-degree
            // turn. The rest matches Texture: an offset of 1 along z, then multiplication by the
            // look-at view from z=5.
            Matrix.rotateM(matrix4X4, 0, rotate, 0.0f, 0.0f, 1.0f);
            Matrix.translateM(matrix4X4, 0, 0.0f, 0.0f, 1.f);

            float[] matrix = new float[16];
            Matrix.setLookAtM(matrix, 0, 0.0f, 0.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            Matrix.multiplyMM(mMatrix.getElements(), 0, matrix4X4, 0, matrix, 0);


        }



    }



    /**
     * The rotate value is stored and the matrix rebuilt when the size or the rotation changes.
     */
    public void setInputSize(int width, int height,int rotate){
        if (width != 0 && height != 0) {
            float floatWidth = width;
            if (floatWidth != mInputWidth || height != mInputHeight || rotate != this.rotate) {
                mInputWidth = floatWidth;
                mInputHeight = height;
                this.rotate = rotate;
                configMatrix();
            }
        }
    }

    /**
     * A changed rotate alone also rebuilds the matrix, even when both sizes are unchanged;
     * whichever setter runs last decides the rotation.
     */
    public void setWorldSize(int width, int height,int rotate){
        if (width != 0 && height != 0) {
            float floatWidth = width;
            if (floatWidth != mWorldWidth || height != mWorldHeight || rotate != this.rotate) {
                mWorldWidth = floatWidth;
                mWorldHeight = height;
                this.rotate = rotate;
                configMatrix();
            }
        }
    }


    /**
     * Calls Texture's configure, then sets the same four parameters again on the bound target.
     */
    public void configure(int textureTarget) {
        super.configure(textureTarget);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void createTexture() {
        super.createTexture();
    }




}
