/*
 * Loads a chosen image into a view and builds a blurred, downscaled copy of it to use as that
 * view's background. Decoding runs on the IO dispatcher, and view updates run on Main, both in the
 * fragment's lifecycleScope. Each buildImage overload starts the visible load, decodes a 300x300
 * center-cropped bitmap through getScaleBitmap, blurs it into bitmapBlur, then reports success to
 * the listener. removeBg and setBackgroundForImage reuse the stored blur, or a fresh decode, for a
 * second background view. setExportSingleVideoControllerListener must run before any buildImage,
 * because the listener is lateinit and is called unconditionally.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.Utils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BuildImageController(private val videoEditorFragment: VideoEditorFragment) {

    /**
     * Last successful blur, written from IO coroutines and read on Main by removeBg and
     * getBitmapBlur. It is null until a blur succeeds or setBitmapBlur sets it. A later failed
     * decode leaves the old value in place.
     */
    private var bitmapBlur: Bitmap? = null

    fun buildImage(fileUri: Uri, imageView: ImageView) {

        Log.e("MainActivity", "MainActivity>>buildImage fileUri....")
        // The outer IO coroutine does the blocking Glide get(). Each inner Main launch is queued
        // separately, so the visible load, the background swap and the success callback run later,
        // in launch order.
        videoEditorFragment.lifecycleScope.launch(Dispatchers.IO) {
            videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
                Utils.loadImageGlide(
                    videoEditorFragment.homeTemplateActivity,
                    imageView,
                    fileUri
                )
            }
            // Blocks this IO coroutine and requires homeTemplateActivity to be non-null. The
            // 300x300 target keeps the bitmap small before blurring.
            val scaleBitmap = getScaleBitmap(
                videoEditorFragment.homeTemplateActivity!!,
                fileUri,
                300,
                300
            )
            // When decoding fails, the view keeps its current background and bitmapBlur is
            // untouched, yet success is still reported below.
            if (scaleBitmap != null) {
                Log.e("BuildImageController", "BuildImageController>>buildImage>>2222")
                bitmapBlur = Utils.blur(videoEditorFragment.homeTemplateActivity, scaleBitmap)
                if (bitmapBlur != null) {
                    Log.e("BuildImageController", "BuildImageController>>buildImage>>3333")
                    val res = videoEditorFragment.homeTemplateActivity!!.getResources()
                    val bitmapDrawable = BitmapDrawable(res, bitmapBlur)
                    videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
                        imageView.background = bitmapDrawable
                    }
                }
            }

            // Always sends an empty path, whether or not a blur was built; buildImageFailed is not
            // called anywhere in this class.
            videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
                buildImageControllerListener.buildImageSuccess("")
            }
        }
    }

    /**
     * Works like the Uri overload, but reads from a file path. That route goes through the
     * disk-cached File variant of getScaleBitmap.
     */
    fun buildImage(
        imageView: ImageView,
        filePathImage: String,
        defaultWith: Int,
        defaultHeigh: Int
    ) {
        videoEditorFragment.lifecycleScope.launch(Dispatchers.IO) {
            Log.e("BuildImageController", "BuildImageController>>buildImage>>111")
            videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
                Utils.loadImageGlide(
                    videoEditorFragment.homeTemplateActivity,
                    imageView,
                    filePathImage
                )
            }
            val scaleBitmap = getScaleBitmap(
                videoEditorFragment.homeTemplateActivity,
                File(filePathImage),
                300,
                300
            )
            if (scaleBitmap != null) {
                Log.e("BuildImageController", "BuildImageController>>buildImage>>2222")
                bitmapBlur = Utils.blur(videoEditorFragment.homeTemplateActivity, scaleBitmap)
                if (bitmapBlur != null) {
                    Log.e("BuildImageController", "BuildImageController>>buildImage>>3333")
                    val res = videoEditorFragment.homeTemplateActivity!!.getResources()
                    val bitmapDrawable = BitmapDrawable(res, bitmapBlur)
                    videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
                        imageView.background = bitmapDrawable
                    }
                }
            }

            videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
                buildImageControllerListener.buildImageSuccess("")
            }
        }
    }

    fun clearCacheGlide(activity: AppCompatActivity) {

    }

    fun getBitmapBlur(): Bitmap? {
        return bitmapBlur
    }

    /**
     * Waits on Glide's submit().get(), so it must be called off the main thread. Any exception is
     * printed and yields null.
     */
    fun getScaleBitmap(
        context: Context,
        uri: Uri,
        widthSubmit: Int,
        heightSubmit: Int
    ): Bitmap? {
        var bitmapResource: Bitmap? = null
        try {
            // Bypasses both the memory and the disk cache. The signature combines the uri with the
            // size, for example "<uri>-300-300", so different sizes never share an entry.
            bitmapResource = Glide.with(context).asBitmap().load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).signature(
                    ObjectKey("$uri-$widthSubmit-$heightSubmit")
                )
                .apply(RequestOptions.centerCropTransform()).submit(widthSubmit, heightSubmit).get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bitmapResource != null) {
            // Marks the decoded bitmap as opaque for drawing.
            bitmapResource.setHasAlpha(false)
        }
        return bitmapResource
    }

    /**
     * File variant that caches all decoded data on disk. It is keyed by path and size, so
     * "/a.jpg-300-300" and the display-size request for the same file are stored separately.
     */
    fun getScaleBitmap(
        context: Context?,
        file: File,
        widthSubmit: Int,
        heightSubmit: Int
    ): Bitmap? {
        var bitmapResource: Bitmap? = null
        try {
            bitmapResource = Glide.with(context!!).asBitmap().load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL).signature(
                    ObjectKey(file.absolutePath + "-" + widthSubmit + "-" + heightSubmit)
                )
                .apply(RequestOptions.centerCropTransform()).submit(widthSubmit, heightSubmit).get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bitmapResource != null) {
            bitmapResource.setHasAlpha(false)
        }
        return bitmapResource
    }

    /**
     * Clears the image in the video background view. For a still image, it also re-applies the
     * stored blur as the viewer's background when one exists.
     */
    fun removeBg(imageBgForVideo: ImageView, ivViewerImageType: ImageView, isVideo: Boolean) {
        imageBgForVideo.setImageResource(0)
        if (!isVideo) {
            if (bitmapBlur != null) {
                val res = videoEditorFragment.homeTemplateActivity!!.getResources()
                val bitmapDrawable = BitmapDrawable(res, bitmapBlur)
                ivViewerImageType.background = bitmapDrawable
            }
        }
    }

    /**
     * Decodes the file at the fragment's display size on IO, then shows it in the background view
     * on Main. For a still image, it also sets the viewer's background to the transparent color.
     * Nothing changes if decoding fails.
     */
    fun setBackgroundForImage(
        imageViewBgForVideo: ImageView,
        ivViewerImageType: ImageView,
        pathFile: String,
        isVideo: Boolean
    ) {
        videoEditorFragment.lifecycleScope.launch(Dispatchers.IO) {
            val scaleBitmap = getScaleBitmap(
                videoEditorFragment.homeTemplateActivity,
                File(pathFile),
                VideoEditorFragment.WIDTH_NEED_SET_DISPLAY,
                VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY
            )
            if (scaleBitmap != null) {
                Log.e("BuildImageController", "BuildImageController>>buildImage>>2222")
                videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
                    imageViewBgForVideo.setImageBitmap(scaleBitmap)
                    if (!isVideo) {
                        ivViewerImageType.setBackgroundColor(
                            videoEditorFragment.homeTemplateActivity!!.getResources().getColor(R.color.transparent)
                        )
                    }
                }
            }
        }

    }

    fun setBitmapBlur(bitmapBlur: Bitmap?) {
        this.bitmapBlur = bitmapBlur
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and both
     * buildImage overloads read it.
     */
    private lateinit var buildImageControllerListener: BuildImageControllerListener

    interface BuildImageControllerListener {
        fun buildImageSuccess(path: String)
        fun buildImageFailed()
    }

    /**
     * Sets the listener that both buildImage overloads notify. It must be called before either of
     * them runs.
     */
    fun setExportSingleVideoControllerListener(buildImageControllerListener: BuildImageControllerListener) {
        this.buildImageControllerListener = buildImageControllerListener
    }
}
