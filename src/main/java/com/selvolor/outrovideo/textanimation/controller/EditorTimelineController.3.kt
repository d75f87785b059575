package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.DraftItemEntity
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.LittleBox
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.MusicEntity
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.utils.Convert
import com.ixlaro.timeline.utils.Thumbnails
import com.ixlaro.timeline.view.ScrollTimelineView
import java.io.File
import kotlin.math.roundToInt

class EditorTimelineController : IPreviewManagerListener {
    private val previewManager = PreviewManager()
    private val timelineManager = TimelineManager()
    private lateinit var txtCurrentTime: TextView

    private lateinit var scrTimeline: ScrollTimelineView
    private lateinit var vCurrentTime: View
    private lateinit var imagePlayPause: ImageView

    private var widthVideo = 0
    private var heightVideo = 0
    private var littleBox: LittleBox? = null
    internal lateinit var homeActivity : AppCompatActivity
    internal lateinit var videoEditorFragment: VideoEditorFragment

    internal lateinit var textureView: TextureView

    internal fun registerTextureListener(isVideo: Boolean) {
        getFlParentTexture().removeAllViews()
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        getFlParentTexture().layoutParams = params
        // The previous surface texture is released before a new TextureView replaces it; the old
        // view was already dropped by removeAllViews.
        if (::textureView.isInitialized) {
            textureView.surfaceTexture?.detachFromGLContext()
            textureView.surfaceTexture?.releaseTexImage()
            textureView.surfaceTexture?.release()
        }

        var wView = VideoEditorFragment.WIDTH_NEED_SET_DISPLAY
        var hView = VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY


        textureView = TextureView(homeActivity)
        val params1: FrameLayout.LayoutParams
        if (isVideo) {
            // Fit the video's aspect ratio inside the display area
            if (widthVideo > heightVideo) {
                // Landscape source: fill the display width and scale height by
                // heightVideo/widthVideo. Example: 1920x1080 in a 1000-wide area gives height 563;
                // if that exceeds hView, width is instead derived from hView.
                val newHeight = (wView * 1.0 * (heightVideo * 1F / widthVideo * 1F)).roundToInt()
                if (newHeight > hView) {
                    wView = (hView * 1.0 * (widthVideo * 1F / heightVideo * 1F)).roundToInt()
                } else {
                    hView = newHeight
                }

            } else if (widthVideo >= heightVideo) {
                if (FFmpegCommandGenerator.ratioEditorMode != FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                    if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                        hView = wView
                    } else {
                        wView = hView
                    }
                }
            } else {
                // Portrait source: fill the display height and scale width by
                // widthVideo/heightVideo. Example: 1080x1920 in a 1600-high area gives width 900;
                // if that exceeds wView, height is derived from wView instead.
                val newWidth = (hView * 1.0 * (widthVideo * 1F / heightVideo * 1F)).roundToInt()
                if (newWidth <= wView) {
                    wView = newWidth
                } else {
                    hView = (wView * 1.0 * (heightVideo * 1F / widthVideo * 1F)).roundToInt()
                }
            }

            params1 = FrameLayout.LayoutParams(wView, hView)
        } else {
            // Without a video the view is kept at 1x1 rather than removed, so a texture view
            // always exists after this call.
            params1 = FrameLayout.LayoutParams(1, 1)
        }

