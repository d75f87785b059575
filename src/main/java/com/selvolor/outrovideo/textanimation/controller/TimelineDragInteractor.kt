/*
 * Lets the sort adapter start drags: startDragImage passes its holder to the controller's
 * touchHelper, which begins dragging that item at once.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.recyclerview.widget.RecyclerView

import com.selvolor.outrovideo.textanimation.ui.adapter.OnSelectedInteractor
import com.selvolor.outrovideo.textanimation.ui.adapter.SortTimelineAdapter

class TimelineDragInteractor(private val controller: EditorTimelineController) :
    OnSelectedInteractor {
    override fun startDragImage(holder: SortTimelineAdapter.SortTimelineHolder) {
        controller.touchHelper.startDrag(holder)
    }

    override fun endDragImage(holder: SortTimelineAdapter.SortTimelineHolder) {
    }

    override fun moveItemFinish() {
    }
}
