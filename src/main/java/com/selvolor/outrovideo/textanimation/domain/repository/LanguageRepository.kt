/*
 * Reads and stores a language code; only the save call is suspending.
 */
package com.selvolor.outrovideo.textanimation.domain.repository

interface LanguageRepository {
    fun getLanguageCode(): String
    suspend fun saveLanguageCode(languageCode: String)
    fun isFirstTimeSetLanguage(): Boolean
}
