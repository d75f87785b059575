/*
 * Ties an AdView to a lifecycle owner. Pause and resume follow the owner, and on destroy the view
 * is destroyed and the observer removes itself, so it gets no more events.
 */
package com.ads.studyvideoads.listener

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdView

class AdViewLifecycleObserver(private val adView: AdView) :
    DefaultLifecycleObserver {

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        adView.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        adView.destroy()
        owner.lifecycle.removeObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        adView.resume()
    }
}
