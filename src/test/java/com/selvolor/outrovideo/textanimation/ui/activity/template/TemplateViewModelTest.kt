/*
 * Checks TemplateViewModel against a VideoTemplateRepository wired to the test server. A fetched
 * feed must become the view model's template JSON. A template counts as downloaded only when a
 * file named after its recommended ratio and link is in the repository's save folder. The
 * repository runs its work in its own scope and signals completion through finishGetTemplate,
 * which the first test waits on before asking the view model for data.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import android.os.Looper
import com.google.gson.Gson
import com.selvolor.outrovideo.textanimation.data.entities.JsonTemplateEntity
import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity
import com.selvolor.outrovideo.textanimation.data.repository.LanguageRepositoryImpl
import com.selvolor.outrovideo.textanimation.repository.impl.VideoTemplateRepository
import com.selvolor.outrovideo.textanimation.served
import com.selvolor.outrovideo.textanimation.templateService
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class TemplateViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failed child from cancelling the repository's other work.
     */
    private val templateRepository = VideoTemplateRepository(context, CoroutineScope(SupervisorJob()), templateService())
    private val viewModel = TemplateViewModel(context, templateRepository, LanguageRepositoryImpl(context))

    /**
     * Parses a template written inline as JSON, so each case states only the fields that the
     * download check reads.
     */
    private fun template(json: String): MainDataTemplateEntity = Gson().fromJson(json, MainDataTemplateEntity::class.java)

    /** A finished download, under the name the download screen gives it. */
    private fun downloaded(name: String) = File(templateRepository.getPathSaveVideoTemplate(), name).writeText("zip")

    @Test
    fun cachedFeedBecomesTheCategoriesAndTheirTemplates() = runBlocking {
        TemplateServer.start()
        templateRepository.getAndCacheTemplateJson()
        // first { it } suspends until the flag turns true, and withTimeout makes a stalled fetch
        // fail after 10 s instead of hanging.
        withTimeout(10_000) { templateRepository.finishGetTemplate.first { it } }

        viewModel.getData()
        // getData's result reaches templateJson through the main looper, so the looper is idled
        // before the value is read.
        shadowOf(Looper.getMainLooper()).idle()

        val json = viewModel.templateJson.value
        assertEquals(served("/feeds/template.json"), json)
        val categories: List<JsonTemplateEntity> = Gson().fromJson(json, JsonTemplateListTypeToken().type)
        assertEquals(listOf("Intro", "Outro"), categories.map { it.kind })
        assertEquals(listOf(1, 2), categories[0].data.map { it.id })
        // Every thumbnail in the first category must point at the running test server.
        assertTrue(categories[0].data.all { it.thumb.startsWith(TemplateServer.baseUrl()) })
    }

    @Test
    fun aTemplateCountsAsDownloadedByItsRecommendedRatio() {
        val landscape = template("""{"defaultLink":"http://h/a.zip","detail":[
            {"kind":"16x9","linkFile":"http://h/a.zip","recomend":true},{"kind":"9x16","linkFile":"http://h/a9.zip","recomend":false}]}""")
        // The recommended ratio is 16x9 and linkFileInDetail is unset, so the file looked for is
        // "landscape_" plus the default link's name: landscape_a.zip.
        assertFalse(viewModel.isTemplateDownloaded(landscape))
        downloaded("portrait_a.zip")
        // A file for another ratio does not count.
        assertFalse(viewModel.isTemplateDownloaded(landscape))
        downloaded("landscape_a.zip")
        assertTrue(viewModel.isTemplateDownloaded(landscape))

        // With linkFileInDetail set, the recommended detail's own link is the one looked for.
        val portrait = template("""{"defaultLink":"http://h/b.zip","linkFileInDetail":"yes","detail":[
            {"kind":"9x16","linkFile":"http://h/b9.zip","recomend":true}]}""")
        downloaded("portrait_b.zip")
        // portrait_b.zip is named after defaultLink, which is not used when linkFileInDetail is
        // set, so it does not count.
        assertFalse(viewModel.isTemplateDownloaded(portrait))
        downloaded("portrait_b9.zip")
        assertTrue(viewModel.isTemplateDownloaded(portrait))

        // Without a recommended ratio nothing counts as downloaded.
        val none = template("""{"defaultLink":"http://h/a.zip","detail":[{"kind":"16x9","linkFile":"http://h/a.zip","recomend":false}]}""")
        // landscape_a.zip is still present, yet nothing counts without a recommended detail.
        assertFalse(viewModel.isTemplateDownloaded(none))
    }
}
