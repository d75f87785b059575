/*
 * Adapts Glide to the Matisse ImageEngine interface so the picker's thumbnails and previews are
 * loaded through Glide. Every method runs the same chain: decode the Uri as a bitmap, size it to
 * the requested box, load at immediate priority, center-crop and put it into the ImageView; each
 * GIF method matches its still-image counterpart.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.zhihu.matisse.engine.ImageEngine

class Glide4Engine : ImageEngine {
    override fun loadThumbnail(
        context: Context, resize: Int, placeholder: Drawable,
        imageView: ImageView, uri: Uri
    ) {
        // override(resize, resize) asks for a square bitmap, e.g. 200×200 for resize 200, and
        // centerCrop fills that square by trimming the longer side.
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .priority(Priority.IMMEDIATE)
            .centerCrop()
            .into(imageView)
    }

    override fun loadGifThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .priority(Priority.IMMEDIATE)
            .centerCrop()
            .into(imageView)
    }

    override fun loadImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        // Unlike the thumbnail methods, no placeholder is set, and width and height come in
        // separately.
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .override(resizeX, resizeY)
            .priority(Priority.IMMEDIATE)
            .centerCrop()
            .into(imageView)
    }

    override fun loadGifImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .override(resizeX, resizeY)
            .priority(Priority.IMMEDIATE)
            .centerCrop()
            .into(imageView)
    }

    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
