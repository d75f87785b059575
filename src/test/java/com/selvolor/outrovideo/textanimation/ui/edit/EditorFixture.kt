/*
 * Opens the video editor inside Home on a landscape template and returns Home once the editor's
 * timeline has entries. It starts the local template server, fills the feeds through the
 * repository, and fakes a 4 GB device and a media player. It then builds Home, asks it to download
 * the first served template, and answers that request itself with the template zip and the
 * metadata the editor reads. The shadow metadata and the static ratio mode are set before the
 * result is delivered, because Home opens the editor while it handles that result.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.JsonTemplateEntity
import com.selvolor.outrovideo.textanimation.repository.impl.JsonTemplateRepositoryImpl
import com.selvolor.outrovideo.textanimation.templateService
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import templateserver.TemplateServer

/** Opens the editor as a user does: Home, a template downloaded, "Use" → Home hosts VideoEditorFragment. */
object EditorFixture {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Checks done before each 100 ms step and stops at the first true or after about ms of wall
     * time. On timeout it returns without failing, so the caller's later assertion is what fails.
     */
    fun idleUntil(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) idleFor(100)
    }

    fun openEditor(): HomeTemplateActivity {
        TemplateServer.start()
        // The feeds the splash prefetches into preferences.
        val repo = JsonTemplateRepositoryImpl(app, CoroutineScope(Dispatchers.IO), templateService())
        repo.fetchStickerData(); repo.fetchIconData(); repo.fetchBackgroundData(); repo.fetchShapeData(); repo.fetchFontData(); repo.fetchEffectData()
        // A device with 4 GB, so the sticker and effect tabs show.
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 4096L * 1048576L }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)
        // The device's media: every audio file plays 5 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        idleFor(1000)
        val home = Robolectric.buildActivity(HomeTemplateActivity::class.java).setup().get()
        idleFor(500)
        val feed = URL(TemplateServer.baseUrl() + "/feeds/template.json").readText()
        val groups: List<JsonTemplateEntity> = Gson().fromJson(feed, object : TypeToken<List<JsonTemplateEntity>>() {}.type)
        // The first template of the first group. An empty feed, or a first group without data,
        // throws here.
        val template = groups[0].data!![0]
        home.openDownloadActivity(template, 2)
        // Takes the request Home just started, so the result below can be matched to its intent.
        // The download screen itself never runs.
        val request = shadowOf(home).nextStartedActivityForResult
        // What DownloadTemplateActivity hands back on "Use": the downloaded zip.
        FFmpegCommandGenerator.ratioEditorMode = FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE
        val zip = File(app.cacheDir, "intro_a_16x9.zip")
        zip.writeBytes(URL(template.defaultLink).readBytes())
        val video = File(app.cacheDir, "video_template_intro/intro_a_16x9/intro_a_16x9.mp4")
        // The editor reads this length, and the test expects getDurationVideo to return 3000 ms
        // because of it.
        ShadowMediaMetadataRetriever.addMetadata(video.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        // A single 320 by 180 frame at time 0, the same 16:9 shape as the landscape mode set
        // above.
        ShadowMediaMetadataRetriever.addFrame(video.absolutePath, 0L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888))
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("fromDownload", true).putExtra("filePath", zip.absolutePath).putExtra("videoPath", template.defaultLink))
        // Allows up to 15 s for the editor to fill its timeline, then one more second so posted
        // work settles.
        idleUntil(15000) { home.videoEditorFragment?.timelineControler?.listTimeline?.isNotEmpty() == true }
        idleFor(1000)
        return home
    }
}
