/*
 * Turns a sequence of bitmaps into an H.264 MP4 through MediaCodec and MediaMuxer. A subclass sets
 * width and height, calls prepareEncoder, passes each frame to generateFrame, then calls
 * drainEncoder(true) and releaseEncoder, in that order. generateFrame converts each frame to NV12
 * in buffers reused across frames and stamps it from frameIndex. Whenever the encoder has no free
 * input buffer, encoded output is written out first. The muxer starts only when the encoder
 * reports its output format, and writing stops at the end-of-stream buffer.
 */
package com.selvolor.outrovideo.textanimation.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes frames given as bitmaps into an H.264 MP4: MediaCodec fed through its input buffers
 * (YUV420 semi-planar at the export size, 30 frames a second) and a MediaMuxer writing the file.
 * A subclass captures the frames and reports to interfaceRenderEngine.
 */
public abstract class RenderEngine {
    private static final String TAG = "RenderEngine";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL = 1;
    /**
     * Each dequeue waits at most 10 ms.
     */
    private static final long TIMEOUT_USEC = 10000;

    public InterfaceRenderEngine interfaceRenderEngine;

    /**
     * The size of the encoded video.
     */
    protected int width;
    protected int height;

    private MediaCodec encoder;
    private MediaMuxer muxer;
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * Stays -1 until the encoder reports its output format.
     */
    private int trackIndex = -1;
    private boolean muxerStarted = false;
    /**
     * Counts the queued frames and gives each frame its timestamp.
     */
    private long frameIndex = 0;
    private int[] pixels;
    private byte[] yuv;

    /**
     * Nothing in the program selects a render mode yet.
     */
    public enum RenderMode {
    }

    public interface InterfaceRenderEngine {
        void onProgressChange(float percent);

        void onRendered(File file);

        void onRenderError(Exception exc);
    }

    public abstract void init(File file);

    /**
     * Starts an encoder at the export size and a muxer writing to the file.
     */
    protected void prepareEncoder(File file) throws IOException {
        bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // For example, 1280x720 asks for 3,686,400 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Reset so that one instance can encode another file after releaseEncoder.
        trackIndex = -1;
        muxerStarted = false;
        frameIndex = 0;
        pixels = new int[width * height];
        // One Y byte per pixel plus half as many chroma bytes; for example, 1280x720 needs 921,600
        // + 460,800 = 1,382,400 bytes.
        yuv = new byte[width * height * 3 / 2];
    }

    /**
     * Queues the bitmap, scaled to the export size, as the next frame. The bitmap itself is left
     * to the caller.
     */
    protected void generateFrame(Bitmap bitmap) {
        // Frames passed before prepareEncoder or after releaseEncoder are dropped.
        if (encoder == null) {
            return;
        }
        Bitmap frame = bitmap;
        // Scaling stretches the frame to the export size without keeping the aspect ratio.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        if (frame != bitmap) {
            frame.recycle();
        }
        argbToNv12(pixels, yuv, width, height);

        int index;
        while ((index = encoder.dequeueInputBuffer(TIMEOUT_USEC)) < 0) {
            // The encoder holds all its input buffers until encoded output is taken from it.
            writeEncodedOutput(false);
        }
        ByteBuffer input = encoder.getInputBuffer(index);
        input.clear();
        input.put(yuv);
        // Timestamps come from the frame count; for example, frame 45 is at 1,500,000 µs.
        encoder.queueInputBuffer(index, 0, yuv.length, presentationTimeUs(frameIndex), 0);
        frameIndex++;
    }

    /**
     * Writes the encoded output to the muxer. With endOfStream the encoder is told that no more
     * frames come, and everything it still holds is written.
     */
    protected void drainEncoder(boolean endOfStream) {
        if (encoder == null) {
            return;
        }
        if (endOfStream) {
            int index;
            // The end-of-stream marker needs an input buffer too, so output is drained until one
            // frees.
            while ((index = encoder.dequeueInputBuffer(TIMEOUT_USEC)) < 0) {
                writeEncodedOutput(false);
            }
            // An empty buffer carries the flag, stamped one frame past the last frame.
            encoder.queueInputBuffer(index, 0, 0, presentationTimeUs(frameIndex),
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        writeEncodedOutput(endOfStream);
    }

    /**
     * Polls output every 10 ms. Without untilEndOfStream it returns at the first empty poll; with
     * it, it keeps polling until the end-of-stream buffer comes out.
     */
    private void writeEncodedOutput(boolean untilEndOfStream) {
        while (true) {
            int status = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEndOfStream) {
                    return;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxerStarted) {
                    // MediaMuxer takes tracks only before start, so a second format cannot be
                    // added.
                    throw new IllegalStateException("encoder output format changed twice");
                }
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (status >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(status);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config is already in the format given to addTrack.
                    bufferInfo.size = 0;
                }
                // Output that arrives before the muxer starts is dropped, and so are empty
                // buffers.
                if (bufferInfo.size > 0 && muxerStarted && data != null) {
                    // Position and limit bound the sample to its own bytes in the buffer.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                // Every output buffer is released, whether written or not, so that the encoder can
                // reuse it.
                encoder.releaseOutputBuffer(status, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Stops and releases the encoder and the muxer, each on its own so that a failure in one
     * still releases the other.
     */
    protected void releaseEncoder() {
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (Exception e) {
                Log.e(TAG, "encoder stop", e);
            }
            encoder.release();
            encoder = null;
        }
        if (muxer != null) {
            try {
                // MediaMuxer.stop throws when the muxer never started, so it is called only after
                // a start.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "muxer stop", e);
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
        pixels = null;
        yuv = null;
    }

    /**
     * Draws the view as it is laid out into a new bitmap; null while it has no size.
     */
    public Bitmap renderer(View view) {
        // A view has zero size before layout, so the caller must handle null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Whole percent of the frames done, e.g. frame 45 of 90 gives 50; no frames gives 0.
     */
    public float calcFramePercentage(int frame, int totalFrames) {
        if (totalFrames == 0) {
            return 0f;
        }
        // The division is done in integers before the cast; for example, frame 1 of 3 gives 33,
        // not 33.33.
        return (float) (frame * 100 / totalFrames);
    }

    private static long presentationTimeUs(long frame) {
        return frame * 1000000L / FRAME_RATE;
    }

    /**
     * BT.601 limited range: a Y plane, then U and V interleaved for each 2x2 block.
     */
    private static void argbToNv12(int[] argb, byte[] out, int width, int height) {
        // The chroma plane starts right after the width*height Y bytes.
        int chroma = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = argb[y * width + x];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                // Y spans 16 to 235: white gives ((220*255 + 128) >> 8) + 16 = 235, and black
                // gives 16.
                out[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // Chroma row y/2 holds width bytes as U,V pairs. Since x is even, U lands at x
                    // and V at x+1, both taken from the top-left pixel of each block. For example,
                    // pixel (2, 2) of a 4x4 frame writes bytes 22 and 23.
                    int uv = chroma + (y / 2) * width + x;
                    out[uv] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[uv + 1] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }
}
