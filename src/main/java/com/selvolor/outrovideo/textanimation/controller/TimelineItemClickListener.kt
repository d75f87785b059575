package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.adapter.SortTimelineAdapter

import java.io.File

/**
 * Clicks are ignored on purpose; reordering happens only through dragging.
 */
class TimelineItemClickListener : SortTimelineAdapter.OnClickTimelineItemListener {
    override fun clickItem(file: File, position: Int) {
        // Clicking a timeline item has no effect
    }
}
