/*
 * Adds a text-type effect segment for a sticker and gives it to timelineManager; it stores only
 * the sticker id, with no bitmap or loop flag.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Color

import com.ixlaro.timeline.model.SubTimelineText

internal fun EditorTimelineController.addSubTimelineEffectText(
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
            // Non-looping effects end at currentTime plus timeForEffect, so a current time of 1000
            // and a span of 500 give 1500; looping ones end at totalDuration.
            endDuration = if (!isLoopEffect) {
                previewManager.currentTime + timeForEffect
            } else {
                previewManager.totalDuration
            }
            // A negative sort appends the item above the highest existing sort.
            this.sort = if (sort < 0) {
                sortMaxInTimeline() + 1
            } else {
                sort
            }
        }
        timelineManager.addSubTimeline(subItem)
    }
