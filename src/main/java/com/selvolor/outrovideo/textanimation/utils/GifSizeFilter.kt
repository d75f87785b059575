/*
 * Media picker filter that refuses some GIFs and lets every other item through. filter() returns
 * null to accept an item and a message to refuse it. A non-GIF returns at once. A GIF within the
 * byte limit has only its bounds decoded to check the pixel minimums. Every other case falls
 * through to the error string.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.selvolor.outrovideo.textanimation.R
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.Item
import java.io.IOException

/**
 * Picker rule for GIFs: one smaller than minWidth x minHeight pixels, or larger than maxSize bytes,
 * cannot be chosen. Other media pass.
 */
class GifSizeFilter(
    private val minWidth: Int,
    private val minHeight: Int,
    private val maxSize: Int
) : Filter() {

    override fun filter(context: Context, item: Item): String? {
        if (!item.isGif) return null
        // inJustDecodeBounds fills outWidth and outHeight without decoding frames, so even a large
        // GIF costs little here.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A GIF over the byte limit skips decoding and goes straight to the message.
        if (item.size <= maxSize) {
            try {
                // If the resolver returns null, nothing is decoded and both bounds stay 0, so the
                // GIF is refused unless both minimums are 0.
                context.contentResolver.openInputStream(item.contentUri)?.use {
                    BitmapFactory.decodeStream(it, null, bounds)
                }
            } catch (e: IOException) {
                // Unreadable: its size stays unknown, so it is refused below.
            }
            if (bounds.outWidth >= minWidth && bounds.outHeight >= minHeight) return null
        }
        // The message is given the minimum width and height, and maxSize divided by K squared.
        return context.getString(R.string.error_gif, minWidth, minHeight, maxSize / (K * K))
    }
}
