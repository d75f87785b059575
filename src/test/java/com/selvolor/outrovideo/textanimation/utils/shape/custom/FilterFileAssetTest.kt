/*
 * Checks FilterFileAsset.getBlurImageFromBitmap, which takes a shared context, a bitmap, a blur
 * amount, a tint colour and a tint opacity from 0 to 255. The blur test uses a half-black,
 * half-white image with a full white tint, which multiplies by one and leaves colours as they are.
 * The tint test uses a flat colour with no blur, so each pixel shows only the tint arithmetic.
 * Every call gets its own SharedContext.
 */
package com.selvolor.outrovideo.textanimation.utils.shape.custom

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.wysaid.common.SharedContext

@RunWith(RobolectricTestRunner::class)
class FilterFileAssetTest {
    /**
     * Builds a w x h ARGB bitmap by setting each pixel to colour(x, y), row by row.
     */
    private fun bitmap(w: Int, h: Int, colour: (Int, Int) -> Int): Bitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        for (y in 0 until h) for (x in 0 until w) bitmap.setPixel(x, y, colour(x, y))
        return bitmap
    }

    @Test
    fun blurSoftensAnEdgeOnlyWhenTheSliderIsUp() {
        // Black left half, white right half; a white tint at full opacity changes nothing.
        val edge = bitmap(10, 10) { x, _ -> if (x < 5) Color.BLACK else Color.WHITE }

        val sharp = FilterFileAsset.getBlurImageFromBitmap(SharedContext.create(), edge, 0f, Color.WHITE, 255)
        // With the slider at 0, the two pixels on either side of the edge keep their exact
        // colours.
        assertEquals(Color.BLACK, sharp.getPixel(4, 5))
        assertEquals(Color.WHITE, sharp.getPixel(5, 5))

        val blurred = FilterFileAsset.getBlurImageFromBitmap(SharedContext.create(), edge, 10f, Color.WHITE, 255)
        val left = Color.red(blurred.getPixel(4, 5))
        val right = Color.red(blurred.getPixel(5, 5))
        // Blurring mixes the two sides at the edge. The red channel must rise from a value above 0
        // on the black side to a higher value below 255 on the white side.
        assertTrue("$left $right", left in 1 until right && right < 255)
        // The outermost columns are far enough from the edge at blur 10 to keep pure black and
        // pure white.
        assertEquals(Color.BLACK, blurred.getPixel(0, 5))
        assertEquals(Color.WHITE, blurred.getPixel(9, 5))
        // The source bitmap is left unchanged, so the blur returns a new image.
        assertEquals(Color.WHITE, edge.getPixel(5, 5))
    }

    @Test
    fun tintMultipliesByTheColourAtTheGivenOpacity() {
        val grey = bitmap(3, 3) { _, _ -> Color.rgb(200, 100, 50) }
        val tint = Color.rgb(128, 255, 0)

        val full = FilterFileAsset.getBlurImageFromBitmap(SharedContext.create(), grey, 0f, tint, 255)
        // At full opacity each channel is multiplied by the tint's channel over 255. Red is 200 *
        // 128 / 255 ≈ 100, green is 100 * 255 / 255 = 100 and blue is 50 * 0 = 0.
        assertEquals(Color.rgb(100, 100, 0), full.getPixel(1, 1))

        val half = FilterFileAsset.getBlurImageFromBitmap(SharedContext.create(), grey, 0f, tint, 128)
        // At opacity 128 the tinted colour is mixed about halfway with the original. Red is 200 +
        // (100 − 200) * 128 / 255 ≈ 150, green stays 100, and blue is 50 − 50 * 128 / 255 ≈ 25.
        assertEquals(Color.rgb(150, 100, 25), half.getPixel(1, 1))

        val none = FilterFileAsset.getBlurImageFromBitmap(SharedContext.create(), grey, 0f, tint, 0)
        // Opacity 0 leaves the original colour untouched.
        assertEquals(Color.rgb(200, 100, 50), none.getPixel(1, 1))
    }
}
