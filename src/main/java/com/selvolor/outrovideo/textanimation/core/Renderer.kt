/*
 * Renderer exports the editor's layout to a video file one frame at a time, using the encoder
 * methods it inherits from RenderEngine. setSource clears the stop flag and calls init, which sets
 * the encoder size and starts generateMovie2 with a file named from the current time.
 * generateMovie2 registers a frame listener on the timeline controller, prepares the encoder,
 * reads the frame total and asks the controller to begin delivering bitmaps. For each delivered
 * frame, renderer produces a bitmap from frameLayout, that bitmap is encoded, and the timeline is
 * moved to the next count. This repeats until count reaches maxFrame or forceStop is set, and then
 * completeRunFrameExport finishes the encoder and reports the result.
 */
package com.selvolor.outrovideo.textanimation.core

import android.graphics.Bitmap
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.showToast
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlin.math.roundToInt
import kotlin.system.exitProcess

class Renderer(
    val videoEditorFragment: VideoEditorFragment,
    val frameLayout: FrameLayout,
    val listLottieViewForImage: List<Pair<LottieAnimationView?, Boolean?>>,
    val editorTimelineController: EditorTimelineController,
    private val ivViewer: ImageView,
) : RenderEngine() {
    /**
     * Set true only after a finished run that was not stopped; generateMovie2 resets it to false
     * at the start of each run.
     */
    var isCompleted: Boolean = false
        private set
    /**
     * Read before and after each capture; set by stopRender and by a failed capture, and cleared
     * again by setSource.
     */
    var forceStop: Boolean = false
    private var renderMode: RenderEngine.RenderMode? = null
    private val TAG = "Renderer"
    private val listItemLottieSticker = mutableListOf<StickerItem>()
    /**
     * The number of frames handled in the current run; it is also the seek target for the next
     * frame, and it returns to 0 when a run ends or stops.
     */
    private var count = 0

    var process: Int = 0

    private var maxFrame : Float = 0f

    /**
     * Detaching the listener first stops further frames from arriving. The encoder is drained with
     * end of stream before it is released, and endGetBitmapToExport runs whether the run succeeded
     * or failed.
     */
    private fun completeRunFrameExport(file: File) {
        editorTimelineController.setIProcessExportListener(null)

        drainEncoder(true)
        releaseEncoder()

        if (interfaceRenderEngine != null && !forceStop) {
            isCompleted = true
            interfaceRenderEngine.onRendered(file)
        } else {
            interfaceRenderEngine?.onRenderError(
                IllegalStateException(
                    "Rendering failed"
                )
            )
        }

        editorTimelineController.endGetBitmapToExport()
    }

    private suspend fun getBitmapFromFrame(
        listAnimationViewEffect: List<LottieAnimationView?>
    ) {
        // Pending encoder output is drained without end of stream before the next frame is added.
        withContext(Dispatchers.IO) {
            drainEncoder(false)
            if (forceStop) {
                return@withContext
            }

            // If the capture throws, forceStop is set and a toast is attempted; the toast has its
            // own try so that exitProcess is still reached if it fails.
            val bitmap = try {
                renderer(frameLayout)
            } catch (e: Exception) {
                forceStop = true
                try {
                    showToast(EffectMakerApplication.instance, videoEditorFragment.getString(R.string.exit_app_now_message))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Capturing the view failed; quit the app
                exitProcess(0)
            }

            // A null bitmap returns without encoding anything and without resetting the Lottie
            // views.
            if (bitmap == null) {
                return@withContext
            }

            generateFrame(bitmap)
            // The bitmap is recycled only after generateFrame returns and the coroutine has
            // yielded once.
            yield()

            bitmap.recycle()

            // The Lottie views of both lists are reset to frame 0 on the main thread, since they
            // are views.
            withContext(Dispatchers.Main) {
                for (i in listLottieViewForImage.indices) {
                    val lottieView = listLottieViewForImage[i].first
                    if (lottieView != null) {
                        Log.e("RendererKt", "RendererKt>>getBitmapFromFrame>>1111 lottieView: ${lottieView.tag}")
                        lottieView.setFrame(0)
                    }
                }
                for (view in listAnimationViewEffect) {
                    if (view != null) {
                        Log.e("RendererKt", "RendererKt>>getBitmapFromFrame>>2222 lottieView: ${view.tag}")
                        view.setFrame(0)
                    }
                }

            }
        }
    }

    suspend fun processCaptureView(
        listAnimationViewEffect: List<LottieAnimationView?>
    ) {
        // A stopped render also drops the listener, so the timeline stops delivering frames and
        // the caller finalizes the export through completeRunFrameExport.
        if (forceStop) {
            editorTimelineController.setIProcessExportListener(null)
            return
        }

        // When forceStop was already set, nothing is captured for this frame.
        getBitmapFromFrame(listAnimationViewEffect)
    }

    fun generateMovie2(file: File?) {
        Log.e("RendererKt", "RendererKt>>generateMovie2>>111")

        videoEditorFragment.lifecycleScope.launch {
            // Each frame delivered by the timeline is encoded, then the timeline is moved to the next one
            editorTimelineController.setIProcessExportListener(object : EditorTimelineController.IProcessExportListener {
                override fun setBitmapComplete(
                    resource: Bitmap?,
                    listAnimationViewEffect: List<LottieAnimationView?>
                ) {
                    // A null resource changes neither count nor the seek position.
                    if (resource == null) {
                        Log.e("RendererKt", "RendererKt>>generateMovie2>>3333")
                        return
                    }

                    Log.e("RendererKt", "RendererKt>>generateMovie2>>222")
                    videoEditorFragment.lifecycleScope.launch {
                        // lifecycleScope runs on the main thread, so the preview image is set
                        // there before the capture starts.
                        ivViewer.setImageBitmap(resource)
                        processCaptureView(listAnimationViewEffect)
                        if (forceStop) {
                            count = 0
                            file?.let {
                                completeRunFrameExport(it)
                            }
                            return@launch
                        }
                        count += 1
                        // maxFrame is a Float: with 90.4, progress is computed against 90, and the
                        // run ends once count reaches 91. No progress is reported for the final
                        // frame.
                        if (count < maxFrame) {
                            val percentage = calcFramePercentage(count, maxFrame.roundToInt())
                            interfaceRenderEngine?.onProgressChange(percentage)
                        }

                        if (count >= maxFrame) {
                            count = 0
                            file?.let {
                                completeRunFrameExport(it)
                            }
                        } else {
                            // Seeking makes the controller deliver the next bitmap through
                            // setBitmapComplete, which keeps the loop going.
                            editorTimelineController.seekToByCount(count)
                        }
                    }
                }

            })

            isCompleted = false

            // If preparation fails, the method returns before startGetBitmapToExport, so no frame
            // is ever requested.
            try {
                prepareEncoder(file)
            } catch (e: IOException) {
                e.printStackTrace()
                editorTimelineController.setIProcessExportListener(null)
                releaseEncoder()
                interfaceRenderEngine?.onRenderError(e)
                return@launch
            }

            maxFrame = editorTimelineController.getMaxFrame()
            Log.e("generateMovie", "generateMovie>>maxFrame: $maxFrame" +
                    "---maxFrame.roundToInt: ${(maxFrame-1).roundToInt()}")
            Log.e("RendererKt", "RendererKt>>generateMovie2>>44444")

            // This replaces the sticker items kept from any earlier run.
            listItemLottieSticker.clear()
            listItemLottieSticker.addAll(editorTimelineController.startGetBitmapToExport())
        }
    }

    override fun init(file: File?) {
        Log.i("RendererKT", "Generating movie...")

        // file is used as the parent directory of the timestamped output file.
        val outputFile = file

        setResolution()

        // The file name comes from the current time to the second, e.g. selvolor_ followed by
        // yyMMddHHmmss and .mp4; two exports within one second get the same name.
        val timeStamp = SimpleDateFormat(
            "'selvolor_'yyMMddHHmmss'.mp4'",
            Locale.getDefault()
        ).format(
            Date()
        )
        // This only catches errors thrown before generateMovie2 returns. Failures inside its
        // launched coroutine are not caught here.
        try {
            generateMovie2(File(outputFile, timeStamp))
        } catch (e: Exception) {
            e.printStackTrace()

            if (interfaceRenderEngine != null) {
                interfaceRenderEngine.onRenderError(e)
            }
        }
    }


    /** The encoder's size: the export size the editor set from the ratio and the quality. */
    private fun setResolution() {
        width = VideoEditorFragment.defaultWithForExport
        height = VideoEditorFragment.defaultHeighForExport
    }

    fun setRenderMode(renderMode: RenderEngine.RenderMode?) {
        this.renderMode = renderMode
    }

    fun setSource(source: File?) {
        // Clearing the flag keeps an earlier stopRender from aborting the new run straight away.
        forceStop = false
        init(source)
    }

    fun stopRender() {
        // The frame in progress still finishes. The listener's coroutine then sees the flag, and
        // completeRunFrameExport reports an error.
        forceStop = true
    }
}
