/*
 * Replaces the template media in the editor with the user's own picture or video and checks the
 * editor opened on it, including an export. changeMedia drives the chain Home runs: the
 * change-media button, the picker's answer, the cut screen Home starts next, and its Next. Home
 * receives each answer, and a new editor fragment replaces the old one. freshProcess runs before
 * the class and after every test, so each test starts again from openEditorOnTemplate.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.freshProcess
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.servedFile
import com.selvolor.outrovideo.textanimation.ui.activity.CutVideoActivity
import com.selvolor.outrovideo.textanimation.ui.activity.drag
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.zhihu.matisse.ui.FakeMediaStore
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A picture or a video of the user's own into the editor, and exported. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnMediaJobTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun fresh() = freshProcess()
    }

    @After
    fun tearDown() = freshProcess()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a 120 by 90 blue PNG to the same cache path on every call.
     */
    private fun picture() = File(app.cacheDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The timeline's change-media button, the picker's answer, the cut screen Home opens on it and
     * its Done (after cut, if given); Home gets the answer and the editor opened on it is returned.
     */
    private fun changeMedia(home: HomeTemplateActivity, editor: VideoEditorFragment, uri: Uri, cut: (CutVideoActivity) -> Unit = {}): VideoEditorFragment {
        editor.requireView().findViewById<View>(R.id.imageChangeMedia).performClick()
        // Each nextStartedActivityForResult takes a request off Home's queue. The first is the
        // picker; the next, taken after the picker's answer, is the cut screen.
        val picker = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(uri)))
        val request = shadowOf(home).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(CutVideoActivity::class.java, request).setup().get()
        // The cut screen is ready once its list shows 8 thumbnails and its end time is filled in;
        // cut runs only after that.
        runUntil("the thumbnails") { screen.binding.listItem.adapter!!.itemCount == 8 && screen.binding.textToTime.text.isNotEmpty() }
        cut(screen)
        screen.binding.buttonNext.performClick()
        shadowOf(home).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // Compares identity: the old fragment must have been replaced, and the new one must have a
        // timeline.
        runUntil("the editor on the new media", 20_000) { home.videoEditorFragment !== editor && home.videoEditorFragment?.timelineControler?.listTimeline?.isNotEmpty() == true }
        idleFor(2000)
        return home.videoEditorFragment!!.also { assertNotSame(editor, it) }
    }

    @Test
    fun aPictureOpensTheEditorThroughTheCutScreenForItsThirtySeconds() {
        val (home, editor) = openEditorOnTemplate()
        val onPicture = changeMedia(home.get(), editor, Uri.fromFile(picture()))
        assertEquals(View.VISIBLE, onPicture.requireView().findViewById<View>(R.id.ivViewerImageType).visibility)
        // A picture becomes 30000 ms of preview.
        assertEquals(30000L, onPicture.timelineControler!!.previewManager.totalDuration)
    }

    @Test
    fun aVideoCutToARangePreviewsAndExportsThatRange() {
        val (home, editor) = openEditorOnTemplate()
        val video = servedFile("/files/video/demo_16x9.mp4", File(app.cacheDir, "clip.mp4"))
        // Metadata for the copied clip's path, 320 by 180 and 3 s long, so the cut screen and the
        // editor can read it.
        feedVideo(video.absolutePath, 320, 180)
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // The insert returns a content URI, so the change goes through the media store rather than
        // a file URI.
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, video.path); put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        })!!
        // The start handle is dragged a third of the way along the 3-second clip: 1 s to 3 s.
        val onVideo = changeMedia(home.get(), editor, uri) { drag(it.binding.rangerView, 0f, it.binding.rangerView.width / 3f) }
        // 3000 ms less the 1000 ms cut from the start leaves 2000 ms.
        assertEquals(2000L, onVideo.timelineControler!!.previewManager.totalDuration)

        // An export needs a layer.
        addServedSticker(onVideo)
        giveThePreviewItsSurface(onVideo)
        // The encoder is registered at 640 by 360, and frames from it go to ffmpeg at that size.
        deviceEncoder(640, 360)
        val exported = exportToResult(home.get(), onVideo)
        // Each stream as "type,seconds,frames". Under Robolectric the muxer writes the bare H.264
        // stream, which ffmpeg times at its own 25 frames a second: the video's length is counted
        // in the app's frames, one each 33 ms of the range.
        val streams = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,nb_frames,duration", "-of", "csv=p=0", exported.path)
            .start().inputStream.bufferedReader().readLines().associate { line -> line.split(',').let { it[0] to it } }
        // Frames at 0, 33, up to 1980 ms of the 2000 ms range make 61. Lines are keyed by stream
        // type, so index 2 is the frame count and index 1 the seconds.
        assertEquals("61", streams["video"]!![2])
        // The audio must last the 2 s range to within 0.05 s.
        assertEquals(2.0, streams["audio"]!![1].toDouble(), 0.05)
    }

    @Test
    fun aFirstTimeUsersPictureChosenAfterThePermissionPromptIsAdded() {
        val (home, editor) = openEditorOnTemplate()
        // The quick-create sheet the editor opens with is closed, as a user closes it.
        editor.bottomSheet!!.cancel()
        val view = editor.requireView()
        // Text, then image, then add image: the taps a user makes to reach the picker.
        for (id in listOf(R.id.llTextAnim, R.id.llImageLottieImage, R.id.layoutAddImageEditorLottie)) {
            view.findViewById<View>(id).performClick()
            idleFor(500)
        }
        // The system's prompt, allowed: the app then opens the system picker.
        val prompt = shadowOf(home.get()).lastRequestedPermission!!
        // Only the image-read permission may be requested.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), prompt.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*prompt.requestedPermissions)
        // The grant is delivered by calling the handler directly with the request's own code and
        // permissions.
        home.get().onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picker = shadowOf(home.get()).nextStartedActivityForResult
        // This picker answers with the URI as the intent's data, not as a list extra.
        shadowOf(home.get()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture())))
        // The picture counts as added once the sticker bank has an item.
        runUntil("the picture in the editor", 20_000) { editor.stickerView!!.getBank().isNotEmpty() }
    }
}
