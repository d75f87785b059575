/*
 * Follows a saved video end to end. Two files in the done folder appear in Home's saved tab,
 * newest first. The first row opens PlayerActivity and playback starts. Share starts an intent
 * wrapping an ACTION_SEND whose stream URI reads back the video's bytes. Delete, once confirmed,
 * removes the file and finishes the player. DeviceMediaStore is registered as the media provider
 * and DeviceMediaScanner as a shadow, so storage and scanning run inside the JVM.
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.selvolor.outrovideo.textanimation.DeviceMediaScanner
import com.selvolor.outrovideo.textanimation.DeviceMediaStore
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.allowStorage
import com.selvolor.outrovideo.textanimation.answerPermissionPrompt
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.servedFile
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.getDoneFolderPath
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceMediaScanner::class])
class PlayerJobTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aSavedVideoFromTheSavedTabPlaysIsSharedAndDeleted() {
        TemplateServer.start()
        allowStorage()
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        val video = servedFile("/files/video/demo_16x9.mp4", File(app.getDoneFolderPath(), "1_2_landscape.mp4"))
        val image = servedFile("/files/thumb/intro_a.png", File(app.getDoneFolderPath(), "3.png"))
            .apply { setLastModified(video.lastModified() - 10_000) }

        val homeScreen = Robolectric.buildActivity(HomeTemplateActivity::class.java).setup()
        val home = homeScreen.get()
        home.binding.layoutMenuSaved.performClick()
        // The storage prompt is answered here after opening the saved tab, and again after tapping
        // the thumbnail.
        answerPermissionPrompt()
        val saved = home.binding.recyclerViewSaved
        // The wait needs both the data and a bound view holder at position 0, because the next
        // line clicks inside that row.
        runUntil("the saved videos") { home.savedAdapter.getData() == listOf(video, image) && saved.findViewHolderForAdapterPosition(0) != null }
        saved.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rlThumb).performClick()
        answerPermissionPrompt()
        // The player is built from the intent Home started, so it receives exactly Home's extras.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        runUntil("playback") { player.binding.videoView.isPlaying }

        player.binding.textShare.performClick()
        val share = shadowOf(player).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "video/*", share.action to share.type)
        val shared = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Reading through the shared content URI must give the same bytes as the file on disk.
        assertArrayEquals(video.readBytes(), app.contentResolver.openInputStream(shared)!!.use { it.readBytes() })

        player.binding.layoutDelete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_ok).performClick()
        runUntil("the delete") { player.isFinishing }
        // Confirming the dialog deletes the file on disk and finishes the player.
        assertFalse(video.exists())
        // Back in Home, the saved tab holds what is left.
        homeScreen.pause().resume()
        // Pausing and resuming Home makes the saved tab reload, leaving only the image.
        runUntil("the saved videos") { home.savedAdapter.getData() == listOf(image) }
    }
}
