/*
 * Checks LottieImageProcess.getAnimationSize3. It takes a Lottie JSON template with placeholder
 * strings, fills them from a sticker image's position, size, turn and speed, and adds a view for
 * the animation to the layout given at init. The output depends on global state that the test sets
 * first: the display size in VideoEditorFragment's static fields and StickerView's editing flag.
 * Each filled field is then compared with numbers derived from the sticker's 200x100 bitmap after
 * a quarter turn.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LottieImageProcessTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // isEditingView is static and lives for the whole JVM, so it is turned off after each test
        // rather than left for the next one.
        StickerView.isEditingView = false
    }

    @Test
    fun fillsTheImageJsonFromItsPositionSizeAndTiming() {
        // These values become the filled template's w and h, 640 and 360.
        VideoEditorFragment.WIDTH_NEED_SET_DISPLAY = 640
        VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY = 360
        StickerView.isEditingView = true
        val layout = FrameLayout(app)
        // The process is initialised with layout, which is where the result view must end up as
        // its only child.
        val process = LottieImageProcess().apply { initLottieImageProcess(VideoEditorFragment(), layout, SeekBar(app), TextView(app)) }
        // A 200x100 image moved to centre (530, 480) and turned a quarter: it animates as 100x200.
        val item = StickerItem(app).apply {
            init(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 1000, 1000, false)
            updatePos(30f, -20f)
            val hx = detectRotateRect!!.centerX(); val hy = detectRotateRect!!.centerY()
            // The last two arguments move the rotate handle from (hx, hy) to where the offset (hx
            // - 530, hy - 480) lands after a quarter turn about (530, 480). That point is (530 -
            // (hy - 480), 480 + (hx - 530)). The offset keeps its length, so the size stays the
            // same and only the angle changes.
            updateRotateAndScale(hx, hy, 530f - (hy - 480f) - hx, 480f + (hx - 530f) - hy)
            // With 40 here the keyframes below come out at 0, 20 and 40, so the middle frame is
            // half the end frame.
            speedValues = 40
        }
        // Only the placeholder strings matter. Each one is replaced by a number, an array or image
        // data, and the assertions read them back by key.
        val template = """{"w":"@widthScreen","h":"@heightScreen","op":"@totalFrame",
            "assets":[{"w":"@widthImage","h":"@heightImage","p":"@base64Image"}],
            "layers":[{"ks":{"p":{"k":"@postionImage"},"a":{"k":"@postionImageCenter"},"r":{"k":"@rotate"}},
              "kf":[{"t":"@startFrame","s":"@positonLeftStart"},{"t":"@middleFrame"},{"t":"@endFrame","s":"@positonEnd"}]}]}"""
        val transition = LottieTransitionEntity().apply { jsonString = template; viewType = "FIT" }

        // The result pairs the added view with the filled JSON text, and both must be non-null.
        val (view, json) = process.getAnimationSize3(transition, item, true)!!.let { it.first!! to it.second!! }

        val filled = JSONObject(json)
        assertEquals(640, filled.getInt("w"))
        assertEquals(360, filled.getInt("h"))
        assertEquals(100, filled.getInt("op")) // while editing the preview is 100 frames long
        val asset = filled.getJSONArray("assets").getJSONObject(0)
        // The asset is 100x200, the 200x100 bitmap turned a quarter.
        assertEquals(100, asset.getInt("w"))
        assertEquals(200, asset.getInt("h"))
        assertTrue(asset.getString("p").startsWith("data:image/png;base64,iVBOR"))
        val ks = filled.getJSONArray("layers").getJSONObject(0).getJSONObject("ks")
        assertEquals(listOf(530.0, 480.0, 0.0), ks.getJSONObject("p").getJSONArray("k").toList())
        // The anchor is half the turned size, (50, 100), so the layer is placed by the image's
        // centre.
        assertEquals(listOf(50.0, 100.0, 0.0), ks.getJSONObject("a").getJSONArray("k").toList())
        assertEquals(0.0, ks.getJSONObject("r").getDouble("k"), 0.0) // the turn is in the picture
        val kf = filled.getJSONArray("layers").getJSONObject(0).getJSONArray("kf")
        assertEquals(listOf(0, 20, 40), (0..2).map { kf.getJSONObject(it).getInt("t") })
        // The first keyframe starts left of the 640-wide frame at x -100 on the final y of 480.
        // The last keyframe ends on the centre (530, 480).
        assertEquals(listOf(-100.0, 480.0, 0.0), kf.getJSONObject(0).getJSONArray("s").toList())
        assertEquals(listOf(530.0, 480.0, 0.0), kf.getJSONObject(2).getJSONArray("s").toList())
        // The view has the image's size, centred on it, in the animation layout.
        assertEquals(listOf(view), (0 until layout.childCount).map { layout.getChildAt(it) })
        val params = view.layoutParams as FrameLayout.LayoutParams
        // The margins put the view's centre on (530, 480): left is 530 - 100 / 2 = 480 and top is
        // 480 - 200 / 2 = 380.
        assertEquals(listOf(100, 200, 480, 380), listOf(params.width, params.height, params.leftMargin, params.topMargin))
    }

    /**
     * Reads every element as a double, so integer coordinates compare as 530.0 and so on.
     */
    private fun JSONArray.toList() = (0 until length()).map { getDouble(it) }
}
