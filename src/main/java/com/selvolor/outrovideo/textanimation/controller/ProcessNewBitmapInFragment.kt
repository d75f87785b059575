/*
 * Passes a non-null bitmap and its path to the editor fragment's handler for images taken from
 * local storage.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment

fun processNewBitmapInFragment(
    videoEditorFragment: VideoEditorFragment,
    newBitmapOriginal: Bitmap,
    path: String,
) {
    videoEditorFragment.processImageWhenGetImageFromLocalResult(
        newBitmapOriginal,
        path
    )
}
