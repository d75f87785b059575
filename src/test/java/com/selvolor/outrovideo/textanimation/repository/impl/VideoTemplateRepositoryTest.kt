/*
 * Checks VideoTemplateRepository against the local TemplateServer. A feed fetch must store the
 * served feed text under DATA_TEMPLATE and raise finishGetTemplate. A second repository's fetch
 * inside withLinksToNowhere must still raise the flag and leave the stored text as it was. A
 * template download must report progress that never goes backwards and ends at 100, and write a
 * zip holding an .mp4. A link the server lacks must return false and leave no file behind.
 */
package com.selvolor.outrovideo.textanimation.repository.impl

import com.google.gson.JsonParser
import com.selvolor.outrovideo.textanimation.served
import com.selvolor.outrovideo.textanimation.templateService
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.selvolor.outrovideo.textanimation.withLinksToNowhere
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class VideoTemplateRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new repository with its own SupervisorJob scope, so the second fetch in
     * the first test starts without the first repository's state.
     */
    private fun repository() = VideoTemplateRepository(context, CoroutineScope(SupervisorJob()), templateService())

    @Test
    fun templateFeedIsCachedAndFinishIsSignalledEvenWhenTheFetchFails() = runBlocking {
        TemplateServer.start()
        val repository = repository()
        repository.getAndCacheTemplateJson()
        // first { it } suspends until the flag turns true; the 10-second timeout turns a finish
        // that is never signalled into a failure instead of a hung run.
        withTimeout(10_000) { repository.finishGetTemplate.first { it } }
        val cached = PreferenceUtil.getStringPreference(context, PreferenceUtil.DATA_TEMPLATE)
        assertEquals(served("/feeds/template.json"), cached)

        val failing = repository()
        withLinksToNowhere { failing.getAndCacheTemplateJson() }
        withTimeout(10_000) { failing.finishGetTemplate.first { it } }
        // The failed fetch must not overwrite the stored feed, so the preference still equals what
        // the first fetch cached.
        assertEquals(cached, PreferenceUtil.getStringPreference(context, PreferenceUtil.DATA_TEMPLATE))
    }

    @Test
    fun templateDownloadReportsProgressAndWritesTheFile() = runBlocking {
        TemplateServer.start()
        val repository = repository()
        // The link is the defaultLink of the first template in the first category of the served
        // feed.
        val link = JsonParser.parseString(served("/feeds/template.json")).asJsonArray[0].asJsonObject["data"]
            .asJsonArray[0].asJsonObject["defaultLink"].asString
        // Unconfined starts collecting at once on this thread, so the collector is subscribed
        // before downloadVideoTemplate begins. transformWhile emits every value and stops after
        // the first one of 100 or more, which lets toList complete.
        val progress = async(Dispatchers.Unconfined) {
            repository.getDownloadTemplateProgress().transformWhile { emit(it); it < 100 }.toList()
        }
        val output = File(repository.getPathSaveVideoTemplate(), "landscape_template.zip")

        assertTrue(repository.downloadVideoTemplate(link, output.absolutePath))

        val reported = withTimeout(10_000) { progress.await() }
        assertEquals(100, reported.last())
        // A list equals its sorted copy only if progress never decreased, for example 10, 40, 100
        // but not 40, 10, 100.
        assertEquals(reported.sorted(), reported)
        assertTrue(ZipFile(output).use { zip -> zip.entries().toList().any { it.name.endsWith(".mp4") } })

        val missing = File(repository.getPathSaveVideoTemplate(), "missing.zip")
        assertFalse(repository.downloadVideoTemplate(TemplateServer.baseUrl() + "/files/template/none.zip", missing.absolutePath))
        // A failed download must not leave a partial file at the output path.
        assertFalse(missing.exists())
    }
}
