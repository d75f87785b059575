/*
 * Supplies view-model creation extras: the given producer's result first, else the owner's default
 * extras if it has a default factory, else CreationExtras.Empty; the lazy owner is touched only on
 * fallback.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class VideoEditorFragmentCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    }
}
