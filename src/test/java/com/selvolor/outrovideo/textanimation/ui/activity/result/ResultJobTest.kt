/*
 * Runs the result screen the way an export reaches it: a bare activity calls ResultActivity.start,
 * and the intent it starts builds ResultActivity. The test then previews, shares and saves the one
 * exported video. The template server serves the demo video that becomes the export, and storage
 * access is granted before anything is written. The shared bytes, the saved bytes and the export
 * must all match, and after the save the screen starts Home, which must open on its saved tab.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.selvolor.outrovideo.textanimation.DeviceMediaScanner
import com.selvolor.outrovideo.textanimation.allowStorage
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.servedFile
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.getDoneFolderPath
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceMediaScanner::class])
class ResultJobTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theExportedVideoIsPreviewedSharedAndSavedThenHomeOpensOnTheSavedTab() {
        TemplateServer.start()
        allowStorage()
        // The export leaves its video, mixed with the timeline's audio, in the picture folder.
        val video = servedFile("/files/video/demo_16x9.mp4", File(FileUtils.getPathSavePicture(app), "template-videowithaudio.mp4"))
        // A plain activity is enough to call ResultActivity.start, and its shadow records the
        // intent that the next line turns into the result screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ResultActivity.start(host, video.absolutePath)
        val result = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(video.absolutePath, shadowOf(result.binding.videoView).videoPath)
        // Unpaid, with the remote flag at its default: no reward ad before saving, so no badge.
        assertNull(result.binding.btnDownload.compoundDrawables[0])

        result.binding.btnShare.performClick()
        // The share goes through a chooser, so the send intent is found in the chooser's
        // EXTRA_INTENT.
        val share = shadowOf(result).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "video/*", share.action to share.type)
        val shared = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Reading the shared Uri through the content resolver proves that it resolves to the
        // exported bytes.
        assertArrayEquals(video.readBytes(), app.contentResolver.openInputStream(shared)!!.use { it.readBytes() })

        result.binding.btnDownload.performClick()
        // The screen finishes once the save is done, so that is what the test waits for.
        runUntil("the save") { result.isFinishing }
        // single() fails unless the save left exactly one file in the done folder.
        val saved = app.getDoneFolderPath().listFiles()!!.single()
        assertArrayEquals(video.readBytes(), saved.readBytes())

        val homeIntent = shadowOf(result).nextStartedActivity
        assertEquals(HomeTemplateActivity::class.java.name, homeIntent.component!!.className)
        val home = Robolectric.buildActivity(HomeTemplateActivity::class.java, homeIntent).setup().get()
        assertEquals(View.VISIBLE, home.binding.layoutScrollViewMySave.visibility)
    }
}
