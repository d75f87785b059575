package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.selvolor.outrovideo.textanimation.ui.adapter.SortTimelineAdapter
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.LittleBox
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.VideoComposer
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.MusicEntity
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.TimelineModel
import com.ixlaro.timeline.utils.BitmapOptions
import com.ixlaro.timeline.utils.Thumbnails
import com.ixlaro.timeline.view.ScrollTimelineView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class EditorTimelineController : IPreviewManagerListener {

    lateinit var homeActivity: AppCompatActivity
    lateinit var videoEditorFragment: VideoEditorFragment
    private val previewManager: PreviewManager = PreviewManager()
    private val listTimeline: MutableList<TimelineModel> = mutableListOf()
    private val timelineManager = TimelineManager()
    private var fromTime: Long = 0
    private var endTime: Long = 0
    private lateinit var imageGoShapeTimeline: ImageView
    private lateinit var imageChangeMedia: ImageView
    private lateinit var imageChangeImageTimeline: ImageView
    private lateinit var imageSort: ImageView
    private lateinit var imageSoundVideo: ImageView
    private lateinit var imageBg: ImageView
    private lateinit var imageDeleteItemTimeline: ImageView
    private lateinit var imageEditTextTimeline: ImageView
    private lateinit var imageEditItemTimeline: ImageView
    private lateinit var layoutCropBg: ImageView
    lateinit var llSortTimeline: RelativeLayout
    private lateinit var imageButtonCloseSortLayout: ImageButton
    private lateinit var rcvListTimeline: RecyclerView
    private lateinit var view: View
    lateinit var flParentTexture: FrameLayout
    internal lateinit var textureView: TextureView
    private lateinit var textViewSpeedTimeline: TextView
    private lateinit var seekBarSpeedTimeline: SeekBar
    private lateinit var layoutSpeedTimeline: LinearLayout
    private lateinit var imagePlayPause: ImageView
    private lateinit var txtCurrentTime: TextView
    private lateinit var vCurrentTime: View
    private lateinit var scrTimeline: ScrollTimelineView
    private lateinit var littleBox: LittleBox
    private lateinit var ivExportImage: LinearLayout
    private lateinit var buttonApplySort: AppCompatButton
    private var indexApplyTransition = -1
    private lateinit var layoutItemSelecting: LinearLayout
    private var widthVideo: Int = 0
    private var heightVideo: Int = 0
    private var duration: Long = 0
    private var isMuteVideo: Boolean = false
    private var isChangingImageLottie = false
    private var positionInPairDataChangingImageLottie = -1

    private var isStartGetBitmap = false

    /**
     * Created lazily, so the touch callback is only built the first time sorting uses it.
     */
    private val touchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(
            TouchHelperCallback(
                this
            )
        )
    }
    private val listAudioWaitForSort: MutableList<SubTimelineModel> = mutableListOf()
    /**
     * At 33 ms per frame, this is about 30 frames per second.
     */
    private val millisecondInEachFrame = 33f
    private var iProcessExportListener: IProcessExportListener? = null

    lateinit var sortTimelineAdapter: SortTimelineAdapter
    lateinit var composer: VideoComposer
    var isFFmpegRunning: Boolean = false
    var isDraggingItem = false

    internal fun addAudio(
        it: MusicEntity,
        outputPath: String
    ) {
        val stickerItem = StickerItem()
        stickerItem.id = "Audio_${System.currentTimeMillis()}"
        stickerItem.timeAdded = System.currentTimeMillis()
        // Each new audio gets a sort value one below the current minimum, so it orders ahead of
        // every existing item in the timeline.
        stickerItem.sort = sortMinInTimeline() - 1
        stickerItem.audioPath = outputPath
        stickerItem.audioName = it.name

        videoEditorFragment.addStickerItem(stickerItem)
        // The audio sticker has no visible animation, but a LottieAnimationView is still paired
        // with it so that every sticker has an entry in listPairIdAndLottieView.
        videoEditorFragment.listPairIdAndLottieView.add(
            Pair(stickerItem, LottieAnimationView(videoEditorFragment.homeTemplateActivity!!))
        )

        // The music entity's cut path and id are overwritten here, so the caller's MusicEntity is
        // changed by this call.
        it.pathCut = outputPath
        it.id = System.currentTimeMillis()
        val subTimelineAudio = SubTimelineAudio()
        subTimelineAudio.setIdStickerItem(stickerItem.id)
        subTimelineAudio.setTimeAddStickerItem(stickerItem.timeAdded)
        subTimelineAudio.name = "Audio: ${it.name}"
        subTimelineAudio.setMusicEntity(it)
        subTimelineAudio.setPathOriginA(outputPath)
        val uriAudio = Uri.fromFile(File(outputPath))
        // The player is created before the item is registered with the timeline and preview
        // managers, so both can use it right away.
        subTimelineAudio.initPlayer(homeActivity, uriAudio)
        timelineManager.addSubTimeline(subTimelineAudio)
        previewManager.addAudio(subTimelineAudio)
    }

    // Re-adds a sorted audio item and restores its previous range and trim rectangles.
    private fun addAudioAfterSortApply(
        stickerItem: StickerItem,
        it: MusicEntity,
        outputPath: String,
        subTimelineAudio: SubTimelineAudio
    ) {
        it.pathCut = outputPath
        it.id = System.currentTimeMillis()
        val subTimeline = SubTimelineAudio()
        subTimeline.setIdStickerItem(stickerItem.id)
        subTimeline.setTimeAddStickerItem(stickerItem.timeAdded)
        subTimeline.name = "Audio: ${it.name}"
        subTimeline.setMusicEntity(it)
        subTimeline.setPathOriginA(outputPath)
        val uriAudio = Uri.fromFile(File(outputPath))
        subTimeline.initPlayer(homeActivity, uriAudio)
        timelineManager.addSubTimeline(subTimeline)
        previewManager.addAudio(subTimeline)
        // Durations and rectangles are copied only after the item has been added; addSubTimeline
        // builds default geometry, and these lines replace it with the pre-sort range and trim
        // handles.
        subTimeline.startDuration = subTimelineAudio.startDuration
        subTimeline.endDuration = subTimelineAudio.endDuration
        subTimeline.updateRectMain(subTimelineAudio.rectF.left, subTimelineAudio.rectF.right)
        subTimeline.updateRectFLeftRight(
            subTimelineAudio.rectFLeftTrim.left,
            subTimelineAudio.rectFLeftTrim.right,
            subTimelineAudio.rectFRightTrim.left,
            subTimelineAudio.rectFRightTrim.right
        )
        // The item is found again by sticker id so the restored geometry can be written into the
        // manager's list; if no match is found, the manager keeps its default values.
        var indexTotal = -1
        for ((index, element) in timelineManager.subTimeline.listSubTimeline.withIndex()) {
            if (element.idStickerItem == subTimeline.idStickerItem) {
                indexTotal = index
                break
            }
        }
        if (indexTotal >= 0)
            timelineManager.updateSubTimelineAudio(subTimeline, indexTotal)
    }

    // Loads the effect thumbnail off the main thread, then adds the timeline item on the main thread.
    private fun addSubTimelineEffectItem(
        idStickerItem: String,
        startInTimeline: Long,
        sort: Int,
        isLoopEffect: Boolean,
        timeAddStickerItem: Long,
        linkThumb: String,
        timeForEffect: Long,
        from: String
    ) {
        // Glide's submit().get() blocks until the load finishes, so this must stay on a background
        // dispatcher; calling it on the main thread throws.
        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val bitmap: Bitmap? = Glide.with(homeActivity)
                    .asBitmap()
                    .load(linkThumb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.centerCropTransform())
                    .submit(
                        (Thumbnails.THUMBNAIL_SIZE * 0.6f).roundToInt(),
                        (Thumbnails.THUMBNAIL_SIZE * 0.6f).roundToInt()
                    )
                    .get()
                if (bitmap != null) {
                    // Timeline views may only be touched on the main thread, so the result is
                    // posted back there rather than added from the IO coroutine.
                    homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                        addEffectItemWithThumb(
                            startInTimeline,
                            isLoopEffect,
                            idStickerItem,
                            timeAddStickerItem,
                            this@EditorTimelineController,
                            timeForEffect,
                            sort,
                            bitmap
                        )
                    }
                } else {
                    homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                        addEffectItemWithoutThumb(
                            startInTimeline,
                            idStickerItem,
                            isLoopEffect,
                            this@EditorTimelineController,
                            timeForEffect,
                            sort
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                    showEffectItemError(
                        startInTimeline,
                        idStickerItem,
                        isLoopEffect,
                        this@EditorTimelineController,
                        timeForEffect,
                        sort
                    )
                }
            }
        }
    }

    // Scales the bitmap so its longer side matches the thumbnail size, keeping the aspect ratio.
    internal fun calculatorBitmap(bitmap: Bitmap): Bitmap {
        // Width over height: above 1 means landscape, so width is pinned; otherwise height is
        // pinned. A 200x100 bitmap with a size of 100 gives ratio 2 and a 60x30 result.
        val ratioBitmap = (bitmap.width).toFloat() / (bitmap.height).toFloat()
        val bitmapResult = if (ratioBitmap > 1) {
            val widthThumb = Thumbnails.THUMBNAIL_SIZE * 0.6f
            val heightThumb = widthThumb / ratioBitmap
            BitmapOptions.resizeBitmap(bitmap, widthThumb, heightThumb)
        } else {
            val heightThumb = Thumbnails.THUMBNAIL_SIZE * 0.6f
            // Square bitmaps (ratio exactly 1) fall into this branch and come out 60x60 at a size
            // of 100.
            val widthThumb = heightThumb * ratioBitmap
            BitmapOptions.resizeBitmap(bitmap, widthThumb, heightThumb)
        }
        return bitmapResult
    }

    private fun captureBitmap() {
        // Reads the current frame at the view's own size. A null or zero-sized result is reported
        // as a null bitmap with an empty list, so the listener is called in both cases.
        val bitmap = textureView.getBitmap(textureView.width, textureView.height)
        if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
            iProcessExportListener?.setBitmapComplete(
                bitmap,
                videoEditorFragment.listPairIdAndLottieView.filter { it.first?.isEffect == true }
                    .map { it.second }
            )
        } else {
            iProcessExportListener?.setBitmapComplete(
                null,
                emptyList()
            )
        }
    }

    // Seeks to the item's start when the current time lies outside its range.
    private fun checkItemTimelineVisibleAndSetSeekTo(timeline: SubTimelineModel) {
        // The range is inclusive at both ends, so a current time exactly at the start or end does
        // not trigger a seek.
        if (previewManager.currentTime < timeline.startDuration || previewManager.currentTime > timeline.endDuration) {
            // The preview player and the timeline scroll are seeked separately to the same start
            // time so the two stay in step.
            previewManager.seekTo(timeline.startDuration, "imageEditItemTimeline.setOnClickListener")
            timelineManager.seekByPlayer(timeline.startDuration)
        }
    }

    /**
     * Receives the captured preview frame, or null if the capture failed, together with the effect
     * animation views to draw over it.
     */
    interface IProcessExportListener {
        fun setBitmapComplete(resource: Bitmap?, listAnimationViewEffect: List<LottieAnimationView>?)
    }
}
