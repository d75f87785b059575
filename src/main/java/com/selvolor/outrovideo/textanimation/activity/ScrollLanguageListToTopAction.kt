/*
 * Dialog callback that scrolls the language list back to its first item; the dialog argument is
 * unused.
 */
package com.selvolor.outrovideo.textanimation.activity

import com.afollestad.materialdialogs.MaterialDialog
import unnamed.ChangeLanguageDialogBinding

class ScrollLanguageListToTopAction(
    private val binding: ChangeLanguageDialogBinding
) : Function1<MaterialDialog, Unit> {
    override fun invoke(p1: MaterialDialog) {
        binding.languageList.scrollToPosition(0)
    }
}
