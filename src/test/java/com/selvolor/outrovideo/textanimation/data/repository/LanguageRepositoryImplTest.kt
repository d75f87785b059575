/*
 * Checks LanguageRepositoryImpl on a fresh application. Before any save it reports a first-time
 * setting and the code en. Saving vi both changes the code read back and clears the first-time
 * flag.
 */
package com.selvolor.outrovideo.textanimation.data.repository

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageRepositoryImplTest {
    private val repository = LanguageRepositoryImpl(RuntimeEnvironment.getApplication())

    @Test
    fun savedCodeIsReadBackAndClearsTheFirstTimeFlag() = runBlocking {
        // Robolectric gives each test a new application with empty preferences, so these are the
        // repository's defaults.
        assertTrue(repository.isFirstTimeSetLanguage())
        assertEquals("en", repository.getLanguageCode())

        repository.saveLanguageCode("vi")

        assertEquals("vi", repository.getLanguageCode())
        assertFalse(repository.isFirstTimeSetLanguage())
    }
}
