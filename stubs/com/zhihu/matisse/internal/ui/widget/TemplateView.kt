/*
 * Stand-in for the forked Matisse media picker (not served): the frame that holds a native ad,
 * shown as the ad's headline and call to action in a NativeAdView.
 */
package com.zhihu.matisse.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setNativeAd(nativeAd: NativeAd) {
        removeAllViews()
        val headline = TextView(context).apply { text = nativeAd.headline }
        val callToAction = TextView(context).apply { text = nativeAd.callToAction }
        val adView = NativeAdView(context)
        adView.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(headline)
            addView(callToAction)
        })
        adView.headlineView = headline
        adView.callToActionView = callToAction
        adView.setNativeAd(nativeAd)
        addView(adView)
    }
}
