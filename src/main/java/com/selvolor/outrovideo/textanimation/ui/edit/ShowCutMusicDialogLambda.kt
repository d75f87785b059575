/*
 * Sets the flag that allows the cut-music dialog after a one-second delay.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import kotlinx.coroutines.delay

suspend fun showCutMusicDialog(fr: VideoEditorFragment) {
    delay(1000)
    fr.isAllowShowCutMusicDialog = true
}
