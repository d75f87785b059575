/*
 * Launches the fragment's showLoading with a fixed label on Dispatchers.Main in the host
 * activity's lifecycleScope; it throws if homeTemplateActivity is null.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.lifecycle.lifecycleScope
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditorController(private val videoEditorFragment: VideoEditorFragment) {
    fun showLoading() {
        videoEditorFragment.homeTemplateActivity!!.lifecycleScope.launch(
            Dispatchers.Main
        ) {
            videoEditorFragment.showLoading("EditorController>>clickDone")
        }
    }

}
