/*
 * Returns subdirectories of the private draft folder that have a numeric name and at least one
 * entry, largest number first, and creates the folder if it is missing.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun Context.getMyDraftFiles(): List<File> = withContext(Dispatchers.IO) {
    val path = filesDir.absolutePath + "/draft/"
    val file = File(path)
    if (!file.exists())
        file.mkdirs()
    val lst = file.listFiles()?.filter {
        // Plain files give null here and drop out.
        !it.listFiles().isNullOrEmpty() &&
                it.nameWithoutExtension.toLongOrNull()!==null
    }?: emptyList()
    val temp = lst.toList().sortedWith(DraftFileComparator())

    temp
}
