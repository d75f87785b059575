package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.data.entities.DraftItemEntity
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.LittleBox
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.TimelineModel
import com.ixlaro.timeline.view.ScrollTimelineView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditorTimelineController : IPreviewManagerListener {
    lateinit var flParentTexture: FrameLayout
    private lateinit var imagePlayPause: ImageView
    private lateinit var layoutCropBg: ImageView
    private var fromTime = 0L
    private var endTime = 0L
    lateinit var llSortTimeline: RelativeLayout
    lateinit var videoEditorFragment: VideoEditorFragment
    var listTimeline: ArrayList<TimelineModel> = ArrayList()
    var timelineManager: TimelineManager = TimelineManager()
    private lateinit var scrTimeline: ScrollTimelineView
    var iProcessExportListener: IProcessExportListener? = null
    var positionInPairDataChangingImageLottie = -1
    var isChangingImageLottie = false
    var previewManager: PreviewManager = PreviewManager()
    private var littleBox: LittleBox? = null
    private var duration = 0L

    private var heightVideo = 0
    private var widthVideo = 0
    private val millisecondInEachFrame: Float = 0.0f
    private var isMuteVideo = false

    private var isStartGetBitmap = false

    interface IProcessExportListener {
        fun setBitmapComplete(resource: Bitmap?, listAnimationViewEffect: List<LottieAnimationView>?)
    }

    override fun isPlaying(): Boolean {
        return previewManager!!.isPlaying()
    }

    override fun isExporting(): Boolean {
        // isStartGetBitmap is used as the export flag; while it is set, the player treats the
        // controller as exporting.
        return isStartGetBitmap
    }



    override fun setHeightVideo(heightVideo: Int) {
        this.heightVideo = heightVideo
    }

    override fun setWidthVideo(widthVideo: Int) {
        this.widthVideo = widthVideo
    }

    override fun onPlayVideo() {
        imagePlayPause.isActivated = true
    }

    override fun onPauseVideo() {
        imagePlayPause.isActivated = false
    }

    override fun onReleaseVideo() {
        imagePlayPause.isActivated = false
        // After release the timeline scrolls back to the start and the overlay box is redrawn.
        scrTimeline.smoothScrollTo(0, 0)
        littleBox?.draw()
    }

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

    override fun readyToNextSeek() {
        // Each finished seek triggers the next bitmap capture, which is what moves frame capture
        // forward.
        captureBitmap()
    }

    fun isUseSoundOfVideo(): Boolean {
        return !isMuteVideo
    }

    fun pause(from : String) {
        previewManager.pause("EditorTimelineController>>pause()>>from 2: $from")
        videoEditorFragment.pauseAnimationAndStopAll()
    }

    fun reAddListLottieAnimationView() {
        videoEditorFragment.layoutAnimationView?.removeAllViews()
        // Views are re-added in ascending zIndex order, so an item with a higher zIndex is added
        // later and drawn on top of lower ones.
        videoEditorFragment.listPairIdAndLottieView.sortedBy { it.first.zIndex }.forEach { pair ->
            if (pair.second != null) {
                // Check if the view is already added to a parent
                if (pair.second.parent != null) {
                    // Detach it from the animation layout before adding it again
                    videoEditorFragment.layoutAnimationView?.removeView(pair.second)
                }


                videoEditorFragment.layoutAnimationView?.addView(pair.second)
            }
        }

        // Seeks the player to its own current time so the re-added Lottie views are redrawn at the
        // current frame; the timeline is then moved to the same time so the two stay in step.
        previewManager!!.seekTo(previewManager!!.currentTime, "reAddListLottieAnimationView")

        timelineManager!!.seekByPlayer(previewManager!!.currentTime)
    }

    fun setDataVideo(pathVideo: String, duration: Long, fromTime: Long, endTime: Long, isVideo: Boolean, imagePath: String, isChangeMediaFromEditorScreen: Boolean, listSubTimeline: ArrayList<SubTimelineModel>, from: String) {

        // Setup order: icons and texture size are prepared and this controller is registered as
        // the player listener before thumbnails are loaded and the view listeners are attached.
        setTransitionIcon()

        initTextureSize()
        previewManager!!.setListener(this)
        // Duration and the trim window are stored before thumbnail loading starts.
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

    fun seekToStartTimelineMin() {
        // Only effect sub timelines are considered; if the timeline has no sub timeline list the
        // method returns without seeking.
        val listAllSubTimeline =
            timelineManager!!.subTimeline?.listSubTimeline?.filter { it.isEffect } ?: return
        // Stays null when no effect sub timeline exists, in which case no seek happens. Otherwise
        // it ends as the smallest startDuration, e.g. starts of 3000, 1200 and 5000 give 1200.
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

    fun seekVideoToCurrentTimeWhenGetImageFromDeviceFirst() {
        val currentTime = previewManager!!.currentTime
        // Steps back 50 ms from the current time. No lower bound is applied, so a current time
        // below 50 gives a negative target.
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

    fun seekVideoToWish(time: Long) {
        previewManager!!.seekTo(time, "seekVideoToWish()")
        timelineManager!!.seekByPlayer(time)
    }

    override fun removeItemEffect(listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>>, effectDefaultLink: String): Pair<StickerItem, LottieAnimationView>? {
        // Matches the first effect whose defaultLink equals effectDefaultLink; if none matches,
        // index is -1 and null is returned without touching the timeline.
        val index = listPairIdAndLottieView.indexOfFirst { it.first.isEffect && it.first.mainDataEntity?.defaultLink.equals(effectDefaultLink)}
        if (index >= 0) {
            // Every effect sub timeline tied to this item's id is deleted before the item is
            // dropped from the list.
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

    override fun removeItemSticker(stickerItem: StickerItem?) {
        if (stickerItem == null) return
        // A sticker with a null or empty id matches no sub timeline, so nothing is deleted.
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
        // millisecondInEachFrame is a val fixed at 0.0f, so the product is always 0 and every
        // countSeek seeks to 0.
        val seekTo = (millisecondInEachFrame * countSeek).toLong()
        Log.e("seekVideoToTest", "seekVideoToTest>>222>>seekTo: $seekTo")
        timelineManager!!.seekbarTestCaptureView(seekTo)
    }

    override fun getListTimelineAndCountION(): ArrayList<IntArray> {
        return timelineManager?.getListTimelineAndCountION() ?: arrayListOf()
    }

    fun showLoadingLoadDraft() {
        // Runs on the main dispatcher because showing the dialog touches views.
        videoEditorFragment!!.lifecycleScope.launch(Dispatchers.Main) {
            videoEditorFragment!!.showLoadDraftDataDialog("showLoadingLoadDraft()")
        }
    }

    fun sortListItem(listDraftItemEntity: List<DraftItemEntity>): MutableList<DraftItemEntity> {
        // Sorts by descending zIndex, so the highest zIndex comes first, which is the reverse of
        // the order used when views are re-added.
        val origin = listDraftItemEntity.sortedByDescending { it.zIndex }.map { it }
        // The cast relies on the list returned by map being mutable at runtime, as the standard
        // library's current implementation returns an ArrayList.
        return origin as MutableList<DraftItemEntity>
    }
}
