/*
 * Holds the GL state for composing video frames in the preview: two texture shaders sharing one
 * vertex stage, three off-screen frame buffers sized to the surface, and queues of jobs to run
 * around a draw. onCreated builds transitions, the blank texture, shaders and frame buffers once,
 * guarded by isSetup. onSizeChanged rebuilds the frame buffers at the new size and queues a
 * viewport reset. For a transition, the frames in fromFrameBuffer and toFrameBuffer are blended
 * into tempFrameBuffer with a progress taken from the preview's current time.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.util.Size;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.model.VideoItem;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.egl.EglExtensions;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.FrameBuffer;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.Matrix4f;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.shader.TextureShader;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture.Texture2d;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.transition.TransitionalTextureShader;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.GLUtils;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.TransitionData;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

public class VideoComposer implements StudioDrawable {
  /**
   * Samples an external OES texture; the vertex stage multiplies each position by uMatrix and
   * passes the texture coordinate and per-vertex alpha through unchanged.
   */
  private final TextureShader videoShader = new TextureShader(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, "precision mediump float;\n\nuniform mat4 uMatrix;\nattribute vec4 vPosition;\nattribute vec2 vTextureCoordinate;\nattribute float alpha;\nvarying vec2 texCoord;\nvarying float inAlpha;\n\nvoid main() {\n    gl_Position = uMatrix * vPosition;\n    texCoord = vTextureCoordinate;\n    inAlpha = alpha;\n}\n", GLUtils.loadShaderFromAssets("video_fragment_shader.glsl", "1111"), GLUtils.FULL_RECTANGLE);
  /**
   * Same vertex stage, but samples an ordinary GL_TEXTURE_2D, the kind a frame buffer exposes
   * through asTexture.
   */
  private final TextureShader videoFilterShader = new TextureShader(GLES20.GL_TEXTURE_2D, "precision mediump float;\n\nuniform mat4 uMatrix;\nattribute vec4 vPosition;\nattribute vec2 vTextureCoordinate;\nattribute float alpha;\nvarying vec2 texCoord;\nvarying float inAlpha;\n\nvoid main() {\n    gl_Position = uMatrix * vPosition;\n    texCoord = vTextureCoordinate;\n    inAlpha = alpha;\n}\n", GLUtils.loadShaderFromAssets("video_filter_fragment_shader.glsl", "22222"), GLUtils.FULL_RECTANGLE);
  private final PreviewManager previewManager;
  private int rotate = 0;
  private final Queue<Runnable> preDrawRunnables = new LinkedList<>();
  private final Queue<Runnable> postDrawRunnables = new LinkedList<>();

  private final Texture2d blankTexture = new Texture2d();
  private final Matrix4f frameBufferMvpMatrix = new Matrix4f();
  private final FrameBuffer fromFrameBuffer = new FrameBuffer();
  private final FrameBuffer toFrameBuffer = new FrameBuffer();
  private final FrameBuffer tempFrameBuffer = new FrameBuffer();
  /**
   * Maps the rotation string to the opposite angle: "90" gives 270, "270" gives 90, "180" stays
   * 180, and anything else gives 0, after trimming spaces. The string must not be null, since trim
   * is called on it.
   */
  public VideoComposer(PreviewManager previewManager, String rotate) {
    this.previewManager = previewManager;
    if(rotate.trim().equals("90")){
      this.rotate = 270;
    }else if(rotate.trim().equals("270")){
      this.rotate = 90;
    }else if(rotate.trim().equals("180")){
      this.rotate = 180;
    }else{
      this.rotate = 0;
    }
  }

  /**
   * Surface size in pixels, -1 until onSizeChanged sets it; setupFrameBuffer uses whatever values
   * are here at the time.
   */
  public int width = -1;
  public int height = -1;

  private void clearColor() {
    EglExtensions.glScope("ClearColor", new EglExtensions.RunnableWithResult<Object>(){
      @Override
      public Object run() {
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0F, 0F, 0F, 1F);
        return null;
      }
    });
  }

  private void configTransitionAndDraw(VideoItem currentItem) {
    tempFrameBuffer.use(new FrameBuffer.IFrameBuffer() {
      @Override
      public void onUseBuffer(FrameBuffer frameBuffer) {
        // Looks up the shader for the item's transition id and draws with an identity matrix, so
        // the full-surface quad is not transformed.
        TransitionalTextureShader shader = TransitionData.getTransition(currentItem.getTransition().getId());
        shader.setup();
        shader.setMvpMatrix(new Matrix4f());
        shader.setResolution(width, height);
        shader.setProgress(interpolateOffset(previewManager.currentTime, currentItem.getTransition().getDuration(), currentItem.getEnd()));
        shader.draw(fromFrameBuffer.asTexture(), toFrameBuffer.asTexture());
      }
    });
  }

  /**
   * Returns how far currentTime is into the transition window that ends at endTime. With endTime
   * 5000, duration 1000 and currentTime 4500, the window starts at 4000 and the result is 500 /
   * 1000 = 0.5; at or before 4000 it is 0. The result is not capped, so 5500 gives 1.5. transStart
   * is a float, so the division is not integer division.
   */
  private float interpolateOffset(
          long currentTime,
          long transitionDuration,
          float endTime
  ) {
    float transStart = endTime - transitionDuration;
    if (currentTime > transStart) {
      return (currentTime - transStart) / transitionDuration;
    }
    return 0;
  }

  private void releaseFrameBuffer() {
    fromFrameBuffer.release();
    toFrameBuffer.release();
    tempFrameBuffer.release();
  }

  /**
   * Polls until the queue is empty, so jobs added to this queue during the pass also run;
   * requireNonNull throws if a null was queued.
   */
  private void run(Queue<Runnable> runnableQueue) {
    while (!runnableQueue.isEmpty()) {
      Objects.requireNonNull(runnableQueue.poll()).run();
    }
  }

  private void setFrameBufferMatrices() {
    Matrix.setIdentityM(frameBufferMvpMatrix.getElements(), 0);
  }

  private void setupFrameBuffer() {
    fromFrameBuffer.setup(width, height);
    toFrameBuffer.setup(width, height);
    tempFrameBuffer.setup(width, height);
  }

  private void setupShader() {
    videoFilterShader.setup();
    videoShader.setup();
  }

  @Override
  public void onCreated() {
    Log.e("VideoComposer", "VideoComposer>>onCreated>>isSetup: "+isSetup);
    // Repeated calls return here, so GL objects are created only once.
    if (isSetup) return;
    TransitionData.initTransition();
    blankTexture.initialize();
    blankTexture.configure(GLES20.GL_TEXTURE_2D);
    setupShader();
    setupFrameBuffer();
    // The job reads width and height when it runs, not when it is queued, so the viewport gets the
    // latest size.
    preDrawRunnables.add(new Runnable() {
      @Override
      public void run() {
        setFrameBufferMatrices();
        EglExtensions.glScope("SetViewport", new EglExtensions.RunnableWithResult<Object>(){
          @Override
          public Object run() {
            GLES20.glViewport(0, 0, width, height);
            return null;
          }
        });
      }
    });
    isSetup = true;
  }

  @Override
  public void onSetup() {

  }
  private boolean isSetup = false;
  @Override
  public boolean onDraw() {
    // Draws nothing itself; the result only says whether setup has finished.
    if (!isSetup) return false;
    return true;
  }

  @Override
  public void onSizeChanged(Size size) {
    Log.e("VideoComposer", "VideoComposer>>onSizeChanged>>isSetup: "+isSetup);
    // isSetup stays false while the buffers are rebuilt, so onDraw returns false during that time.
    // The old buffers are released before buffers of the new size are made.
    isSetup = false;
    this.width = size.getWidth();
    this.height = size.getHeight();
    releaseFrameBuffer();
    setupFrameBuffer();
    isSetup = true;
    preDrawRunnables.add(new Runnable() {
      @Override
      public void run() {
        setFrameBufferMatrices();
        EglExtensions.glScope("SetViewport", new EglExtensions.RunnableWithResult<Object>(){
          @Override
          public Object run() {
            GLES20.glViewport(0, 0, width, height);
            return null;
          }
        });
      }
    });
  }

  public void release() {
  }

  @Override
  public void renderAtProgress(float progress) {

  }
}
