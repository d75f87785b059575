/*
 * Shared steps for the editor tests: driving Robolectric's paused main looper, feeding the shadow
 * media retriever, reading the served feed, and opening the editor through the real download
 * screen. openEditorOnTemplate is the entry point. addServedSticker, giveThePreviewItsSurface and
 * deviceEncoder then prepare an export, and exportToResult runs it, in that order, as the export
 * test does. The encoder and the stream reader start the ffmpeg and ffprobe programs, so both must
 * be on the path of the machine running the tests. Shadow metadata and codecs are registered
 * globally, keyed by file path or MIME type.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.served
import com.selvolor.outrovideo.textanimation.ui.activity.download.DownloadTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.activity.result.ResultActivity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import java.io.File
import java.nio.ByteBuffer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import templateserver.TemplateServer

/** Lets the main looper and background threads run for about ms milliseconds. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        // Each pass moves the looper's clock 50 ms and then sleeps 20 ms of real time so
        // background threads can work. The loop is bounded by wall time, so the looper's clock can
        // run ahead of it: about 2.5 s of looper time for 1000 ms when the looper has nothing to
        // do.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** What a device's retriever reads from a served 3-second template video: its length, size and a frame each second. */
fun feedVideo(path: String, width: Int, height: Int, durationMs: Long = 3000) {
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width.toString())
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height.toString())
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0")
    // One frame per whole second, both ends included. 3000 ms gives frames at 0, 1, 2 and 3 s,
    // with green at 80, 120, 160 and 200 so each frame differs. Frame times are in microseconds.
    for (second in 0..durationMs / 1000) {
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 80 + 40 * second.toInt(), 160)) }
        ShadowMediaMetadataRetriever.addFrame(path, second * 1_000_000L, frame)
    }
}

/** The first template of the served feed. */
fun firstTemplate(): MainDataTemplateEntity {
    // Works on the raw feed text and builds the entity from the first group's first data entry. An
    // empty feed throws.
    val json = org.json.JSONArray(served("/feeds/template.json")).getJSONObject(0).getJSONArray("data").getJSONObject(0)
    return Gson().fromJson(json.toString(), MainDataTemplateEntity::class.java)
}

/**
 * Home downloads the first template through the download screen in the ratio of type (1 square,
 * 2 landscape, 3 portrait), takes its Use answer and opens the editor on the template video; the
 * video's metadata and frames are fed as a device would read them.
 */
fun openEditorOnTemplate(type: Int = 2): Pair<ActivityController<HomeTemplateActivity>, VideoEditorFragment> {
    TemplateServer.start()
    // The sticker feed as the splash leaves it in preferences; the remote config shows stickers
    // without a reward ad.
    PreferenceUtil.setStringPreference(RuntimeEnvironment.getApplication(), "DATA_STICKER", served("/feeds/sticker.json"))
    AppSharedPreferences["showRewardSticker"] = false
    val home = Robolectric.buildActivity(HomeTemplateActivity::class.java).setup()
    home.get().openDownloadActivity(firstTemplate(), type)
    // The download screen is built from Home's own request intent, so it gets the template and
    // ratio Home put in it.
    val request = shadowOf(home.get()).nextStartedActivityForResult
    val download = Robolectric.buildActivity(DownloadTemplateActivity::class.java, request.intent).setup()
    // The determinate progress bar hides when the download is done; only then is Use clicked.
    runUntil("the download", 20_000) { !download.get().findViewById<View>(R.id.progressBarDeterminate).isShown }
    download.get().findViewById<View>(R.id.btnUse).performClick()
    runUntil("the download's answer", 20_000) { download.get().isFinishing }
    val result = shadowOf(download.get())
    val data = result.resultIntent
    // Home unzips the download beside it: <zip name>/<template name>.mp4.
    val zip = File(data.getStringExtra("filePath")!!)
    // The frame size follows the ratio in the zip name: 9x16 is portrait, 1x1 is square, and any
    // other name is landscape.
    val (width, height) = when {
        zip.name.endsWith("9x16.zip") -> 180 to 320
        zip.name.endsWith("1x1.zip") -> 240 to 240
        else -> 320 to 180
    }
    // For a zip named x_intro_16x9.zip this feeds x_intro_16x9/intro_16x9.mp4. That is a directory
    // named like the zip, holding a file named by what follows the first underscore.
    feedVideo(File(zip.path.removeSuffix(".zip"), zip.name.substringAfter('_').replace(".zip", ".mp4")).absolutePath, width = width, height = height)
    // The download's own result code and intent are forwarded, so Home handles exactly what the
    // download screen answered.
    shadowOf(home.get()).receiveResult(request.intent, result.resultCode, result.resultIntent)
    runUntil("the editor", 20_000) { home.get().videoEditorFragment != null }
    val editor = home.get().videoEditorFragment!!
    runUntil("the editor's view", 20_000) { editor.view != null }
    idleFor(3000)
    return home to editor
}

