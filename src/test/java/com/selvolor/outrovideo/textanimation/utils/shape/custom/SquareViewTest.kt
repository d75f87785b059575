/*
 * Checks SquareView.getBitmap, which cuts an image to the shape of a SplashSticker's mask and can
 * draw the sticker's frame over it. The mask is fitted to the middle of the given canvas size. The
 * mask's alpha decides how much of the image stays in each pixel. setDrawStroke chooses whether
 * the frame is drawn, and so also the size of the result. Each test sets a sticker and the stroke
 * flag before calling getBitmap.
 */
package com.selvolor.outrovideo.textanimation.utils.shape.custom

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SquareViewTest {
    /**
     * JUnit builds a new test-class instance for each test, so every test starts with a fresh view
     * and no sticker.
     */
    private val view = SquareView(RuntimeEnvironment.getApplication())

    /** A w x h bitmap whose pixel (x, y) is colour(x, y). */
    private fun bitmap(w: Int, h: Int, colour: (Int, Int) -> Int): Bitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        for (y in 0 until h) for (x in 0 until w) bitmap.setPixel(x, y, colour(x, y))
        return bitmap
    }

    @Test
    fun maskIsFittedInTheMiddleAndKeepsTheImageOnlyInsideIt() {
        // A square mask in an 8x4 canvas takes the 4x4 box at x 2..5; its right half is half
        // transparent.
        val mask = bitmap(4, 4) { x, _ -> if (x < 2) Color.BLACK else Color.argb(128, 0, 0, 0) }
        view.setSticker(SplashSticker(mask, bitmap(4, 4) { _, _ -> Color.BLUE }))
        view.setDrawStroke(false)

        // The result is the fitted 4x4 box, not the 8x4 canvas, so result x 0 is canvas x 2.
        val result = view.getBitmap(bitmap(8, 4) { _, _ -> Color.RED }, 8, 4)

        assertEquals(4, result.width)
        assertEquals(4, result.height)
        // Result columns 0 and 1 fall under the mask's opaque black half, so the red image shows
        // there at full alpha.
        assertEquals(Color.RED, result.getPixel(0, 0))
        assertEquals(Color.RED, result.getPixel(1, 3))
        // Column 3 falls under the mask's half with alpha 128. The red is kept at that alpha, and
        // its RGB is compared with the alpha masked off.
        assertEquals(128, Color.alpha(result.getPixel(3, 1)))
        assertEquals(Color.RED and 0xFFFFFF, result.getPixel(3, 1) and 0xFFFFFF)
    }

    @Test
    fun frameIsDrawnOverTheShapedImageOnlyWhenStrokeIsOn() {
        val mask = bitmap(4, 4) { x, _ -> if (x < 2) Color.BLACK else Color.TRANSPARENT }
        val frame = bitmap(4, 4) { x, _ -> if (x == 3) Color.BLUE else Color.TRANSPARENT }
        val image = bitmap(4, 4) { _, _ -> Color.RED }
        view.setSticker(SplashSticker(mask, frame))

        view.setDrawStroke(true)
        // With the stroke on, the result keeps the frame's full 4-pixel width.
        val framed = view.getBitmap(image, 4, 4)
        assertEquals(4, framed.width)
        assertEquals(Color.RED, framed.getPixel(1, 2))
        // Column 2 lies outside the mask and the frame is clear there, so nothing is drawn.
        assertEquals(0, Color.alpha(framed.getPixel(2, 2)))
        // The frame's blue column is drawn over the result at x 3.
        assertEquals(Color.BLUE, framed.getPixel(3, 2))

        view.setDrawStroke(false)
        val plain = view.getBitmap(image, 4, 4)
        // With the stroke off, the result is 2 wide, only the mask's opaque columns.
        assertEquals(2, plain.width)
        assertEquals(Color.RED, plain.getPixel(1, 2))
    }

    @Test
    fun withoutAShapeNothingOfTheImageIsKept() {
        // With no sticker set, the result keeps the given size but every pixel stays transparent.
        val result = view.getBitmap(bitmap(4, 4) { _, _ -> Color.RED }, 4, 4)
        assertEquals(4, result.width)
        assertEquals(0, Color.alpha(result.getPixel(2, 2)))
    }
}
