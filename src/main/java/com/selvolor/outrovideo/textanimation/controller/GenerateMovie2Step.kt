/*
 * Renders a movie offline, one frame at a time, by installing a frame callback on the timeline
 * controller, preparing the encoder, then starting playback from time zero. Each callback shows
 * the bitmap, passes the frame's Lottie views to getBitmapFromFrame, updates the progress bar and
 * seeks the timeline to the next frame's time. When frameIndex reaches frameCount or cancelled is
 * set, the encoder, its input surface and the muxer are released, the result or the cancellation
 * is reported, and playback is stopped and rewound. The callback is assigned before prepareEncoder
 * and the initial seek, and frameCount and stickers are set after the encoder is prepared.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.thienbinh.selvolor.outrovideo.textanimation.R
import java.io.File
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import unnamed.ExportCallback

internal suspend fun generateMovie2Step(renderer: MovieRenderer, file: File?) {
    val s = renderer
    s.controller.frameCallback = object : EditorTimelineController.FrameCallback {
        override fun onFrame(baseBitmap: Bitmap?, listAnimationViewEffect: List<LottieAnimationView>) {
            // A null bitmap is dropped without advancing frameIndex, so this call issues no seek
            // for a next frame.
            if (baseBitmap == null) {
                return
            }
            s.lifecycleOwner.lifecycleScope.launch {
                s.imageView.setImageBitmap(baseBitmap)
                val list = listAnimationViewEffect
                if (s.cancelled) {
                    // Cancelling detaches the callback and goes straight to the finish branch
                    // below, which releases the encoder and reports the cancellation.
                    s.controller.frameCallback = null
                } else {
                    s.getBitmapFromFrame(list)
                }
                // frameIndex counts delivered frames, including the one that arrives after
                // cancellation.
                s.frameIndex = s.frameIndex + 1
                if (s.frameIndex < s.frameCount) {
                    val frameCount = s.frameCount.roundToInt()
                    // Integer percent with a guard against division by zero: frameCount 150 and
                    // frameIndex 75 give 75 * 100 / 150 = 50.
                    val percent = if (frameCount == 0) 0.0f else (s.frameIndex * 100 / frameCount).toFloat()
                    val listener = s.exportListener
                    if (listener != null) {
                        val exportController = (listener as ExportCallback).fragment.exportController
                        val progress = percent.roundToInt()
                        // Caps the displayed value so the bar never shows more than 100 percent.
                        if (progress <= 100) {
                            exportController.pbProcessing.progress = progress
                            exportController.text_process_percent.text = "$progress%"
                        }
                    }
                }
                if (s.frameIndex >= s.frameCount || s.cancelled) {
                    // Reset so that a later export starts counting from the first frame.
                    s.frameIndex = 0
                    // With no target file the run stops here, and nothing is released, reported or
                    // rewound.
                    if (file == null) {
                        return@launch
                    }
                    val controller = s.controller
                    controller.frameCallback = null
                    s.setExporting(true)
                    // All frames are rendered: release the encoder, its input surface and the muxer
                    val encoder = s.encoder
                    if (encoder != null) {
                        try {
                            encoder.stop()
                            encoder.release()
                            s.encoder = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val inputSurface = s.inputSurface
                    if (inputSurface != null) {
                        try {
                            inputSurface.release()
                            s.inputSurface = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val muxer = s.muxer
                    if (muxer != null) {
                        try {
                            muxer.stop()
                            muxer.release()
                            s.muxer = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    s.pendingFile = null
                    val listener = s.exportListener
                    // The result screen is shown only when the run was not cancelled. Otherwise
                    // the listener, if present, gets onCancelled.
                    if (listener != null && !s.cancelled) {
                        s.exportRunning = true
                        val fragment = (listener as ExportCallback).fragment
                        fragment.tracker.track("1717171")
                        fragment.exportedFile = file
                        file.absolutePath
                        fragment.progressLayout.visibility = View.GONE
                        fragment.exportController.showExportResult(file, fragment.exportConfig)
                    } else {
                        (listener as ExportCallback?)?.onCancelled()
                    }
                    // Stops playback and rewinds to zero once the export has ended.
                    val playbackState = controller.playbackState
                    val playing = false
                    playbackState.playing = playing
                    controller.timelinePlaying = playing
                    controller.timeline.seekTo(0L)
                    // When soundOn is set, the mute icon is shown and playback is muted. Otherwise
                    // the volume icon is shown and playback is unmuted.
                    if (controller.soundOn) {
                        controller.imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_mute)
                        playbackState.setMuted(true)
                    } else {
                        controller.imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_volume)
                        playbackState.setMuted(false)
                    }
                } else {
                    // Seeks to the next frame's start time, which is truncated by toLong:
                    // frameDuration 33.3 and frameIndex 3 give 99.9, then 99.
                    s.lifecycleOwner.lifecycleScope.launch {
                        val controller = s.controller
                        controller.timeline.seekTo((controller.frameDuration * s.frameIndex).toLong())
                    }
                }
            }
        }
    }
    // Cleared before the run, and set to true only when a finished export is reported.
    s.exportRunning = false
    try {
        // An encoder that fails to prepare ends the export before any frame is rendered.
        s.prepareEncoder(file)
    } catch (e: IOException) {
        e.printStackTrace()
        s.controller.frameCallback = null
        (s.exportListener as ExportCallback?)?.onCancelled()
        return
    }
    val controller = s.controller
    // The frame count is the timeline duration divided by the per-frame duration. For example,
    // 5000 / 40 gives 125 frames.
    s.frameCount = controller.playbackState.duration / controller.frameDuration
    (s.frameCount - 1).roundToInt()
    // Emptied first so that repeated exports do not accumulate stickers from earlier runs.
    s.stickers.clear()
    val stickers = s.stickers
    val playbackState = controller.playbackState
    // The same true value also mutes playback, so the export plays silently.
    val playing = true
    playbackState.playing = playing
    playbackState.setMuted(playing)
    controller.timelinePlaying = playing
    controller.timeline.seekTo(0L)
    // Keeps only entries whose first element is active. A null first fails the == true test and is
    // excluded.
    stickers.addAll(
        controller.editorSingleImageFragment.listPairIdAndLottieView
            .filter { it.first?.isActive() == true }
            .map { it.first }
    )
}
