/*
 * Loads template JSON and downloads video templates, exposing load completion as a StateFlow and
 * download progress as a SharedFlow of Int.
 */
package com.selvolor.outrovideo.textanimation.repository

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface TemplateRepository {
    /**
     * Starts loading template JSON; completion is signalled through finishGetTemplate.
     */
    fun getAndCacheTemplateJson()

    fun getPathSaveVideoTemplate(): String

    suspend fun downloadVideoTemplate(downloadUrl: String, outputPath:String): Boolean

    val finishGetTemplate: StateFlow<Boolean>

    fun getDownloadTemplateProgress(): SharedFlow<Int>

}
