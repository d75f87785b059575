/*
 * Connects the editor's timeline strip (TimelineManager drawing into a ScrollTimelineView) to the
 * video preview (PreviewManager rendering into a TextureView) and to the fragment's list of
 * StickerItem and LottieAnimationView pairs. Each timeline entry points back to its StickerItem
 * through idStickerItem, and audio entries also carry a MusicEntity. init binds the views and
 * click handlers and must run first. setDataVideo then registers this class as the preview
 * listener, builds thumbnails on an IO coroutine and hooks the timeline callbacks. Every seek is
 * sent to both managers so the strip and the preview stay in step. Export runs from
 * startGetBitmapToExport, through frame capture in readyToNextSeek, to endGetBitmapToExport, while
 * filterDataLottieImageTextEffect and the draft helpers save and rebuild the editor state.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.NativeAdManager
import com.ads.studyvideoads.manager.RewardAdManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.MusicEntity
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineImage
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.SubTimelineText
import com.ixlaro.timeline.model.TimelineModel
import com.ixlaro.timeline.utils.BitmapOptions
import com.ixlaro.timeline.utils.Convert
import com.ixlaro.timeline.utils.Thumbnails
import com.ixlaro.timeline.view.ITimelineManager
import com.ixlaro.timeline.view.ScrollTimelineView
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.DraftItemEntity
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.ui.adapter.SortTimelineAdapter
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.LittleBox
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.VideoComposer
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.GLUtils
import com.selvolor.outrovideo.textanimation.utils.toArrayList
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import kotlin.math.atan2
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.intuit.sdp.R as SdpR
import com.zhihu.matisse.R as MatisseR

/**
 * Implements IPreviewManagerListener, so PreviewManager reports play, pause and release, video
 * size, scroll position and capture readiness back here. Nearly every member reads lateinit views
 * or the fragment, so init must be called before anything else.
 */
class EditorTimelineController : IPreviewManagerListener {

    lateinit var homeActivity: AppCompatActivity
    lateinit var videoEditorFragment: VideoEditorFragment
    /**
     * All seeks made in this class go to both previewManager and timelineManager, because the
     * preview and the strip keep separate current positions.
     */
    var previewManager: PreviewManager = PreviewManager()
    /**
     * getThumbnailFromVideo clears this list and refills it with one TimelineModel for the base
     * media, and it does so from an IO coroutine, not from the main thread.
     */
    var listTimeline: ArrayList<TimelineModel> = ArrayList()
    var timelineManager: TimelineManager = TimelineManager()
    /**
     * fromTime, endTime and duration are stored by setDataVideo alongside the thumbnail request
     * that uses the same values.
     */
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
    private var littleBox: LittleBox? = null
    private lateinit var ivExportImage: LinearLayout
    private lateinit var buttonApplySort: AppCompatButton
    /**
     * Holds the last index passed to onIndexApplyTransition and stays -1 until that callback first
     * fires.
     */
    private var indexApplyTransition = -1
    private lateinit var layoutItemSelecting: LinearLayout
    /**
     * widthVideo and heightVideo are filled in by the preview through setWidthVideo and
     * setHeightVideo. registerTextureListener reads them to size the surface, so they must be set
     * before it runs with isVideo true.
     */
    internal var widthVideo: Int = 0
    internal var heightVideo: Int = 0
    private var duration: Long = 0
    /**
     * Reflects the user's mute toggle. Export forces the preview mute, and endGetBitmapToExport
     * reads this flag to restore the state the user chose.
     */
    private var isMuteVideo: Boolean = false
    /**
     * The shape, edit text and change image buttons set this to true. At the same time they store
     * in positionInPairDataChangingImageLottie the index of the edited pair in
     * listPairIdAndLottieView. That index stays -1 until one of those buttons finds a pair, and
     * nothing in this class resets either field.
     */
    var isChangingImageLottie = false
    var positionInPairDataChangingImageLottie = -1

    /**
     * True from startGetBitmapToExport until endGetBitmapToExport, and isExporting reports this
     * value to the preview.
     */
    private var isStartGetBitmap = false

