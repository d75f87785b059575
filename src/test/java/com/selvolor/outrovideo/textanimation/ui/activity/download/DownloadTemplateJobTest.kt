/*
 * Follows a template from Home's grid to the editor. The feed in preferences has its zip links
 * pointed at a local HttpServer that answers 503 to the first request. The first download
 * therefore fails with a toast and a Retry button. Retry then fetches the zip into
 * cacheDir/video_template_intro, and Use returns its path. Given that result, Home opens the
 * editor fragment. Its arguments carry the unpacked video's path and the duration and frame size
 * registered with ShadowMediaMetadataRetriever.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.served
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class DownloadTemplateJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The template feed with its zips linked at a server that fails the first download. */
    private fun feedFailingOnce(): String {
        // The flag flips on the first request of any path and stays set. Every later request is
        // fetched from TemplateServer at the same path and relayed with 200.
        var failed = false
        // Port 0 lets the system choose a free port, which is read back from server.address.port
        // for the rewritten links.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = if (failed) URL(TemplateServer.baseUrl() + exchange.requestURI.path).readBytes() else null
            failed = true
            // A length of -1 tells HttpServer the response has no body, which the 503 answer uses.
            exchange.sendResponseHeaders(if (body == null) 503 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        // Only links under /files/template/ are rewritten, so the demo video still points at
        // TemplateServer, as the videoPath check expects.
        return served("/feeds/template.json").replace(
            TemplateServer.baseUrl() + "/files/template/", "http://127.0.0.1:${server.address.port}/files/template/")
    }

    @Test
    fun aTemplateTappedInHomeIsDownloadedAfterARetryAndOpensInTheEditor() {
        TemplateServer.start()
        // The splash leaves the feed in the preferences.
        val feed = feedFailingOnce()
        PreferenceUtil.setStringPreference(app, PreferenceUtil.DATA_TEMPLATE, feed)
        val folder = File(app.cacheDir, "video_template_intro")
        // The video is expected inside a folder named after the zip without its extension.
        val video = File(folder, "landscape_intro_a_16x9/intro_a_16x9.mp4").absolutePath
        // The 3000 ms duration and 64x36 frame are what the editor's arguments must later carry.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))

        val home = Robolectric.buildActivity(HomeTemplateActivity::class.java).setup().get()
        val grid = home.binding.recyclerTemplate
        runUntil("the templates") { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rlThumb).performClick()

        val request = shadowOf(home).nextStartedActivityForResult
        val download = Robolectric.buildActivity(DownloadTemplateActivity::class.java, request.intent).setup().get()
        val binding = download.binding
        // The demo plays through the proxy cache, which streams the link until it has a copy.
        assertEquals(TemplateServer.baseUrl() + "/files/video/demo_16x9.mp4", shadowOf(binding.videoView).videoPath)
        runUntil("the failure") { binding.btnRetry.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast())
        // After the failure neither Use nor Create is offered.
        assertEquals(listOf(View.GONE, View.GONE), listOf(binding.btnUse, binding.btnCreate).map { it.visibility })

        binding.btnRetry.performClick()
        runUntil("the download") { binding.progressBarDeterminate.visibility == View.GONE }
        // A finished download hides the progress bar and leaves it at 100.
        assertEquals(100, binding.progressBarDeterminate.progress)
        val zip = File(folder, "landscape_intro_a_16x9.zip")
        assertTrue(zip.isFile)
        // A fresh download offers Use but not Create.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(binding.btnUse, binding.btnCreate).map { it.visibility })

        binding.btnUse.performClick()
        val result = shadowOf(download)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(zip.absolutePath, result.resultIntent.getStringExtra("filePath"))

        // Home receives the download screen's answer under its original request intent, just as
        // the framework would return it.
        shadowOf(home).receiveResult(request.intent, result.resultCode, result.resultIntent)
        val editor = home.videoEditorFragment!!
        runUntil("the editor") { editor.isAdded }
        assertEquals(View.VISIBLE, home.binding.layoutEditor.visibility)
        val args = editor.requireArguments()
        assertEquals(video, args.getString("addEffectPicture"))
        assertEquals(3000L, args.getLong("endVideo"))
        assertEquals(64 to 36, args.getInt("widthVideo") to args.getInt("heightVideo"))
    }
}
