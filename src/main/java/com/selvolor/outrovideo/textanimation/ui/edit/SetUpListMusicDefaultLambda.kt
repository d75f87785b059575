/*
 * Copies a default music asset to a file on the IO dispatcher, points the fragment's music entity
 * at it, dismisses the dialog and restarts playback.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import com.selvolor.outrovideo.textanimation.utils.Utils
import com.ixlaro.timeline.model.MusicEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setUpListMusicDefault(
    fr: VideoEditorFragment,
    lbMusicEntity: MusicEntity
) {
    val fileLink = withContext(Dispatchers.IO) {
        Utils.copyFileAssets(
            fr.requireContext(),
            lbMusicEntity.assetLink,
            lbMusicEntity.nameFile
        )
    }
    // If musicEntity is null, the copied path is not stored.
    fr.musicEntity?.path = fileLink
    fr.homeTemplateActivity!!.dismissDialog("8888")
    fr.stopMusic()
    fr.playMusic(true, true, true, false)
}
