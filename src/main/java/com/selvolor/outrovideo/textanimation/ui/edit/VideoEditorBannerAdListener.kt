/*
 * A banner ad listener for the video editor that keeps the base class's load handling and logs
 * each successful load.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.util.Log

import com.ads.studyvideoads.listener.AdmobListener

internal class VideoEditorBannerAdListener : AdmobListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.d("BannerAd", "onAdLoaded: Video edit")
    }
}
