/*
 * Finishes an export. When the rendered file at endPath exists, it shows a processing dialog and
 * builds output names from the source video name and an aspect-ratio label. It passes the render
 * and two targets, one in the done folder and one in the backup folder, to copyVideoFiles on the
 * IO dispatcher. It then shows the saved path and asks the media scanner to index it.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.annotation.SuppressLint
import android.media.MediaScannerConnection
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.utils.getDoneBackupFolderPath
import com.selvolor.outrovideo.textanimation.utils.getDoneFolderPath
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.nameWithoutExtension

@SuppressLint("SetTextI18n")
internal suspend fun ExportSingleVideoController.saveVideo(
    endPath: String,
    mainActivity: AppCompatActivity
) {

    val file = File(endPath)

    if (file.exists()) {

        homeActivity.showDialog(
            homeActivity.getString(R.string.processing_data),
            "saveVideo 22222"
        )
        // Any ratio mode other than SQUARE or PORTRAIT is labelled landscape.
        val outputName = when (FFmpegCommandGenerator.ratioEditorMode) {
            FFmpegCommandGenerator.RatioEditorMode.SQUARE -> {
                "square"
            }
            FFmpegCommandGenerator.RatioEditorMode.PORTRAIT -> {
                "portrait"
            }
            else -> {
                "landscape"
            }
        }

        // If the original video is missing, the render's base name is kept only when it parses as
        // a Long, so 1700.mp4 gives 1700, but clip.mp4 gives the current millis.
        val nameOriginal = if(File(videoEditorFragment.videoOriginalPath).exists()) {
            File(videoEditorFragment.videoOriginalPath).nameWithoutExtension
        } else {
            (file.nameWithoutExtension.toLongOrNull() ?: System.currentTimeMillis()).toString()
        }

        // The path takes the form <done folder>/<name>_<millis>_<ratio>.mp4, and any file already
        // at that path is deleted first.
        val newExportPath =
            "${homeActivity.getDoneFolderPath()}/${nameOriginal}_${System.currentTimeMillis()}_${outputName}.mp4"
        val fileResult = File(newExportPath)
        val resultExists = fileResult.exists()
        if (resultExists){
            fileResult.delete()
        }

        val newExportPathBackup =
            "${homeActivity.getDoneBackupFolderPath()}/${nameOriginal}_${System.currentTimeMillis()}_${outputName}.mp4"
        val file2Backup = File(newExportPathBackup)
        Log.e(
            ExportSingleVideoController::class.simpleName,
            "ExportSingleVideoController>>saveVideo>>file2Backup path: ${file2Backup.absolutePath}"
        )
        if (file2Backup.exists()){
            file2Backup.delete()
        }

        // This call suspends until copyVideoFiles returns, so the saved-path text appears only
        // after the copy.
        withContext(Dispatchers.IO) {
            copyVideoFiles(
                file,
                mainActivity,
                fileResult,
                file2Backup
            )
        }
        val output = fileResult.absolutePath

        text_process.visibility = View.VISIBLE
        text_process.text = "Saved video: $output"

        // The scan callback only logs the scanned path.
        MediaScannerConnection.scanFile(
            mainActivity, arrayOf(output), null
        ) { s, uri ->
            Log.d(
                "ExportVideo",
                "Save video with path: $s"
            )
        }
    }

    // This cleanup also runs when endPath does not exist, so the export layout and dialog are
    // closed in both cases.
    layoutExporting.visibility = View.GONE
    homeActivity.dismissDialog("saveVideo")
    homeActivity.hideLayoutEditor()
    // The !! throws if homeTemplateActivity is null.
    videoEditorFragment.homeTemplateActivity!!.setShowingAdsWhenSaveVideo(true)

    // saveVideoAd runs in its own coroutine, so saveVideo returns without waiting for it.
    homeActivity.lifecycleScope.launch {
        saveVideoAd()
    }
}
