package com.selvolor.outrovideo.textanimation.ui.edit

import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {

    private var videoOriginalPath: String? = null
    private var durationOfVideo: Long = 0L
    private var startVideo: Long = 0L
    private var endVideo: Long = 0L
    private var isVideo: Boolean = false
    private var pathImage: String? = null
    private var draftVideoEntity: DraftVideoEntity? = null

    /**
     * Copies the current trim range and source fields into a fresh draft entity, replacing any
     * earlier draft.
     */
    private fun initTemplateDraft() {
        draftVideoEntity = DraftVideoEntity()

        // Both videoOriginalPath and pathImage must be set before this runs; the !! throws
        // NullPointerException on either null, leaving draftVideoEntity assigned but only partly
        // filled.
        draftVideoEntity!!.pathSource = videoOriginalPath!!
        draftVideoEntity!!.pathImage = pathImage!!
        draftVideoEntity!!.isVideo = isVideo
        draftVideoEntity!!.durationOfVideo = durationOfVideo
        draftVideoEntity!!.startVideo = startVideo
        draftVideoEntity!!.endVideo = endVideo

    }

}
