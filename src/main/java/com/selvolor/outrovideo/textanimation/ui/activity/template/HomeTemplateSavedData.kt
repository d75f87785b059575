/*
 * Reloads the saved video files, updates the adapter, and shows the empty-state text when no files
 * exist.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import android.view.View
import com.selvolor.outrovideo.textanimation.utils.getMySavedForVideoMakerFiles

suspend fun HomeTemplateActivity.updateSavedData() {
        val savedFiles = getMySavedForVideoMakerFiles()

        // Comparing first skips swapping in equal data.
        if (savedAdapter.getData() != savedFiles) {
            savedAdapter.swapData(savedFiles)
        }

        binding.textNoDataSaved.visibility = if (savedFiles.isNotEmpty()) View.GONE else View.VISIBLE
    }
