/*
 * Checks RenderEngine's encoder path end to end under Robolectric. A test subclass fixes the
 * export size, skips init, and drives prepareEncoder, drainEncoder and generateFrame in a loop. It
 * then drains once more at end of stream and releases the encoder. Because a pass-through AVC
 * codec is registered, scaling, colour conversion and frame order can be read straight from the
 * output bytes. A second test covers the progress percentage.
 */
package com.selvolor.outrovideo.textanimation.core

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaCodec
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RenderEngineTest {
    /**
     * width and height are set in the constructor, before any encoder call reads them.
     */
    private class Engine(exportWidth: Int, exportHeight: Int) : RenderEngine() {
        init {
            width = exportWidth
            height = exportHeight
        }

        /**
         * Does nothing, so the base setup is skipped and encode drives the encoder by itself.
         */
        override fun init(file: File?) {}

        // The calls in the order Renderer makes them.
        fun encode(file: File, frames: List<Bitmap>) {
            prepareEncoder(file)
            for (frame in frames) {
                // Before each new frame, a non-final drain collects whatever the codec has already
                // produced.
                drainEncoder(false)
                generateFrame(frame)
            }
            // true marks the end of stream, so the codec's remaining output is written before
            // release.
            drainEncoder(true)
            releaseEncoder()
        }
    }

    @Test
    fun framesAreScaledToTheExportSizeAndMuxedInOrder() {
        // A 32x16 frame in 4:2:0 holds 512 luma bytes and 256 chroma bytes: 32 * 16 * 3 / 2 = 768.
        val frameBytes = 32 * 16 * 3 / 2
        // Robolectric's codec cannot encode H.264: this one hands each frame through unchanged,
        // so the muxer's file holds the YUV frames the engine queued.
        ShadowMediaCodec.addEncoder(
            MediaFormat.MIMETYPE_VIDEO_AVC,
            ShadowMediaCodec.CodecConfig(frameBytes, frameBytes) { input, output -> output.put(input) }
        )
        // Twice the export size: the left half coloured, the right half black.
        val frames = listOf(Color.RED, Color.GREEN, Color.BLUE).map { color ->
            Bitmap.createBitmap(IntArray(64 * 32) { if (it % 64 < 32) color else Color.BLACK }, 64, 32, Bitmap.Config.ARGB_8888)
        }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "render.mp4")

        Engine(32, 16).encode(file, frames)

        val bytes = file.readBytes()
        // The file holds three frames of 768 bytes, 2304 in all, and nothing more, because the
        // codec passes each frame through unchanged.
        assertEquals(3 * frameBytes, bytes.size)
        // Luma, then U and V of the first block, of red, green and blue; black has luma 16.
        val expected = listOf(listOf(82, 90, 240), listOf(144, 54, 34), listOf(41, 240, 110))
        for ((i, yuv) in expected.withIndex()) {
            val frame = i * frameBytes
            // Halving 64x32 to 32x16 keeps the colour in columns 0 to 15 of each row and black in
            // 16 to 31. Byte 0 and byte 480 (the start of row 15) hold the colour, and bytes 31
            // and 511 (row ends) hold black.
            assertEquals(yuv[0], bytes[frame].toInt() and 0xff)
            assertEquals(16, bytes[frame + 31].toInt() and 0xff)
            assertEquals(yuv[0], bytes[frame + 32 * 15].toInt() and 0xff)
            assertEquals(16, bytes[frame + 32 * 16 - 1].toInt() and 0xff)
            // Chroma starts after the 512 luma bytes. Its first two bytes are the U and V of the
            // top-left block, side by side.
            assertEquals(yuv[1], bytes[frame + 32 * 16].toInt() and 0xff)
            assertEquals(yuv[2], bytes[frame + 32 * 16 + 1].toInt() and 0xff)
        }
    }

    @Test
    fun progressIsTheWholePercentOfFramesDone() {
        val engine = Engine(2, 2)
        // 45 of 90 is 50, and 1 of 3 is 33.3, kept as 33 whole percent. A total of 0 gives 0
        // rather than a division by zero.
        assertEquals(50f, engine.calcFramePercentage(45, 90), 0f)
        assertEquals(33f, engine.calcFramePercentage(1, 3), 0f)
        assertEquals(0f, engine.calcFramePercentage(5, 0), 0f)
    }
}
