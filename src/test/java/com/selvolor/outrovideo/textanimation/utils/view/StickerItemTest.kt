/*
 * Checks the geometry of StickerItem: moving it and dragging its rotate handle. The item centres a
 * 200x100 image in a 1000x1000 view. dstRect, the delete and rotate handle rects and the drawing
 * matrix must all stay in step. updatePos shifts everything. updateRotateAndScale takes the
 * handle's start point and a drag delta, then turns and scales about the centre. A drag that would
 * shrink the item below the minimum is dropped whole.
 */
package com.selvolor.outrovideo.textanimation.utils.view

import android.graphics.Bitmap
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StickerItemTest {
    // A 200x100 image in a 1000x1000 view: placed at (400, 450)-(600, 550).
    private val item = StickerItem(RuntimeEnvironment.getApplication())
        .apply { init(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 1000, 1000, false) }

    /** Where the item's matrix draws the image point (x, y). */
    private fun drawn(x: Float, y: Float) = floatArrayOf(x, y).also { item.matrix!!.mapPoints(it) }

    /**
     * The positions come from floating-point matrix maths, so they are compared to within half a
     * pixel.
     */
    private fun assertAt(x: Float, y: Float, p: FloatArray) {
        assertEquals(x, p[0], 0.5f)
        assertEquals(y, p[1], 0.5f)
    }

    @Test
    fun moveRotateAndScaleKeepTheItemWhereTheHandlePutsIt() {
        // A move of (30, −20) shifts the rect from (400, 450)-(600, 550) to (430, 430)-(630, 530).
        item.updatePos(30f, -20f)
        assertEquals(RectF(430f, 430f, 630f, 530f), item.dstRect)
        assertAt(430f, 430f, drawn(0f, 0f))
        // The delete handle's centre sits on the image's top-left corner.
        assertAt(430f, 430f, floatArrayOf(item.detectDeleteRect!!.centerX(), item.detectDeleteRect!!.centerY()))

        // The rotate handle sits on the image's bottom-right corner; drag it a quarter turn round the
        // centre and twice as far out.
        val cx = item.dstRect!!.centerX()
        val cy = item.dstRect!!.centerY()
        val hx = item.detectRotateRect!!.centerX()
        val hy = item.detectRotateRect!!.centerY()
        assertAt(630f, 530f, floatArrayOf(hx, hy))
        // The handle lies (100, 50) from the centre (530, 480). Turning that a quarter turn and
        // doubling it gives (−100, 200), so the target is (430, 680).
        val tx = cx - 2 * (hy - cy)
        val ty = cy + 2 * (hx - cx)
        // The arguments are the handle's start point and the drag delta, not the end point.
        item.updateRotateAndScale(hx, hy, tx - hx, ty - hy)

        // The drag turns the item by 90 degrees and doubles its width from 200 to 400, while the
        // centre stays put.
        assertEquals(90f, item.roatetAngle, 0.1f)
        assertEquals(400f, item.dstRect!!.width(), 0.5f)
        assertAt(cx, cy, floatArrayOf(item.dstRect!!.centerX(), item.dstRect!!.centerY()))
        // The image's bottom-right corner (200, 100) and the rotate handle both end up at the
        // drag's end point.
        assertAt(tx, ty, drawn(200f, 100f))
        assertAt(tx, ty, floatArrayOf(item.detectRotateRect!!.centerX(), item.detectRotateRect!!.centerY()))
    }

    @Test
    fun aDragBelowTheMinimumScaleIsIgnored() {
        val cx = item.dstRect!!.centerX()
        val cy = item.dstRect!!.centerY()
        val hx = item.detectRotateRect!!.centerX()
        val hy = item.detectRotateRect!!.centerY()
        // To a tenth of the size (the minimum is 15 % of the first width), and turned: nothing moves.
        item.updateRotateAndScale(hx, hy, cx + (hy - cy) / 10 - hx, cy - (hx - cx) / 10 - hy)
        assertEquals(RectF(400f, 450f, 600f, 550f), item.dstRect)
        assertEquals(0f, item.roatetAngle, 0f)
        // The rejected drag leaves the rect, the angle and the matrix exactly as they were.
        assertAt(600f, 550f, drawn(200f, 100f))
        // To a fifth it still follows.
        item.updateRotateAndScale(hx, hy, cx + (hx - cx) / 5 - hx, cy + (hy - cy) / 5 - hy)
        assertEquals(40f, item.dstRect!!.width(), 0.5f)
    }
}
