/*
 * Wraps a fixed fragment as a no-argument function that always returns it.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import androidx.fragment.app.Fragment

internal class FragmentProvider(val provider: Fragment) : Function0<Fragment> {
    override fun invoke() = provider
}