        params1.gravity = Gravity.CENTER
        textureView.layoutParams = params1
        getFlParentTexture().addView(textureView)


    }

    private fun removeChars(text: String?, count: Int): String {
        return if (text != null && text.trim { it <= ' ' }.isNotEmpty()) {
            // Strips count characters from the end. Null or blank text yields an empty string; a
            // count larger than the length throws.
            text.substring(0, text.length - count)
        } else {
            ""
        }
    }

    private fun setStartAndEndTimeForTimelineItem(
        subTimelineModel: SubTimelineModel,
        startInTimeline: Long
    ) {
        // Negative starts are clamped to 0. The end is start plus 10000, capped at the total
        // preview duration.
        if (startInTimeline >= 0) {
            subTimelineModel.startDuration = startInTimeline
        } else {
            subTimelineModel.startDuration = 0
        }

        if ((subTimelineModel.startDuration + 10000L) > previewManager.totalDuration) {
            subTimelineModel.endDuration = previewManager.totalDuration
        } else {
            subTimelineModel.endDuration = subTimelineModel.startDuration + 10000L
        }
    }

    private fun setTimelineAndPreviewTo0() {
        try {
            val list = timelineManager.getSubTimeline().getListSubTimeline()
            // Audio entries are recognised by their name containing "Audio", matching the "Audio:
            // " prefix set when audio is added. The filtered copy lets deletion run without
            // iterating the live list.
            val listSubTimelineRemove = ArrayList(list.filter {
                !it.name.contains("Audio")
            })
            listSubTimelineRemove.forEach {
                deleteSubTimeline(it, "55555")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        previewManager.removeAudio()
        deleteAudio()

        previewManager.seekTo(0, "EditorTimelineController&&&&setTimelineAndPreviewTo0")
        timelineManager.seekByPlayer(0)
        littleBox?.draw()
    }

    private fun setTransitionIcon() {
        val bm: Bitmap = Convert.drawable2Bitmap(homeActivity, com.ixlaro.timeline.R.drawable.ic_transition)
        scrTimeline.getTimeline().setTransitionIcon(bm)
    }

    internal fun showTimelineComponent() {
        vCurrentTime.layoutParams.height = Thumbnails.THUMBNAIL_SIZE
        imagePlayPause.visibility = View.VISIBLE
        vCurrentTime.visibility = View.VISIBLE
        txtCurrentTime.visibility = View.VISIBLE
    }

    internal fun updateAudio(musicEntity: MusicEntity, outputPath: String, from: String) {

        val listSubTimeline = timelineManager.getSubTimeline().getListSubTimeline()
        val index = listSubTimeline.indexOfFirst {
            // Ids of 0 or below never match, so a new entry with no id is not treated as a
            // replacement.
            it.musicEntity != null && musicEntity.id > 0 && it.musicEntity.id == musicEntity.id
        }
        if (index >= 0) {
            val model = timelineManager.getSubTimeline().getListSubTimeline()[index]
            if (model != null) {
                this.deleteSubTimeline(model, "66666")
                if (model is SubTimelineAudio) {
                    this.previewManager.removeAudio(model)
                }
            }

        }
        // An existing entry is removed before these checks, so an empty path or missing pathCut
        // deletes the track without adding a new one.
        if (outputPath.isEmpty()) {
            return
        }

        if (musicEntity.pathCut.isNullOrEmpty()) {
            return
        }

        // A fresh id is assigned on each update, so later updates match this new entry and not the
        // removed one.
        musicEntity.id = System.currentTimeMillis()
        val subTimelineAudioA = SubTimelineAudio()
        subTimelineAudioA.name = "Audio: " + musicEntity.name
        if (outputPath.isEmpty()) {
            subTimelineAudioA.pathOriginA = musicEntity.pathCut
        } else {
            subTimelineAudioA.pathOriginA = outputPath
        }
        subTimelineAudioA.musicEntity = musicEntity

        subTimelineAudioA.initPlayer(homeActivity, Uri.fromFile(File(outputPath)))
        // index may be -1 when no earlier entry matched; updateSubTimeline receives it unchanged.
        timelineManager.updateSubTimeline(subTimelineAudioA, index)
        previewManager.addAudio(subTimelineAudioA)



    }

    fun addAudioDraft(musicEntity: MusicEntity, outputPath: String, draftItemEntity: DraftItemEntity) {
        val stickerItem = StickerItem()
        stickerItem.id = "Audio_${System.currentTimeMillis()}"
        stickerItem.timeAdded = System.currentTimeMillis()
        // One below the current minimum, so the audio item sorts before all existing timeline
        // items.
        stickerItem.sort = sortMinInTimeline() - 1
        stickerItem.audioPath = outputPath
        stickerItem.audioName = musicEntity.name
        videoEditorFragment.addStickerItem(stickerItem)

        // A Lottie view is paired with the audio item as well, keeping listPairIdAndLottieView
        // aligned with the sticker items.
        videoEditorFragment.listPairIdAndLottieView.add(Pair(stickerItem, LottieAnimationView(videoEditorFragment.homeTemplateActivity!!)))



        musicEntity.pathCut = outputPath
        musicEntity.id = System.currentTimeMillis()



        val subTimelineAudioA = SubTimelineAudio()
        subTimelineAudioA.idStickerItem = stickerItem.id
        subTimelineAudioA.timeAddStickerItem = stickerItem.timeAdded
        subTimelineAudioA.name = "Audio: " + musicEntity.name
        subTimelineAudioA.musicEntity = musicEntity
        subTimelineAudioA.pathOriginA = outputPath

        subTimelineAudioA.initPlayer(homeActivity, Uri.fromFile(File(outputPath)))

        timelineManager.addSubTimeline(subTimelineAudioA)
        previewManager.addAudio(subTimelineAudioA)
        // Times and rects are restored from the draft after the entry is added, then written back
        // by its sticker id so the stored entry carries the draft values.
        subTimelineAudioA.startDuration = draftItemEntity.fromTime
        subTimelineAudioA.endDuration = draftItemEntity.endTime
        subTimelineAudioA.updateRectMain(draftItemEntity.audioRMainLeft, draftItemEntity.audioRMainRight)
        subTimelineAudioA.updateRectFLeftRight(draftItemEntity.audioLeftRLeft, draftItemEntity.audioLeftRRight, draftItemEntity.audioRightRLeft, draftItemEntity.audioRightRRight)
        val listSubTimeline = timelineManager.getSubTimeline().getListSubTimeline()
        val index = listSubTimeline.indexOfFirst {
            it.idStickerItem == subTimelineAudioA.idStickerItem
        }
        if (index >= 0) {
            timelineManager.updateSubTimelineAudio(subTimelineAudioA, index)
        }
    }
}
