/*
 * Finishes the square background editor. It may first show an interstitial ad. It then renders the
 * displayed bitmap through the splash view at the fragment's target size, hands the result to the
 * blur listener and dismisses the fragment.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.utils.AdsConfig

import com.ads.studyvideoads.manager.InterAdManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.saveSquareBackground(fragment: SquareFragment) {
    val isShowInterShape = AppSharedPreferences.get("showInterShape", true)
    // The interstitial runs in a child coroutine only when the VIP package is not active and the
    // showInterShape preference (default true) is on.
    if (!EffectMakerApplication.isCheckedPayVipPackage() && isShowInterShape) {
        launch {
            InterAdManager.getInstance().show(
                fragment.homeActivity,
                "inter_ads",
                AdsConfig.interstitialShape,
                AdsConfig.interExport,
                true
            )
        }
    }
    // Waits 40 ms so the launched ad coroutine can start before processing begins.
    delay(40)

    // If there is no display bitmap, the listener is told to close instead of getting a result.
    // Dismiss runs in both cases.
    fragment.bitmapForDisplay?.let { bitmap ->
        fragment.videoEditorFragment.showLoading(fragment.getString(R.string.processing_data))
        val bitmapAfterProcess = fragment.polishSplashView.getBitmap(
            bitmap,
            fragment.widthSetForImage,
            fragment.heightSetForImage
        )
        fragment.blurSquareBgListener?.onSaveBlurBackground(bitmapAfterProcess)
        fragment.videoEditorFragment.hideLoading()
    } ?: fragment.blurSquareBgListener?.close()
    fragment.dismiss()
}
