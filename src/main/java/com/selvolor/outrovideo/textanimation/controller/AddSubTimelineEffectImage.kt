/*
 * Builds an effect segment carrying a sticker's scaled bitmap and adds it to timelineManager;
 * looping effects run to the end of the preview.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.graphics.Color

import com.ixlaro.timeline.model.SubTimelineImage

internal fun EditorTimelineController.addSubTimelineEffectImage(
        startInTimeline: Long,
        isLoopEffect: Boolean,
        idStickerItem: String?,
        timeAddStickerItem: Long,
        timeForEffect: Long,
        sort: Int,
        resource: Bitmap
    ) {
        val subItem = SubTimelineImage().apply {
            color = Color.parseColor("#137fd6")
            name = "Effect"
            startDuration = startInTimeline
            isEffect = true
            setLoopEffect(isLoopEffect)
            this.idStickerItem = idStickerItem
            this.timeAddStickerItem = timeAddStickerItem
            // The end is measured from previewManager.currentTime, not from startInTimeline: at a
            // current time of 2000 with timeForEffect 3000, the end is 5000.
            endDuration = if (!isLoopEffect) {
                previewManager.currentTime + timeForEffect
            } else {
                previewManager.totalDuration
            }
            // A negative sort stacks the item above all others: if the highest sort is 4, it gets
            // 5.
            this.sort = if (sort < 0) {
                sortMaxInTimeline() + 1
            } else {
                sort
            }
            bitmap = calculatorBitmap(resource)
        }
        timelineManager.addSubTimeline(subItem)
    }
