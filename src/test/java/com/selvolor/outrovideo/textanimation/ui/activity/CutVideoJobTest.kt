/*
 * Drives CutVideoActivity, opened with the extras Home uses for media picked from the editor. For
 * a video, frames are registered with ShadowMediaMetadataRetriever and the screen waits for its
 * thumbnails and end time. The start handle is then dragged, and the result intent must carry the
 * chosen range and the frame size. For a picture, the end handle is moved and the picture passes
 * through UCropActivity and EditImageActivity. Each child's result is handed back with
 * receiveResult before Next returns the edited file's path.
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.servedFile
import com.selvolor.outrovideo.textanimation.ui.customview.VideoRangeView
import com.xinlan.imageeditlibrary.editimage.EditImageActivity
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import templateserver.TemplateServer

/** A drag on the cut screen's range, from fromX to toX. */
fun drag(view: VideoRangeView, fromX: Float, toX: Float) {
    // All three events share down time 0 and advance event time 0, 10, 20; y stays at 5, so only
    // the horizontal position changes.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 5f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 5f, 0))
}

@RunWith(RobolectricTestRunner::class)
class CutVideoJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The intent Home opens the cut screen with for a video or picture picked from the editor. */
    private fun cutIntent(file: File, isVideo: Boolean) = Intent(app, CutVideoActivity::class.java)
        .putExtra("isChangeMediaFromEditorScreen", true)
        .putExtra("addEffectPicture", file.absolutePath)
        .putExtra("isVideo", isVideo)
        .putExtra("imageUri", Uri.fromFile(file))

    @Test
    fun aVideoIsCutToTheChosenRange() {
        TemplateServer.start()
        // The clip is placed under DCIM/Camera, as a picked gallery file would be.
        val video = servedFile("/files/video/demo_16x9.mp4", File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/clip.mp4"))
        for (second in 0L..2L) {
            // Frame times are in microseconds, so this adds frames at 0, 1_000_000 and 2_000_000.
            // The 64x36 frame size is what the result later reports as the video's width and
            // height.
            ShadowMediaMetadataRetriever.addFrame(video.absolutePath, second * 1_000_000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        }
        val cut = Robolectric.buildActivity(CutVideoActivity::class.java, cutIntent(video, true)).setup().get()
        // The wait covers both the eight thumbnails and the end-time text, because the next
        // assertion reads textToTime.
        runUntil("the thumbnails") { cut.binding.listItem.adapter!!.itemCount == 8 && cut.binding.textToTime.text.isNotEmpty() }
        assertEquals("00:00:03.000", cut.binding.textToTime.text.toString())
        // The start handle is dragged a third of the way along the 3-second clip.
        val range = cut.binding.rangerView
        // A third of the width on the 3000 ms clip gives start 1000, and the end stays at 3000, so
        // duration = 3000 - 1000 = 2000.
        drag(range, 0f, range.width / 3f)
        cut.binding.buttonNext.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(cut).resultCode)
        val result = shadowOf(cut).resultIntent
        assertEquals(listOf(true, video.absolutePath, 1000L, 3000L, 2000L, 64, 36), listOf(result.getBooleanExtra("isVideo", false),
            result.getStringExtra("pathVideo"), result.getLongExtra("startVideo", -1), result.getLongExtra("endVideo", -1),
            result.getLongExtra("durationOfVideo", -1), result.getIntExtra("widthVideo", 0), result.getIntExtra("heightVideo", 0)))
    }

    @Test
    fun aPictureGetsADurationACropAndAnEdit() {
        TemplateServer.start()
        val picture = servedFile("/files/thumb/intro_a.png", File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/photo.png"))
        val cut = Robolectric.buildActivity(CutVideoActivity::class.java, cutIntent(picture, false)).setup().get()
        runUntil("the thumbnails") { cut.binding.listItem.adapter!!.itemCount == 8 }
        // A picture lasts 30 of at most 60 seconds; the end handle is dragged to 15 seconds.
        assertEquals("00:00:30.000", cut.binding.textToTime.text.toString())
        val range = cut.binding.rangerView
        // The end sits at the middle, 30 of 60 seconds; dragging it to a quarter gives 60 × 1/4 =
        // 15 s, so end 15000 and duration 15000 - 0 = 15000.
        drag(range, range.width / 2f, range.width / 4f)

        cut.binding.textCrop.performClick()
        // The captured request keeps the crop intent and request code; passing that same intent to
        // receiveResult lets the cut screen match the answer to its request.
        val crop = shadowOf(cut).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // The Done control is found by its visible text with a search of the whole window tree.
        findText(cropper.window.decorView, "Done")!!.performClick()
        // The crop finishes asynchronously, so its result code and intent are read only once the
        // cropper is finishing.
        runUntil("the crop") { cropper.isFinishing }
        shadowOf(cut).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        cut.binding.textPhotoEditor.performClick()
        val edit = shadowOf(cut).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditImageActivity::class.java, edit.intent).setup().get()
        editor.findViewById<View>(com.xinlan.imageeditlibrary.R.id.save_btn).performClick()
        shadowOf(cut).receiveResult(edit.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)

        cut.binding.buttonNext.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(cut).resultCode)
        val result = shadowOf(cut).resultIntent
        assertEquals(listOf(false, 0L, 15000L, 15000L), listOf(result.getBooleanExtra("isVideo", true),
            result.getLongExtra("startVideo", -1), result.getLongExtra("endVideo", -1), result.getLongExtra("durationOfVideo", -1)))
        // The picture goes on as the edited copy of the cropped one.
        val edited = File(result.getStringExtra("pathImage")!!)
        assertTrue(edited.isFile && edited != picture)
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given text
     * exactly, or null when none matches.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
