/*
 * Filters the language adapter as the search text changes: only the after-change callback does any
 * work, and it rebuilds the shown list from the full list each time.
 */
package com.selvolor.outrovideo.textanimation.activity

import android.text.Editable
import android.text.TextWatcher
import java.util.Locale

class SearchTextWatcher(
    private val activity: HomeTemplateActivity
) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        activity.changeLanguageAdapter.run {
            displayedItems.clear()
            // Empty text restores every item; otherwise matching is a case-insensitive substring
            // test, so typing "en" keeps a name such as "French".
            if (text.isEmpty()) {
                displayedItems.addAll(allItems)
            } else {
                val filteredLanguages = allItems.filter {
                    it.name.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))
                }
                displayedItems.addAll(filteredLanguages)
            }
            notifyDataSetChanged()
        }
    }
}