    /**
     * Created lazily, so every opening of the sort panel attaches the same ItemTouchHelper.
     * Attaching a helper again to the RecyclerView it already serves has no effect.
     */
    internal val touchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(
            TimelineTouchHelperCallback(
                this
            )
        )
    }
    /**
     * While the sort panel is open, audio entries are held here instead of in the adapter. Apply
     * Sort re-adds them to the timeline ahead of the reordered items.
     */
    private val listAudioWaitForSort: MutableList<SubTimelineModel> = mutableListOf()
    /**
     * Frame length in milliseconds used for every conversion between milliseconds and frames, so
     * one second is about 30.3 frames.
     */
    private val millisecondInEachFrame = 33f
    /**
     * Receives each captured export frame. While it is null, captureBitmap runs but nothing is
     * delivered.
     */
    private var iProcessExportListener: IProcessExportListener? = null

    fun setIProcessExportListener(listener: IProcessExportListener?) {
        iProcessExportListener = listener
    }

    /**
     * Rebuilt on every click of imageSort. The Apply Sort handler reads it, so the sort panel has
     * to have been opened at least once.
     */
    lateinit var sortTimelineAdapter: SortTimelineAdapter
    var composer: VideoComposer? = null
    var isFFmpegRunning: Boolean = false
    /**
     * The sort list's touch listener sets this back to false on ACTION_UP and then schedules an
     * adapter refresh.
     */
    var isDraggingItem = false


    /**
     * Adds a music clip as both a hidden StickerItem and a SubTimelineAudio linked by the same id,
     * so later lookups by idStickerItem in listPairIdAndLottieView and in the timeline find each
     * other.
     */
    internal fun addAudio(
        it: MusicEntity,
        outputPath: String
    ) {
        val stickerItem = StickerItem()
        stickerItem.id = "Audio_${System.currentTimeMillis()}"
        stickerItem.timeAdded = System.currentTimeMillis()
        // Audio gets a sort one below the current minimum so it orders beneath every visual item.
        // For example, timeline sorts {-2, 0, 3} give -3, and an empty timeline gives -1 - 1 = -2.
        stickerItem.sort = sortMinInTimeline() - 1
        stickerItem.audioPath = outputPath
        stickerItem.audioName = it.name

        videoEditorFragment.addStickerItem(stickerItem)
        // The pair receives an unused LottieAnimationView, so the audio item also has an entry
        // when the fragment walks or re-adds its pairs.
        videoEditorFragment.listPairIdAndLottieView.add(
            Pair(stickerItem, LottieAnimationView(videoEditorFragment.homeTemplateActivity!!))
        )

        // The MusicEntity is mutated in place: pathCut points at the cut file, and id takes a
        // fresh clock value that later lookups such as updateAudio and deleteAudioById match on.
        it.pathCut = outputPath
        it.id = System.currentTimeMillis()
        val subTimelineAudio = SubTimelineAudio()
        subTimelineAudio.setIdStickerItem(stickerItem.id)
        subTimelineAudio.setTimeAddStickerItem(stickerItem.timeAdded)
        subTimelineAudio.name = "Audio: ${it.name}"
        subTimelineAudio.setMusicEntity(it)
        subTimelineAudio.setPathOriginA(outputPath)
        val uriAudio = Uri.fromFile(File(outputPath))
        // The player is prepared from the cut file before the entry joins the timeline and the
        // preview's audio list, so both receive a ready SubTimelineAudio.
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
        // The StickerItem's existing id and timeAdded are reused, so the rebuilt entry stays
        // linked to the same pair in listPairIdAndLottieView.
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
        // Start, end and the main and trim rectangles are copied from the old entry only after it
        // is added. updateSubTimelineAudio below then pushes these restored values into the
        // timeline at the entry's position.
        subTimeline.startDuration = subTimelineAudio.startDuration
        subTimeline.endDuration = subTimelineAudio.endDuration
        subTimeline.updateRectMain(subTimelineAudio.rectF.left, subTimelineAudio.rectF.right)
        subTimeline.updateRectFLeftRight(
            subTimelineAudio.rectFLeftTrim.left,
            subTimelineAudio.rectFLeftTrim.right,
            subTimelineAudio.rectFRightTrim.left,
            subTimelineAudio.rectFRightTrim.right
        )
        // The loop looks up where addSubTimeline placed the new entry by matching idStickerItem.
        // If no entry matches, the restored ranges stay on the object and no update call is made.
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
        // Glide's get() blocks until the image is ready, and Glide refuses to run it on the main
        // thread, so the load runs on Dispatchers.IO. Each result is then handed back on
        // Dispatchers.Main.
        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The thumbnail is centre-cropped to a square whose side is 0.6 × THUMBNAIL_SIZE,
                // rounded to an int. It is cached on disk in both source and transformed forms.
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
                // A loaded bitmap produces the image-style effect entry. A null result falls back
                // to the text-style entry, and any thrown exception falls back to
                // addSubTimelineEffectModel.
                if (bitmap != null) {
                    homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                        addSubTimelineEffectImage(
                            startInTimeline,
                            isLoopEffect,
                            idStickerItem,
                            timeAddStickerItem,
                            timeForEffect,
                            sort,
                            bitmap
                        )
                    }
                } else {
                    homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                        addSubTimelineEffectText(
                            startInTimeline,
                            idStickerItem,
                            isLoopEffect,
                            timeForEffect,
                            sort
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                    addSubTimelineEffectModel(
                        startInTimeline,
                        idStickerItem,
                        isLoopEffect,
                        timeForEffect,
                        sort
                    )
                }
            }
        }
    }

    // Scales the bitmap so its longer side matches the thumbnail size, keeping the aspect ratio.
    internal fun calculatorBitmap(bitmap: Bitmap): Bitmap {
        // The longer side becomes 0.6 × THUMBNAIL_SIZE and the other side follows the aspect
        // ratio. For a 1600×900 bitmap the ratio is about 1.78, so width = 0.6T and height = 0.6T
        // / 1.78. A square bitmap (ratio exactly 1) takes the else branch and comes out 0.6T on
        // both sides.
        val ratioBitmap = (bitmap.width).toFloat() / (bitmap.height).toFloat()
        val bitmapResult = if (ratioBitmap > 1) {
            val widthThumb = Thumbnails.THUMBNAIL_SIZE * 0.6f
            val heightThumb = widthThumb / ratioBitmap
            BitmapOptions.resizeBitmap(bitmap, widthThumb, heightThumb)
        } else {
            val heightThumb = Thumbnails.THUMBNAIL_SIZE * 0.6f
            val widthThumb = heightThumb * ratioBitmap
            BitmapOptions.resizeBitmap(bitmap, widthThumb, heightThumb)
        }
        return bitmapResult
    }

    /**
     * Invoked through readyToNextSeek during export. It grabs the TextureView's current frame at
     * view size and sends it along with the LottieAnimationViews of every effect pair.
     */
    private fun captureBitmap() {
        val bitmap = textureView.getBitmap(textureView.width, textureView.height)
        // A null or zero-sized frame is reported as null with an empty view list, so the listener
        // is still called once for this capture.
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
        // Both bounds are inclusive. For an item at 2000–5000 ms, a current time of 5000 leaves
        // the position alone, while 5001 seeks both the preview and the strip back to 2000.
        if (previewManager.currentTime < timeline.startDuration || previewManager.currentTime > timeline.endDuration) {
            previewManager.seekTo(timeline.startDuration, "imageEditItemTimeline.setOnClickListener")
            timelineManager.seekByPlayer(timeline.startDuration)
        }
    }

    private fun initTextureSize() {
    }

    /**
     * Replaces the timeline's listener with one that forwards strip events into the preview and
     * the item panels. setDataVideo calls it after requesting thumbnails.
     */
    private fun onListener() {
        timelineManager.setListener(object : ITimelineManager {

            // Choosing a transition slot records its index and stops playback.
            override fun onIndexApplyTransition(index: Int) {
                indexApplyTransition = index
                pause("onIndexApplyTransition")
            }

            override fun onItemSelectedChanged(subTimeline: SubTimelineModel) {
                Log.v("onItemSelectedChanged", "start: " + subTimeline.startDuration + "  end: " + subTimeline.endDuration)
                if (subTimeline is SubTimelineAudio) {
                        Log.v("onItemSelectedChanged", "start cut: " + subTimeline.startTimeHasBeenCut + "---end cut: " + subTimeline.endTimeHasBeenCut + "---start: " + subTimeline.startDuration + "---end: " + subTimeline.endDuration)
                }
            }

            // Draws the current-time label by multiplying the time by 10, formatting it with
            // Utils.convertTime and dropping its last two characters through removeChars.
            override fun onUpdateCurrentTime(currentTime: Long, currentTimeStr: String) {
                txtCurrentTime.text = removeChars(Utils.convertTime(currentTime * 10), 2)
                littleBox?.draw()
            }
            override fun onItemSelectedUpEvent(subTimeline: SubTimelineModel?) {
                // Hides both layouts when nothing is selected or the selected sticker is not found
                subTimeline?.let {
                    layoutItemSelecting.visibility = View.VISIBLE
                    imageGoShapeTimeline.visibility = if (subTimeline.isImage) View.VISIBLE else View.GONE
                    imageChangeImageTimeline.visibility = if (subTimeline.isImage) View.VISIBLE else View.GONE
                    imageEditTextTimeline.visibility = if (subTimeline.isText) View.VISIBLE else View.GONE
                    imageEditItemTimeline.visibility = if (subTimeline.isEffect || subTimeline.musicEntity != null || subTimeline.isSticker) View.GONE else View.VISIBLE
                    // The speed row appears only for entries tied to a StickerItem that are
                    // neither stickers nor effects and whose type is not 2. The seek bar then
                    // shows that StickerItem's speedValues.
                    if (subTimeline.idStickerItem.isNotEmpty() && !subTimeline.isSticker && !subTimeline.isEffect && subTimeline.type != 2) {
                        layoutSpeedTimeline.visibility = View.VISIBLE

                        var result = videoEditorFragment.listPairIdAndLottieView.firstOrNull{
                            it.first.id == subTimeline.idStickerItem
                        }

                        result?.let {pair ->
                            val speedValue = pair.first.speedValues
                            seekBarSpeedTimeline.progress = speedValue
                        }

                    } else {

                        layoutSpeedTimeline.visibility = View.GONE
                    }
                } ?: run {
                    layoutSpeedTimeline.visibility = View.GONE
                    layoutItemSelecting.visibility = View.GONE
                }
            }
            override fun onLongPressItemChanged(subTimeline: SubTimelineModel) {
                Log.v("onLongPressItemChanged", "start: " + subTimeline.startDuration + "  end: " + subTimeline.endDuration)
            }

            override fun onPauseVideo() {
                pause("onPauseVideo()")
            }

            // Dragging the strip converts the pixel offset to milliseconds and seeks only the
            // preview, because the strip already sits at that position.
            override fun onSeeking(value: Int) {
                previewManager.seekTo(Convert.pixel2TimeMillis(value.toFloat()),"EditorTimelineController&&onSeeking")
            }

            override fun onScrollChangeByTouching(scrollValue: Int) {
                // The export-image button appears once the position passes 0 and is hidden at 0 or
                // earlier. Between those two conditions its visibility is left unchanged.
                if (ivExportImage.visibility != View.VISIBLE && previewManager.currentTime > 0) {
                    ivExportImage.visibility = View.VISIBLE
                } else if (previewManager.currentTime <= 0) {
                    ivExportImage.visibility = View.GONE
                }
                previewManager.seekTo(Convert.pixel2TimeMillis(scrollValue.toFloat()),"EditorTimelineController&&onScrollChangeByTouching")
            }

            override fun onUpdateCurrentTimeWhenCompleteScroll(currentTime: Long) {
            }
        })
    }
    /**
     * Calls the no-argument overload of TimelineManager.deleteSubTimeline. Callers here use it
     * when the currently selected entry is the one to remove. The from argument is not used.
     */
    private fun deleteSubTimeline(from: String) {
        timelineManager.deleteSubTimeline()
    }

    /**
     * Removes one given entry from the timeline only. Callers that also need the preview's audio
     * removed do that separately.
     */
    private fun deleteSubTimeline(subTimelineModel: SubTimelineModel, from: String) {
        timelineManager.deleteSubTimeline(subTimelineModel)
    }

    /**
     * A null or empty string gives an empty list. Otherwise the text is parsed by Gson as a JSON
     * array of strings, and malformed JSON makes Gson throw.
     */
    private fun getInputData(videoInput: String): ArrayList<String> {
        if (TextUtils.isEmpty(videoInput)) {
            return ArrayList()
        }
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(videoInput, type)
    }

    /**
     * Shows the processing dialog, builds thumbnails on an IO coroutine and then restores the
     * timeline on the main thread. The thumbnail generator is called twice with the last flag true
     * and then false. Each result is posted to the main thread in that order, first to
     * restoreTimelineAfterThumbnails and then to setTimelineFromVideo.
     */
    private fun getThumbnailFromVideo(listPath: String,
                                      duration: Long, fromTime: Long, endTime: Long, isVideo: Boolean, imagePath: String,
                                      isChangeMediaFromEditorScreen: Boolean, listSubTimeline: ArrayList<SubTimelineModel>, from: String) {
        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                    showProcessingDialog(this@EditorTimelineController)
                }
            var bitmapImage: Bitmap? = null
            if (!isVideo) {
                // For still images the picture is loaded at THUMBNAIL_SIZE with both caches
                // bypassed, so a replaced file at the same path is read fresh. A missing file
                // falls back to the launcher icon. For video, bitmapImage stays null.
                bitmapImage = if (File(imagePath).exists()) {
                    Glide.with(homeActivity).asBitmap().load(File(imagePath)).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).apply(RequestOptions.centerCropTransform())
                            .submit(Thumbnails.THUMBNAIL_SIZE, Thumbnails.THUMBNAIL_SIZE).get()
                } else {
                    Glide.with(homeActivity).asBitmap().load(R.mipmap.ic_launcher)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).apply(RequestOptions.centerCropTransform()).submit(Thumbnails.THUMBNAIL_SIZE, Thumbnails.THUMBNAIL_SIZE).get()
                }
            }
            // listTimeline is rebuilt from the first thumbnail set before the first main-thread
            // handoff is posted, so restoreTimelineAfterThumbnails sees the new model.
            val pair = Thumbnails().getThumbnailsFromVideo(listPath, duration, fromTime, endTime, bitmapImage, true)
            val originTimelineModel = TimelineModel()
            originTimelineModel.setPathOriginData(listPath, duration)
            originTimelineModel.setListThumbnails(pair.second)
            listTimeline.clear()
            listTimeline.add(originTimelineModel)

            homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                restoreTimelineAfterThumbnails(this@EditorTimelineController, isVideo, duration, fromTime, endTime, pair, isChangeMediaFromEditorScreen, listSubTimeline)
            }
            // The second thumbnail pass runs while the main thread may already be restoring from
            // the first. setTimelineFromVideo receives its result through a separate post that is
            // queued after the first.
            val pair2 = Thumbnails().getThumbnailsFromVideo(listPath, duration, fromTime, endTime, bitmapImage, false)
            homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                setTimelineFromVideo(listPath, duration, pair2, this@EditorTimelineController)
            }
        }
    }

    /**
     * Replaces the preview surface. Any previous TextureView's SurfaceTexture is detached and
     * released, and a new TextureView sized to the video's aspect ratio is centred in
     * flParentTexture. For still images the view is 1×1 pixel.
     */
    internal fun registerTextureListener(isVideo: Boolean) {
        flParentTexture.removeAllViews()
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        flParentTexture.layoutParams = params
        // The isInitialized check lets the first call skip the release step, because no
        // TextureView exists yet.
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
                // Landscape example with a 1000×800 display area and a 1920×1080 video: newHeight
                // = round(1000 × 1080 / 1920) = round(562.5) = 563. That fits under 800, so the
                // view becomes 1000×563. If the height had exceeded the area, the width would have
                // been shrunk instead.
                val newHeight = (wView * 1.0 * (heightVideo * 1F / widthVideo * 1F)).roundToInt()
                if (newHeight > hView) {
                    wView = (hView * 1.0 * (widthVideo * 1F / heightVideo * 1F)).roundToInt()
                } else {
                    hView = newHeight
                }

            } else if (widthVideo >= heightVideo) {
                // This branch is reached only when width equals height. PORTRAIT copies the width
                // into the height, and other non-square modes copy the height into the width.
                // SQUARE leaves the display area as it is.
                if (FFmpegCommandGenerator.ratioEditorMode != FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                    if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                        hView = wView
                    } else {
                        wView = hView
                    }
                }
            } else {
                // Portrait example with a 1000×800 area and a 1080×1920 video: newWidth =
                // round(800 × 1080 / 1920) = 450. That fits within 1000, so the view becomes
                // 450×800. Otherwise the height is shrunk to keep the ratio.
                val newWidth = (hView * 1.0 * (widthVideo * 1F / heightVideo * 1F)).roundToInt()
                if (newWidth <= wView) {
                    wView = newWidth
                } else {
                    hView = (wView * 1.0 * (heightVideo * 1F / widthVideo * 1F)).roundToInt()
                }
            }

            params1 = FrameLayout.LayoutParams(wView, hView)
        } else {
            params1 = FrameLayout.LayoutParams(1, 1)
        }

        params1.gravity = Gravity.CENTER
        textureView.layoutParams = params1
        flParentTexture.addView(textureView)


    }

    /**
     * Text that is null, or that is blank because all its characters are at or below a space,
     * gives "". Otherwise the last count characters are cut, so "abcdef" with 2 gives "abcd". A
     * non-blank text shorter than count makes substring throw.
     */
    private fun removeChars(text: String?, count: Int): String {
        return if (text != null && text.trim { it <= ' ' }.isNotEmpty()) {
            text.substring(0, text.length - count)
        } else {
            ""
        }
    }

    /**
     * Gives a new item a window of up to 10 seconds starting at startInTimeline, with negative
     * starts clamped to 0. With a total of 20000 ms a start of 2000 ends at 12000. With a total of
     * 8000 ms a start of 0 ends at 8000.
     */
    private fun setStartAndEndTimeForTimelineItem(
        subTimelineModel: SubTimelineModel,
        startInTimeline: Long
    ) {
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

    /**
     * Clears every non-audio entry and then all audio from both the preview and the timeline, and
     * rewinds both to 0. An exception while deleting visual items is printed, and the audio
     * removal and rewind still run.
     */
    private fun setTimelineAndPreviewTo0() {
        try {
            val list = timelineManager.getSubTimeline().getListSubTimeline()
            // Deletion walks a separate filtered list, not the manager's own list, which changes
            // as each entry is removed.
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

    /**
     * The transition marker bitmap must be set on the strip before the timeline is drawn, so
     * setDataVideo calls this first.
     */
    private fun setTransitionIcon() {
        val bm: Bitmap = Convert.drawable2Bitmap(homeActivity, com.ixlaro.timeline.R.drawable.ic_transition)
        scrTimeline.getTimeline().setTransitionIcon(bm)
    }

    /**
     * Sizes the current-time marker to the thumbnail height and shows the playback controls.
     */
    internal fun showTimelineComponent() {
        vCurrentTime.layoutParams.height = Thumbnails.THUMBNAIL_SIZE
        imagePlayPause.visibility = View.VISIBLE
        vCurrentTime.visibility = View.VISIBLE
        txtCurrentTime.visibility = View.VISIBLE
    }

    /**
     * Replaces the timeline and preview audio that matches musicEntity.id. Ids of 0 or below never
     * match an existing entry. The old entry is removed before the early returns, so an empty
     * outputPath or an empty pathCut leaves the clip deleted with nothing added back.
     */
    internal fun updateAudio(musicEntity: MusicEntity, outputPath: String, from: String) {

        val listSubTimeline = timelineManager.getSubTimeline().getListSubTimeline()
        val index = listSubTimeline.indexOfFirst {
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
        if (outputPath.isEmpty()) {
            return
        }

        if (musicEntity.pathCut.isNullOrEmpty()) {
            return
        }

        // The entity gets a new clock-based id, so later updates match this replacement rather
        // than the deleted entry.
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
        // The new entry is written at the index of the one just deleted, so it takes that entry's
        // place in the list.
        timelineManager.updateSubTimeline(subTimelineAudioA, index)
        previewManager.addAudio(subTimelineAudioA)



    }

    /**
     * Rebuilds a saved audio clip the same way addAudio does. Afterwards it restores the clip's
     * start and end and its main and trim rectangles from the draft, then pushes them through
     * updateSubTimelineAudio at the entry's index.
     */
    fun addAudioDraft(musicEntity: MusicEntity, outputPath: String, draftItemEntity: DraftItemEntity) {
        val stickerItem = StickerItem()
        stickerItem.id = "Audio_${System.currentTimeMillis()}"
        stickerItem.timeAdded = System.currentTimeMillis()
        // Each restored clip takes a sort one below the current timeline minimum. Clips restored
        // one after another therefore stack downward: -2, then -3, and so on, starting from an
        // empty timeline.
        stickerItem.sort = sortMinInTimeline() - 1
        stickerItem.audioPath = outputPath
        stickerItem.audioName = musicEntity.name
        videoEditorFragment.addStickerItem(stickerItem)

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

    fun addSubTimelineLottieItem(listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView>>) {
        // Items are processed in ascending sort order. Entries already on the timeline for the
        // same StickerItem id are skipped, so calling this repeatedly only adds what is missing.
        val sortedList = listPairIdAndLottieView.sortedBy { it.first.sort }
        for (itemInLottie in sortedList) {
            // Skip items that already have an entry in the timeline
            val subTimeSelected =
                timelineManager.subTimeline.listSubTimeline.find { it.idStickerItem == itemInLottie.first.id }
            if (subTimeSelected != null) {
                continue
            }
            // Kinds are checked in a fixed order: sticker, then text, then image, then an audio
            // file that exists on disk, then effect. An item matching an earlier test never
            // reaches a later one.
            if (itemInLottie.first.isSticker) {
                val subTimeline = SubTimelineImage()
                subTimeline.color = Color.parseColor("#3F51B5")
                subTimeline.name = "Sticker"

                setStartAndEndTimeForTimelineItem(subTimeline, itemInLottie.first.startInTimeline)

                subTimeline.idStickerItem = itemInLottie.first.id
                subTimeline.timeAddStickerItem = itemInLottie.first.timeAdded
                subTimeline.isSticker = itemInLottie.first.isSticker
                // Items without an assigned sort (negative) go to the top: one above the current
                // timeline maximum, which is 1 on an empty timeline.
                subTimeline.sort =
                    if (itemInLottie.first.sort < 0) sortMaxInTimeline() + 1 else itemInLottie.first.sort

                // A sticker with no thumbnail bitmap is not added at all, even though its window
                // and sort were already computed. Images without bitmap1 below are handled the
                // same way.
                if (itemInLottie.first.bitmapForThumbTimeline == null) {
                    continue
                }
                itemInLottie.first.bitmapForThumbTimeline?.let {
                    subTimeline.setBitmap(calculatorBitmap(it))
                }
                timelineManager.addSubTimeline(subTimeline)
            } else if (!itemInLottie.first.polishText?.text.isNullOrEmpty()) {
                val subTimeline = SubTimelineText()
                subTimeline.name = itemInLottie.first.polishText?.text ?: ""
                subTimeline.isText = true
                setStartAndEndTimeForTimelineItem(subTimeline, itemInLottie.first.startInTimeline)
                subTimeline.idStickerItem = itemInLottie.first.id
                subTimeline.timeAddStickerItem = itemInLottie.first.timeAdded
                subTimeline.sort =
                    if (itemInLottie.first.sort < 0) sortMaxInTimeline() + 1 else itemInLottie.first.sort
                timelineManager.addSubTimeline(subTimeline)
            } else if (!itemInLottie.first.pathImage.isNullOrEmpty()) {
                val subTimeline = SubTimelineImage()
                subTimeline.name = "Image"
                subTimeline.isImage = true

                setStartAndEndTimeForTimelineItem(subTimeline, itemInLottie.first.startInTimeline)

                subTimeline.idStickerItem = itemInLottie.first.id
                subTimeline.timeAddStickerItem = itemInLottie.first.timeAdded
                subTimeline.sort =
                    if (itemInLottie.first.sort < 0) sortMaxInTimeline() + 1 else itemInLottie.first.sort
                if (itemInLottie.first.bitmap1 == null) {
                    continue
                }
                itemInLottie.first.bitmap1?.let {
                    subTimeline.setBitmap(calculatorBitmap(it))
                }
                timelineManager.addSubTimeline(subTimeline)
            } else if (itemInLottie.first.audioPath.isNotEmpty() && File(itemInLottie.first.audioPath).exists()) {
                val musicEntity = MusicEntity()
                musicEntity.pathCut = itemInLottie.first.audioPath
                musicEntity.name = itemInLottie.first.audioName

                // addAudio creates its own StickerItem with a fresh id and a sort below the
                // current minimum. The new timeline entry links to that new id, not to this item's
                // id.
                addAudio(musicEntity, itemInLottie.first.audioPath)
            } else if (itemInLottie.first.isEffect) {
                val mainDataEffectLottieEntity = itemInLottie.first.mainDataEntity
                mainDataEffectLottieEntity?.let {
                    // Effects start at the current preview position rather than at the item's
                    // startInTimeline. They appear only after their thumbnail finishes loading
                    // asynchronously, so they can land after the rest of this loop has finished.
                    addSubTimelineEffectItem(
                        itemInLottie.first.id,
                        previewManager.currentTime,
                        itemInLottie.first.sort,
                        mainDataEffectLottieEntity.isLoopEffect,
                        itemInLottie.first.timeAdded,
                        mainDataEffectLottieEntity.thumb,
                        itemInLottie.first.timeForEffect,
                        "addSubTimelineLottieItem>>isEffect"
                    )
                }
            }
        }
    }
    /**
     * Posts the rebuild to the main thread through the fragment's lifecycle scope, so draft
     * loading can call it from any thread. Nothing runs once that lifecycle is destroyed.
     */
    fun addSubTimelineLottieItemDraft(listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView>>) {
        videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
            addSubTimelineLottieItem(listPairIdAndLottieView)
        }
    }
    /**
     * Every given model is stretched to the full preview length, from 0 to totalDuration, before
     * it is added. The passed objects are modified in place.
     */
    override fun addSubtimeline(listSubTimeline: ArrayList<SubTimelineModel>) {
        for (it in listSubTimeline) {
            it.startDuration = 0
            it.endDuration = previewManager.totalDuration
            timelineManager.addSubTimeline(it)
        }
    }
    // A null flag from a Java caller throws here; callers must always pass a value.
    override fun checkHiddenItemLottieWhenFinishScroll(currentTime: Long, excludeEffect: Boolean) {
        if (excludeEffect) {
            // When effects are excluded, every effect's sticker view is hidden first. The per-item
            // check below then covers only entries that are neither audio nor effect. Audio and
            // effect are recognised by the text of the entry's name.
            val lists = timelineManager.subTimeline.listSubTimeline.filter {
                it.name.contains("Effect")
            }
            for (subTimelineModel in lists) {
                videoEditorFragment.hiddenStickerItemByStickerId(subTimelineModel.idStickerItem)
            }
        }
        // With excludeEffect false, every non-audio entry is checked, effects included.
        timelineManager.subTimeline.listSubTimeline.filter {
            when (excludeEffect) {
                true -> {
                    if (it.name.contains("Audio")) {
                        false
                    } else if (it.name.contains("Effect")) {
                        false
                    } else {
                        true
                    }
                }

                else -> {
                    !it.name.contains("Audio")
                }
            }

        }.forEach {itModel->
            val state = itModel.isSticker || itModel.isEffect
            val idStickerItem = itModel.idStickerItem
            videoEditorFragment.checkStickerItemWithCurrentTimeWhenFinishScroll(
                idStickerItem, state, currentTime, itModel,
                previewManager.totalDuration, "33333"
            )
        }
    }
    /**
     * Lets the fragment show or hide each non-audio item's view for the given time during
     * playback. The preview's total length is passed along with each entry.
     */
    override fun checkStickerItemWithCurrentTime(currentTime: Long) {
        timelineManager.getSubTimeline().getListSubTimeline().filter {
            !it.name.contains("Audio")
        }.forEach {
            val idStickerItem = it.idStickerItem
            videoEditorFragment.checkStickerItemWithCurrentTime(
                idStickerItem,
                currentTime,
                it,
                previewManager.totalDuration
            )
        }
    }
    /**
     * During export the finish-scroll check is used instead, with the sticker or effect flag
     * passed as state, the same way checkHiddenItemLottieWhenFinishScroll does.
     */
    override fun checkStickerItemWithCurrentTimeWhenExport(currentTime: Long) {
        timelineManager.getSubTimeline().getListSubTimeline().filter {
            !it.name.contains("Audio")
        }.forEach {
            val state = it.isSticker || it.isEffect
            val idStickerItem = it.idStickerItem
            videoEditorFragment.checkStickerItemWithCurrentTimeWhenFinishScroll(
                idStickerItem,
                state,
                currentTime,
                it,
                previewManager.totalDuration,
                "222222"
            )
        }
    }
    /**
     * Removes every non-effect timeline entry that has a StickerItem id and then trims the given
     * map down to the entry of the first effect found. If no effect entry exists, the map is left
     * unchanged.
     */
    fun clearAllLottieItems(listLottieImagesHashMap: HashMap<String, Pair<StickerItem, LottieAnimationView>>) {
        val subEffectTimeSelected = timelineManager.subTimeline.listSubTimeline.find {
            it.isEffect
        }
        val idEffect = subEffectTimeSelected?.idStickerItem
        // Entries without a StickerItem id, and all effect entries, map to null and are skipped.
        // Each remaining id goes through deleteItemTimelineByStickerId.
        timelineManager.getSubTimeline().getListSubTimeline().map { subTime ->
            if (subTime.idStickerItem.isNotEmpty()) {
                if (!subTime.isEffect) {
                    subTime
                } else {
                    null
                }
            } else {
                null
            }
        }.map { subTimelineModel -> subTimelineModel?.idStickerItem }.forEach { itID ->
            if (itID != null) {
                deleteItemTimelineByStickerId(itID)
            }
        }
        // Keep only the effect item in the map
        if (idEffect != null) {
            // The effect's pair is read before the map is cleared and is put back only if it was
            // present under that id.
            val sticker = listLottieImagesHashMap[idEffect]
            listLottieImagesHashMap.clear()
            sticker?.let { itSticker ->
                listLottieImagesHashMap.put(idEffect, itSticker)
            }
        }
    }

    /**
     * Resets the editor for new media. It closes the sort panel, unmutes, pauses, rewinds and
     * releases the preview and composer, then empties the timeline and removes the surface. The
     * order matters because setTimelineAndPreviewTo0 seeks the preview after it has been released.
     */
    fun clearAndReleaseAllTimelineItem() {
        layoutCropBg.visibility = View.GONE
        // performClick runs the close button's own handler, which hides the sort panel.
        imageButtonCloseSortLayout.performClick()
        imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_volume)
        previewManager.muteVideo(false)

        pause("clearAndReleaseAllTimelineItem")
        previewManager.currentTime = 0
        previewManager.release()
        composer?.release()

        setTimelineAndPreviewTo0()
        flParentTexture.removeAllViews()
        layoutItemSelecting.visibility = View.GONE
        layoutSpeedTimeline.visibility = View.GONE
    }

    /**
     * Hides both item panels and drops the timeline's selection together, so the panels never stay
     * open with nothing selected.
     */
    fun clearSelected() {
        layoutItemSelecting.visibility = View.GONE
        layoutSpeedTimeline.visibility = View.GONE
        timelineManager.clearSelectingItem()
    }

    /**
     * A null entity does nothing. Otherwise the cut runs in the activity's lifecycle scope, which
     * starts on the main dispatcher, and is cancelled if the activity is destroyed.
     */
    override fun cutAudio(musicEntity: MusicEntity?, start: Long, end: Long) {
        if (musicEntity != null) homeActivity.lifecycleScope.launch {
            cutAudioInBackground(start, end, musicEntity, this@EditorTimelineController)
        }
    }

    /**
     * Removes only timeline entries whose name contains "Audio". The preview's audio players are
     * left alone; setTimelineAndPreviewTo0 removes those first.
     */
    override fun deleteAudio() {
        val listAudio =
                timelineManager.subTimeline.listSubTimeline.filter { it.name.contains("Audio") }
        for (ai in listAudio) {
            deleteSubTimeline(ai, "77777")
        }
    }

    fun deleteItemTimelineByStickerId(idSticker: String) {
        // If the selected entry belongs to this StickerItem, it is removed through the selection
        // path first. The loop below then removes any other entries with the same id.
        if (timelineManager.getSubTimelineSelected()?.idStickerItem == idSticker) deleteSubTimeline("3333")

        // An exception while deleting is printed and swallowed, so callers such as
        // clearAllLottieItems carry on with the next id.
        try {
            val list = timelineManager.subTimeline.listSubTimeline
            list.filter { it.idStickerItem == idSticker }.forEach {
                deleteSubTimeline(it, "1111")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Posted to the main thread through the fragment's scope, matching showLoadingLoadDraft.
     */
    fun dismissLoadingLoadDraft() {
        videoEditorFragment.lifecycleScope.launch(Dispatchers.Main) {
            videoEditorFragment.dismissLoadDraftDataDialog()
        }
    }

    /**
     * Undoes startGetBitmapToExport. It leaves export state, clears the capture flag, resets the
     * capture seek bar to 0 and re-applies the user's mute choice to both the icon and the
     * preview.
     */
    fun endGetBitmapToExport() {
        previewManager.setIsProcessExportState(false)
        isStartGetBitmap = false
        timelineManager.seekbarTestCaptureView(0)
        if (isMuteVideo) {
            imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_mute)
            previewManager.muteVideo(true)
        } else {
            imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_volume)
            previewManager.muteVideo(false)
        }
    }

    /**
     * Snapshots every StickerItem into a DraftItemEntity, adding its timeline window, image data,
     * effect or audio details, and stores the list together with the screen size on the given
     * draft, which is then returned.
     */
    fun filterDataLottieImageTextEffect(
            listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView>>,
            draftVideoEntity: DraftVideoEntity,
            widthScreen: Int,
            heightScreen: Int
    ): DraftVideoEntity {
        val listDraftItem = arrayListOf<DraftItemEntity>()
        // indexInList is the position after null StickerItems are filtered out. sort is copied
        // separately, so the saved order and the stacking order can differ.
        listPairIdAndLottieView.filter { it.first != null }
                .forEachIndexed { index, pair ->
                    val stickerItem = pair.first
                    val entity = DraftItemEntity()
                    entity.indexInList = index
                    entity.sort = stickerItem.sort
                    val bitmapAndMatrix = stickerItem.getBitmap()
                    val matrix = bitmapAndMatrix.second
                    val bImage = bitmapAndMatrix.first
                    // Position, size and transform fields are saved only when the StickerItem
                    // returns both a bitmap and a matrix. Otherwise they keep the entity's
                    // defaults.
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
                        entity.width = widthBitmap.toFloat()
                        entity.height = heightBitmap.toFloat()
                        if (stickerItem.isSticker) entity.lottieStickerAngle = stickerItem.lottieStickerAngle
                    }
                    bImage?.let {
                        val width = it.width
                        val height = it.height
                        if (width > 0 && height > 0) {
                            // The bitmap is stored as a full-quality PNG in Base64. Base64.DEFAULT
                            // inserts line breaks, and those are stripped so the string stays on
                            // one line. Zero-sized bitmaps are skipped.
                            val stream = ByteArrayOutputStream()
                            it.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100,
                                    stream
                            )
                            val bitmapByteArray = stream.toByteArray()
                            val imageString = Base64.encodeToString(bitmapByteArray, Base64.DEFAULT)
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
                    // The item's window comes from its timeline entry. An item with no entry is
                    // saved as 0 to 0.
                    entity.fromTime = middleItem?.startDuration ?: 0
                    entity.endTime = middleItem?.endDuration ?: 0
                    entity.speed = stickerItem.speedValues
                    val valueEffect: Pair<String, String>? = stickerItem.effectDefaultLinkAndLinKFolder
                    // Effects save their link pair and, when their timeline entry is a
                    // SubTimelineImage, that entry's thumbnail as Base64. Audio fields are saved
                    // only for non-effects whose audio file still exists and whose entry is a
                    // SubTimelineAudio.
                    if (valueEffect != null && stickerItem.isEffect) {
                        entity.effectDefaultLink = valueEffect

                        val stream = ByteArrayOutputStream()
                        val item =
                                timelineManager.subTimeline.listSubTimeline.firstOrNull { it.idStickerItem == stickerItem.id }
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
                        // The effect's Lottie JSON is cleared on the mainDataEntity object the
                        // StickerItem holds before the draft takes a reference to it, so the draft
                        // does not carry that JSON.
                        stickerItem.mainDataEntity?.lottieJsonEffect = ""
                        entity.mainDataEntity = stickerItem.mainDataEntity
                    }
                    listDraftItem.add(entity)
                }
        draftVideoEntity.draftItemEntity = listDraftItem
        draftVideoEntity.widthScreen = widthScreen
        draftVideoEntity.heightScreen = heightScreen
        return draftVideoEntity
    }

    /**
     * Returns the frame currently on the preview surface at view size. TextureView returns null
     * when its surface is not available.
     */
    fun getBitmapCurrentTime(): Bitmap? {
        val width = textureView.width
        val height = textureView.height
        return textureView.getBitmap(width, height)
    }

    fun getBitmapWhenTakeImageDevice(videoEditorFragment: VideoEditorFragment, path: String) {
        // Loading runs on the fragment's IO scope because Glide's get() blocks. The loading UI and
        // the result handoffs are posted to the activity's main scope.
        videoEditorFragment.lifecycleScope.launch(Dispatchers.IO) {
            Log.e("EditorTimelineController","EditorTimelineController>>getBitmapWhenTakeImageDevice>>...")
            homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                showGalleryRequestLoading(videoEditorFragment)
            }
            // A failed load hides the loading UI and ends the coroutine without a result. A
            // successful load continues with the bitmap.
            val bm = try {
                Glide
                    .with(videoEditorFragment)
                    .asBitmap()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit()
                    .get()
            } catch (e: Exception) {
                e.printStackTrace()
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                    videoEditorFragment.hideLoading()
                }
                null
            } ?: return@launch
            // Images up to 1000 on both sides are only copied into a new bitmap, so the exact size
            // 1000×1000 takes this branch. Larger ones are copied and then scaled; for example
            // 3000×2000 gives a ratio of 1.5 and becomes 1000×666.7, while 800×1200 becomes
            // 666.7×1000.
            if (bm.width <= 1000 && bm.height <= 1000) {
                Log.e("EditorTimelineController","EditorTimelineController>>getBitmapWhenTakeImageDevice>>2222")
                // Drawing into a newly created bitmap gives the fragment its own bitmap, separate
                // from the one Glide returned. A source with no config falls back to ARGB_8888.
                val mutableBitmap = Bitmap.createBitmap(
                    bm.width,
                    bm.height,
                    bm.config ?: Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(mutableBitmap)
                canvas.drawColor(Color.TRANSPARENT)
                canvas.drawBitmap(bm, 0f, 0f, null)
                val bitmap: Bitmap = mutableBitmap
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                    processNewBitmapInFragment(
                        videoEditorFragment, bitmap, path
                    )
                }
            } else {
                val mutableBitmap = Bitmap.createBitmap(
                    bm.width,
                    bm.height,
                    bm.config ?: Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(mutableBitmap)
                canvas.drawColor(Color.TRANSPARENT)
                canvas.drawBitmap(bm, 0f, 0f, null)
                val bitmap: Bitmap = mutableBitmap
                Log.e("EditorTimelineController","EditorTimelineController>>getBitmapWhenTakeImageDevice>>1111")
                // Scale so that the longer side becomes 1000 while keeping the aspect ratio
                var newWidth = (bitmap.width * 1f) / (bitmap.height * 1f)
                var newHeight = 1000f

                if (newWidth > 1f) {
                    newHeight = 1000f / newWidth
                    newWidth = 1000f
                } else {
                    newWidth = 1000f * newWidth
                }
                val dstBmp = BitmapOptions.resizeBitmap(bitmap, newWidth, newHeight)
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                    processBitmapInFragment(
                        videoEditorFragment, dstBmp, path
                    )
                }
            }
        }
    }

    /**
     * Total preview duration expressed in frames, e.g. 9900 ms at 33 ms per frame gives 300
     * frames.
     */
    fun getMaxFrame(): Float {
        return previewManager.totalDuration / millisecondInEachFrame
    }

    /**
     * Converts a start time to a Lottie frame index at 33 ms per frame, so 660 ms gives frame 20.
     */
    override fun getFrameCurrentOfItemLottie(startDuration: Long): Float {
        return startDuration / millisecondInEachFrame
    }


    /**
     * Returns the first timeline entry linked to the StickerItem, or null when none is.
     */
    fun getItemTimelineByStickerId(idSticker: String): SubTimelineModel? {
        return timelineManager.subTimeline.listSubTimeline.firstOrNull { it.idStickerItem == idSticker }
    }

    /**
     * Collects the pairs of all non-audio timeline entries. Along the way it marks each
     * StickerItem visible when the current time lies inside its window, bounds included. Entries
     * with no matching pair are left out.
     */
    fun getListStickerShowingInTimeline(): List<androidx.core.util.Pair<StickerItem, LottieAnimationView>> {
        val result =
            ArrayList<androidx.core.util.Pair<StickerItem, LottieAnimationView>>()
        timelineManager.subTimeline.listSubTimeline
            .filter { !it.name.contains("Audio") }
            .forEach { subTimelineModel ->
                val isVisible =
                    previewManager.currentTime >= subTimelineModel.startDuration &&
                            previewManager.currentTime <= subTimelineModel.endDuration
                val stickerItemFind = videoEditorFragment.listPairIdAndLottieView
                    .firstOrNull { item -> item.first.id == subTimelineModel.idStickerItem }
                if (stickerItemFind != null) {
                    stickerItemFind.first.isVisible = isVisible
                    result.add(
                        androidx.core.util.Pair(
                            stickerItemFind.first,
                            stickerItemFind.second
                        )
                    )
                }
            }
        // The result is ordered by startInTimeline, not by timeline order or sort.
        return result.sortedBy { it.first.startInTimeline }
    }

    /**
     * Returns the help box width and height paired with the size of the sticker bitmap once it is
     * scaled to that box and rotated by the sticker's angle: ((boxW, rotatedW), (boxH, rotatedH)).
     * The sticker must have a bitmap, because a null one throws on the non-null assertion.
     */
    fun getWidthHeightBitmapInStickerItem(stickerItem: StickerItem): androidx.core.util.Pair<androidx.core.util.Pair<Float, Float>, androidx.core.util.Pair<Float, Float>> {
        val bitmapAndMatrix = stickerItem.getBitmap()
        val bitmapOfItemInTimeline = bitmapAndMatrix.first
        val matrixOfItemInTimeline = bitmapAndMatrix.second
        val values = FloatArray(9)
        matrixOfItemInTimeline?.getValues(values)

        val sizeBoxHelp = stickerItem.sizeBoxHelp

        val a = FloatArray(9)
        matrixOfItemInTimeline?.getValues(a)
        // For a matrix rotated by 30°, MSKEW_X is -sin 30° and MSCALE_X is cos 30°, so atan2 gives
        // -30° and the negation below restores 30. Without a matrix the values stay 0 and the
        // angle is 0.
        val angle = atan2(a[Matrix.MSKEW_X].toDouble(), a[Matrix.MSCALE_X].toDouble())
        val rAngle = Math.round(angle * (180 / Math.PI))

        val degrees = (rAngle * -1).toFloat()
        // Example: a 200×100 box at 0° returns (200, 200) and (100, 100). At 90° the rotated
        // bitmap is 100×200. At 45° both sides grow to about 212, the bounding box of the turned
        // rectangle.
        val wMatrix = Math.round(sizeBoxHelp.first).toFloat()
        val hMatrix = Math.round(sizeBoxHelp.second).toFloat()

        // The bitmap is first scaled to the help box's width and height.
        var tempResize =
            Bitmap.createScaledBitmap(
                bitmapOfItemInTimeline!!,
                Math.round(wMatrix),
                Math.round(hMatrix),
                false
            )
        val matrix = Matrix()
        matrix.postRotate(degrees)
        // Creating the bitmap with a rotation matrix yields the axis-aligned bounding box of the
        // rotated image, which is why the returned sizes can exceed the box.
        tempResize = Bitmap.createBitmap(
            tempResize, 0, 0,
            tempResize.width,
            tempResize.height,
            matrix,
            true
        )
        val wBitmap = tempResize.width.toFloat()
        val hBitmap = tempResize.height.toFloat()

        return androidx.core.util.Pair(
            androidx.core.util.Pair(wMatrix, wBitmap),
            androidx.core.util.Pair(hMatrix, hBitmap)
        )
    }

    /**
     * Returns the manager's own list rather than a copy, so changes made by the caller affect the
     * timeline directly.
     */
    override fun getListSubTimeline(): ArrayList<SubTimelineModel> {
        return this.timelineManager.subTimeline.listSubTimeline
    }

    /**
     * The first SubTimelineAudio entry whose name contains "Audio" is returned; returns null when
     * there is none.
     */
    override fun getSubTimelineAudio(): SubTimelineAudio? {
        return this.timelineManager.subTimeline.listSubTimeline
            .firstOrNull { it is SubTimelineAudio && it.name.contains("Audio") } as SubTimelineAudio?
    }

    /**
     * Reports the preview's total length, which is also the limit used for item windows in
     * setStartAndEndTimeForTimelineItem.
     */
    fun getDurationVideo(): Long {
        return previewManager.totalDuration
    }

    /**
     * Binds every view, installs all click and seek listeners, initialises GLUtils with the
     * activity's resources and attaches the strip to timelineManager. It must run before
     * setDataVideo and before any method that touches a view.
     */
    fun init(
        view: View,
        videoEditorFragment: VideoEditorFragment,
        homeActivity: AppCompatActivity
    ) {
        // Unless the user holds a paid package, a rewarded ad is preloaded before the views are
        // bound.
        if (!EffectMakerApplication.isCheckedPayVipPackage()) {
            Log.e("refreshEffectData", "refreshEffectData: call here 1" )
            RewardAdManager.getInstance().loadWithFallback(
                    homeActivity,
                    "reward_ads",
                    AdsConfig.rewardSpecial,
                    AdsConfig.adRewardEffect
            )
        }
        this.view = view
        this.videoEditorFragment = videoEditorFragment
        this.homeActivity = homeActivity
        GLUtils.init(homeActivity.resources)
        imageSort = view.findViewById(R.id.imageSort)
        llSortTimeline = view.findViewById(R.id.llSortTimeline)
        imageButtonCloseSortLayout = view.findViewById(R.id.imageButtonCloseSortLayout)
        buttonApplySort = view.findViewById(R.id.buttonApplySort)
        rcvListTimeline = view.findViewById(R.id.rcvListTimeline)
        imageBg = view.findViewById(R.id.imageBg)

        // Opening the sort panel pauses playback, shows a native ad for non-paying users and fills
        // the adapter with non-audio entries only. Audio entries are parked in
        // listAudioWaitForSort.
        imageSort.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Sort",
                "imageSort click"
            )
            pause("imageSort click")
            llSortTimeline.visibility = View.VISIBLE
            if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                NativeAdManager.getInstance().loadWithFallback(
                    homeActivity,
                    "native_ads",
                    AdsConfig.nativeAdHight,
                    AdsConfig.nativeAd
                )
                NativeAdManager.getInstance().show(
                    homeActivity as Activity,
                    videoEditorFragment as androidx.lifecycle.LifecycleOwner,
                    "native_ads",
                    "",
                    R.layout.native_ad_unified_export,
                    view.findViewById(R.id.flNative),
                    view.findViewById(R.id.shimmer_container_native)
                )
            }
            // The parked audio list is cleared on every opening, so it always reflects the
            // timeline at the moment the panel was opened.
            listAudioWaitForSort.clear()
            val list: ArrayList<SubTimelineModel> = ArrayList()
            timelineManager.getSubTimeline().getListSubTimeline()?.forEach {
                if (it.musicEntity==null) list.add(it)
                else {
                    listAudioWaitForSort.add(it)
                }
            }
            sortTimelineAdapter =
                SortTimelineAdapter(TimelineItemClickListener(), TimelineDragInteractor(this@EditorTimelineController))
            sortTimelineAdapter.setList(list.toArrayList())

            //setup layout recyclerView
            rcvListTimeline.apply {
                layoutManager = LinearLayoutManager(homeActivity, RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = true
                adapter = sortTimelineAdapter
            }
            // After a drag ends, the adapter is refreshed 200 ms later instead of at once, giving
            // the item move time to settle first.
            rcvListTimeline.setOnTouchListener { _, event ->
                Log.e("setOnTouchListener", "setOnTouchListener>>action: ${event.action}")
                if (isDraggingItem && event.action == MotionEvent.ACTION_UP) {
                    isDraggingItem = false
                    Handler(Looper.getMainLooper()).postDelayed({
                        sortTimelineAdapter.notifyDataSetChanged()
                    }, 200)

                }
                // Returning false leaves the event to the RecyclerView and the ItemTouchHelper, so
                // scrolling and dragging still work.
                false
            }
            touchHelper.attachToRecyclerView(rcvListTimeline)
        }
        imageButtonCloseSortLayout.setOnClickListener {
            llSortTimeline.visibility = View.GONE
        }
        // Apply Sort rebuilds the timeline from scratch. Everything is deleted, parked audio is
        // re-added with its saved ranges and then the adapter's items are added, before the views
        // are restacked.
        buttonApplySort.setOnClickListener {
            llSortTimeline.visibility = View.GONE
            val listTimelineForSort = sortTimelineAdapter.getListTimeline()
            timelineManager.deleteAllSubTimeline()
            listAudioWaitForSort.forEach {
                if (it is SubTimelineAudio) {
                    val musicEntities = it.musicEntity
                    val outputPathAudio = it.pathOriginA
                    val positionInPairDataAudio = videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair ->
                        pair.first.id == it.idStickerItem
                    }
                    // Audio whose StickerItem is no longer in listPairIdAndLottieView is not
                    // re-added, so it drops off the timeline after the sort.
                    if (positionInPairDataAudio in videoEditorFragment.listPairIdAndLottieView.indices) {
                        val stickerItemAudio = videoEditorFragment.listPairIdAndLottieView[positionInPairDataAudio].first
                        addAudioAfterSortApply(stickerItemAudio,musicEntities!!,outputPathAudio!!,it)
                    }
                }
            }
            if (listTimelineForSort.isNotEmpty()) {
                // each sticker item gets its position in the sorted list as its new sort value
                var sortAfter = 0
                // Items go in by descending current sort, and their StickerItems get new sorts
                // counting up from 0. Sorts [1, 5, 3] are processed as 5, 3, 1 and become 0, 1, 2.
                // Only the StickerItem sort changes; the timeline entries keep their own sort
                // values.
                listTimelineForSort.sortedByDescending { it.sort }
                        .forEach {
                            val subTimelineItem = it
                            timelineManager.addSubTimeline(subTimelineItem)
                            val positionInPairData =
                                    videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair -> pair.first.id == subTimelineItem.idStickerItem }
                            if (positionInPairData>=0){
                                val pairChanged = videoEditorFragment.listPairIdAndLottieView[positionInPairData]
                                pairChanged.first.sort = sortAfter
                                videoEditorFragment.listPairIdAndLottieView[positionInPairData] = Pair(pairChanged.first, pairChanged.second)
                            }
                            sortAfter += 1
                        }
            }

            // Restacks the animation views under the new StickerItem sorts and re-seeks both
            // managers to the current time.
            reAddListLottieAnimationView()
        }

        imageChangeMedia = view.findViewById(R.id.imageChangeMedia)
        flParentTexture = view.findViewById(R.id.flParentTexture)
        imagePlayPause = view.findViewById(R.id.imagePlayPause)
        imageSoundVideo = view.findViewById(R.id.imageSoundVideo)
        scrTimeline = view.findViewById<ScrollTimelineView>(R.id.scrTimeline)!!
        vCurrentTime = view.findViewById(R.id.vCurrentTime)
        txtCurrentTime = view.findViewById(R.id.txtCurrentTime)
        imageEditItemTimeline = view.findViewById(R.id.imageEditItemTimeline)
        imageDeleteItemTimeline = view.findViewById(R.id.imageDeleteItemTimeline)
        layoutItemSelecting = view.findViewById(R.id.layoutItemSelecting)
        layoutSpeedTimeline = view.findViewById(R.id.layoutSpeedTimeline)
        seekBarSpeedTimeline = view.findViewById(R.id.seekBarSpeedTimeline)
        textViewSpeedTimeline = view.findViewById(R.id.textViewSpeedTimeline)
        imageGoShapeTimeline = view.findViewById(R.id.imageGoShapeTimeline)
        imageEditTextTimeline = view.findViewById(R.id.imageEditTextTimeline)
        imageChangeImageTimeline = view.findViewById(R.id.imageChangeImageTimeline)

        ivExportImage = view.findViewById<LinearLayout>(R.id.ivExportImage)!!


        // For non-paying users an interstitial is preloaded before the export-image screen opens.
        // The connectivity check runs regardless.
        ivExportImage.setOnClickListener {
            if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                InterAdManager.getInstance().loadWithFallback(
                    homeActivity,
                    "inter_ads",
                    AdsConfig.interstitialShape,
                    AdsConfig.interChooseImage
                )
            }
            videoEditorFragment.homeTemplateActivity!!.checkInternet()
            videoEditorFragment.showExportImage()
        }

        // Edit Shape seeks to the selected item if the current time lies outside its window,
        // records which pair is being edited, hides the panels and opens the sticker in the
        // fragment. Playback is paused even when no pair matches the selection.
        imageGoShapeTimeline.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Edit Item Timeline",
                "imageGoShapeTimeline click"
            )
            timelineManager.getSubTimelineSelected()?.let {
                val pairData = videoEditorFragment.listPairIdAndLottieView.find { pair ->
                    pair.first.id == it.idStickerItem
                }
                pairData?.also { pairValue ->
                    checkItemTimelineVisibleAndSetSeekTo(it)
                    positionInPairDataChangingImageLottie =videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair -> pair.first.id == it.idStickerItem }
                    layoutItemSelecting.visibility = View.GONE
                    layoutSpeedTimeline.visibility = View.GONE
                    timelineManager.clearSelectingItem()
                    videoEditorFragment.timelineEditStickerItem(pairValue.first)
                    isChangingImageLottie = true
                    // shapeAction runs 100 ms after timelineEditStickerItem, not in the same pass,
                    // so the fragment has processed the edit request first.
                    Handler(Looper.getMainLooper()).postDelayed({
                        videoEditorFragment.shapeAction()
                    }, 100)

                }
                pause("EditorTimelineController>>imageGoShapeTimeline Click")
            }
        }

        // Edit Text follows the same steps as Edit Shape but opens the text editor for the item's
        // id instead of the shape action.
        imageEditTextTimeline.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Edit Item Timeline",
                "imageEditTextTimeline click"
            )
            timelineManager.getSubTimelineSelected()?.let {
                val pairData = videoEditorFragment.listPairIdAndLottieView.find { pair ->
                    pair.first.id == it.idStickerItem
                }
                pairData?.also { pairValue ->
                    layoutItemSelecting.visibility = View.GONE
                    layoutSpeedTimeline.visibility = View.GONE
                    timelineManager.clearSelectingItem()
                    checkItemTimelineVisibleAndSetSeekTo(it)
                    positionInPairDataChangingImageLottie =videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair -> pair.first.id == it.idStickerItem }

                    videoEditorFragment.timelineEditStickerItem(pairValue.first)
                    isChangingImageLottie = true
                    videoEditorFragment.openEditText(it.idStickerItem)

                }
                pause("EditorTimelineController>>imageEditTextTimeline Click")
            }
        }
        // Change Image marks the pair as being edited and asks the fragment to swap its picture.
        // It pauses even when no pair matches.
        imageChangeImageTimeline.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Edit Item Timeline",
                "imageEditTextTimeline click"
            )
            timelineManager.getSubTimelineSelected()?.let {
                val pairData = videoEditorFragment.listPairIdAndLottieView.find { pair ->
                    pair.first.id == it.idStickerItem
                }
                pairData?.also { pairValue ->
                    checkItemTimelineVisibleAndSetSeekTo(it)
                    layoutItemSelecting.visibility = View.GONE
                    layoutSpeedTimeline.visibility = View.GONE
                    timelineManager.clearSelectingItem()
                    isChangingImageLottie = true
                    positionInPairDataChangingImageLottie =
                            videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair -> pair.first.id == it.idStickerItem }
                    videoEditorFragment.changeOtherImageInTimeline(pairValue)
                }
                pause("EditorTimelineController>>imageEditTextTimeline Click")
            }
        }
        layoutCropBg = view.findViewById(R.id.ivCropBg)

        // The crop-background button pauses playback before the fragment enters crop selection.
        layoutCropBg.setOnClickListener {
            pause("imageCropBg click")
            videoEditorFragment.cropBgSelecting()
        }

        // bind the scroll timeline view to the timeline manager
        timelineManager.setComponent(scrTimeline)

        imageChangeMedia.setOnClickListener {
            pause("imageChangeMedia click")
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > change Video/Image",
                "imageChangeMedia click"
            )
            videoEditorFragment.changeMedia()
        }
        // Audio entries open the music editor for their MusicEntity. All other entries open their
        // StickerItem, after seeking into their window when needed.
        imageEditItemTimeline.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Edit Item Timeline",
                "imageEditItemTimeline click"
            )
            timelineManager.getSubTimelineSelected()?.let {
                when (it) {
                    is SubTimelineAudio -> {
                        layoutItemSelecting.visibility = View.GONE
                        layoutSpeedTimeline.visibility = View.GONE
                        timelineManager.clearSelectingItem()
                        videoEditorFragment.timelineEditMusic(it.musicEntity)
                    }
                    else -> {
                        val pairData = videoEditorFragment.listPairIdAndLottieView.find { pair ->
                            pair.first.id == it.idStickerItem
                        }
                        pairData?.also { pairValue ->
                            checkItemTimelineVisibleAndSetSeekTo(it)
                            layoutItemSelecting.visibility = View.GONE
                            layoutSpeedTimeline.visibility = View.GONE
                            timelineManager.clearSelectingItem()
                            videoEditorFragment.timelineEditStickerItem(pairValue.first)
                        }
                    }
                }
                pause("EditorTimelineController>>imageEditItemTimeline Click")
            }
        }
        // Deletion asks for confirmation first. noAutoDismiss means each button closes the dialog
        // itself, and cancelable(false) blocks dismissing by tapping outside or pressing back.
        imageDeleteItemTimeline.setOnClickListener {
            MaterialDialog(videoEditorFragment.homeTemplateActivity!!).apply {
                lifecycleOwner(videoEditorFragment.homeTemplateActivity!!)
                cornerRadius(
                    res = SdpR.dimen._10sdp
                )
                message(
                    res = R.string.delete_item_timeline
                )
                cancelable(false)
                noAutoDismiss()
                positiveButton(
                    res = MatisseR.string.OK
                ) { dialog ->
                    dialog.dismiss()
                    videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                        videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                        "Timeline Tab > Delete Item Timeline",
                        "imageDeleteItemTimeline click"
                    )
                    // The selected entry is captured in it before deleteSubTimeline removes it, so
                    // the cleanup below still has its name, music and id.
                    timelineManager.getSubTimelineSelected()?.let {
                        deleteSubTimeline("2222")
                        when {
                            it.name.contains("Audio") -> {
                                // For audio the preview player is removed by music id, the
                                // fragment clears its music choice and the cut audio file is
                                // deleted from disk.
                                it.musicEntity?.let { music ->
                                    previewManager.deleteAudioById(music.id)
                                }
                                videoEditorFragment.removeMusicSelectFromTimeline()
                                if(it is SubTimelineAudio){
                                    if (File(it.pathOriginA).exists()) File(it.pathOriginA).delete()
                                }
                            }
                            else -> {
                                val indexInPair = videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair ->
                                    pair.first.id == it.idStickerItem
                                }
                                if (indexInPair>=0){
                                    // Effects are removed through the fragment's effect path with
                                    // their whole pair. Other kinds go through removeLottieItem
                                    // with the StickerItem.
                                    if(it.isEffect()){
                                        videoEditorFragment.removeEffectSelectFromTimeline(videoEditorFragment.listPairIdAndLottieView[indexInPair] )
                                    }else{
                                        videoEditorFragment.listPairIdAndLottieView[indexInPair].first?.let { stickerItem ->
                                            videoEditorFragment.removeLottieItem(stickerItem)
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                negativeButton(res = R.string.cancel) { dialog -> dialog.dismiss() }
            }.show()


        }
        imagePlayPause.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Play/Pause Video",
                "imagePlayPause click"
            )
            // A status other than 0 starts playback, and status 0 pauses it. The icon itself
            // changes only through onPlayVideo and onPauseVideo.
            if (previewManager.getStatus() != 0) {
                play()
            } else {
                pause("imagePlayPause.setOnClickListener")
            }
        }
        // The icon and preview are switched first, based on the old flag, which is then inverted.
        imageSoundVideo.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Mute On/Off Video",
                "imageSoundVideo click"
            )
            if (isMuteVideo) {
                imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_volume)
                previewManager.muteVideo(false)
            } else {
                imageSoundVideo.setImageResource(R.drawable.ic_video_timeline_mute)
                previewManager.muteVideo(true)
            }
            isMuteVideo = !isMuteVideo
        }


        // The label tracks the bar live, but the speed is applied only when the drag ends.
        seekBarSpeedTimeline.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                textViewSpeedTimeline.text = "Speed ($progress) "
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                    videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                    "Timeline Tab > Change Speed",
                    "seekBarSpeedTimeline scroll"
                )

                timelineManager.getSubTimelineSelected()?.let {
                    // The selected entry is looked up again inside the lambda. When its pair
                    // exists, the speed is written to that StickerItem and the views are restacked
                    // so the change shows at the current time.
                    val positionInPairDataSpeed = videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair ->
                        pair.first.id == timelineManager.getSubTimelineSelected().idStickerItem
                    }
                    if(positionInPairDataSpeed>=0){
                        videoEditorFragment.updateSpeedTimeAnimation(
                            seekBar.progress, videoEditorFragment.listPairIdAndLottieView[positionInPairDataSpeed].first, true)
                        reAddListLottieAnimationView()
                    }

                }
            }
        })

    }

    /**
     * Delegates to the preview, which the callbacks above keep in step with the play icon.
     */
    override fun isPlaying(): Boolean {
        return previewManager!!.isPlaying()
    }

    /**
     * Tells the preview whether export frame capture is running.
     */
    override fun isExporting(): Boolean {
        return isStartGetBitmap
    }



    /**
     * Called by the preview once it knows the media's size. registerTextureListener uses the value
     * afterwards.
     */
    override fun setHeightVideo(heightVideo: Int) {
        this.heightVideo = heightVideo
    }

    override fun setWidthVideo(widthVideo: Int) {
        this.widthVideo = widthVideo
    }

    /**
     * isActivated drives the play/pause icon state, so playback and the icon change together.
     */
    override fun onPlayVideo() {
        imagePlayPause.isActivated = true
    }

    override fun onPauseVideo() {
        imagePlayPause.isActivated = false
    }

    /**
     * Release also rewinds the strip's scroll to the start and redraws the overlay, if there is
     * one.
     */
    override fun onReleaseVideo() {
        imagePlayPause.isActivated = false
        scrTimeline.smoothScrollTo(0, 0)
        littleBox?.draw()
    }

    /**
     * The preview drives the strip here, so only timelineManager is moved; the preview is already
     * at currentTime.
     */
    override fun scrollToVideo(currentTime: Long) {
        timelineManager.seekByPlayer(currentTime)
        littleBox?.draw()
    }

    fun play() {
        previewManager.play()
    }

    fun setHiddenIconCrop(isEmpty: Boolean) {
        layoutCropBg.visibility = if(isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * During export the preview signals that the next frame is ready, and the current surface
     * content is captured and passed to the export listener.
     */
    override fun readyToNextSeek() {
        captureBitmap()
    }

    /**
     * True unless the user muted the video; the value comes from the same flag
     * endGetBitmapToExport restores.
     */
    val isUseSoundOfVideo: Boolean
        get() = !isMuteVideo

    /**
     * Pausing covers both the preview and every Lottie animation in the fragment, so overlays do
     * not keep running over a paused video.
     */
    fun pause(from : String) {
        previewManager.pause("EditorTimelineController>>pause()>>from 2: $from")
        videoEditorFragment.pauseAnimationAndStopAll()
    }

    /**
     * Rebuilds the animation layout so the view stacking matches the StickerItem sorts. It should
     * run after any change to sort or speed.
     */
    fun reAddListLottieAnimationView() {
        videoEditorFragment.layoutAnimationView?.removeAllViews()
        // Views are re-added in ascending sort order, so an item with a higher sort is added
        // later and drawn on top of lower ones.
        videoEditorFragment.listPairIdAndLottieView.sortedBy { it.first.sort }.forEach { pair ->
            if (pair.second != null) {
                // Check if the view is already added to a parent
                if (pair.second.parent != null) {
                    // Detach it from the animation layout before adding it again
                    videoEditorFragment.layoutAnimationView?.removeView(pair.second)
                }


                videoEditorFragment.layoutAnimationView?.addView(pair.second)
            }
        }

        // Seeking both managers to the current time, unchanged, makes the freshly added views show
        // the frame for this position.
        previewManager!!.seekTo(previewManager!!.currentTime, "reAddListLottieAnimationView")

        timelineManager!!.seekByPlayer(previewManager!!.currentTime)
    }

    /**
     * Entry point for new media. It must follow init, because setTransitionIcon and onListener use
     * views bound there.
     */
    fun setDataVideo(pathVideo: String, duration: Long, fromTime: Long, endTime: Long, isVideo: Boolean, imagePath: String, isChangeMediaFromEditorScreen: Boolean, listSubTimeline: ArrayList<SubTimelineModel>, from: String) {

        setTransitionIcon()

        initTextureSize()
        // Registering as preview listener before thumbnails start means size and play callbacks
        // from the preview reach this controller.
        previewManager!!.setListener(this)
        this.duration = duration
        this.fromTime = fromTime
        this.endTime = endTime
        getThumbnailFromVideo(pathVideo, duration, fromTime, endTime, isVideo, imagePath, isChangeMediaFromEditorScreen, listSubTimeline, "setDataVideo>>$from" )

        onListener()
    }

    override fun reSetupVideoAndTimeline(listSubTimeline: ArrayList<SubTimelineModel>?, videoInput: String, durationOfVideo: Long, startVideo: Long, endVideo: Long,
                                         isVideo: Boolean, pathImage: String) {

    }

    fun initItemLottieForTemplate() {
    }

    /**
     * Seeks to the earliest start among effect entries. For effects at 4000, 1500 and 3000 ms it
     * seeks to 1500. With no effects it does nothing.
     */
    fun seekToStartTimelineMin() {
        val listAllSubTimeline =
            timelineManager!!.subTimeline?.listSubTimeline?.filter { it.isEffect } ?: return
        var startPosition: Long? = null
        listAllSubTimeline.forEach {
            if (startPosition == null) {
                startPosition = it.startDuration
            } else if (it.startDuration < startPosition!!) {
                startPosition = it.startDuration
            }
        }
        if (startPosition != null) {
            seekVideoToWish(startPosition!!)
        }
    }

    /**
     * Steps both managers back 50 ms from the current position, so 1200 becomes 1150. Below 50 ms
     * the result is negative and is passed on unchanged. The Second variant below does exactly the
     * same.
     */
    fun seekVideoToCurrentTimeWhenGetImageFromDeviceFirst() {
        val currentTime = previewManager!!.currentTime
        val newCurrentTime: Long = currentTime - 50
        previewManager!!.seekTo(newCurrentTime, "seekVideoToCurrentTimeWhenGetImageFromDevice")
        timelineManager!!.seekByPlayer(newCurrentTime)
    }

    fun seekVideoToCurrentTimeWhenGetImageFromDeviceSecond() {
        val currentTime = previewManager!!.currentTime
        val newCurrentTime: Long = currentTime - 50
        previewManager!!.seekTo(newCurrentTime, "seekVideoToCurrentTimeWhenGetImageFromDevice")
        timelineManager!!.seekByPlayer(newCurrentTime)
    }

    /**
     * Moves the preview and the strip to the same time together.
     */
    fun seekVideoToWish(time: Long) {
        previewManager!!.seekTo(time, "seekVideoToWish()")
        timelineManager!!.seekByPlayer(time)
    }

    /**
     * Finds the first effect pair whose mainDataEntity default link equals the given one. An
     * effect without mainDataEntity never matches, because the link given is non-null.
     */
    override fun removeItemEffect(listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>>, effectDefaultLink: String): Pair<StickerItem, LottieAnimationView>? {
        val index = listPairIdAndLottieView.indexOfFirst { it.first.isEffect && it.first.mainDataEntity?.defaultLink.equals(effectDefaultLink)}
        // All timeline entries of that effect are deleted, then the pair is removed from the given
        // list and returned. With no match, nothing changes and null comes back.
        if (index >= 0) {
            val listSubTimelineOfIdItem =
                timelineManager!!.subTimeline.listSubTimeline
                    ?.filter { it.isEffect && it.idStickerItem == listPairIdAndLottieView[index].first.id }
            // remove the sub timelines of this effect
            listSubTimelineOfIdItem?.forEach {
                deleteSubTimeline(it,"33333")
            }

            // remove item for listPairIdAndLottieView
            val item = listPairIdAndLottieView[index]
            listPairIdAndLottieView.removeAt(index)
            return  item
        }
        return null
    }

    /**
     * A null item or a null or empty id deletes nothing. Otherwise only the first timeline entry
     * with that id is removed, even if several exist.
     */
    override fun removeItemSticker(stickerItem: StickerItem?) {
        if (stickerItem == null) return
        val listSubTimelineOfIdItem =
            timelineManager!!.subTimeline.listSubTimeline
                ?.filter { (!stickerItem!!.id.isNullOrEmpty() && it.idStickerItem == stickerItem!!.id) }
                ?: return
        // remove the first sub timeline of this sticker
        listSubTimelineOfIdItem
            .filter { it.idStickerItem.isNotEmpty() }
            .getOrNull(0)
            .apply {
            if (this != null) {
                deleteSubTimeline(this,"22222")
            }
        }
    }

    fun seekToByCount(countSeek: Int) {
        // Frame n is at n * 33 ms, so countSeek 30 seeks to 990 ms.
        val seekTo = (millisecondInEachFrame * countSeek).toLong()
        Log.e("seekVideoToTest", "seekVideoToTest>>222>>seekTo: $seekTo")
        timelineManager!!.seekbarTestCaptureView(seekTo)
    }

    /**
     * Posts the draft loading dialog to the main thread through the fragment's scope.
     */
    fun showLoadingLoadDraft() {
        videoEditorFragment!!.lifecycleScope.launch(Dispatchers.Main) {
            videoEditorFragment!!.showLoadDraftDataDialog("showLoadingLoadDraft()")
        }
    }

    fun sortListItem(listDraftItemEntity: List<DraftItemEntity>): MutableList<DraftItemEntity> {
        // Sorts by descending sort, so the highest sort comes first, which is the reverse of
        // the order used when views are re-added.
        val origin = listDraftItemEntity.sortedByDescending { it.sort }.map { it }
        return origin as MutableList<DraftItemEntity>
    }

    /**
     * Ascending sort order, the same order reAddListLottieAnimationView uses to stack views.
     */
    fun sortListPair(listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView?>>): List<Pair<StickerItem, LottieAnimationView?>> {
        return listPairIdAndLottieView.sortedBy { it1 -> it1.first!!.sort }
    }

    fun sortListStickerItem(listItemStickerView: List<StickerItem>): List<StickerItem> {
        return listItemStickerView.sortedBy { it1 -> it1!!.sort }
    }

    /**
     * Highest StickerItem sort among the fragment's pairs, or -1 when there are none.
     */
    fun sortMaxInListPair(): Int {
        return videoEditorFragment.listPairIdAndLottieView.maxByOrNull { it1 -> it1!!.first!!.sort }?.first?.sort
            ?: -1
    }

    /**
     * Highest sort on the timeline, or 0 when it is empty, so new top items in
     * addSubTimelineLottieItem start at 1.
     */
    fun sortMaxInTimeline(): Int {
        return timelineManager.subTimeline?.listSubTimeline?.maxByOrNull { it1 -> it1.sort }?.sort
            ?: 0
    }

    /**
     * Lowest sort on the timeline, or -1 when it is empty, so the first audio added gets -2.
     */
    fun sortMinInTimeline(): Int {
        return timelineManager.subTimeline?.listSubTimeline?.minByOrNull { it1 -> it1.sort }?.sort
            ?: -1
    }

    /**
     * Enters export mode: the preview is set to export state and muted, and the capture seek bar
     * is reset to 0. It returns the StickerItems of all sticker pairs. endGetBitmapToExport undoes
     * this state.
     */
    fun startGetBitmapToExport(): List<StickerItem> {
        previewManager.setIsProcessExportState(true)
        previewManager.muteVideo(true)
        isStartGetBitmap = true
        timelineManager.seekbarTestCaptureView(0)
        return videoEditorFragment.listPairIdAndLottieView.filter { it1 -> it1.first != null && it1.first!!.isSticker }
            .map { it1 -> it1.first!! }
    }

    override fun updateStickerItemWhenUpdate(id: String, stickerItem: StickerItem) {
    }

    /**
     * The bitmap is resized to thumbnail size before the lookup, and only a SubTimelineImage entry
     * is updated. invalidate redraws the strip. An unknown id or a different entry type leaves the
     * timeline unchanged.
     */
    fun updateBitmapThumbInTimeline(bitmap: Bitmap, stickerId: String) {
        val bitmap1 = calculatorBitmap(bitmap)
        val indexTimeline = timelineManager.subTimeline.listSubTimeline.indexOfFirst { it1 -> it1.idStickerItem == stickerId }
        if (indexTimeline >= 0) {
            val stickerTimeline = timelineManager.subTimeline.listSubTimeline[indexTimeline]
            if (stickerTimeline is SubTimelineImage) {
                stickerTimeline.bitmap = bitmap1
                timelineManager.subTimeline.listSubTimeline[indexTimeline] = stickerTimeline
                timelineManager.subTimeline.invalidate()
            }
        }
    }

    /**
     * Renames the matching SubTimelineText, whose name is the label drawn on the strip, and
     * redraws the strip. Other entry types and unknown ids are ignored.
     */
    fun updateTextTimeline(text: String?, stickerId: String) {
        val indexTimeline =
            timelineManager.subTimeline.listSubTimeline.indexOfFirst { it -> it.idStickerItem == stickerId }
        if (indexTimeline >= 0) {
            val stickerTimeline = timelineManager.subTimeline.listSubTimeline[indexTimeline]
            if (stickerTimeline is SubTimelineText) {
                stickerTimeline.name = text
                timelineManager.subTimeline.listSubTimeline[indexTimeline] = stickerTimeline
                timelineManager.subTimeline.invalidate()
            }
        }
    }

    /**
     * Receives each export capture: the preview frame, or null when it could not be read, together
     * with the Lottie views of all effect items for that frame.
     */
    interface IProcessExportListener {
        fun setBitmapComplete(resource: Bitmap?, listAnimationViewEffect: List<LottieAnimationView?>)
    }
}
