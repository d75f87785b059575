/*
 * Handles drag reordering of the sort timeline list. onMove accepts every target and flags the
 * controller as dragging, then ItemTouchHelper calls onMoved, which forwards the positions to
 * sortTimelineAdapter.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.util.Log

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class TimelineTouchHelperCallback(
    private val controller: EditorTimelineController
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
    0
) {
    override fun onMove(
        view: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Set on a move, and never cleared in this class.
        if (!controller.isDraggingItem) {
            controller.isDraggingItem = true
        }
        Log.e("touchHelper", "touchHelper>>onMove")
        return true
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {

        Log.e("touchHelper", "touchHelper>>onMoved>>from:  " + viewHolder.bindingAdapterPosition + " ---to: " + target.bindingAdapterPosition)
        // Positions come from the holders, not fromPos and toPos. A holder that is no longer bound
        // gives NO_POSITION (-1), which is passed on unchanged.
        controller.sortTimelineAdapter.onMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        Log.e("touchHelper", "touchHelper>>onSwiped")
        controller.sortTimelineAdapter.swipe(viewHolder.bindingAdapterPosition)
    }
}
