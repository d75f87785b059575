/*
 * Adapts a lambda to Function0, calling it on every invoke rather than caching its owner.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(val provider: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
