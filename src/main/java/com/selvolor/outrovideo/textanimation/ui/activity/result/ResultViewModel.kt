/*
 * Copies a finished video into a done folder and a backup folder under names tagged with the
 * current aspect-ratio mode, then has the media scanner index the main copy and publishes the
 * scanned path. The Hilt-injected view model does this file work on the IO dispatcher inside
 * viewModelScope. It reads the ratio mode from shared state on FFmpegCommandGenerator and exposes
 * the result through a read-only StateFlow that starts as null.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.utils.copyFileUtil
import com.selvolor.outrovideo.textanimation.utils.getDoneBackupFolderPath
import com.selvolor.outrovideo.textanimation.utils.getDoneFolderPath
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ResultViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
) :
    ViewModel() {

    /**
     * Stays null until a scan finishes; only the scanner callback writes it.
     */
    private val _videoPath = MutableStateFlow<String?>(null)
    val videoPath: StateFlow<String?> = _videoPath.asStateFlow()

    /**
     * If the source file is missing nothing happens, and the flow keeps its last value.
     */
    fun saveVideoToGallery(videoPath: String) {
        viewModelScope.launch(Dispatchers.IO) {

            val file = File(
                videoPath
            )

            if (file.exists()) {
                // Any mode other than SQUARE or PORTRAIT is named landscape.
                val type =
                    if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                        "square"
                    } else if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                        "portrait"
                    } else {
                        "landscape"
                    }

                // Reuse the numeric source file name, or fall back to the current time
                val currentTimeInMillis =
                    file.nameWithoutExtension.toLongOrNull() ?: System.currentTimeMillis()

                // For example, source "42.mp4" in square mode at clock 1000 gives
                // "42_1000_square.mp4"; the clock is read again for the backup name, so the two
                // middle parts can differ.
                val file2 = File(
                    "${context.getDoneFolderPath()}/${currentTimeInMillis}_${
                        System.currentTimeMillis()
                    }_${type}.mp4"
                )
                // Clears any file already at the target name before the copy.
                if (file2.exists()) {
                    file2.delete()
                }


                val file2Backup = File(
                    "${context.getDoneBackupFolderPath()}/${currentTimeInMillis}_${
                        System.currentTimeMillis()
                    }_${type}.mp4"
                )
                Log.e(
                    ExportSingleVideoController::class.simpleName,
                    "ExportSingleVideoController>>saveVideo>>file2Backup path: ${file2Backup.absolutePath}"
                )


                if (file2Backup.exists()) {
                    file2Backup.delete()
                }




                // Runs only after both target names have been cleared.
                file.copyFileUtil(context, file2, file2Backup)

                // The callback ignores the uri and stores the reported path; StateFlow.update is
                // thread-safe, so calling it from the scanner's callback thread is fine.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(file2.absolutePath),
                    null
                ) { path, uri ->
                    _videoPath.update { path } // Updated Video Path
                }
            }
        }
    }
}
