/*
 * Shows the processing text in a dialog tagged getThumbnailFromVideo, the tag
 * restoreTimelineAfterThumbnails dismisses; !! throws on a null homeTemplateActivity.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.R

internal fun showProcessingDialog(controller: EditorTimelineController) {
    controller.videoEditorFragment.homeTemplateActivity!!.showDialog(
        controller.videoEditorFragment.getString(R.string.processing_data),
        "getThumbnailFromVideo"
    )
}
