/*
 * Draws a texture as a quad with one shader program. Construction registers two vertex attributes
 * (positions and texture coordinates) and four uniforms through autoInit. draw then nests the
 * program, attribute and texture scopes so that each is set up and torn down in order. Inside the
 * innermost scope the texture is configured and refreshed, uniforms are written from mvpMatrix and
 * resolution, and the vertices are drawn as a triangle strip on texture unit 0. Subclasses hook in
 * through four empty methods called at fixed points around the draw, and can override
 * writeUniforms.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.shader;

import android.opengl.GLES20;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Matrix4f;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Vector2f;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.attribute.VertexAttribute;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture.Texture;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.Float2Uniform;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.FloatUniform;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.IntUniform;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.Mat4Uniform;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.GLUtils;

public class TextureShader extends Shader {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    private IntUniform textureUniform;
    public VertexAttribute positionAttr;

    public VertexAttribute textureCoordinateAttr;
    private FloatUniform ratioUniform;
    private Float2Uniform resolutionUniform;

    /**
     * Defaults to the full rectangle. The second constructor reassigns this field to the given
     * coords, which its positionAttr is built from.
     */
    private float[] coords = GLUtils.FULL_RECTANGLE;
    /**
     * Target the texture is bound to and configured on in draw; GL_TEXTURE_2D unless the second
     * constructor is given another value.
     */
    private int textureTarget;
    /**
     * Written to uResolution on each draw; setResolution changes this object in place rather than
     * replacing it.
     */
    public Vector2f resolution;
    /**
     * Written to uMatrix on each draw; getMvpMatrix returns this same object, so changes made to
     * it apply to the next draw.
     */
    public Matrix4f mvpMatrix;
    private Mat4Uniform uMatrixUniform;

    /**
     * Sets no shader sources itself, and takes positions from GLUtils.FULL_RECTANGLE and texture
     * coordinates from GLUtils.NORMAL_TEXTURE_COORDINATES, each with two components per vertex.
     */
    public TextureShader() {
        textureTarget = GLES20.GL_TEXTURE_2D;
        resolution = new Vector2f(0.0f, 0.0f);
        mvpMatrix = new Matrix4f();

        this.textureCoordinateAttr = this.autoInit(new VertexAttribute("vTextureCoordinate", GLUtils.NORMAL_TEXTURE_COORDINATES, 2));
        this.positionAttr = this.autoInit(new VertexAttribute("vPosition", coords, 2));
        this.uMatrixUniform = this.autoInit(new Mat4Uniform("uMatrix"));
        this.ratioUniform = this.autoInit(new FloatUniform("ratio"));
        // Only ratio and uResolution are flagged isOptional; the matrix and sampler uniforms are
        // not.
        this.ratioUniform.isOptional = true;
        this.resolutionUniform = this.autoInit(new Float2Uniform("uResolution"));
        this.resolutionUniform.isOptional = true;
        this.textureUniform = this.autoInit(new IntUniform("texture"));
    }

    /**
     * positionAttr is built from the given coords, which are also stored in this.coords.
     */
    public TextureShader(int target, String vertexShaderSource, String fragmentShaderSource, float[] coords) {
        textureTarget = GLES20.GL_TEXTURE_2D;
        resolution = new Vector2f(0.0f, 0.0f);
        mvpMatrix = new Matrix4f();

        this.textureCoordinateAttr = this.autoInit(new VertexAttribute("vTextureCoordinate", GLUtils.NORMAL_TEXTURE_COORDINATES, 2));
        // The position attribute is built from the given coords
        this.positionAttr = this.autoInit(new VertexAttribute("vPosition", coords, 2));
        this.uMatrixUniform = this.autoInit(new Mat4Uniform("uMatrix"));
        this.ratioUniform = this.autoInit(new FloatUniform("ratio"));
        this.ratioUniform.isOptional = true;
        this.resolutionUniform = this.autoInit(new Float2Uniform("uResolution"));
        this.resolutionUniform.isOptional = true;
        this.textureUniform = this.autoInit(new IntUniform("texture"));

        this.textureTarget = target;

        this.setVertexShaderSource(vertexShaderSource);
        this.setFragmentShaderSource(fragmentShaderSource);
        // Stored only after positionAttr is built; the attribute takes the parameter directly, so
        // this field records the same array.
        this.coords = coords;
    }

    @Override
    void onCreate() {
        super.onCreate();
    }

    public void draw(Texture texture) {
        // The scopes nest in this order: program, position attribute, texture-coordinate
        // attribute, bound texture. Each use call wraps its callback, and the texture is unbound
        // again when onUseTexture returns.
        use(() -> {
            positionAttr.use(positionAttr, () -> {
                beforeDraw();
                textureCoordinateAttr.use(textureCoordinateAttr, () -> {
                    // Unit 0 must be active before binding, because writeUniforms points the
                    // texture sampler at 0.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    texture.use(textureTarget, new Texture.ITextureListener() {
                        @Override
                        public void onUseTexture() {
                            // Filtering and wrap parameters are set on every draw, on the texture
                            // just bound; updateTexture then refreshes its content (empty in
                            // Texture, the latest frame in VideoTexture).
                            texture.configure(textureTarget);
                            texture.updateTexture();
                            // Uniforms are written after the texture update and just before
                            // drawing, so beforeDraw can still change mvpMatrix or resolution for
                            // this frame.
                            writeUniforms();
                            beforeDrawVertices();
                            textureCoordinateAttr.drawArrays(GLES20.GL_TRIANGLE_STRIP);
                            afterDrawVertices();
                        }
                    });
                });
                // afterDraw runs after the texture-coordinate scope has closed, while the position
                // attribute is still in use.
                afterDraw();
            });
        });
    }

    /**
     * Hook called once per draw, before the texture-coordinate scope opens; empty here.
     */
    public void beforeDraw() {
    }

    public void beforeDrawVertices() {
    }

    public void afterDrawVertices() {
    }

    public void afterDraw() {
    }

    /**
     * ratio is always written as 1 and the sampler as unit 0. An override must keep the sampler at
     * 0 to match the glActiveTexture call in draw.
     */
    protected void writeUniforms() {
        this.uMatrixUniform.setValue(this.mvpMatrix);
        this.ratioUniform.setValue(1.f);
        this.resolutionUniform.setValue(this.resolution);
        this.textureUniform.setValue(0);
    }

    public Matrix4f getMvpMatrix() {
        return mvpMatrix;
    }

    public FloatUniform getRatioUniform() {
        return ratioUniform;
    }

    public Float2Uniform getResolutionUniform() {
        return resolutionUniform;
    }

    public IntUniform getTextureUniform() {
        return textureUniform;
    }

    public Mat4Uniform getUMatrixUniform() {
        return uMatrixUniform;
    }

    public void setMvpMatrix(Matrix4f mvpMatrix) {
        this.mvpMatrix = mvpMatrix;
    }

    /**
     * Replacing a uniform object changes what writeUniforms writes through; the replacement is not
     * passed to autoInit here.
     */
    public void setRatioUniform(FloatUniform ratioUniform) {
        this.ratioUniform = ratioUniform;
    }

    /**
     * Mutates the existing vector, so the new size takes effect at the next writeUniforms.
     */
    public void setResolution(float width, float height) {
        resolution.setX(width);
        resolution.setY(height);
    }

    public void setResolutionUniform(Float2Uniform resolutionUniform) {
        this.resolutionUniform = resolutionUniform;
    }

    public void setTextureUniform(IntUniform textureUniform) {
        this.textureUniform = textureUniform;
    }

    public void setUMatrixUniform(Mat4Uniform uMatrixUniform) {
        this.uMatrixUniform = uMatrixUniform;
    }
}
