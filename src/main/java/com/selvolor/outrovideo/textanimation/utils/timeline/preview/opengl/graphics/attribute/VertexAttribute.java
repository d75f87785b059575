/*
 * Copies a float array into a native-order direct buffer at construction, because
 * glVertexAttribPointer reads from memory outside the Java heap. It later points the named
 * attribute of a linked program at that buffer. The program id comes from Shader after linking,
 * and the location is looked up on first use. drawArrays draws as many vertices as the array holds
 * whole groups of size floats.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.attribute;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A float vertex attribute of a shader program: its values, size components per vertex. The
 * program is set by the shader once it is linked.
 */
public class VertexAttribute {
    private final String name;
    private final FloatBuffer buffer;
    private final int size;
    private final int vertexCount;
    public int program = 0;
    private int location = -1;

    public VertexAttribute(String name, float[] values, int size) {
        this.name = name;
        this.size = size;
        // Integer division drops a trailing partial vertex: 8 values of size 2 give 4 vertices,
        // and 9 values also give 4.
        this.vertexCount = values.length / size;
        this.buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.buffer.put(values);
        this.buffer.position(0);
    }

    private int getLocation() {
        // A negative location is queried again on each call, so a lookup made before program was
        // set gets another try; once a location is found it is never refreshed.
        if (location < 0) {
            location = GLES20.glGetAttribLocation(program, name);
        }
        return location;
    }

    /**
     * Feeds the attribute's values to the program while the runnable runs.
     */
    public void use(VertexAttribute attribute, Runnable runnable) {
        int location = attribute.getLocation();
        // An attribute the program lacks is skipped and the runnable still runs, so drawing goes
        // on without this input.
        if (location < 0) {
            runnable.run();
            return;
        }
        // The buffer is rewound each time because its position is where GL starts reading.
        attribute.buffer.position(0);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, attribute.size, GLES20.GL_FLOAT, false, 0, attribute.buffer);
        runnable.run();
        GLES20.glDisableVertexAttribArray(location);
    }

    public void drawArrays(int mode) {
        GLES20.glDrawArrays(mode, 0, vertexCount);
    }
}
