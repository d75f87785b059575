/*
 * Forwards the activity's pause and resume to the IronSource SDK, which must be called from the
 * activity's own lifecycle.
 */
package com.ads.studyvideoads.utils

import android.app.Activity
import com.ironsource.mediationsdk.IronSource

object AdStateManager {
    fun pause(activity: Activity) {
        IronSource.onPause(activity)
    }

    fun resume(activity: Activity) {
        IronSource.onResume(activity)
    }

}
