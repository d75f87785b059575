/*
 * Builds the folders that Home's saved and draft tabs read, and checks the two helpers that read
 * them. getMySavedForVideoMakerFiles merges the app's DCIM folder with the public one, keeps only
 * videos and images, and sorts them newest first by modification time. getMyTemplateDraftFiles
 * yields the template editor folder's files, and each one parses as a single DraftVideoEntity.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import android.os.Environment
import com.google.gson.Gson
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.getMySavedForVideoMakerFiles
import com.selvolor.outrovideo.textanimation.utils.getMyTemplateDraftFiles
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The folders Home's saved and draft tabs are filled from. */
@RunWith(RobolectricTestRunner::class)
class HomeListsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Creates the folder if needed, writes the name as the content and sets the modification time
     * that the sort goes by.
     */
    private fun file(folder: File, name: String, modified: Long) =
        File(folder.apply { mkdirs() }, name).apply { writeText(name); setLastModified(modified) }

    @Test
    fun savedTabListsTheExportedVideosAndImagesOfBothDoneFoldersNewestFirst() = runBlocking {
        val folderName = context.getString(R.string.app_name_save_file)
        val appFolder = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), folderName)
        val publicFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folderName)
        val video = file(appFolder, "intro_1_landscape.mp4", 1_000_000L)
        val image = file(appFolder, "intro_2.png", 3_000_000L)
        // This file is the newest of all, but it is left out because it is neither a video nor an
        // image.
        file(appFolder, "notes.txt", 4_000_000L)
        val photo = file(publicFolder, "intro_3.jpg", 2_000_000L)

        // The times 3,000,000, 2,000,000 and 1,000,000 give image, photo, video, so the public
        // folder's photo sits between the app folder's two files.
        assertEquals(listOf(image, photo, video), context.getMySavedForVideoMakerFiles())
    }

    @Test
    fun draftTabReadsOneDraftFromEachFileOfTheTemplateEditorFolder() = runBlocking {
        val folder = File(FileUtils.getPathSaveTemplateEditor(context))
        val draft = DraftVideoEntity(id = "Template_1", pathSource = "/videos/intro_a.mp4", isVideo = true, endVideo = 3000L)
        File(folder, "Template_1.json").writeText(Gson().toJson(draft))

        // Each file's text is read back with DraftVideoTypeToken.
        val drafts = context.getMyTemplateDraftFiles().map { Gson().fromJson<DraftVideoEntity>(FileUtils.readText(it), DraftVideoTypeToken().type) }

        assertEquals(listOf("Template_1" to "/videos/intro_a.mp4"), drafts.map { it.id to it.pathSource })
        assertEquals(3000L, drafts[0].endVideo)
    }
}
