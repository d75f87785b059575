/*
 * Connects the searchable language list to LanguageViewModel. A tap passes the row position to
 * selectLanguage, every edit of the search box updates the query, and each list the view model
 * publishes goes to the adapter. Done looks up the selection in allLanguages, the unfiltered list,
 * so a selection hidden by the current search still applies.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvolor.outrovideo.textanimation.databinding.ActivityLanguageSettingBinding
import com.selvolor.outrovideo.textanimation.ui.activity.language.adapter.LanguageAdapter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Changes the language after the first run: the same searchable list as LanguageSelectionActivity,
 * opened on the saved language. Done saves the selected code, applies it to the app's activities
 * and returns to the screen that opened this one.
 */
@AndroidEntryPoint
class LanguageSettingActivity : Hilt_LanguageSettingActivity() {
    private lateinit var binding: ActivityLanguageSettingBinding
    private val viewModel: LanguageViewModel by viewModels()
    lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The ad container is hidden every time this screen opens.
        binding.flAds.visibility = View.GONE

        adapter = LanguageAdapter { position ->
            viewModel.selectLanguage(position)
        }
        binding.recyclerViewLanguages.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewLanguages.adapter = adapter

        binding.etSearchLanguage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Sends the whole current text on each change. A null text becomes an empty query.
                viewModel.setSearchQuery(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        lifecycleScope.launch {
            // collectLatest abandons an unfinished submission when a newer list arrives, and
            // lifecycleScope ends the collection when the activity is destroyed.
            viewModel.languages.collectLatest { languages ->
                adapter.submitList(languages)
            }
        }

        binding.btnDone.setOnClickListener {
            // With nothing selected this is null. The save still runs, but no locale is applied
            // before the screen closes.
            val selected = viewModel.allLanguages.value.firstOrNull { it.isSelected }
            viewModel.saveSelectedLanguage()
            // The app's activities are recreated in the new locale, the one behind this one too.
            selected?.let {
                // The stored code is read as a BCP 47 language tag list, so the locale takes
                // effect only if the code is in tag form.
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(it.code))
            }
            finish()
        }
    }
}
