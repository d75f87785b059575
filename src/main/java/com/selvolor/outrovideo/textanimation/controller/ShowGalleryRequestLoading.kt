/*
 * Shows the editor fragment's loading state, tagged with the gallery request key for Lottie
 * images.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment

fun showGalleryRequestLoading(videoEditorFragment: VideoEditorFragment) {
    videoEditorFragment.showLoading("REQUEST_GALLERY_FOR_GET_IMAGE_USE_FOR_LOTTIE")
}
