/*
 * Robolectric tests, run with native graphics, drive the video editor's export paths: a Normal
 * video export with trimmed and moved music, a PNG still of the captured layout, HD and Full HD
 * exports that pass a permission prompt, and the gallery file names for each editor ratio. Each
 * test first opens the editor on a template, adds a served sticker and gives the preview its
 * surface, in that order, before exporting. freshProcess runs once before the class and again
 * after each test, so no test sees files or state that another one left behind. Video results are
 * checked by running ffprobe on the exported file.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaFormat
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixlaro.timeline.utils.Convert
import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.provider.TedPermissionProvider
import com.ixlaro.timeline.view.ScrollTimelineView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.freshProcess
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator.RatioEditorMode
import com.selvolor.outrovideo.textanimation.utils.getDoneFolderPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoEditorExportTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun fresh() = freshProcess()
    }

    @After
    fun tearDown() = freshProcess()

    @Test
    fun aNormalExportOpensTheResultScreenWithTheVideoAndItsSoundAndSavesItToTheGallery() {
        val (home, editor) = openEditorOnTemplate()
        addServedSticker(editor)
        giveThePreviewItsSurface(editor)
        // The size passed here is the 640x360 video stream that the export is later asserted to
        // contain.
        deviceEncoder(640, 360)
        // Built-in music cut to one second, its bar moved to the last second of the 3 s video.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        // Opens the timeline menu and then the music menu, idling 500 ms after each click before
        // the song list is read.
        for (menu in listOf(R.id.llTimelineMenu, R.id.llMusicMenu)) editor.requireView().findViewById<View>(menu).performClick().also { idleFor(500) }
        val songs = editor.requireView().findViewById<RecyclerView>(R.id.rcvMusic)
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls the lookup below would return null.
        songs.measure(0, 0)
        songs.layout(0, 0, 1000, 1000)
        songs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout_root).performClick()
        idleFor(1500)
        // The dialog opened by picking the song takes a start of 0 s and an end of 1 s, which cuts
        // a one-second clip.
        val cut = ShadowDialog.getLatestDialog()
        cut.findViewById<EditText>(R.id.edtStartSetSecond).setText("0")
        cut.findViewById<EditText>(R.id.edtEndSetSecond).setText("1")
        cut.findViewById<View>(R.id.btSet).performClick(); idleFor(500)
        cut.findViewById<View>(R.id.tvOK).performClick(); idleFor(3000)
        // The music bar's rectangle moves by the pixel width of 2000 ms, so the one-second clip
        // covers 2–3 s of the 3 s video.
        editor.timelineControler!!.getListSubTimeline().single { it.musicEntity != null }.rectF.offset(Convert.timeMillis2Pixel(2000), 0f)

        val video = exportToResult(home.get(), editor)
        // "video 640x360" sorts after "audio", so reversing the sorted list puts video first
        // whatever order streams returns them in.
        assertEquals(listOf("video 640x360", "audio"), streams(video).sorted().reversed())
        // The music ends with its bar, so the sound ends with the video.
        val audio = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=duration", "-of", "csv=p=0", video.path)
            .start().inputStream.bufferedReader().readText().trim().toDouble()
        // The music source reports 5000 ms, so a sound that ran past the 3 s video by more than
        // half a second fails here.
        assertTrue("audio of $audio s", audio < 3.5)
        // single() also checks that the gallery folder holds exactly one file.
        val saved = home.get().getDoneFolderPath().listFiles()!!.single()
        // The name needs a run of digits between the fixed prefix and the landscape ratio suffix.
        assertTrue(saved.name, saved.name.matches(Regex("intro_a_16x9_\\d+_landscape\\.mp4")))
        // The gallery copy has the same byte length as the video on the result screen.
        assertEquals(video.length(), saved.length())
    }

    @Test
    fun theStillImageIsAPngOfTheCapturedLayout() {
        val (home, editor) = openEditorOnTemplate()
        addServedSticker(editor)
        giveThePreviewItsSurface(editor)
        // A drag along the timeline moves the playhead off the start, which shows the image button.
        val timeline = find(ScrollTimelineView::class.java, editor.requireView())!!
        // Every event shares t as its down time; the moves are stamped 50, 100, 150 and 200 ms
        // later and the up 300 ms later, dragging left from x 200 to x 80.
        val t = SystemClock.uptimeMillis()
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 10f, 0))
        for ((i, x) in listOf(150f, 100f, 90f, 80f).withIndex()) {
            timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * (i + 1), MotionEvent.ACTION_MOVE, x, 10f, 0))
            idleFor(300)
        }
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 80f, 10f, 0))
        idleFor(500)
        val button = editor.requireView().findViewById<View>(R.id.ivExportImage)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        // The layout is captured 100 ms after the export screen shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150))
        val layout = editor.layoutForCapture
        // Draws the layout into a fresh ARGB_8888 bitmap as the reference image before the save is
        // clicked.
        val expected = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888).also { layout.draw(Canvas(it)) }
        editor.requireView().findViewById<View>(R.id.button_save_image_gallery_for_landscape).performClick()
        idleFor(500)

        val saved = home.get().getDoneFolderPath().listFiles()!!.single()
        assertTrue(saved.name, saved.name.matches(Regex("intro_a_16x9_\\d+_landscape\\.png")))
        val png = BitmapFactory.decodeFile(saved.path)
        // sameAs compares the size, the config and every pixel of the two bitmaps.
        assertTrue(png.sameAs(expected))
        // The sticker layer is in it: the preview's own frame is empty here.
        assertTrue(IntArray(png.width * png.height).also { png.getPixels(it, 0, png.width, 0, 0, png.width, png.height) }.any { it ushr 24 != 0 })
    }

    @Test
    fun aFreeUsersHdAndFullHdExportsPassThePermissionPromptAndEncodeFramesOfTheirSize() {
        // The system creates TedPermission's provider, which gives the library its context, at
        // process start; Robolectric does not install the manifest's providers.
        Robolectric.setupContentProvider(TedPermissionProvider::class.java, "com.example.selvolor.outrovideo.textanimation.tedpermissionprovider")
        val (_, editor) = openEditorOnTemplate()
        addServedSticker(editor)
        giveThePreviewItsSurface(editor)
        val frameBytes = mutableListOf<Int>()
        // A YUV 4:2:0 frame takes 1.5 bytes per pixel, so Full HD needs 3,110,400 bytes; this is
        // used as both buffer sizes so the largest frame fits.
        val fullHd = 1920 * 1080 * 3 / 2
        // The fake AVC encoder records the size of every non-empty input buffer and copies it to
        // the output; the list is locked because the test reads it while the encoder writes it.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(fullHd, fullHd) { input, output ->
            if (input.remaining() > 0) synchronized(frameBytes) { frameBytes += input.remaining() }
            output.put(input)
        })
        val app = RuntimeEnvironment.getApplication()
        val view = editor.requireView()
        // HD has 921,600 pixels, so it expects 1,382,400-byte frames; Full HD has 2,073,600 pixels
        // and expects 3,110,400.
        for ((radio, size) in listOf(R.id.radio_hd_has_ads to 1280 * 720, R.id.radio_full_hd_has_ads to 1920 * 1080)) {
            view.findViewById<View>(R.id.ivSave).performClick()
            idleFor(500)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(radio).performClick()
            dialog.findViewById<View>(R.id.button_create).performClick()
            idleFor(500)
            // The permission prompt; the first time it asks and the user allows.
            generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == TedPermissionActivity::class.java.name }.let { prompt ->
                val activity = Robolectric.buildActivity(TedPermissionActivity::class.java, prompt).setup().get()
                shadowOf(activity).lastRequestedPermission?.let { request ->
                    shadowOf(app).grantPermissions(*request.requestedPermissions)
                    // An all-zero result array reports each permission as granted, since
                    // PERMISSION_GRANTED is 0.
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
                }
            }
            // Waits up to 20 s for at least two frames, then checks the size of the last one.
            runUntil("frames", 20_000) { synchronized(frameBytes) { frameBytes.size >= 2 } }
            assertEquals(size * 3 / 2, synchronized(frameBytes) { frameBytes.last() })
            // The export screen's close, confirmed, stops the render.
            view.findViewById<View>(R.id.button_close).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtApply).performClick()
            idleFor(1000)
            // Clearing the list means the next resolution is judged only on its own frames.
            synchronized(frameBytes) { frameBytes.clear() }
        }
    }

    @Test
    fun theGalleryCopiesAreNamedAfterTheTemplateAndTheEditorsRatio() {
        // The served templates are all landscape; the ratio a portrait or square template's
        // download sets is set here.
        val before = FFmpegCommandGenerator.ratioEditorMode
        try {
            val (home, editor) = openEditorOnTemplate()
            addServedSticker(editor)
            giveThePreviewItsSurface(editor)
            val view = editor.requireView()
            val done = home.get().getDoneFolderPath()
            for ((mode, ratio) in listOf(RatioEditorMode.PORTRAIT to "portrait", RatioEditorMode.SQUARE to "square")) {
                FFmpegCommandGenerator.ratioEditorMode = mode
                view.findViewById<View>(R.id.ivExportImage).performClick()
                idleFor(500)
                view.findViewById<View>(R.id.button_save_image_to_gallery).performClick()
                idleFor(500)
                assertTrue(done.list()!!.single { it.endsWith(".png") }.matches(Regex("intro_a_16x9_\\d+_$ratio\\.png")))
                // Emptying the folder lets the next single() calls see only the file written next.
                done.listFiles()!!.forEach { it.delete() }
            }
            // A portrait export is 360x640 at Normal quality.
            FFmpegCommandGenerator.ratioEditorMode = RatioEditorMode.PORTRAIT
            deviceEncoder(360, 640)
            val video = exportToResult(home.get(), editor)
            // The folder was emptied in the loop, so the video is the only file left in it.
            assertTrue(done.list()!!.single().matches(Regex("intro_a_16x9_\\d+_portrait\\.mp4")))
            assertEquals(listOf("video 360x640", "audio"), streams(video).sorted().reversed())
        } finally {
            FFmpegCommandGenerator.ratioEditorMode = before
        }
    }
}
