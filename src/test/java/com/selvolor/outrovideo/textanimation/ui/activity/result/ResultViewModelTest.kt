/*
 * Checks how ResultViewModel names the copy it saves to the done folder: the source's base name,
 * the save time and the ratio from FFmpegCommandGenerator.ratioEditorMode, joined by underscores.
 * Each save is followed by a media scan, which runs with the DeviceMediaScanner shadow and reports
 * the copy's path through videoPath.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result

import com.selvolor.outrovideo.textanimation.DeviceMediaScanner
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator.RatioEditorMode
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.getDoneFolderPath
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceMediaScanner::class])
class ResultViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val viewModel = ResultViewModel(app)
    /**
     * A source whose base name is a 13-digit number, which is kept as the first part of the copy's
     * name.
     */
    private val numbered = File(app.filesDir, "1700000000000.mp4").apply { writeText("video") }

    /** Saves source in the given ratio and answers the gallery copy the media scan reports. */
    private fun save(source: File, mode: RatioEditorMode): File {
        // The ratio is read from this shared field when saving, so it must be set before each
        // save.
        FFmpegCommandGenerator.ratioEditorMode = mode
        // Comparing with the earlier path makes a later save wait for its own scan instead of
        // returning the previous copy.
        val before = viewModel.videoPath.value
        viewModel.saveVideoToGallery(source.absolutePath)
        runUntil("the media scan") { viewModel.videoPath.value != before }
        return File(viewModel.videoPath.value!!)
    }

    private fun assertCopy(pattern: String, copy: File) {
        assertTrue(copy.name, copy.name.matches(Regex(pattern)))
        // The copy keeps the source's bytes.
        assertEquals("video", copy.readText())
    }

    @Test
    fun theGalleryCopyIsNamedAfterTheSourceTheSaveTimeAndTheRatio() {
        val portrait = save(numbered, RatioEditorMode.PORTRAIT)
        assertEquals(app.getDoneFolderPath(), portrait.parentFile)
        assertCopy("1700000000000_\\d+_portrait\\.mp4", portrait)
        assertCopy("1700000000000_\\d+_square\\.mp4", save(numbered, RatioEditorMode.SQUARE))
        // A name that is not a time is replaced by the time of saving.
        val exported = File(FileUtils.getPathSavePicture(app), "template-videowithaudio.mp4").apply { writeText("video") }
        // "template-videowithaudio" is not a time, so both name parts are 13-digit times, such as
        // 1700000000123_1700000000456_landscape.mp4.
        assertCopy("\\d{13}_\\d{13}_landscape\\.mp4", save(exported, RatioEditorMode.LANDSCAPE))
    }
}
