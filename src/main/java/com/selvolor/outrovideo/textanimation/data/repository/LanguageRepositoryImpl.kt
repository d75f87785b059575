/*
 * Stores the chosen language code and a first-time flag through PreferenceUtil under the
 * application context. Reading falls back to "en" when the stored code is empty. Saving writes the
 * code and clears the first-time flag on the first save only.
 */
package com.selvolor.outrovideo.textanimation.data.repository

import android.content.Context
import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

const val LANGUAGE_CODE_KEY = "language_code"
const val DEFAULT_LANGUAGE_CODE = "en"

@Singleton
class LanguageRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : LanguageRepository {
    companion object {
        private const val FIRST_TIME_LANGUAGE_KEY = "first_time_language"
    }


    override fun getLanguageCode(): String {
        // The !! throws if PreferenceUtil returns null, and an empty string becomes
        // DEFAULT_LANGUAGE_CODE.
        return PreferenceUtil.getStringPreference(context, LANGUAGE_CODE_KEY)!!.takeIf {
            it.isNotEmpty()
        } ?: DEFAULT_LANGUAGE_CODE
    }

    override fun isFirstTimeSetLanguage(): Boolean {
        // With default true this stays true until saveLanguageCode runs once.
        return PreferenceUtil.getBooleanPreference(context, FIRST_TIME_LANGUAGE_KEY, true)
    }

    override suspend fun saveLanguageCode(languageCode: String) {
        PreferenceUtil.setStringPreference(context, LANGUAGE_CODE_KEY, languageCode)
        // Checking first means later saves leave the flag untouched.
        if (isFirstTimeSetLanguage()) {
            PreferenceUtil.setBooleanPreference(context, FIRST_TIME_LANGUAGE_KEY, false)
        }
    }
}
