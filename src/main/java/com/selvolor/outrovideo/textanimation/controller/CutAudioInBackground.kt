/*
 * Cuts a time range out of a music file with an FFmpeg stream copy into a new timestamped file,
 * then hands that file to the controller as added audio.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.text.TextUtils
import com.selvolor.outrovideo.textanimation.core.ffmpeg.ffmpegExecuteIO
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.ixlaro.timeline.model.MusicEntity
import java.io.File

suspend fun cutAudioInBackground(
    startCut: Long,
    endCut: Long,
    musicEntity: MusicEntity,
    controller: EditorTimelineController
) {
    // Millisecond bounds become seconds for -ss and -to, e.g. 1500 and 4250 give 1.5 and 4.25.
    val start = startCut / 1000.0
    val end = endCut / 1000.0
    val extension = File(musicEntity.path).extension
    val pathOu =
        FileUtils.getPathSaveAudioCut(controller.homeActivity) + "/CutAudioTemp_" + System.currentTimeMillis() + "." + extension
    val audioOut = File(pathOu)
    if (audioOut.exists()) {
        audioOut.delete()
    }
    val paramsCutAudio = arrayOf<Any>(
        "-ss",
        start,
        "-to",
        end,
        "-i",
        "\"" + musicEntity.path + "\"",
        "-c:a",
        "copy",
        "-y",
        "\"$audioOut\""
    )

    val commandCutAudio = TextUtils.join(" ", paramsCutAudio)
    // The result code is -1 when the joined command is empty; the callbacks set isFFmpegRunning
    // around the run.
    val rcCutAudio = if (TextUtils.join(" ", paramsCutAudio).isNotEmpty()) ffmpegExecuteIO(
        commandCutAudio, {
            controller.isFFmpegRunning = true
        }, {
            controller.isFFmpegRunning = false
        }
    ) else -1
    // Only a cut that returned code 0, for an entity with id 0 or below, is added.
    if (rcCutAudio == 0 && musicEntity.id <= 0) {
        controller.addAudio(musicEntity, audioOut.absolutePath)
    }
}