/**
 * Adds the first sticker of the served feed as a layer: the sticker tab, its download button,
 * then the sticker.
 */
fun addServedSticker(editor: VideoEditorFragment) {
    val view = editor.requireView()
    view.findViewById<View>(R.id.llImageSticker).performClick()
    idleFor(500)
    view.findViewById<View>(R.id.buttonDownloadFont).performClick()
    val list = view.findViewById<RecyclerView>(R.id.rvLottieStickerList)
    runUntil("the downloaded stickers", 20_000) { (list.adapter?.itemCount ?: 0) > 0 }
    // The list gets no real layout in the test, so it is measured with unconstrained specs and
    // laid out at 300 by 300. Without this, findViewHolderForAdapterPosition finds no holder.
    list.measure(0, 0)
    list.layout(0, 0, 300, 300)
    list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.lottieView).performClick()
    // The layer exists once the editor's list of id and view pairs has an entry.
    runUntil("the sticker layer", 20_000) { editor.listPairIdAndLottieView.isNotEmpty() }
    idleFor(1000)
}

/** The first view of the type under v. */
fun <T : View> find(type: Class<T>, v: View): T? =
    if (type.isInstance(v)) type.cast(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(type, g.getChildAt(it)) } }

/**
 * Robolectric draws no hardware layers, so a TextureView never gets the SurfaceTexture a
 * device's renderer gives it ("TextureView is not supported in Robolectric"); the preview's is
 * given here. Its frames stay empty: no GL runs under Robolectric.
 */
fun giveThePreviewItsSurface(editor: VideoEditorFragment) {
    // The first TextureView found depth-first under the editor's view is taken as the preview. If
    // none is found, this throws.
    find(TextureView::class.java, editor.requireView())!!.setSurfaceTexture(SurfaceTexture(false))
}

/** A device's H.264 encoder: each NV12 frame becomes one intra-coded frame, through Debian's ffmpeg. */
fun deviceEncoder(width: Int, height: Int) {
    // An NV12 frame has a full-size luma plane plus chroma at half that size, so 640 by 360 gives
    // 345600 bytes. Both sizes passed to the codec are one such frame.
    val frameBytes = width * height * 3 / 2
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(frameBytes, frameBytes) { input: ByteBuffer, output: ByteBuffer ->
        if (input.remaining() > 0) {
            val frame = ByteArray(input.remaining()).also { input.get(it) }
            val process = ProcessBuilder("ffmpeg", "-hide_banner", "-loglevel", "error", "-f", "rawvideo", "-pix_fmt", "nv12",
                "-s", "${width}x$height", "-i", "-", "-c:v", "libx264", "-preset", "ultrafast", "-f", "h264", "-").start()
            // Writing on a separate thread keeps ffmpeg from stalling when its output pipe fills
            // while the frame is still being written. Closing the stream ends ffmpeg's input,
            // which lets readBytes below return.
            Thread { process.outputStream.use { it.write(frame) } }.start()
            // Reads until ffmpeg closes its output, so the codec's output buffer receives the
            // whole encoded frame in one put.
            output.put(process.inputStream.readBytes())
            process.waitFor()
        }
    })
}

/** The streams of a media file as ffprobe lists them: "video 640x360", "audio". */
fun streams(file: File): List<String> =
    ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0", file.path)
        .start().inputStream.bufferedReader().readLines().map { line ->
            line.split(',').filter { it.isNotEmpty() }.let { if (it[0] == "video") "video ${it[1]}x${it[2]}" else it[0] }
        }

/** The editor's save, created at Normal quality: waits for the Result screen and gives the video it shows. */
fun exportToResult(home: HomeTemplateActivity, editor: VideoEditorFragment): File {
    // Save opens the create dialog, which is then found as the latest dialog after half a second.
    editor.requireView().findViewById<View>(R.id.ivSave).performClick()
    idleFor(500)
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_create).performClick()
    // peek leaves the Result request queued, so the next line can take it and read its video path.
    // The export gets up to 90 s.
    runUntil("the Result screen", 90_000) { shadowOf(home).peekNextStartedActivity()?.component?.className == ResultActivity::class.java.name }
    return File(shadowOf(home).nextStartedActivity.getStringExtra("videoPath")!!)
}
