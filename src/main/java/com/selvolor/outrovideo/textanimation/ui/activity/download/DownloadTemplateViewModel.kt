/*
 * Holds the download screen's state for one video template in a single StateFlow. On creation it
 * reads a DownloadTemplateArg saved under "templateData", sets the shared ratio editor mode from
 * the recommended detail, and copies the repository's download progress into the state.
 * checkAndDownloadTemplate first looks for the archive in the cache folder, under a name that
 * templateFileName builds. If the archive is there, it checks for a draft JSON beside the unzipped
 * video. Otherwise it downloads the archive in viewModelScope and records either outputPath or
 * downloadError. onErrorHandled then clears the success and error flags.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DownloadTemplateViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val videoTemplateRepository: TemplateRepository,
    private val controller: ControlDownloadController,
    saveStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The state starts with progress 0, no entity, type 2 and not loading.
     */
    private val _uiState = MutableStateFlow(DownloadUiState(progress = 0, entity = null, type = 2, isLoading = false))
    val uiState: StateFlow<DownloadUiState> = _uiState.asStateFlow()

    init {
        // If the key is missing, the copy below sets both entity and type to null, replacing the
        // initial type of 2, and no ratio mode is set.
        val data = saveStateHandle.get<DownloadTemplateArg>("templateData")
        _uiState.update {
            it.copy(
                entity = data?.entity, type = data?.type
            )
        }
        data?.entity?.let { entity ->
            initialFFmpegMode(entity)
        }

        // distinctUntilChanged drops repeated progress values. launchIn keeps the collection
        // running until viewModelScope is cancelled.
        videoTemplateRepository.getDownloadTemplateProgress()
            .distinctUntilChanged()
            .onEach { newProgress ->
                _uiState.update { it.copy(progress = newProgress) }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Precondition: isTemplateDownloaded must have run first, because it sets the outputPath used
     * below.
     */
    private fun checkDraft() {
        val entity = _uiState.value.entity ?: return
        val linkLandscape = entity.defaultLink.ifEmpty {
            entity.detail.firstOrNull { element -> element.kind in listOf("16x9", "9x16", "1x1") }?.linkFile
        } ?: return

        // The archive is the one isTemplateDownloaded just found, under the name it was saved as.
        val outputFolder = _uiState.value.outputPath ?: return
        // The draft name comes from the unzipped video path. In PORTRAIT mode "a.mp4" becomes
        // "a_d_draft.json", in SQUARE mode "a_v_draft.json", and in any other mode "a_draft.json".
        val outputPath = controller.unzipVideo(context, outputFolder, linkLandscape)
        val draft = when (FFmpegCommandGenerator.ratioEditorMode) {
            FFmpegCommandGenerator.RatioEditorMode.PORTRAIT -> outputPath.replace(".mp4", "_d_draft.json")
            FFmpegCommandGenerator.RatioEditorMode.SQUARE -> outputPath.replace(".mp4", "_v_draft.json")
            else -> outputPath.replace(".mp4", "_draft.json")
        }
        _uiState.update {
            it.copy(
                hasDraft = File(draft).exists()
            )
        }
    }

    /**
     * The download check looks for archives only in this folder under cacheDir.
     */
    private fun getDocumentFolderVideoTemplatePath(context: Context): String {
        return context.cacheDir.absolutePath + "/video_template_intro"
    }

    private fun getNameFromVideoTemplate(videoLink: String, videoType: Int): String? {
        var videoName: String? = null
        try {
            val videoEncode = URLEncoder.encode(videoLink, "UTF-8")
            val uri = URI(videoEncode)
            val uriPath = uri.path
            val file = File(uriPath)
            videoName = file.name
            // Types 1, 2 and 3 add a prefix. Any other type leaves the name without one.
            when (videoType) {
                1 -> {
                    videoName = "square_$videoName"
                }

                2 -> {
                    videoName = "landscape_$videoName"
                }

                3 -> {
                    videoName = "portrait_$videoName"
                }
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return videoName
    }

    /**
     * Writes FFmpegCommandGenerator.ratioEditorMode, which checkDraft later reads. Every
     * recommended detail is visited, so the last one with a known kind wins. Other kinds leave the
     * earlier mode in place.
     */
    private fun initialFFmpegMode(entity: MainDataTemplateEntity) {
        entity.detail?.forEach {
            if (it.isRecomend) {
                when (it.kind) {
                    "1x1" -> FFmpegCommandGenerator.ratioEditorMode =
                        FFmpegCommandGenerator.RatioEditorMode.SQUARE

                    "16x9" -> FFmpegCommandGenerator.ratioEditorMode =
                        FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE

                    "9x16" -> FFmpegCommandGenerator.ratioEditorMode =
                        FFmpegCommandGenerator.RatioEditorMode.PORTRAIT
                }
            }
        }
    }

    /**
     * The archive's file name, the same for the download check and the download. Null when there
     * is no link and no fallbackLink.
     */
    private fun templateFileName(entity: MainDataTemplateEntity, fallbackLink: String? = null): String? {
        // Xác định link file và kind
        val recommendedDetail = entity.detail?.firstOrNull { it.isRecomend }

        // If linkFileInDetail is null or empty, defaultLink is used. Otherwise the recommended
        // detail's link is used. If that is null, fallbackLink is used, and if that is also null
        // the function returns null.
        val linkFile = if (entity.linkFileInDetail.isNullOrEmpty()) {
            entity.defaultLink
        } else {
            recommendedDetail?.linkFile
        } ?: fallbackLink ?: return null

        // Xác định type dựa trên kind
        val type = when (recommendedDetail?.kind) {
            "1x1" -> 1
            "9x16" -> 3
            else -> 2
        }

        // Tạo tên file và đường dẫn
        return getNameFromVideoTemplate(linkFile, type)
    }

    /**
     * Returns false when there is no entity, no recommended detail or no file name. As a side
     * effect it always sets outputPath once a name exists.
     */
    private fun isTemplateDownloaded(): Boolean {
        val entity = _uiState.value.entity ?: return false
        entity.detail?.firstOrNull { it.isRecomend } ?: return false

        val fileName = templateFileName(entity) ?: return false
        val downloadFolder = getDocumentFolderVideoTemplatePath(context)

        // Tạo file với đường dẫn mới
        val targetFile = File(downloadFolder, fileName)
        // outputPath is recorded here even when the file turns out to be absent.
        _uiState.update { state ->
            state.copy(
                outputPath = targetFile.absolutePath
            )
        }

        // Presence is checked by listing the folder. If the folder does not exist, listFiles
        // returns null and the result is false.
        return File(downloadFolder)
            .listFiles()
            ?.any { it.absolutePath == targetFile.absolutePath } ?: false
    }

    private fun updateDownloadStatus(downloading: Boolean) {
        _uiState.update {
            it.copy(isDownloadSuccess = downloading)
        }
    }

    /**
     * Progress is reset before the check, so a found archive shows 0 rather than a stale value.
     */
    fun checkAndDownloadTemplate() {
        _uiState.update { it.copy(progress = 0) }
        val isDownloaded = isTemplateDownloaded()
        _uiState.update {
            it.copy(isDownloaded = isDownloaded)
        }
        Log.d("TAG", "checkAndDownloadTemplate2: $isDownloaded")
        if (isDownloaded) {
            // checkDraft must run here, after isTemplateDownloaded has stored outputPath.
            checkDraft()
            _uiState.update { state ->
                state.copy(
                    isLoading = true,
                    isDownloadSuccess = false,
                )
            }
        } else {
            val entity = _uiState.value.entity ?: run {
                updateDownloadStatus(false)
                _uiState.update { it.copy(downloadError = true) }
                return
            }
            // The download link is defaultLink, or if that is empty, the first detail whose kind
            // is 16x9, 9x16 or 1x1.
            val linkLandscape = entity.defaultLink.ifEmpty {
                entity.detail.firstOrNull { element -> element.kind in listOf("16x9", "9x16", "1x1") }?.linkFile
            }

            if (linkLandscape == null) {
                updateDownloadStatus(false)
                _uiState.update { it.copy(downloadError = true) }
                return
            }
            viewModelScope.launch {
                // The file name is built as the download check builds it.
                val fileName = templateFileName(entity, linkLandscape) ?: return@launch
                val outputFolder =
                    File(videoTemplateRepository.getPathSaveVideoTemplate(), fileName).absolutePath

                // The save folder comes from the repository, not from
                // getDocumentFolderVideoTemplatePath.
                val isSuccess = videoTemplateRepository.downloadVideoTemplate(linkLandscape, outputFolder)
                if (isSuccess) {
                    _uiState.update { it.copy(outputPath = outputFolder) }
                } else {
                    _uiState.update { it.copy(downloadError = true) }
                }
                // isDownloadSuccess follows the download result, whatever the parameter name says.
                updateDownloadStatus(isSuccess)
            }
        }
    }

    /**
     * Clears only the two flags. isDownloaded, outputPath, progress and isLoading keep their
     * values.
     */
    fun onErrorHandled() {
        _uiState.update {
            it.copy(isDownloadSuccess = false, downloadError = false)
        }
    }
}
