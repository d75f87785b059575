/*
 * Backs the splash screen. It turns the application's purchase-check LiveData into a StateFlow
 * that starts false and becomes true if the check stalls. It also calls the fetches for the
 * editor's asset lists and the template feed, and reports whether the language has yet to be
 * chosen.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository
import com.selvolor.outrovideo.textanimation.repository.JsonTemplateRepository
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.timeout

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val jsonTemplateRepository: JsonTemplateRepository,
    private val videoTemplateRepository: TemplateRepository,
    private val languageRepository: LanguageRepository,
    @ApplicationContext context: Context
) : ViewModel() {

    /**
     * Starts false until the LiveData emits. distinctUntilChanged sits before timeout, so a
     * repeated equal value does not restart the 15 s clock. Any 15 s without a new value throws,
     * and catch turns that into a last true. WhileSubscribed(5000) keeps the upstream running for
     * 5 s after the last collector leaves.
     */
    val isFinishCheckPurchase: StateFlow<Boolean> =
        EffectMakerApplication.getApplication().isFinishCheckPurchase
            .asFlow()
            .distinctUntilChanged()
            .timeout(15.toDuration(DurationUnit.SECONDS))
            .catch { emit(true) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * The seven calls run in this order, and none of their results is used here.
     */
    fun fetchData() {
        jsonTemplateRepository.fetchFontData()
        jsonTemplateRepository.fetchIconData()
        jsonTemplateRepository.fetchStickerData()
        jsonTemplateRepository.fetchShapeData()
        jsonTemplateRepository.fetchEffectData()
        jsonTemplateRepository.fetchBackgroundData()
        videoTemplateRepository.getAndCacheTemplateJson()
    }

    fun isFirstTimeSetLanguage(): Boolean {
        return languageRepository.isFirstTimeSetLanguage()
    }
}
