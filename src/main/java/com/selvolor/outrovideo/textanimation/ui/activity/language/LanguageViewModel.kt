package com.selvolor.outrovideo.textanimation.ui.activity.language

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository
import com.selvolor.outrovideo.textanimation.ui.activity.language.model.Language
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class LanguageViewModel @Inject constructor(
    private val repository: LanguageRepository
) : ViewModel() {

    private val _languages = MutableStateFlow<List<Language>>(emptyList())
    val languages: StateFlow<List<Language>> = _languages
    private val _searchQuery = MutableStateFlow("")
    private val _allLanguages = MutableStateFlow<List<Language>>(emptyList())

    init {
        viewModelScope.launch {
            // The full list is emitted before the search collector starts. The initial empty query
            // then settles after 300 ms and re-emits that full list.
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
                            // Reads the full list when the query is applied, not when it was
                            // typed, so selections already synced into it carry over into the
                            // results.
                            val filtered = if (query.isBlank()) {
                                _allLanguages.value
                            } else {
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
     * Only the entry whose code equals the stored code is marked. If nothing matches, no entry is
     * selected.
     */
    private fun createLanguageList(selectedData: String): List<Language> {
        val languages = getSupportedLanguages()
        return languages.map { language ->
            language.copy(isSelected = language.code == selectedData)
        }
    }

    fun isFirstTimeSetLanguage() = repository.isFirstTimeSetLanguage()

    fun saveSelectedLanguage() {
        viewModelScope.launch {
            // Only a selected entry in the shown list is saved. If none is found, nothing is
            // written.
            _languages.value.firstOrNull { it.isSelected }?.let { selectedLanguage ->
                repository.saveLanguageCode(selectedLanguage.code)
            }
        }
    }

    /**
     * The position indexes the currently shown, possibly filtered, list. An out-of-range position
     * clears every selection there and leaves the full list unchanged.
     */
    fun selectLanguage(position: Int) {
        val list = _languages.value
        val newList = list.mapIndexed { index, item ->
            item.copy(isSelected = index == position)
        }
        viewModelScope.launch {
            _languages.emit(newList)
            // Copies the selection into the full list by code, so it survives when the query
            // changes or is cleared.
            newList.firstOrNull { it.isSelected }?.also { selected ->
                _allLanguages.emit(
                    _allLanguages.value.map { it.copy(isSelected = it.code == selected.code) })
            }
        }
    }

    fun setSearchQuery(query: String) {
        viewModelScope.launch {
            _searchQuery.emit(query)
        }
    }
}
