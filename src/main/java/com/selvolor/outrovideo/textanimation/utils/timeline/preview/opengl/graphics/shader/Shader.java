/*
 * Compiles a vertex source and a fragment source into one program and shares the program id with
 * registered attributes and uniforms. The vertex source is a default one unless replaced. Set the
 * sources and call autoInit for each input before setup, with a GL context current; sources set
 * after setup are never compiled. use then brackets draw calls with glUseProgram.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.shader;

import android.opengl.GLES20;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.attribute.VertexAttribute;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.uniform.Uniform;

import java.util.ArrayList;
import java.util.List;

/**
 * A GL program built from a vertex and a fragment source. Attributes and uniforms registered with
 * autoInit get the program when setup links it; setup runs once, later calls do nothing.
 */
public class Shader {
    /**
     * This default shader expects a mat4 uMatrix and the vPosition and vTextureCoordinate
     * attributes. It passes the coordinate on as texCoord, so a fragment source used with it
     * declares varying vec2 texCoord.
     */
    private static final String DEFAULT_VERTEX_SHADER = "precision mediump float;\n\n"
            + "uniform mat4 uMatrix;\n"
            + "attribute vec4 vPosition;\n"
            + "attribute vec2 vTextureCoordinate;\n"
            + "varying vec2 texCoord;\n\n"
            + "void main() {\n"
            + "    gl_Position = uMatrix * vPosition;\n"
            + "    texCoord = vTextureCoordinate;\n"
            + "}\n";

    private String vertexShaderSource = DEFAULT_VERTEX_SHADER;
    /**
     * Left empty, this source has no main, so linking fails and setup throws.
     */
    private String fragmentShaderSource = "";
    private int program = 0;
    private final List<VertexAttribute> attributes = new ArrayList<>();
    private final List<Uniform<?>> uniforms = new ArrayList<>();

    /**
     * Registering only stores the attribute; setup fills in its program, so an attribute
     * registered after setup keeps program 0.
     */
    public VertexAttribute autoInit(VertexAttribute attribute) {
        attributes.add(attribute);
        return attribute;
    }

    /**
     * Returns the same uniform with its own type, so a field can be declared and registered in one
     * expression.
     */
    public <T extends Uniform<?>> T autoInit(T uniform) {
        uniforms.add(uniform);
        return uniform;
    }

    public void setVertexShaderSource(String source) {
        this.vertexShaderSource = source;
    }

    public void setFragmentShaderSource(String source) {
        this.fragmentShaderSource = source;
    }

    public void setup() {
        // Program 0 means not yet linked, because GL never names a program 0.
        if (program != 0) {
            return;
        }
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        int id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, vertexShader);
        GLES20.glAttachShader(id, fragmentShader);
        GLES20.glLinkProgram(id);
        int[] status = new int[1];
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders are flagged for deletion once linking has run, whether it succeeded or not.
        // GL frees them together with the program, so no ids are kept for them.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // The info log is read before the program is deleted, and program stays 0, so a later
        // setup tries the whole build again.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(id);
            GLES20.glDeleteProgram(id);
            throw new RuntimeException("could not link program: " + log);
        }
        // program is set only after a successful link, so onCreate always hands out a linked id.
        program = id;
        onCreate();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A compile failure throws with the stage's type constant and the driver log, so setup
        // stops before creating a program.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    /**
     * Runs once the program is linked; hands it to the registered attributes and uniforms.
     */
    void onCreate() {
        // Each input's program is overwritten, so an input registered with two Shader instances
        // ends up with whichever program was linked last.
        for (VertexAttribute attribute : attributes) {
            attribute.program = program;
        }
        for (Uniform<?> uniform : uniforms) {
            uniform.program = program;
        }
    }

    /**
     * The runnable runs with this program in use.
     */
    public void use(Runnable runnable) {
        GLES20.glUseProgram(program);
        runnable.run();
        // Program 0 is bound after the runnable, so draws outside use do not run with this
        // program.
        GLES20.glUseProgram(0);
    }
}
