/*
 * Checks that ControlDownloadController.unzipVideo extracts a template archive fetched from the
 * local server and returns the path of the video inside it. The archive is saved under a prefixed,
 * mixed-case name. The expected path shows the extraction folder beside it, named after the
 * archive in lower case without its extension. A second call made after the archive is deleted
 * must return the same path.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.servedFile
import com.selvolor.outrovideo.textanimation.templateService
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class ControlDownloadControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controller = ControlDownloadController(templateService())
    private val folder = File(app.cacheDir, "video_template_intro")

    @Test
    fun aTemplateZipUnzipsToItsVideoInAFolderNamedAfterTheZip() {
        TemplateServer.start()
        val link = TemplateServer.baseUrl() + "/files/template/intro_a_16x9.zip"
        // The archive is stored in the folder the controller extracts into; link is passed
        // separately as the archive's address on the server.
        val zip = servedFile("/files/template/intro_a_16x9.zip", File(folder, "landscape_Intro_A_16x9.zip"))

        val video = controller.unzipVideo(app, zip.absolutePath, link)

        assertEquals(File(folder, "landscape_intro_a_16x9/intro_a_16x9.mp4").absolutePath, video)
        // The extracted video must equal the server's demo video byte for byte.
        assertArrayEquals(URL(TemplateServer.baseUrl() + "/files/video/demo_16x9.mp4").readBytes(), File(video).readBytes())
        // Once unzipped, the folder is used without the archive.
        zip.delete()
        assertEquals(video, controller.unzipVideo(app, zip.absolutePath, link))
    }
}
