/*
 * Supplies the home screen with the cached template feed and per-template checks. getData
 * subscribes to the repository's finishGetTemplate. On each emission it republishes the string
 * stored under DATA_TEMPLATE through templateJson, which the activity collects.
 * isTemplateDownloaded rebuilds the name a downloaded template is kept under and looks for it in
 * the cache folder. The reward checks read preferences.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class TemplateViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: TemplateRepository,
    private val languageRepository: LanguageRepository
) :
    ViewModel() {

    /**
     * Ratio codes that choose the file-name prefix. They are not numbered like the activity's
     * templateType (1 square, 2 landscape, 3 portrait).
     */
    companion object {
        const val VIDEO_16_9 = 1
        const val VIDEO_1_1 = 2
        const val VIDEO_9_16 = 3
    }

    /**
     * Null until getData first emits. Because StateFlow drops a value equal to the current one, an
     * unchanged feed does not rebuild the home adapters.
     */
    private val _templateJson = MutableStateFlow<String?>(null)
    val templateJson: StateFlow<String?> = _templateJson.asStateFlow()

    private fun getDocumentFolderVideoTemplatePath(context: Context): String {
        return context.cacheDir.absolutePath + "/video_template_intro"
    }

    /**
     * Returns null when the encoded path is not a valid URI.
     */
    private fun getNameFromVideoTemplate(videoPath: String, videoType: Int): String? {
        var name: String? = null
        try {
            // The whole path is URL-encoded first, but URI.getPath decodes it again, so the file
            // name is the link's last segment: "http://h/a.zip" gives "a.zip".
            val encodedUrlPath = URLEncoder.encode(videoPath, "UTF-8")
            name = File(java.net.URI(encodedUrlPath).path).name

            // Apply video type prefix
            name = when (videoType) {
                VIDEO_16_9 -> "landscape_$name"
                VIDEO_1_1 -> "square_$name"
                VIDEO_9_16 -> "portrait_$name"
                else -> name
            }

        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return name
    }

    fun getCurrentLanguageCode(): String {
        return languageRepository.getLanguageCode().orEmpty()
    }

    /**
     * Each call adds one more collector in viewModelScope. The activity calls it once, in
     * onCreate.
     */
    fun getData() {
        repository.finishGetTemplate.onEach {
            // Load template JSON
            val jsonString = PreferenceUtil.getStringPreference(context, "DATA_TEMPLATE")
            _templateJson.value = jsonString
        }.launchIn(viewModelScope)
    }

    /**
     * False when the key was never stored.
     */
    fun isRewardAdEnabled(): Boolean {
        return AppSharedPreferences.get(
            "remote_reward_template_download_enabled",
            false
        )
    }

    /**
     * Uses the recommended detail. The link is defaultLink when linkFileInDetail is null or empty,
     * otherwise that detail's linkFile. Without a recommended detail the answer is false even when
     * a default link exists.
     */
    fun isTemplateDownloaded(template: MainDataTemplateEntity): Boolean {
        val detail = template.detail?.firstOrNull { it.isRecomend }
        val urlVideo = if (template.linkFileInDetail.isNullOrEmpty()) template.defaultLink else detail?.linkFile
        var isDownloaded = false
        if (urlVideo != null && detail != null) {
            val videoType = when (detail.kind) {
                "9x16" -> VIDEO_9_16
                "1x1" -> VIDEO_1_1
                else -> VIDEO_16_9
            }
            val fileName = getNameFromVideoTemplate(urlVideo, videoType)
            if (fileName != null) {
                // Create file path
                val folderPath = getDocumentFolderVideoTemplatePath(context)
                val file = File(folderPath, fileName)
                // Scans the folder listing for an exact path match. A missing folder lists as null
                // and gives false.
                val files = File(folderPath).listFiles()
                if (files != null) {
                    for (f in files) {
                        if (f.absolutePath == file.absolutePath) {
                            isDownloaded = true
                            break
                        }
                    }
                }
            }
        }
        return isDownloaded
    }

    /**
     * Reads a flag keyed by the given id from the preferences file named after the package. It is
     * false when absent.
     */
    fun isVideoTemplateRewardShowed(context: Context, templateIdKey: String): Boolean {
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getBoolean(templateIdKey, false)
    }
}
