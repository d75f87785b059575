/* Stand-in for the forked Matisse media picker (not served): how the picker loads its pictures. */
package com.zhihu.matisse.engine

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    /** Loads a square grid thumbnail of [resize] pixels. */
    fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri)

    fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri)

    /** Loads the picture shown in the preview. */
    fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri)

    fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri)

    fun supportAnimatedGif(): Boolean
}
