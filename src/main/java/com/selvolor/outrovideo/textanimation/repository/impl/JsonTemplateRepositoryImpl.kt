/*
 * Downloads each asset feed as text on the injected scope and writes it to preferences, where
 * readers find the new JSON the next time they parse it. Every public fetch returns at once and
 * tells the caller neither when nor whether the write happened. Fetches for different feeds can
 * run at the same time, and for one key the last write stays.
 */
package com.selvolor.outrovideo.textanimation.repository.impl

import android.content.Context
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService
import com.selvolor.outrovideo.textanimation.data.network.fetchText
import com.selvolor.outrovideo.textanimation.repository.JsonTemplateRepository
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each fetch downloads one asset feed in the background and caches its JSON in the default
 * preferences under the key its readers parse (DATA_FONT in TextFragment, DATA_STICKER, DATA_ICON
 * and DATA_BACKGROUND in LottieImageViewController, DATA_SHAPE in SquareFragment,
 * DATA_EFFECT_LOTTIE in the effect list). A failed fetch leaves the cached JSON as it was.
 */
class JsonTemplateRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val templateService: VideoTemplateService
) : JsonTemplateRepository {

    override fun fetchEffectData() = fetchAndCache(FFmpegCommandGenerator.linkDataEffectLottie, PreferenceUtil.DATA_EFFECT_LOTTIE)

    override fun fetchIconData() = fetchAndCache(FFmpegCommandGenerator.linkIcon, PreferenceUtil.DATA_ICON)

    override fun fetchFontData() = fetchAndCache(FFmpegCommandGenerator.linkFont, PreferenceUtil.DATA_FONT)

    override fun fetchBackgroundData() = fetchAndCache(FFmpegCommandGenerator.linkBg, PreferenceUtil.DATA_BACKGROUND)

    override fun fetchShapeData() = fetchAndCache(FFmpegCommandGenerator.linkShape, PreferenceUtil.DATA_SHAPE)

    override fun fetchStickerData() = fetchAndCache(FFmpegCommandGenerator.linkSticker, PreferenceUtil.DATA_STICKER)

    /**
     * link is the feed address from FFmpegCommandGenerator and key is the preference it is stored
     * under. A null text from fetchText skips the write.
     */
    private fun fetchAndCache(link: String, key: String) {
        // Dispatchers.IO keeps the network call and the preference write off the caller's thread,
        // and the job belongs to the injected scope rather than to the caller.
        scope.launch(Dispatchers.IO) {
            templateService.fetchText(link)?.let { PreferenceUtil.setStringPreference(context, key, it) }
        }
    }
}
