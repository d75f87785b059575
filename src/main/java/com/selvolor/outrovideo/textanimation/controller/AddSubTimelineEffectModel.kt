/*
 * Adds a text-type effect segment with no bitmap and no loop flag; its end comes from the preview
 * clock, and its sort defaults to the next free slot.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Color

import com.ixlaro.timeline.model.SubTimelineText

internal fun EditorTimelineController.addSubTimelineEffectModel(
        startInTimeline: Long,
        idStickerItem: String?,
        isLoopEffect: Boolean,
        timeForEffect: Long,
        sort: Int
    ) {
        val subItem = SubTimelineText().apply {
            color = Color.parseColor("#137fd6")
            name = "Effect"
            startDuration = startInTimeline
            isEffect = true
            this.idStickerItem = idStickerItem
            // Looping effects span to previewManager.totalDuration; others end timeForEffect after
            // currentTime, not after startInTimeline.
            endDuration = if (!isLoopEffect) {
                previewManager.currentTime + timeForEffect
            } else {
                previewManager.totalDuration
            }
            // Any negative sort means the item goes one above the current maximum.
            this.sort = if (sort < 0) {
                sortMaxInTimeline() + 1
            } else {
                sort
            }
        }
        timelineManager.addSubTimeline(subItem)
    }
