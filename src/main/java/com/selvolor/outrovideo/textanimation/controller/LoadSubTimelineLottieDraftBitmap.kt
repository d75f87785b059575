/*
 * Fetches a sticker's Lottie thumbnail through Glide, center-cropped to a square, and stores it as
 * the bitmap of an existing timeline image segment.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap

import androidx.core.util.Pair

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.model.SubTimelineImage
import com.ixlaro.timeline.utils.Thumbnails

import kotlin.math.roundToInt

internal fun EditorTimelineController.loadSubTimelineLottieDraftBitmap(pair: Pair<StickerItem, LottieAnimationView?>, subItem: SubTimelineImage) {
            // Throws if the fragment has no host activity.
            val context = this.videoEditorFragment.homeTemplateActivity!!
            // The square is 60% of a thumbnail's size, so 100 gives 60.
            val size = (Thumbnails.THUMBNAIL_SIZE * 0.6f).roundToInt()
            val futureTarget = Glide.with(context)
                .asBitmap()
                .load(pair.first.lottieStickerPathThumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.centerCropTransform())
                .submit(size, size)

            // get() blocks until the load ends and throws if it fails; Glide rejects this call on
            // the main thread.
            val bitmap: Bitmap = futureTarget.get()
            subItem.bitmap = bitmap
        }
