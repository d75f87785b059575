/*
 * Returns the absolute paths of all entries in the cache template_editor folder and creates the
 * folder when it is missing; the order is unsorted, and an unreadable folder yields an empty list.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun Context.getMyTemplateDraftFiles(): List<String> = withContext(Dispatchers.IO) {
    val path = cacheDir.absolutePath + "/template_editor/"
    val file = File(path)
    if (!file.exists())
        file.mkdirs()
    val lst = (file.listFiles()?.map { it.absolutePath }?.filter{
        !it.isNullOrEmpty()
    }?: emptyList())
    lst.forEach { path ->
    }
    lst
}
