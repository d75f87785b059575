/*
 * Checks the time formatting, the file-extension parsing and the feed reading in Utils. The feed
 * test starts the template server and compares checkGetJson's result with the served effect feed.
 * It then runs the same call inside withLinksToNowhere, where the result must be an empty string.
 */
package com.selvolor.outrovideo.textanimation.utils

import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.served
import com.selvolor.outrovideo.textanimation.withLinksToNowhere
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    fun timesAreFormattedForFfmpegAndForLabels() {
        assertEquals("00:00:00.000", Utils.convertTime(0))
        // 61500 ms is 1 minute and 1.5 seconds, written as hours, minutes, seconds and three-digit
        // milliseconds.
        assertEquals("00:01:01.500", Utils.convertTime(61_500))
        assertEquals("01:02:03.004", Utils.convertTime(3_723_004))
        // 61999 ms shows as "01:01", so the leftover 999 ms is dropped rather than rounded up.
        // Hours appear only when there are any, as the next line shows.
        assertEquals("01:01", Utils.getTimeDisplayFromDuration(61_999))
        assertEquals("1:02:03", Utils.getTimeDisplayFromDuration(3_723_000))
        // 3723000 ms is 62 minutes and 3 seconds. This form never carries minutes over into hours.
        assertEquals("62:03", Utils.getTimeMinutesSecondFromMilisecond(3_723_000))
    }

    @Test
    fun extensionIsTakenFromTheFileNameOnly() {
        // The dot in the directory name "pic.v2" is ignored. Only the last path segment is
        // searched for an extension.
        assertEquals("png", Utils.getExtensionFromPath("/data/pic.v2/photo.png"))
        assertEquals("", Utils.getExtensionFromPath("/data/pic.v2/photo"))
    }

    @Test
    fun checkGetJsonReadsTheFeedAtALinkWithAPortOrAnswersEmpty() {
        TemplateServer.start()
        assertEquals(served("/feeds/effect.json"), Utils.checkGetJson(FFmpegCommandGenerator.linkDataEffectLottie, "test"))
        // When the link leads nowhere, checkGetJson answers with an empty string and does not
        // throw.
        assertEquals("", withLinksToNowhere { Utils.checkGetJson(FFmpegCommandGenerator.linkDataEffectLottie, "test") })
    }
}
