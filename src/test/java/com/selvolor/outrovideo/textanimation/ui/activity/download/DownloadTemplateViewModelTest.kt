/*
 * Checks what DownloadTemplateViewModel.checkAndDownloadTemplate concludes from files already in
 * the repository's template folder. The view model is built from a real repository and controller
 * and a SavedStateHandle holding the feed entry under "templateData". A zip saved only under
 * another ratio's name prefix does not count as downloaded. A zip under the landscape prefix
 * counts as downloaded, with its path and progress 0. A "_draft.json" file beside the unpacked
 * video sets hasDraft.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download

import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.data.entities.JsonTemplateEntity
import com.selvolor.outrovideo.textanimation.repository.impl.VideoTemplateRepository
import com.selvolor.outrovideo.textanimation.served
import com.selvolor.outrovideo.textanimation.servedFile
import com.selvolor.outrovideo.textanimation.templateService
import com.selvolor.outrovideo.textanimation.ui.activity.template.JsonTemplateListTypeToken
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class DownloadTemplateViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = VideoTemplateRepository(app, CoroutineScope(SupervisorJob()), templateService())

    /** The download screen's view model for the feed's first category's template at index. */
    private fun viewModel(index: Int = 0): DownloadTemplateViewModel {
        val categories: List<JsonTemplateEntity> = Gson().fromJson(served("/feeds/template.json"), JsonTemplateListTypeToken().type)
        // The index picks a template from the first category of the served feed.
        val arg = DownloadTemplateArg(categories[0].data[index], 2)
        return DownloadTemplateViewModel(app, repository, ControlDownloadController(templateService()), SavedStateHandle(mapOf("templateData" to arg)))
    }

    @Test
    fun aTemplateOnTheDeviceUnderItsRecommendedRatioIsNotDownloadedAgainAndItsDraftOffersCreateNew() {
        TemplateServer.start()
        val folder = repository.getPathSaveVideoTemplate()
        // Only the portrait copy of this landscape template is on the device: it is downloaded.
        servedFile("/files/template/intro_b_16x9.zip", File(folder, "portrait_intro_b_16x9.zip"))
        val other = viewModel(1)
        other.checkAndDownloadTemplate()
        // The only file present carries the portrait prefix, so the landscape template still
        // counts as not downloaded.
        assertFalse(other.uiState.value.isDownloaded)

        val zip = servedFile("/files/template/intro_a_16x9.zip", File(folder, "landscape_intro_a_16x9.zip"))
        val onDevice = viewModel()
        onDevice.checkAndDownloadTemplate()
        with(onDevice.uiState.value) {
            assertTrue(isDownloaded)
            assertEquals(zip.absolutePath, outputPath)
            // Progress stays 0 because nothing was fetched.
            assertEquals(0, progress)
            assertFalse(hasDraft)
        }

        // A draft saved beside the template's video (landscape names it <video>_draft.json).
        File(folder, "landscape_intro_a_16x9/intro_a_16x9_draft.json").writeText("{}")
        val withDraft = viewModel()
        withDraft.checkAndDownloadTemplate()
        // The draft is detected only by its file name; its content "{}" is not examined here.
        assertTrue(withDraft.uiState.value.hasDraft)
    }
}
