package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.util.Log
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.TimelineModel
import com.ixlaro.timeline.utils.BitmapOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.atan2

class EditorTimelineController : IPreviewManagerListener {

    lateinit var flParentTexture: FrameLayout
    lateinit var llSortTimeline: RelativeLayout
    private lateinit var videoEditorFragment: VideoEditorFragment
    private lateinit var homeActivity: AppCompatActivity

    interface IProcessExportListener {
        fun setBitmapComplete(resource: Bitmap, listAnimationViewEffect: List<LottieAnimationView>)
    }

    private var previewManager = PreviewManager()
    var listTimeline = ArrayList<TimelineModel>()
    var timelineManager = TimelineManager()
    var iProcessExportListener: IProcessExportListener? = null
    fun getPreviewManager(): PreviewManager {
        return previewManager
    }
    /**
     * Fixed milliseconds per frame, used to convert timeline durations into Lottie frame
     * positions.
     */
    private val millisecondInEachFrame =
        VideoEditorConstants.DURATION_TIMELINE_FIXED / VideoEditorConstants.NUMBER_FRAME_FIXED

    /**
     * -1 means no pair is currently being changed.
     */
    var positionInPairDataChangingImageLottie = -1

    fun getBitmapWhenTakeImageDevice(videoEditorFragment: VideoEditorFragment, path: String) {
        videoEditorFragment.lifecycleScope.launch(Dispatchers.IO) {
            Log.e("EditorTimelineController","EditorTimelineController>>getBitmapWhenTakeImageDevice>>...")
            // UI work is posted back to the main thread from inside the IO coroutine.
            homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                videoEditorFragment.showLoadingState()
            }
            // Blocking get() on the IO dispatcher; it must never run on the main thread.
            val bm = Glide
                .with(videoEditorFragment)
                .asBitmap()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .submit()
                .get()
            // Images within 1000x1000 on both sides keep their size; only larger ones are
            // downscaled below.
            if (bm.width <= 1000 && bm.height <= 1000) {
                Log.e("EditorTimelineController","EditorTimelineController>>getBitmapWhenTakeImageDevice>>2222")
                // Copies the decoded bitmap into a new bitmap of the same size, falling back to
                // ARGB_8888 when Glide reports no config.
                val mutableBitmap = Bitmap.createBitmap(
                    bm.width,
                    bm.height,
                    bm.config ?: Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(mutableBitmap)
                canvas.drawColor(Color.TRANSPARENT)
                canvas.drawBitmap(bm, 0f, 0f, null)
                val bitmap: Bitmap = mutableBitmap
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                    videoEditorFragment.getViewModel().getBitmapWhenTakeImageDeviceSmall(
                        bitmap, path
                    )
                }
            } else {
                val mutableBitmap = Bitmap.createBitmap(
                    bm.width,
                    bm.height,
                    bm.config ?: Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(mutableBitmap)
                canvas.drawColor(Color.TRANSPARENT)
                canvas.drawBitmap(bm, 0f, 0f, null)
                val bitmap: Bitmap = mutableBitmap
                Log.e("EditorTimelineController","EditorTimelineController>>getBitmapWhenTakeImageDevice>>1111")
                // Scale so that the longer side becomes 1000 while keeping the aspect ratio
                var newWidth = (bitmap.width * 1f) / (bitmap.height * 1f)
                var newHeight = 1000f

                // Here newWidth holds the width/height ratio. E.g. 3000x1500 gives ratio 2, so the
                // result is 1000x500; 1500x3000 gives ratio 0.5, so the result is 500x1000.
                if (newWidth > 1f) {
                    newHeight = 1000f / newWidth
                    newWidth = 1000f
                } else {
                    newWidth = 1000f * newWidth
                }
                val dstBmp = BitmapOptions.resizeBitmap(bitmap, newWidth, newHeight)
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                    videoEditorFragment.getViewModel().getBitmapWhenTakeImageDevice(
                        dstBmp, path
                    )
                }
            }
        }
    }

    /**
     * Total preview duration expressed in frames, e.g. 10000 ms at 40 ms per frame gives 250
     * frames.
     */
    fun getMaxFrame(): Float {
        return previewManager.totalDuration / millisecondInEachFrame
    }

    override fun getFrameCurrentOfItemLottie(startDuration: Long): Float {
        return startDuration / millisecondInEachFrame
    }


    fun getItemTimelineByStickerId(idSticker: String): SubTimelineModel? {
        val itemYouNeedFind =
            timelineManager.subTimeline.listSubTimeline.firstOrNull { it.idStickerItem == idSticker }
        return itemYouNeedFind
    }

    fun getListStickerShowingInTimeline(): List<androidx.core.util.Pair<StickerItem, LottieAnimationView>> {
        val result =
            ArrayList<androidx.core.util.Pair<StickerItem, LottieAnimationView>>()
        // Audio tracks are identified only by "Audio" in their name and are skipped here.
        timelineManager.subTimeline.listSubTimeline
            .filter { !it.name.contains("Audio") }
            .forEach { subTimelineModel ->
                val isVisible =
                    previewManager.currentTime >= subTimelineModel.startDuration &&
                            previewManager.currentTime <= subTimelineModel.endDuration
                val stickerItemFind = videoEditorFragment.listPairIdAndLottieView
                    .firstOrNull { item -> item.first.id == subTimelineModel.idStickerItem }
                // Timeline entries with no matching sticker view are dropped from the result.
                if (stickerItemFind != null) {
                    stickerItemFind.first.setVisible(isVisible)
                    result.add(
                        androidx.core.util.Pair(
                            stickerItemFind.first,
                            stickerItemFind.second
                        )
                    )
                }
            }
        // The result is ordered by sticker start time, not by timeline order.
        val newList = result.sortedBy { it.first.startDuration }
        return newList
    }

    fun getWidthHeightBitmapInStickerItem(stickerItem: StickerItem): androidx.core.util.Pair<androidx.core.util.Pair<Float, Float>, androidx.core.util.Pair<Float, Float>> {
        val bitmapAndMatrix = stickerItem.getBitmap()
        val bitmapOfItemInTimeline = bitmapAndMatrix.first
        val matrixOfItemInTimeline = bitmapAndMatrix.second
        val values = FloatArray(9)
        matrixOfItemInTimeline?.getValues(values)

        val sizeBoxHelp = stickerItem.getSizeBoxHelp()

        val a = FloatArray(9)
        matrixOfItemInTimeline?.getValues(a)
        // Rotation is read from the matrix as atan2(skewX, scaleX), rounded to whole degrees; when
        // there is no matrix the array stays all zero, so the angle is 0.
        val angle = atan2(a[Matrix.MSKEW_X].toDouble(), a[Matrix.MSCALE_X].toDouble())
        val rAngle = Math.round(angle * (180 / Math.PI))

        // The sign is flipped before rotating the scaled bitmap, so the result's bounding box
        // matches the sticker as drawn.
        val degrees = (rAngle * -1).toFloat()
        val wMatrix = Math.round(sizeBoxHelp.first).toFloat()
        val hMatrix = Math.round(sizeBoxHelp.second).toFloat()

        // Both target dimensions use wMatrix, so the bitmap is first scaled to a square of the
        // help box's width, whatever its height.
        var tempResize =
            Bitmap.createScaledBitmap(
                bitmapOfItemInTimeline!!,
                Math.round(wMatrix),
                Math.round(wMatrix),
                false
            )
        val matrix = Matrix()
        matrix.postRotate(degrees)
        tempResize = Bitmap.createBitmap(
            tempResize, 0, 0,
            tempResize.width,
            tempResize.height,
            matrix,
            true
        )
        // After rotation the bitmap grows to its rotated bounding box, e.g. a 100x100 square at 45
        // degrees becomes about 142x142.
        val wBitmap = tempResize.width.toFloat()
        val hBitmap = tempResize.height.toFloat()

        // Returns (box width, rotated bitmap width) and (box height, rotated bitmap height).
        return androidx.core.util.Pair(
            androidx.core.util.Pair(wMatrix, wBitmap),
            androidx.core.util.Pair(hMatrix, hBitmap)
        )
    }

    override fun getListSubTimeline(): ArrayList<SubTimelineModel> {
        return this.timelineManager.subTimeline.listSubTimeline
    }

    /**
     * The first entry whose name contains "Audio" is cast to SubTimelineAudio; returns null when
     * there is none.
     */
    override fun getSubTimelineAudio(): SubTimelineAudio? {
        return this.timelineManager.subTimeline.listSubTimeline
            .firstOrNull { it.name.contains("Audio") } as SubTimelineAudio?
    }

    fun getDurationVideo(): Long {
        return previewManager.totalDuration
    }

}
