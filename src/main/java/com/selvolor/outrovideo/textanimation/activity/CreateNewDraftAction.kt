/*
 * Dialog callback that opens a template through the activity with the stored download path, link
 * and ratio mode; the dialog argument is unused.
 */
package com.selvolor.outrovideo.textanimation.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.selvolor.outrovideo.textanimation.ffmpeg.FFmpegCommandGenerator

class CreateNewDraftAction(
    private val activity: HomeTemplateActivity,
    private val pathVideoDownload: String,
    private val linkVideo: String,
    private val ratioEditorMode: FFmpegCommandGenerator.RatioEditorMode
) : Function1<MaterialDialog, Unit> {
    override fun invoke(p1: MaterialDialog) {
        // UseExistingDraftAction passes true here instead.
        activity.openTemplate(pathVideoDownload, linkVideo, ratioEditorMode, false)
    }
}
