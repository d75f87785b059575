/*
 * Callbacks a sort-timeline list uses to report drag start, drag end and a finished move.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

interface OnSelectedInteractor {
    fun moveItemFinish()
    fun startDragImage(holder: SortTimelineAdapter.SortTimelineHolder)
     fun endDragImage(holder: SortTimelineAdapter.SortTimelineHolder)
}
