/*
 * Loads a frame bitmap and a mask bitmap through Glide at original size with disk caching off,
 * then on the main thread builds a SplashSticker from them, stores it on the fragment and adds it
 * to the splash view while the editor shows its loading indicator. Glide's get() blocks, so the
 * caller must not be on the main thread.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import android.net.Uri

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.utils.shape.custom.SplashSticker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun SquareFragment.addStickerFrames(linkFrame: String, linkMask: String) {
    val bitmap = if (linkFrame.contains("file:///android_asset/shape")) {
        Glide.with(homeActivity)
            .asBitmap()
            .load(Uri.parse(linkFrame))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .get()
    } else Glide.with(homeActivity)
        .asBitmap()
        .load(linkFrame)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .get()
    // The mask link is always loaded as a string, with no asset check.
    val bitmapMask = Glide.with(homeActivity)
        .asBitmap()
        .load(linkMask)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .get()
    // Sticker creation and view changes switch to Dispatchers.Main because the loads above run on
    // the calling thread.
    lifecycleScope.launch(Dispatchers.Main) {
        videoEditorFragment.showLoading(getString(R.string.processing_data))
        val splashSticker = SplashSticker(
            bitmapMask, bitmap
        )
        // Keeps the sticker on the fragment as well as adding it to the view.
        polishSplashSticker = splashSticker
        polishSplashView.addSticker(splashSticker)
        videoEditorFragment.hideLoading()
    }
}
