/*
 * Loads effect entities into a state flow, downloads single effect files with progress callbacks,
 * and derives draft paths for videos. fetchEffects fills uiState from fresh JSON or cached JSON;
 * downloadEffect streams a response body to a file on the IO dispatcher; draft naming depends on
 * the ratio mode held in FFmpegCommandGenerator.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.JsonEffectEntity
import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.selvolor.outrovideo.textanimation.utils.Utils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class VideoEditorViewModel @Inject constructor(private val gson: Gson, @ApplicationContext private val context: Context, private val service: VideoTemplateService) :
    ViewModel() {

    /**
     * Private mutable state; observers read the read-only view below, and only fetchEffects writes
     * it.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    /**
     * A null result from Utils.checkGetJson throws at the non-null assertion, while an empty
     * string makes fetchEffects use the cached copy.
     */
    private fun getRawJson(): String {
        return Utils.checkGetJson(FFmpegCommandGenerator.linkDataEffectLottie, "fetchEffects")!!
    }

    /**
     * Returns false when the request throws, the response is unsuccessful or has no body, or
     * copying fails; only a completed copy returns true, after reporting 100.
     */
    suspend fun downloadEffect(link: String, file: File, onProgressChanged: (Int) -> Unit): Boolean {
        return withContext(Dispatchers.IO) {
            val responseBody = try {
                service.downloadFromUrl(link).execute()
            } catch (exception: Throwable) {
                return@withContext false
            }
            if (!responseBody.isSuccessful || responseBody.body() == null)
                return@withContext false
            var progress = 0L
            var inputStream: InputStream? = null
            var outputStream: BufferedOutputStream? = null
            val result = runCatching {
                inputStream = responseBody.body()!!.byteStream()
                // Reports simulated progress up to 95% while the download runs
                val job = launch {
                    // Each step adds 1 to 5, so the last value reported can reach 99, for example
                    // 94 + 5, before the final 100.
                    while (progress < 95L) {
                        progress += (1..5).random()
                        onProgressChanged(progress.toInt())
                    }
                }
                outputStream = BufferedOutputStream(FileOutputStream(file))
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                val data = ByteArray(1024)
                while (true) {
                    val count = inputStream!!.read(data)
                    if (count == -1) break
                    outputStream!!.write(data, 0, count)
                }
                // Waits for the progress child to pass 95 so that 100 is reported last.
                job.join()
                outputStream!!.flush()
                onProgressChanged(100)
                true
            }
            // Deletes a partly written file so a failed download leaves nothing behind.
            if (result.isFailure) {
                file.delete()
            }
            // Both streams are closed after either outcome; either may still be null if the
            // failure came before it was opened.
            inputStream?.close()
            outputStream?.close()
            return@withContext result.getOrDefault(false)
        }
    }

    fun fetchEffects() {
        viewModelScope.launch(Dispatchers.IO) {
            var rawJson = getRawJson()
            // A non-empty fetch refreshes the cache under DATA_EFFECT_LOTTIE; otherwise the last
            // cached JSON is used.
            if (rawJson.isNotEmpty()) {
                PreferenceUtil.setStringPreference(context, "DATA_EFFECT_LOTTIE", rawJson)
            } else {
                rawJson = PreferenceUtil.getStringPreference(context, "DATA_EFFECT_LOTTIE")
            }
            val tutorialsType = object : TypeToken<List<JsonEffectEntity>>() {}.type
            // Malformed JSON yields an empty list instead of an exception.
            val effects = runCatching {
                gson.fromJson<List<JsonEffectEntity>>(rawJson, tutorialsType)
            }.getOrNull() ?: emptyList()
            _uiState.update {
                it.copy(effectEntities = effects.toList())
            }
        }
    }

    /**
     * For source "clip.mp4" this gives "clip_draft.json", "clip_d_draft.json" in portrait mode or
     * "clip_v_draft.json" in square mode; every ".mp4" in the path is replaced.
     */
    fun getSavedFileFromSource(source: String): File {
        var file = File(source.replace(".mp4", "_draft.json"));
        if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
            file = File(source.replace(".mp4", "_d_draft.json"));
        } else if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
            file = File(source.replace(".mp4", "_v_draft.json"));
        }
        return file
    }
}
