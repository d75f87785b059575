/*
 * Checks two editor rules: the export size for each ratio and quality, and the cap on sticker
 * layers. The first test reaches the private export controller by reflection. For each of the
 * three ratios it sets FFmpegCommandGenerator.ratioEditorMode, opens the quality dialog, checks a
 * radio button and runs exportVideo. It then reads the width and height the fragment's companion
 * holds. The second test adds the same Lottie sticker six times and expects the sixth to be
 * refused with a toast.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.Bitmap
import android.widget.RadioButton
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator.RatioEditorMode
import com.selvolor.outrovideo.textanimation.ui.edit.EditorFixture.app
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoEditorFragmentTest {

    @Test
    fun exportSizeFollowsTheRatioAndTheChosenQuality() {
        val editor = EditorFixture.openEditor().videoEditorFragment!!
        // The controller is a private field of the fragment, so it is read by reflection with its
        // access check turned off.
        val export = VideoEditorFragment::class.java.getDeclaredField("exportSingleVideoController")
            .apply { isAccessible = true }.get(editor) as ExportSingleVideoController
        val sizes = listOf(RatioEditorMode.LANDSCAPE, RatioEditorMode.PORTRAIT, RatioEditorMode.SQUARE).associateWith { mode ->
            listOf(R.id.radio_normal, R.id.radio_hd_has_ads, R.id.radio_full_hd_has_ads).map { radio ->
                FFmpegCommandGenerator.ratioEditorMode = mode
                export.showDialog()
                ShadowDialog.getLatestDialog().findViewById<RadioButton>(radio).isChecked = true
                export.exportVideo() // with no layers it stops at "add new items" after sizing
                "${VideoEditorFragment.defaultWithForExport}x${VideoEditorFragment.defaultHeighForExport}"
            }
        }
        // Portrait swaps the landscape sizes, for example 640x360 becomes 360x640. Square is
        // 480x480 at Normal and 1080x1080 at HD, but 1920x1920 at Full HD.
        assertEquals(mapOf(
            RatioEditorMode.LANDSCAPE to listOf("640x360", "1280x720", "1920x1080"),
            RatioEditorMode.PORTRAIT to listOf("360x640", "720x1280", "1080x1920"),
            RatioEditorMode.SQUARE to listOf("480x480", "1080x1080", "1920x1920"),
        ), sizes)
    }

    @Test
    fun atMostFiveStickersAreApplied() {
        val editor = EditorFixture.openEditor().videoEditorFragment!!
        // A minimal Lottie file: 30 frames at 30 fps on a 100x100 canvas, with no layers.
        val json = File(app.cacheDir, "spin.json").apply {
            writeText("""{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":100,"h":100,"layers":[]}""")
        }
        val thumb = File(app.cacheDir, "spin.png").apply {
            outputStream().use { Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Only bank entries marked isSticker are counted, so any other kind of layer in the bank
        // does not affect the limit.
        fun stickers() = editor.stickerView!!.getBank().count { it.isSticker }
        repeat(5) {
            editor.clickLottieStickerItem(json.path, thumb.path, null)
            idleFor(1000)
        }
        assertEquals(5, stickers())
        // A sixth add leaves the count at five and shows the sticker-limit message as a toast.
        editor.clickLottieStickerItem(json.path, thumb.path, null)
        idleFor(1000)
        assertEquals(5, stickers())
        assertEquals(app.getString(R.string.sticker_limit_message), ShadowToast.getTextOfLatestToast())
    }
}
