/*
 * Rebuilds the timeline and player once thumbnails exist. It drops old audio and sub-timelines,
 * loads listTimeline, re-adds saved sub-timelines if the media changed in the editor, then closes
 * the dialog.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.util.Pair

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.VideoComposer
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineModel

internal fun restoreTimelineAfterThumbnails(
    controller: EditorTimelineController,
    isVideo: Boolean,
    totalDuration: Long,
    mMediaStartTime: Long,
    mMediaEndTime: Long,
    pairRotateAndThumbs: Pair<String, java.util.ArrayList<Bitmap>>,
    isChangeMediaFromEditorFragment: Boolean,
    listSubTimeline: ArrayList<SubTimelineModel>
) {
    controller.registerTextureListener(isVideo)

    controller.showTimelineComponent()

    // Runs before deleteAllSubTimeline so the existing audio entries can still be found and
    // removed from the preview.
    for (i in controller.timelineManager.subTimeline.listSubTimeline) {
        if (i is SubTimelineAudio) {
            controller.previewManager.removeAudio(i)
        }
    }
    //clear all old data
    controller.timelineManager.deleteAllSubTimeline()
    controller.timelineManager.setThumbnailData(controller.listTimeline)
    controller.previewManager.setPlayerData(
        controller.homeActivity,
        controller.listTimeline,
        mMediaStartTime, mMediaEndTime,
        totalDuration,
        controller.textureView
    )

    // Built after setPlayerData, from the same previewManager and the string in first.
    controller.composer = VideoComposer(controller.previewManager, pairRotateAndThumbs.first)

    if (isChangeMediaFromEditorFragment) {
        if (listSubTimeline.isNotEmpty()) {
            // Highest sort goes first, so sorts 1, 3, 2 are re-added as 3, 2, 1. Audio goes
            // through updateAudio and everything else goes back into the timeline.
            for (i in listSubTimeline.sortedByDescending { item -> item.sort }) {
                if (i is SubTimelineAudio) {
                    controller.updateAudio(i.musicEntity, i.pathOriginA, "2222")
                } else {
                    controller.timelineManager.addSubTimeline(i)
                }
            }
        }
    }

    // Uses the same tag as showProcessingDialog, and !! throws if homeTemplateActivity is null.
    controller.videoEditorFragment.homeTemplateActivity!!.dismissDialog("getThumbnailFromVideo")
}
