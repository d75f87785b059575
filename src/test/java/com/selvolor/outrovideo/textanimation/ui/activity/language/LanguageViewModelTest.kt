/*
 * Checks LanguageViewModel's search, selection and save against a real repository. The list starts
 * as supportedLanguages with the saved code marked, and a query narrows it once its settle time
 * has passed. The selection is kept by code, so it survives a query that hides it and is still
 * what Done stores.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language

import android.os.Looper
import com.selvolor.outrovideo.textanimation.data.repository.LanguageRepositoryImpl
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageViewModelTest {
    private val repository = LanguageRepositoryImpl(RuntimeEnvironment.getApplication())
    /**
     * JUnit builds a new test instance per test, so each test gets its own view model over the
     * repository.
     */
    private val viewModel = LanguageViewModel(repository)

    private fun shown() = viewModel.languages.value

    private fun search(query: String) {
        viewModel.setSearchQuery(query)
        // The query is applied once it has settled for 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun searchFiltersTheListByNameAndAnEmptyQueryBringsItBack() {
        val all = shown().map { it.name }
        assertEquals(supportedLanguages.map { it.name }, all)

        search("IND")
        // "IND" keeps Hindi and Indonesian, so matching ignores case and finds the text anywhere
        // in the name.
        assertEquals(listOf("Hindi", "Indonesian"), shown().map { it.name })

        search("")
        assertEquals(all, shown().map { it.name })
    }

    @Test
    fun selectingMarksOneRowAndTheChoiceOutlivesTheSearch() {
        // The saved code ("en" by default) is marked when the list opens.
        assertEquals(listOf("en"), shown().filter { it.isSelected }.map { it.code })

        search("viet")
        // The index is into the filtered list: after "viet" the only row, index 0, is Vietnamese,
        // with code "vi".
        viewModel.selectLanguage(0)
        assertEquals(listOf("vi"), shown().filter { it.isSelected }.map { it.code })

        search("")
        assertEquals(listOf("vi"), shown().filter { it.isSelected }.map { it.code })

        // Done while a search hides the choice still saves it.
        search("fr")
        viewModel.saveSelectedLanguage()
        // The save is posted to the main looper, and idle runs it before the stored code is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("vi", repository.getLanguageCode())
    }

    @Test
    fun savingStoresTheSelectedCodeAndClearsTheFirstTimeFlag() {
        assertTrue(viewModel.isFirstTimeSetLanguage())

        // The index is looked up in the full list, because no search is active.
        viewModel.selectLanguage(shown().indexOfFirst { it.code == "fr" })
        viewModel.saveSelectedLanguage()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("fr", repository.getLanguageCode())
        assertFalse(viewModel.isFirstTimeSetLanguage())
    }
}
