/*
 * Checks EditImageActivity from start to finish. A 40x20 PNG is written, and start launches the
 * editor for a result from a plain host activity. The started intent is then used to build the
 * editor. One rotate and a save must finish the editor with RESULT_OK and write a 20x40 image to
 * the output path.
 */
package com.xinlan.imageeditlibrary.editimage

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import com.xinlan.imageeditlibrary.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class EditImageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun savesTheTurnedPhotoToTheOutputPathAndReturnsOk() {
        val input = File(app.cacheDir, "pic_copy_saved.png")
        // ImageIO writes the input as a real PNG file on disk, 40 wide and 20 high.
        ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", input)
        val output = File(app.filesDir, "edit/pic_editor.png")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The request code handed to start must come back on the intent the host starts.
        EditImageActivity.start(host, input.absolutePath, output.absolutePath, 230706)

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(230706, started.requestCode)
        val editor = Robolectric.buildActivity(EditImageActivity::class.java, started.intent).setup().get()
        editor.findViewById<View>(R.id.rotate_btn).performClick()
        // Rotate is tapped before save, so the saved image is the turned one.
        editor.findViewById<View>(R.id.save_btn).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertTrue(editor.isFinishing)
        // inJustDecodeBounds reads only the stored width and height, without decoding the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(output.absolutePath, bounds)
        assertEquals(20, bounds.outWidth)
        // One turn swaps the sides, so the 40x20 input is saved as 20x40.
        assertEquals(40, bounds.outHeight)
    }
}
