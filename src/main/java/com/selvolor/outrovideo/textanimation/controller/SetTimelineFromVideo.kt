/*
 * Replaces listTimeline with one TimelineModel built from the path, the duration and the bitmaps
 * in second. It pushes that model to timelineManager, then tells the fragment the video data is
 * set.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.util.Pair

import com.ixlaro.timeline.model.TimelineModel

fun setTimelineFromVideo(
    listPath: String,
    duration: Long,
    pairRotateAndThumbs2: Pair<String, ArrayList<Bitmap>>,
    controller: EditorTimelineController
) {
    val timelineModel = TimelineModel()
    timelineModel.setPathOriginData(listPath, duration)
    timelineModel.setListThumbnails(pairRotateAndThumbs2.second)
    controller.listTimeline.clear()
    controller.listTimeline.add(timelineModel)
    controller.timelineManager.setThumbnailData(controller.listTimeline)
    controller.videoEditorFragment.completedSetDataVideo()
}
