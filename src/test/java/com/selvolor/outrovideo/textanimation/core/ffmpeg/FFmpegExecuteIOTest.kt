/*
 * Runs real FFmpeg commands through ffmpegExecuteIO, a suspend function that takes a command
 * string plus start and end callbacks and returns FFmpeg's exit code. One test generates a
 * three-second sine file, then cuts one second from it inside a folder whose name has a space.
 * This checks that quoted paths work and that the cut has about one second's size. The other test
 * checks that a failing command returns non-zero and writes no output.
 */
package com.selvolor.outrovideo.textanimation.core.ffmpeg

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FFmpegExecuteIOTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun cutsAnAudioFileAsTheTimelineDoesAndReturnsTheExitCode() = runBlocking {
        val dir = File(tmp.root, "music cut").apply { mkdirs() }
        val source = File(dir, "sine.wav")
        val steps = mutableListOf<String>()
        // 3 s of 8 kHz mono 16-bit PCM: 16000 bytes a second.
        val made = ffmpegExecuteIO(
            "-f lavfi -i \"sine=frequency=440:sample_rate=8000:duration=3\" -y \"${source.path}\"",
            { steps += "start" }, { steps += "end" })
        assertEquals(0, made)
        // The start callback runs before the end callback, and each runs once.
        assertEquals(listOf("start", "end"), steps)

        // The command CutAudioInBackground builds (quoted paths with a space in them).
        val cut = File(dir, "CutAudioTemp_1.wav")
        val rc = ffmpegExecuteIO(
            "-ss 1.5 -to 2.5 -i \"${source.path}\" -c:a copy -y \"${cut.path}\"", {}, {})
        assertEquals(0, rc)
        // 3 s at 16000 bytes a second is 48000 bytes, so the bound accepts only close to the full
        // length.
        assertTrue(source.length() > 47000)
        // 1.5 s to 2.5 s is one second, about 16000 bytes. The range allows for the header and for
        // cut points that do not fall exactly on those times.
        assertTrue("cut is ${cut.length()} bytes", cut.length() in 15000..17500)
    }

    @Test
    fun aFailingCommandReturnsFfmpegsNonZeroCode() = runBlocking {
        val missing = File(tmp.root, "missing.wav")
        val out = File(tmp.root, "out.wav")
        val rc = ffmpegExecuteIO("-i \"${missing.path}\" -c:a copy -y \"${out.path}\"", {}, {})
        assertNotEquals(0, rc)
        // A failed run must leave no output file behind.
        assertFalse(out.exists())
    }
}
