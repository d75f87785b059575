/*
 * Holds the state of a language picker: a full list of supported languages with at most one entry
 * marked selected, and a shown list that filters it by a search query. On creation it reads the
 * stored code from the repository, marks the matching entry in both lists, then keeps refiltering
 * the full list whenever the query settles. selectLanguage marks an entry by its position in the
 * shown list and copies that choice into the full list by code. saveSelectedLanguage writes the
 * selected code from the full list back to the repository.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository
import com.selvolor.outrovideo.textanimation.ui.activity.language.model.Language
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@HiltViewModel
class LanguageViewModel @Inject constructor(
    private val repository: LanguageRepository
) : ViewModel() {

    /**
     * The list the UI displays, which is the full list filtered by the query; the positions passed
     * to selectLanguage index into this list.
     */
    private val _languages = MutableStateFlow<List<Language>>(emptyList())
    val languages: StateFlow<List<Language>> = _languages
    /**
     * Starts empty, so the first value through the debounce leaves the full list shown.
     */
    private val _searchQuery = MutableStateFlow("")
    /**
     * The unfiltered list, which is the source for filtering and the only list read when saving.
     */
    private val _allLanguages = MutableStateFlow<List<Language>>(emptyList())
    val allLanguages: StateFlow<List<Language>> = _allLanguages

    init {
        viewModelScope.launch {
            // If the stored code matches no entry, for example "xx", both lists start with nothing
            // selected.
            val list = createLanguageList(repository.getLanguageCode())
            _allLanguages.emit(list)
            _languages.emit(list)

            // Filter the full list by name as the search query settles
            _searchQuery
                .debounce(300)
                .distinctUntilChanged()
                .transformLatest { query ->
                    emitAll(
                        flow {
                            val filtered = if (query.isBlank()) {
                                // The full list is read at filter time, so results carry any
                                // selection made since the list was created.
                                _allLanguages.value
                            } else {
                                // Matches on the display name, not the code: the query "fr" keeps
                                // French and also Afrikaans.
                                _allLanguages.value.filter { it.name.contains(query, ignoreCase = true) }
                            }
                            emit(filtered)
                        }
                    )
                }
                .collect { filteredList ->
                    _languages.emit(filteredList)
                }
        }
    }

    /**
     * Returns copies of every supported entry, flagging only those whose code equals the given
     * one; the shared list itself is not modified.
     */
    private fun createLanguageList(selectedData: String): List<Language> {
        val languages = supportedLanguages
        return languages.map { language ->
            language.copy(isSelected = language.code == selectedData)
        }
    }

    fun isFirstTimeSetLanguage() = repository.isFirstTimeSetLanguage()

    fun saveSelectedLanguage() {
        viewModelScope.launch {
            // Only a selected entry in the full list is saved. If none is found, nothing is
            // written.
            _allLanguages.value.firstOrNull { it.isSelected }?.let { selectedLanguage ->
                repository.saveLanguageCode(selectedLanguage.code)
            }
        }
    }

    /**
     * Example: with the shown list filtered to [German, Spanish], position 1 marks Spanish there
     * and then marks "es" in the full list. A position outside the shown list clears its flags,
     * and the full list keeps its earlier choice because no selected entry is found.
     */
    fun selectLanguage(position: Int) {
        // Read before launching, so the new list is built from whatever is shown at the moment of
        // the call.
        val list = _languages.value
        val newList = list.mapIndexed { index, item ->
            item.copy(isSelected = index == position)
        }
        viewModelScope.launch {
            _languages.emit(newList)
            // The full list is matched by code, not by index, because the two lists differ in
            // length and order while a filter is active.
            newList.firstOrNull { it.isSelected }?.also { selected ->
                _allLanguages.emit(
                    _allLanguages.value.map { it.copy(isSelected = it.code == selected.code) })
            }
        }
    }

    /**
     * The StateFlow drops a query equal to the current one, and the 300 ms debounce means only the
     * last of several quick queries is filtered.
     */
    fun setSearchQuery(query: String) {
        viewModelScope.launch {
            _searchQuery.emit(query)
        }
    }
}

/**
 * Built once, on first access. Its order sets the display order and the positions used by
 * selectLanguage while no filter is active.
 */
val supportedLanguages: List<Language> by lazy {
    listOf(
        Language("en", "English", R.drawable.ic_flag_england),
        Language("fr", "French", R.drawable.ic_flag_france),
        Language("hi", "Hindi", R.drawable.ic_flag_india),
        Language("es", "Spanish", R.drawable.ic_flag_spain),
        Language("pt", "Portuguese", R.drawable.ic_flag_portugal),
        Language("de", "German", R.drawable.ic_flag_germany),
        Language("ko", "Korean", R.drawable.ic_flag_korea),
        Language("ja", "Japanese", R.drawable.ic_flag_japan),
        Language("ms", "Malaysian", R.drawable.ic_flag_malaysia),
        Language("in", "Indonesian", R.drawable.ic_flag_indonesia),
        Language("th", "Thai", R.drawable.ic_flag_thailand),
        Language("vi", "Vietnamese", R.drawable.ic_flag_vietnam),
        Language("af", "Afrikaans", R.drawable.ic_flag_af),
        Language("sq", "Albanian", R.drawable.ic_flag_sq),
        Language("ny", "Chichewa", R.drawable.ic_flag_ny),
        Language("zh", "Chinese", R.drawable.ic_flag_china),
        Language("da", "Danish", R.drawable.ic_flag_da),
        Language("ht", "Haitian Creole", R.drawable.ic_flag_ht),
        Language("iw", "Hebrew", R.drawable.ic_flag_iw),
        Language("is", "Icelandic", R.drawable.ic_flag_is),
        Language("it", "Italian", R.drawable.ic_flag_it),
        Language("kk", "Kazakh", R.drawable.ic_flag_kk),
        Language("km", "Khmer", R.drawable.ic_flag_km),
        Language("ku", "Kurdish", R.drawable.ic_flag_ku),
        Language("lt", "Lithuanian", R.drawable.ic_flag_england),
        Language("lb", "Luxembourgish", R.drawable.ic_flag_lb),
        Language("ps", "Pashto", R.drawable.ic_flag_ps),
        Language("pl", "Polish", R.drawable.ic_flag_pl),
        Language("ro", "Romanian", R.drawable.ic_flag_ro),
        Language("rm", "Romansh", R.drawable.ic_flag_rm),
        Language("ru", "Russian", R.drawable.ic_flag_russia),
        Language("si", "Sinhalese", R.drawable.ic_flag_si),
        Language("sk", "Slovak", R.drawable.ic_flag_sk),
        Language("sl", "Slovenian", R.drawable.ic_flag_sl),
        Language("so", "Somali", R.drawable.ic_flag_so),
        Language("sw", "Swahili", R.drawable.ic_flag_sw),
        Language("sv", "Swedish", R.drawable.ic_flag_sv),
        Language("tg", "Tajik", R.drawable.ic_flag_tg),
        Language("ti", "Tigrinya", R.drawable.ic_flag_ti),
        Language("tp", "Tok Pisin", R.drawable.ic_flag_tp),
        Language("tr", "Turkish", R.drawable.ic_flag_tr),
        Language("tk", "Turkmen", R.drawable.ic_flag_tk),
        Language("uk", "Ukrainian", R.drawable.ic_flag_uk),
        Language("ur", "Urdu", R.drawable.ic_flag_ur),
        Language("uz", "Uzbek", R.drawable.ic_flag_uz),
        Language("xh", "Xhosa", R.drawable.ic_flag_xh),
        Language("zu", "Zulu", R.drawable.ic_flag_zu)
    )
}
