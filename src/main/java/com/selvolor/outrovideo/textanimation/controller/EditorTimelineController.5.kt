package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.util.Base64
import android.view.TextureView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.DraftItemEntity
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.VideoComposer
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.MusicEntity
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineImage
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditorTimelineController : IPreviewManagerListener {
    private var isMuteVideo = false
    private var isStartGetBitmap = false
    private var previewManager = PreviewManager()
    private var timelineManager = TimelineManager()
    private lateinit var layoutCropBg: ImageView
    private lateinit var imageSoundVideo: ImageView
    private lateinit var layoutSpeedTimeline: LinearLayout
    private lateinit var layoutItemSelecting: LinearLayout
    private lateinit var imageButtonCloseSortLayout: ImageButton
    var composer: VideoComposer? = null
    lateinit var textureView: TextureView
    lateinit var homeActivity: AppCompatActivity
    lateinit var videoEditorFragment: VideoEditorFragment

    fun clearAndReleaseAllTimelineItem() {
        layoutCropBg.visibility = View.GONE
        // The click runs the close button's own listener, so the sort layout closes the same way
        // as a user tap.
        imageButtonCloseSortLayout.performClick()
        imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_volume)
        // The preview is unmuted here to match the volume icon set just above.
        previewManager.muteVideo(false)

        // Playback is paused and the time reset before the preview and composer are released, so
        // nothing plays from the old position after release.
        pause("clearAndReleaseAllTimelineItem")
        previewManager.currentTime = 0
        previewManager.release()
        composer?.release()

        // This runs after release, so the timeline and preview both start again at 0.
        setTimelineAndPreviewTo0()
        getFlParentTexture().removeAllViews()
        layoutItemSelecting.visibility = View.GONE
        layoutSpeedTimeline.visibility = View.GONE
    }

    fun clearSelected() {
        layoutItemSelecting.visibility = View.GONE
        layoutSpeedTimeline.visibility = View.GONE
        timelineManager.clearSelectingItem()
    }

    override fun cutAudio(musicEntity: MusicEntity?, start: Long, end: Long) {
        // A null musicEntity is ignored. The job runs in the activity's lifecycle scope and is
        // cancelled if the activity is destroyed.
        if (musicEntity != null) homeActivity.lifecycleScope.launch {
            FFmpegManager.cutAudioCoroutine(start, end, musicEntity, this@EditorTimelineController)
        }
    }

    override fun deleteAudio() {
        // This matches any sub-timeline whose name contains "Audio", case-sensitively. The loop
        // works on a filtered copy, so the deletions inside it are not iterating the live list.
        val listAudio =
                timelineManager.subTimeline.listSubTimeline.filter { it.name.contains("Audio") }
        for (ai in listAudio) {
            deleteSubTimeline(ai, "77777")
        }
    }

    fun deleteItemTimelineByStickerId(idSticker: String) {
        deleteSubTimeline("3333")

        try {
            val list = timelineManager.subTimeline.listSubTimeline
            // filter builds a separate list, so deleting sub-timelines does not change the
            // collection being iterated.
            list.filter { it.idStickerItem == idSticker }.forEach {
                deleteSubTimeline(it, "1111")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun dismissLoadingLoadDraft() {
        // The dialog is UI, so dismissal is sent to the main thread; this lets callers run on any
        // thread. It is tied to the fragment's lifecycle.
        videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
            videoEditorFragment.dismissLoadDraftDataDialog()
        }
    }

    /**
     * This leaves export mode and restores the icon and mute state from isMuteVideo, so the user's
     * choice survives an export.
     */
    fun endGetBitmapToExport() {
        previewManager.setIsProcessExportState(false)
        isStartGetBitmap = false
        // The capture seekbar is moved back to 0 after export.
        timelineManager.seekbarTestCaptureView(0)
        if (isMuteVideo) {
            imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_mute)
            previewManager.muteVideo(true)
        } else {
            imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_volume)
            previewManager.muteVideo(false)
        }
    }

    fun filterDataLottieImageTextEffect(
            listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView>>,
            draftVideoEntity: DraftVideoEntity,
            widthScreen: Int,
            heightScreen: Int
    ): DraftVideoEntity {
        val listDraftItem = arrayListOf<DraftItemEntity>()
        // Null stickers are dropped before indexing, so indexInList is the position among the kept
        // items. For example, with [A, null, B], B gets index 1, not 2.
        listPairIdAndLottieView.filter { it.first != null }
                .forEachIndexed { index, pair ->
                    val stickerItem = pair.first
                    val entity = DraftItemEntity()
                    entity.indexInList = index
                    entity.sort = stickerItem.sort
                    val fl = stickerItem.bitmap
                    val matrix = fl.second
                    val bImage = fl.first
                    // Angle, boxes, matrix, position and size are written only when both the
                    // matrix and the bitmap exist. Otherwise the entity keeps its defaults for
                    // them.
                    if (matrix != null && bImage != null) {
                        val value = FloatArray(9)
                        matrix.getValues(value)

                        entity.roatetAngle = stickerItem.roatetAngle
                        entity.helpBox = stickerItem.helpBox
                        entity.helpToolsRect = stickerItem.helpToolsRect
                        entity.matrix = stickerItem.matrix

                        val x = stickerItem.xPositionImage
                        val y = stickerItem.yPositionImage
                        val widthBitmap = bImage.width
                        val heightBitmap = bImage.height

                        entity.positionX = x
                        entity.positionY = y
                        entity.width = widthBitmap
                        entity.height = heightBitmap
                        if (stickerItem.isSticker) entity.lottieStickerAngle = stickerItem.lottieStickerAngle
                    }
                    bImage?.let {
                        val width = it.width
                        val height = it.height
                        // A zero-sized bitmap is not compressed, so imageBase64 stays at its
                        // default.
                        if (width > 0 && height > 0) {
                            val stream = ByteArrayOutputStream()
                            it.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100,
                                    stream
                            )
                            val bitmapByteArray = stream.toByteArray()
                            val imageString = Base64.encodeToString(bitmapByteArray, Base64.DEFAULT)
                            // Base64.DEFAULT breaks its output into lines, so the newlines are
                            // stripped to store the PNG as one continuous string.
                            entity.imageBase64 = imageString.replace("\n", "")
                        }
                    }
                    val middleItem =
                            timelineManager.subTimeline.listSubTimeline.firstOrNull { it.idStickerItem == stickerItem.id }

                    entity.polishText = stickerItem.polishText
                    if (stickerItem.lottieTransition != null) entity.lottieTransitionEntity =
                            stickerItem.lottieTransition

                    entity.animationId = -1
                    entity.animationLink = ""
                    // When no timeline item carries this sticker's id, the draft gets a range of 0
                    // to 0.
                    entity.fromTime = middleItem?.startDuration ?: 0
                    entity.endTime = middleItem?.endDuration ?: 0
                    entity.speed = stickerItem.speedValues
                    val valueEffect: Pair<String, String>? = stickerItem.effectDefaultLinkAndLinKFolder
                    // The effect and audio branches are exclusive. Audio data is saved only for
                    // items that are not effects or have no effect link pair.
                    if (valueEffect != null && stickerItem.isEffect) {
                        entity.effectDefaultLink = valueEffect

                        val stream = ByteArrayOutputStream()
                        val item =
                                timelineManager.subTimeline.listSubTimeline.firstOrNull { it.idStickerItem == stickerItem.id }
                        // The thumbnail is taken from the timeline's bitmap, not the sticker's. It
                        // is left unset when the matching item is not an image track.
                        if (item != null && item is SubTimelineImage) {
                            val bImageNew = item.bitmap
                            bImageNew.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100,
                                    stream
                            )
                            val bitmapByteArray = stream.toByteArray()
                            val image64 = Base64.encodeToString(bitmapByteArray, Base64.DEFAULT)
                            entity.effectThumbBase64 = image64.replace("\n", "")
                        }
                    } else {
                        // All four checks must hold. The smart cast to SubTimelineAudio lets the
                        // trim rectangles be read below.
                        if (stickerItem.audioPath.isNotEmpty() && File(stickerItem.audioPath).exists() && middleItem != null && middleItem is SubTimelineAudio) {
                            entity.audioPath = middleItem.pathOriginA
                            entity.audioName = middleItem.musicEntity.name
                            entity.audioStartTimeHasBeenCut = middleItem.startTimeHasBeenCut
                            entity.audioEndTimeHasBeenCut = middleItem.endTimeHasBeenCut

                            entity.audioLeftRLeft = middleItem.rectFLeftTrim.left
                            entity.audioLeftRRight = middleItem.rectFLeftTrim.right

                            entity.audioRightRLeft = middleItem.rectFRightTrim.left
                            entity.audioRightRRight = middleItem.rectFRightTrim.right

                            entity.audioRMainLeft = middleItem.rectF.left
                            entity.audioRMainRight = middleItem.rectF.right
                        }
                    }

                    entity.lottieStickerPathThumb = stickerItem.lottieStickerPathThumb
                    entity.lottieStickerPathFile = stickerItem.lottieStickerPathFile
                    entity.effectThumb = stickerItem.effectThumb


                    if (stickerItem.mainDataEntity != null) {
                        // This clears lottieJsonEffect on the sticker's own mainDataEntity object,
                        // not only on the draft. The live sticker loses that value too.
                        stickerItem.mainDataEntity?.lottieJsonEffect = ""
                        entity.mainDataEntity = stickerItem.mainDataEntity
                    }
                    listDraftItem.add(entity)
                }
        // This replaces the whole item list on the passed-in entity. The same instance is
        // returned, so callers see the change either way.
        draftVideoEntity.draftItemEntity = listDraftItem
        draftVideoEntity.widthScreen = widthScreen
        draftVideoEntity.heightScreen = heightScreen
        return draftVideoEntity
    }

    fun getBitmapCurrentTime(): Bitmap? {
        val width = textureView.width
        val height = textureView.height
        // TextureView.getBitmap returns null while the surface texture is not available. Otherwise
        // it captures the current frame at the view's on-screen size.
        return textureView.getBitmap(width, height)
    }
}
