/*
 * Fetches the template feed into DATA_TEMPLATE and streams template files to disk, both through
 * the injected service. The feed fetch runs in the background and reports completion through
 * finishGetTemplate, which starts false and is only ever set to true, so a collector can wait for
 * that change before reading the preference. downloadVideoTemplate suspends until the file is
 * either complete or removed. Every download reports its percentages to the one flow that
 * getDownloadTemplateProgress returns.
 */
package com.selvolor.outrovideo.textanimation.repository.impl

import android.content.Context
import android.util.Log
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService
import com.selvolor.outrovideo.textanimation.data.network.fetchText
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The template feed, cached in DATA_TEMPLATE for TemplateViewModel, and the template downloads
 * into the cache's video_template_intro folder, where the download screen and
 * ControlDownloadController.unzipVideo look for them.
 */
class VideoTemplateRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val templateService: VideoTemplateService
) : TemplateRepository {

    private val finishGetTemplateState = MutableStateFlow(false)
    override val finishGetTemplate: StateFlow<Boolean> = finishGetTemplateState.asStateFlow()

    /**
     * There is no replay, so a collector sees only values sent after it subscribes. The 64
     * buffered slots with DROP_OLDEST mean tryEmit never suspends or fails, and a collector that
     * falls behind loses the oldest percentages.
     */
    private val downloadProgress =
        MutableSharedFlow<Int>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The feed is cached when the fetch succeeds; finishGetTemplate turns true either way. */
    override fun getAndCacheTemplateJson() {
        scope.launch(Dispatchers.IO) {
            templateService.fetchText(FFmpegCommandGenerator.linkTemplate)
                ?.let { PreferenceUtil.setStringPreference(context, PreferenceUtil.DATA_TEMPLATE, it) }
            // Set after the write attempt, so a collector that sees true finds any fetched feed
            // already stored.
            finishGetTemplateState.value = true
        }
    }

    override fun getPathSaveVideoTemplate(): String {
        val folder = File(context.cacheDir, "video_template_intro")
        if (!folder.exists()) folder.mkdirs()
        return folder.absolutePath
    }

    /**
     * Streams the file at downloadUrl to outputPath, emitting the percentage done as it goes
     * (only 100, at the end, when the server gives no length). A failed download leaves no file.
     */
    override suspend fun downloadVideoTemplate(downloadUrl: String, outputPath: String): Boolean =
        withContext(Dispatchers.IO) {
            val output = File(outputPath)
            val saved = runCatching {
                val response = templateService.downloadFromUrl(downloadUrl).execute()
                val body = response.body()
                // A non-success status or a missing body returns false before the file is opened,
                // and the delete below still runs on outputPath.
                if (!response.isSuccessful || body == null) return@runCatching false
                output.parentFile?.mkdirs()
                // contentLength() is -1 when the length is unknown, which sends every chunk down
                // the -1 branch below.
                val total = body.contentLength()
                body.byteStream().use { input ->
                    FileOutputStream(output).use { out ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var reported = -1
                        while (true) {
                            val count = input.read(buffer)
                            if (count == -1) break
                            out.write(buffer, 0, count)
                            done += count
                            // Example: total 2,000,000 and done 500,000 give 500,000 * 100 /
                            // 2,000,000 = 25. Multiplying first, in Long, keeps the precision.
                            val percent = if (total > 0) (done * 100 / total).toInt() else -1
                            // Each value from 0 to 99 is sent at most once per download. 100 and
                            // the unknown-length -1 are held back here.
                            if (percent in 0..99 && percent != reported) {
                                reported = percent
                                downloadProgress.tryEmit(percent)
                            }
                        }
                    }
                }
                // Sent only after both streams are closed, so 100 means the file is fully written.
                downloadProgress.tryEmit(100)
                true
            }.onFailure { Log.e("VideoTemplateRepository", "downloadVideoTemplate>>$downloadUrl", it) }
                .getOrDefault(false)
            if (!saved) output.delete()
            saved
        }

    override fun getDownloadTemplateProgress(): SharedFlow<Int> = downloadProgress.asSharedFlow()
}
