package com.selvolor.outrovideo.textanimation.controller

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.LittleBox
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.TimelineModel
import com.ixlaro.timeline.utils.Convert
import com.ixlaro.timeline.utils.Thumbnails
import com.ixlaro.timeline.view.ITimelineManager
import java.io.File
import java.util.ArrayList
import kotlin.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditorTimelineController: IPreviewManagerListener
{
    lateinit var homeActivity: AppCompatActivity
    lateinit var videoEditorFragment: VideoEditorFragment
    private var timelineManager = TimelineManager()
    private lateinit var imageGoShapeTimeline: ImageView
    private lateinit var imageChangeImageTimeline: ImageView
    private lateinit var imageEditTextTimeline: ImageView
    private lateinit var imageEditItemTimeline: ImageView
    private lateinit var view: View
    private lateinit var layoutSpeedTimeline: LinearLayout
    private lateinit var layoutItemSelecting: LinearLayout
    private lateinit var seekBarSpeedTimeline: SeekBar
    private lateinit var txtCurrentTime: TextView
    private lateinit var ivExportImage: LinearLayout
    private var indexApplyTransition = -1
    private var littleBox: LittleBox?=null

    private fun initTextureSize() {
    }

    private fun onListener() {
        timelineManager.setListener(object : ITimelineManager {

            override fun onIndexApplyTransition(index: Int) {
                // The index is stored before pausing, so playback is stopped while a transition is
                // applied at that position.
                indexApplyTransition = index
                pause("onIndexApplyTransition")
            }

            override fun onItemSelectedChanged(subTimeline: SubTimelineModel) {
                Log.v("onItemSelectedChanged", "start: " + subTimeline.startDuration + "  end: " + subTimeline.endDuration)
                if (subTimeline is SubTimelineAudio) {
                        Log.v("onItemSelectedChanged", "start cut: " + subTimeline.startTimeHasBeenCut + "---end cut: " + subTimeline.endTimeHasBeenCut + "---start: " + subTimeline.startDuration + "---end: " + subTimeline.endDuration)
                }
            }

            override fun onUpdateCurrentTime(currentTime: Long, currentTimeStr: String) {
                // currentTime is multiplied by 10 before convertTime, and removeChars then trims 2
                // characters from the formatted string.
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
                    // The general edit button is hidden for effects, music items and stickers.
                    imageEditItemTimeline.visibility = if (subTimeline.isEffect || subTimeline.musicEntity != null || subTimeline.isSticker) View.GONE else View.VISIBLE
                    // The speed control shows only for items that have a sticker id and are not
                    // stickers, effects or type 2.
                    if (subTimeline.idStickerItem.isNotEmpty() && !subTimeline.isSticker && !subTimeline.isEffect && subTimeline.type != 2) {
                        layoutSpeedTimeline.visibility = View.VISIBLE

                        // The seek bar takes its speed from the entry whose id matches
                        // idStickerItem. If no entry matches, the layout is still shown and the
                        // progress keeps its previous value.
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

            override fun onSeeking(value: Int) {
                getPreviewManager().seekTo(Convert.pixel2TimeMillis(value),"EditorTimelineController&&onSeeking")
            }

            override fun onScrollChangeByTouching(scrollValue: Int) {
                // The export button shows only while the playhead is past zero. At exactly 0 or
                // below it is hidden, and otherwise its current state is kept.
                if (ivExportImage.visibility != View.VISIBLE && getPreviewManager().currentTime > 0) {
                    ivExportImage.visibility = View.VISIBLE
                } else if (getPreviewManager().currentTime <= 0) {
                    ivExportImage.visibility = View.GONE
                }
                // The scroll offset is in pixels and is turned into milliseconds before seeking,
                // the same as in onSeeking.
                getPreviewManager().seekTo(Convert.pixel2TimeMillis(scrollValue),"EditorTimelineController&&onScrollChangeByTouching")
            }

            override fun onUpdateCurrentTimeWhenCompleteScroll(currentTime: Long) {
            }
        })
    }
    // The helper is built on first access only. Both direction masks are 0 and onMove returns
    // false, so items can be neither dragged nor swiped.
    private val touchHelperDelegate: Lazy<ItemTouchHelper> = lazy {
        // No drag or swipe directions are enabled
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })
    }
    internal val touchHelper: ItemTouchHelper
        get() = touchHelperDelegate.value

    // The from argument is not used. The manager chooses what to delete.
    private fun deleteSubTimeline(from: String) {
        timelineManager.deleteSubTimeline()
    }

    private fun deleteSubTimeline(subTimelineModel: SubTimelineModel, from: String) {
        timelineManager.deleteSubTimeline(subTimelineModel)
    }

    // An empty or null input gives an empty list. Otherwise the input must be a JSON array of
    // strings, and malformed JSON makes Gson throw.
    private fun getInputData(videoInput: String): ArrayList<String> {
        if (TextUtils.isEmpty(videoInput)) {
            return ArrayList()
        }
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(videoInput, type)
    }

    private fun getThumbnailFromVideo(listPath: String,
                                      duration: Long, fromTime: Long, endTime: Long, isVideo: Boolean, imagePath: String,
                                      isChangeMediaFromEditorScreen: Boolean, listSubTimeline: ArrayList<SubTimelineModel>?, from: String) {
        // Glide's submit().get() blocks until the bitmap is ready, so the loading has to run on
        // Dispatchers.IO; view updates are posted back to Dispatchers.Main.
        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
                homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                }
            var bitmapImage: Bitmap? = null
            // For images, a square THUMBNAIL_SIZE bitmap is loaded with memory and disk caching
            // turned off, so an edited file at the same path is read again. A missing file falls
            // back to the launcher icon. For videos, bitmapImage stays null.
            if (!isVideo) {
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
            // The first pass passes true and the second false to getThumbnailsFromVideo; the first
            // result feeds the editing timeline and the second the original-media strip, each
            // posted to the main thread on its own.
            val pair = Thumbnails().getThumbnailsFromVideo(listPath, duration, fromTime, endTime, bitmapImage, true)
            val originTimelineModel = TimelineModel()
            originTimelineModel.setPathOriginData(listPath, duration)
            originTimelineModel.setListThumbnails(pair.second)
            // The timeline list is cleared before the new origin model is added, so it holds
            // exactly one TimelineModel for the current media after this point.
            getListTimeline().clear()
            getListTimeline().add(originTimelineModel)

            homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                updateTimelineThumbnails(isVideo, duration, fromTime, endTime, pair, isChangeMediaFromEditorScreen, listSubTimeline)
            }
            val pair2 = Thumbnails().getThumbnailsFromVideo(listPath, duration, fromTime, endTime, bitmapImage, false)
            homeActivity.lifecycleScope.launch(Dispatchers.Main) {
                updateOriginalThumbnails(listPath, duration, pair2)
            }
        }
    }
}
