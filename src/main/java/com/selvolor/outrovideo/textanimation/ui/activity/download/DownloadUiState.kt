package com.selvolor.outrovideo.textanimation.ui.activity.download

import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity

/**
 * progress and type have no defaults, so every new state must give them; entity and outputPath
 * stay null until known. isLoading is set once the template is found on the device.
 */
data class DownloadUiState(
    val progress: Int,
    val entity: MainDataTemplateEntity? = null,
    val type: Int?,
    val isDownloaded: Boolean = false,
    val isDownloadSuccess: Boolean = false,
    val outputPath: String? = null,   // Jahan file save hui (path)
    val hasDraft: Boolean = false,
    val isTemplateAlreadyInDevice: Boolean = false,
    val downloadError:Boolean = false,
    val isLoading: Boolean = false
)
