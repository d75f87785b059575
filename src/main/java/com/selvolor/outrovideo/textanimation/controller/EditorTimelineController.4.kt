package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Color
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.MusicEntity
import com.ixlaro.timeline.model.SubTimelineImage
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.SubTimelineText
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditorTimelineController : IPreviewManagerListener {
    private var previewManager = PreviewManager()
    private var timelineManager = TimelineManager()
    lateinit var videoEditorFragment: VideoEditorFragment
    fun addSubTimelineLottieItem(listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView>>) {
        // Items are processed in ascending sort order, so a negative sort that falls back to
        // sortMaxInTimeline() + 1 is placed after every item added earlier in this loop.
        val sortedList = listPairIdAndLottieView.sortedBy { it.first.sort }
        for (itemInLottie in sortedList) {
            // Skip items that already have an entry in the timeline
            val subTimeSelected =
                timelineManager.subTimeline.listSubTimeline.find { it.idStickerItem == itemInLottie.first.id }
            // An existing timeline entry for this id means the item is left untouched, so calling
            // this again with the same list adds no duplicates.
            if (subTimeSelected != null) {
                continue
            }
            if (itemInLottie.first.isSticker) {
                val subTimeline = SubTimelineImage()
                subTimeline.color = Color.parseColor("#3F51B5")
                subTimeline.name = "Sticker"

                setStartAndEndTimeForTimelineItem(subTimeline, itemInLottie.first.startInTimeline)

                subTimeline.idStickerItem = itemInLottie.first.id
                subTimeline.timeAddStickerItem = itemInLottie.first.timeAdded
                subTimeline.isSticker = itemInLottie.first.isSticker
                // A negative sort marks an item with no position yet; it takes one past the
                // current maximum, e.g. a maximum of 4 gives 5.
                subTimeline.sort =
                    if (itemInLottie.first.sort < 0) sortMaxInTimeline() + 1 else itemInLottie.first.sort

                // This check comes after the fields are set but before addSubTimeline, so a
                // sticker without a thumbnail bitmap is never added to the timeline.
                if (itemInLottie.first.bitmapForThumbTimeline == null) {
                    continue
                }
                itemInLottie.first.bitmapForThumbTimeline?.let {
                    subTimeline.setBitmap(calculatorBitmap(it))
                }
                timelineManager.addSubTimeline(subTimeline)
            } else if (!itemInLottie.first.polishText?.text.isNullOrEmpty()) {
                val subTimeline = SubTimelineText()
                subTimeline.name = itemInLottie.first.polishText?.text ?: ""
                subTimeline.isText = true
                setStartAndEndTimeForTimelineItem(subTimeline, itemInLottie.first.startInTimeline)
                subTimeline.idStickerItem = itemInLottie.first.id
                subTimeline.timeAddStickerItem = itemInLottie.first.timeAdded
                subTimeline.sort =
                    if (itemInLottie.first.sort < 0) sortMaxInTimeline() + 1 else itemInLottie.first.sort
                timelineManager.addSubTimeline(subTimeline)
            } else if (!itemInLottie.first.pathImage.isNullOrEmpty()) {
                val subTimeline = SubTimelineImage()
                subTimeline.name = "Image"
                subTimeline.isImage = true

                setStartAndEndTimeForTimelineItem(subTimeline, itemInLottie.first.startInTimeline)

                subTimeline.idStickerItem = itemInLottie.first.id
                subTimeline.timeAddStickerItem = itemInLottie.first.timeAdded
                subTimeline.sort =
                    if (itemInLottie.first.sort < 0) sortMaxInTimeline() + 1 else itemInLottie.first.sort
                // An image item without bitmap1 is skipped entirely and gets no timeline entry.
                if (itemInLottie.first.bitmap1 == null) {
                    continue
                }
                itemInLottie.first.bitmap1?.let {
                    subTimeline.setBitmap(calculatorBitmap(it))
                }
                timelineManager.addSubTimeline(subTimeline)
            } else if (itemInLottie.first.audioPath.isNotEmpty() && File(itemInLottie.first.audioPath).exists()) {
                val musicEntity = MusicEntity()
                musicEntity.pathCut = itemInLottie.first.audioPath
                musicEntity.name = itemInLottie.first.audioName

                addAudio(musicEntity, itemInLottie.first.audioPath)
            } else if (itemInLottie.first.isEffect) {
                val mainDataEffectLottieEntity = itemInLottie.first.mainDataEntity
                // An effect without mainDataEntity is silently skipped.
                mainDataEffectLottieEntity?.let {
                    addSubTimelineEffectItem(
                        itemInLottie.first.id,
                        previewManager.currentTime,
                        itemInLottie.first.sort,
                        mainDataEffectLottieEntity.isLoopEffect,
                        itemInLottie.first.timeAdded,
                        mainDataEffectLottieEntity.thumb,
                        itemInLottie.first.timeForEffect,
                        "addSubTimelineLottieItem>>isEffect"
                    )
                }
            }
        }
    }
    fun addSubTimelineLottieItemDraft(listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView>>) {
        // The work runs on the main dispatcher within the fragment's lifecycle scope, so it is
        // dropped if that scope is already cancelled.
        videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
            addSubTimelineLottieItem(listPairIdAndLottieView)
        }
    }
    override fun addSubtimeline(listSubTimeline: ArrayList<SubTimelineModel>) {
        for (it in listSubTimeline) {
            // Every incoming entry is stretched to cover the whole preview, from 0 to
            // totalDuration, whatever range it had before.
            it.startDuration = 0
            it.endDuration = previewManager.totalDuration
            timelineManager.addSubTimeline(it)
        }
    }
    override fun checkHiddenItemLottieWhenFinishScroll(currentTime: Long, boolean: Boolean?) {
        // A null flag throws here; callers of this override must always pass a value.
        checkHiddenItemLottieWhenFinishScroll(currentTime, boolean!!)
    }
    fun checkHiddenItemLottieWhenFinishScroll(currentTime: Long, excludeEffect: Boolean = false) {
        // When effects are excluded, their sticker items are hidden first, and the loop below then
        // skips entries whose name contains "Effect".
        if (excludeEffect) {
            val lists = timelineManager.subTimeline.listSubTimeline.filter {
                it.name.contains("Effect")
            }
            for (subTimelineModel in lists) {
                videoEditorFragment.hiddenStickerItemByStickerId(subTimelineModel.idStickerItem)
            }
        }
        // Audio entries are always skipped because they have no sticker item to show or hide.
        // Matching is by substring of the name, so a text entry whose text contains "Audio" or
        // "Effect" is skipped as well.
        timelineManager.subTimeline.listSubTimeline.filter {
            when (excludeEffect) {
                true -> {
                    if (it.name.contains("Audio")) {
                        false
                    } else if (it.name.contains("Effect")) {
                        false
                    } else {
                        true
                    }
                }

                else -> {
                    !it.name.contains("Audio")
                }
            }

        }.forEach {itModel->
            val state = itModel.isSticker || itModel.isEffect
            val idStickerItem = itModel.idStickerItem
            videoEditorFragment.checkStickerItemWithCurrentTimeWhenFinishScroll(
                idStickerItem, state, currentTime, itModel,
                previewManager.totalDuration, "33333"
            )
        }
    }
    override fun checkStickerItemWithCurrentTime(currentTime: Long) {
        timelineManager.getSubTimeline().getListSubTimeline().filter {
            !it.name.contains("Audio")
        }.forEach {
            val idStickerItem = it.idStickerItem
            videoEditorFragment.checkStickerItemWithCurrentTime(
                idStickerItem,
                currentTime,
                it,
                previewManager.totalDuration
            )
        }
    }
    override fun checkStickerItemWithCurrentTimeWhenExport(currentTime: Long) {
        timelineManager.getSubTimeline().getListSubTimeline().filter {
            !it.name.contains("Audio")
        }.forEach {
            val state = it.isSticker || it.isEffect
            val idStickerItem = it.idStickerItem
            videoEditorFragment.checkStickerItemWithCurrentTimeWhenFinishScroll(
                idStickerItem,
                state,
                currentTime,
                it,
                previewManager.totalDuration,
                "222222"
            )
        }
    }
    fun clearAllLottieItems(listLottieImagesHashMap: HashMap<String, Pair<StickerItem, LottieAnimationView>>) {
        // Only the first effect entry is kept; if there are several, the others lose their map
        // entries when the map is cleared below.
        val subEffectTimeSelected = timelineManager.subTimeline.listSubTimeline.find {
            it.isEffect
        }
        val idEffect = subEffectTimeSelected?.idStickerItem
        // Effect entries and entries with an empty sticker id map to null and are not deleted;
        // every other entry is removed by its sticker id.
        timelineManager.getSubTimeline().getListSubTimeline().map { subTime ->
            if (subTime.idStickerItem.isNotEmpty()) {
                if (!subTime.isEffect) {
                    subTime
                } else {
                    null
                }
            } else {
                null
            }
        }.map { subTimelineModel -> subTimelineModel?.idStickerItem }.forEach { itID ->
            if (itID != null) {
                deleteItemTimelineByStickerId(itID)
            }
        }
        // Keep only the effect item in the map
        if (idEffect != null) {
            val sticker = listLottieImagesHashMap[idEffect]
            listLottieImagesHashMap.clear()
            sticker?.let { itSticker ->
                listLottieImagesHashMap.put(idEffect, itSticker)
            }
        }
    }
}
