package com.selvolor.outrovideo.textanimation.utils.shape

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.selvolor.outrovideo.textanimation.ui.activity.LottieStickerData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShapeBitmapLoader(
    private val isChecked: Boolean,
    private val fragment: SquareFragment,
    private val shapeData: LottieStickerData
) {
    /**
     * Glide's submit().get() blocks the calling thread until decoding finishes, so this must run
     * off the main thread; Glide throws if get() is called on the main thread.
     */
    suspend fun load() {
        // Disk caching is off in both branches and SIZE_ORIGINAL keeps the source resolution, so
        // every call decodes the full-size image afresh.
        val bitmap: Bitmap = if (isChecked) {
            Glide.with(fragment.homeActivity)
                .asBitmap()
                .load(shapeData.pathFrame)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        } else {
            Glide.with(fragment.homeActivity)
                .asBitmap()
                .load(Uri.parse(fragment.linkFrameDefault))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        }
        // The decoded bitmap is handed back on the main thread because applyBitmapFrame touches
        // views; the launch is tied to the fragment's lifecycle, so it is dropped if that scope is
        // already cancelled.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.applyBitmapFrame(bitmap, isChecked)
        }
    }
}
