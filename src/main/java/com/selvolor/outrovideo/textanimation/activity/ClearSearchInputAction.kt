/*
 * Dialog callback that resets the language search field: its text is emptied, then focus is
 * removed; the dialog argument is unused.
 */
package com.selvolor.outrovideo.textanimation.activity

import com.afollestad.materialdialogs.MaterialDialog
import unnamed.ChangeLanguageDialogBinding

class ClearSearchInputAction(
    private val binding: ChangeLanguageDialogBinding
) : Function1<MaterialDialog, Unit> {
    override fun invoke(p1: MaterialDialog) {
        binding.searchInput.run {
            text.clear()
            clearFocus()
        }
    }
}
