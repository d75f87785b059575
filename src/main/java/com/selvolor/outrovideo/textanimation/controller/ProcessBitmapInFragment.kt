/*
 * Passes a picked bitmap and its URI to the editor fragment's local-image handler; a null bitmap
 * throws NullPointerException at the !! here.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment

fun processBitmapInFragment(
    videoEditorFragment: VideoEditorFragment,
    bitmap: Bitmap?,
    uri: String,
) {
    videoEditorFragment.processImageWhenGetImageFromLocalResult(
        bitmap!!, uri
    )
}
