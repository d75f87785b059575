/*
 * Returns the view-model store of the lazily resolved owner, so the owner is first resolved when
 * invoked.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class VideoEditorFragmentViewModelStoreProducer(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
