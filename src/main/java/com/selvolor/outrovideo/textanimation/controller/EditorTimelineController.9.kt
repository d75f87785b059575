package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.SubTimelineImage
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.SubTimelineText

class EditorTimelineController : IPreviewManagerListener {
    lateinit var videoEditorFragment: VideoEditorFragment
    private var previewManager = PreviewManager()
    private var timelineManager = TimelineManager()
    private var isStartGetBitmap: Boolean = false

    fun sortListPair(listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView?>>): List<Pair<StickerItem, LottieAnimationView?>> {
        // The sort is stable, so pairs with equal sort values keep their input order. A null
        // StickerItem throws.
        return listPairIdAndLottieView.sortedBy { it1 -> it1.first!!.sort }
    }

    fun sortListStickerItem(listItemStickerView: List<StickerItem?>): List<StickerItem?> {
        return listItemStickerView.sortedBy { it1 -> it1!!.sort }
    }

    fun sortMaxInListPair(): Int {
        // Returns -1 when the list is empty, so a new item given max + 1 starts at 0. A null pair
        // or null StickerItem throws here.
        return videoEditorFragment.listPairIdAndLottieView.maxByOrNull { it1 -> it1!!.first!!.sort }?.first!!.sort
            ?: -1
    }

    fun sortMaxInTimeline(): Int {
        // Falls back to 0 when the timeline or its list is null or empty, unlike the -1 used for
        // the minimum.
        return timelineManager.subTimeline?.listSubTimeline?.maxByOrNull { it1 -> it1.sort }?.sort
            ?: 0
    }

    fun sortMinInTimeline(): Int {
        return timelineManager.subTimeline?.listSubTimeline?.minByOrNull { it1 -> it1.sort }?.sort
            ?: -1
    }

    /**
     * Puts the preview into export mode with sound muted and rewinds the timeline capture to 0
     * before frames are taken. Returns only entries whose StickerItem is present and marked as a
     * sticker, in list order.
     */
    fun startGetBitmapToExport(): List<StickerItem> {
        previewManager.setIsProcessExportState(true)
        previewManager.muteVideo(true)
        isStartGetBitmap = true
        timelineManager.seekbarTestCaptureView(0)
        return videoEditorFragment.listPairIdAndLottieView.filter { it1 -> it1.first != null && it1.first!!.isSticker }
            .map { it1 -> it1.first!! }
    }

    override fun updateStickerItemWhenUpdate(id: String, stickerItem: StickerItem) {
    }

    fun updateBitmapThumbInTimeline(bitmap: Bitmap, stickerId: String) {
        val bitmap1 = calculatorBitmap(bitmap)
        // Only the first timeline entry with this sticker id is updated. An unknown id, or an
        // entry that is not an image, leaves the timeline unchanged.
        val indexTimeline = timelineManager.subTimeline.listSubTimeline.indexOfFirst { it1 -> it1.idStickerItem == stickerId }
        if (indexTimeline >= 0) {
            val stickerTimeline = timelineManager.subTimeline.listSubTimeline[indexTimeline]
            if (stickerTimeline is SubTimelineImage) {
                stickerTimeline.bitmap = bitmap1
                timelineManager.subTimeline.listSubTimeline[indexTimeline] = stickerTimeline
                // The entry is changed in place, so this redraw is what makes the new thumbnail
                // visible.
                timelineManager.subTimeline.invalidate()
            }
        }
    }

    fun updateTextTimeline(text: String, stickerId: String) {
        val indexTimeline =
            timelineManager.subTimeline.listSubTimeline.indexOfFirst { it -> it.idStickerItem == stickerId }
        if (indexTimeline >= 0) {
            val stickerTimeline = timelineManager.subTimeline.listSubTimeline[indexTimeline]
            if (stickerTimeline is SubTimelineText) {
                stickerTimeline.name = text
                timelineManager.subTimeline.listSubTimeline[indexTimeline] = stickerTimeline
                timelineManager.subTimeline.invalidate()
            }
        }
    }

    interface IProcessExportListener {
        fun setBitmapComplete(resource: Bitmap, listAnimationViewEffect: List<LottieAnimationView?>)
    }
}
