/*
 * Ad video lifecycle callback whose onVideoEnd only defers to the base class.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.google.android.gms.ads.VideoController

class NativeAdVideoLifecycleCallback : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
