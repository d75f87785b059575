/*
 * Collects .mp4 and .png files from a folder named by the app_name_save_file string under both the
 * app's external DCIM directory and the public DCIM directory, on the IO dispatcher, and returns
 * them with the most recently modified first.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.content.Context
import android.os.Environment
import com.thienbinh.selvolor.outrovideo.textanimation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun Context.getMySavedForVideoMakerFiles(): List<File> = withContext(Dispatchers.IO) {
    val list = mutableListOf<File>()
    val path = File(
                        getExternalFilesDir(
                            Environment.DIRECTORY_DCIM
                        ),
                        getString(R.string.app_name_save_file)
                    )
    val lstExternal =
                    File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        ),
                        getString(R.string.app_name_save_file)
                    )
    // A missing or unreadable folder makes listFiles return null and adds nothing; the suffix test
    // is case-sensitive, so clip.MP4 is skipped.
    list.addAll(path.listFiles()?.filter {
        it.absolutePath.endsWith(".mp4") || it.absolutePath.endsWith(".png")
    } ?: listOf())
    list.addAll(lstExternal.listFiles()?.filter {
        it.absolutePath.endsWith(".mp4") || it.absolutePath.endsWith(".png")
    } ?: listOf())
    list.sortedWith(SavedFileComparator())
}
