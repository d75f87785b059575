package com.selvolor.outrovideo.textanimation.controller

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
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
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.NativeAdManager
import com.ads.studyvideoads.manager.RewardAdManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.ui.adapter.OnSelectedInteractor
import com.selvolor.outrovideo.textanimation.ui.adapter.SortTimelineAdapter
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.IPreviewManagerListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils.GLUtils
import com.selvolor.outrovideo.textanimation.utils.toArrayList
import com.ixlaro.timeline.TimelineManager
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.TimelineModel
import com.ixlaro.timeline.view.ScrollTimelineView
import java.io.File
import java.util.ArrayList
import com.intuit.sdp.R as SdpR
import com.zhihu.matisse.R as MatisseR

// Sets up the timeline views of the editor and wires their click, touch and seek listeners.
class EditorTimelineController : IPreviewManagerListener {

    private var previewManager: PreviewManager = PreviewManager()

    lateinit var flParentTexture: FrameLayout
    private lateinit var imagePlayPause: ImageView
    private lateinit var imageSoundVideo: ImageView
    private lateinit var scrTimeline: ScrollTimelineView
    private lateinit var vCurrentTime: View
    private lateinit var txtCurrentTime: TextView
    private lateinit var imageEditItemTimeline: ImageView
    private lateinit var imageDeleteItemTimeline: ImageView
    private lateinit var layoutItemSelecting: LinearLayout
    private lateinit var layoutSpeedTimeline: LinearLayout
    private lateinit var seekBarSpeedTimeline: SeekBar
    private lateinit var textViewSpeedTimeline: TextView
    private lateinit var imageGoShapeTimeline: ImageView
    private lateinit var imageEditTextTimeline: ImageView
    private lateinit var imageChangeImageTimeline: ImageView
    private lateinit var imageBg: ImageView
    private lateinit var imageChangeMedia: ImageView
    private lateinit var imageSort: ImageView
    private lateinit var imageButtonCloseSortLayout: ImageButton
    private lateinit var layoutCropBg: ImageView
    private lateinit var ivExportImage: LinearLayout


    lateinit var llSortTimeline: RelativeLayout
    private lateinit var buttonApplySort: AppCompatButton
    private lateinit var rcvListTimeline: RecyclerView
    internal lateinit var sortTimelineAdapter: SortTimelineAdapter
    private var listTimeline: ArrayList<TimelineModel> = ArrayList()

    private var timelineManager = TimelineManager()

    private lateinit var view: View
    internal lateinit var videoEditorFragment: VideoEditorFragment
    lateinit var homeActivity: AppCompatActivity
    internal var isDraggingItem = false
    private var isMuteVideo: Boolean = false
    private var isChangingImageLottie: Boolean = false
    private var positionInPairDataChangingImageLottie = -1


    private val listAudioWaitForSort: MutableList<SubTimelineModel> = mutableListOf()

    fun init(
        view: View,
        videoEditorFragment: VideoEditorFragment,
        homeActivity: AppCompatActivity
    ) {
        // Free users get a reward ad loaded in advance as soon as the editor timeline is set up.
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
        // GLUtils needs the resources before any preview work starts.
        GLUtils.init(homeActivity.resources)
        imageSort = view.findViewById(R.id.imageSort)
        llSortTimeline = view.findViewById(R.id.llSortTimeline)
        imageButtonCloseSortLayout = view.findViewById(R.id.imageButtonCloseSortLayout)
        buttonApplySort = view.findViewById(R.id.buttonApplySort)
        rcvListTimeline = view.findViewById(R.id.rcvListTimeline)
        imageBg = view.findViewById(R.id.imageBg)

        imageSort.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Sort",
                "imageSort click"
            )
            pause("imageSort click")
            llSortTimeline.visibility = View.VISIBLE
            // The native ad is loaded and then shown into the sort panel's own ad slot.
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
            // The list is cleared each time the panel opens, so an audio item held back by an
            // earlier open is not added twice on Apply.
            listAudioWaitForSort.clear()
            val list: ArrayList<SubTimelineModel> = ArrayList()
            timelineManager.getSubTimeline().getListSubTimeline()?.forEach {
                // Items with music are kept out of the adapter, so only non-audio items can be
                // reordered. The audio items are kept aside for Apply.
                if (it.musicEntity==null) list.add(it)
                else {
                    listAudioWaitForSort.add(it)
                }
            }
            sortTimelineAdapter =
                SortTimelineAdapter(SortTimelineAdapter.OnClickTimelineItemListener {

                }, OnSelectedInteractor { isDraggingItem = true })
            sortTimelineAdapter.setList(list.toArrayList())

            //setup layout recyclerView
            rcvListTimeline.apply {
                layoutManager = LinearLayoutManager(homeActivity, RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = true
                adapter = sortTimelineAdapter
            }
            // Returning false lets the RecyclerView and the touch helper still handle the event.
            // This listener only watches for the end of a drag.
            rcvListTimeline.setOnTouchListener { _, event ->
                Log.e("setOnTouchListener", "setOnTouchListener>>action: ${event.action}")
                // The refresh waits until the finger is lifted after a drag has started. It is
                // posted 200 ms later so the drag can settle before the whole list is rebound.
                if (isDraggingItem && event.action == MotionEvent.ACTION_UP) {
                    isDraggingItem = false
                    Handler(Looper.getMainLooper()).postDelayed({
                        sortTimelineAdapter.notifyDataSetChanged()
                    }, 200)

                }
                false
            }
            // A touch helper is attached again every time the panel opens, on the same
            // RecyclerView.
            touchHelper.attachToRecyclerView(rcvListTimeline)
        }
        imageButtonCloseSortLayout.setOnClickListener {
            llSortTimeline.visibility = View.GONE
        }
        buttonApplySort.setOnClickListener {
            llSortTimeline.visibility = View.GONE
            // Every sub-timeline is removed first, so the audio items and then the sorted items
            // are added back in that order. Any sub-timeline that was in neither list is gone
            // after Apply.
            val listTimelineForSort = sortTimelineAdapter.getListTimeline()
            timelineManager.deleteAllSubTimeline()
            // The audio items were held out of the sort list when the sort panel opened, so they
            // are re-added here at their old data. An audio item whose sticker id no longer
            // matches a pair is dropped.
            listAudioWaitForSort.forEach {
                if (it is SubTimelineAudio) {
                    val musicEntities = it.musicEntity
                    val outputPathAudio = it.pathOriginA
                    val positionInPairDataAudio = videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair ->
                        pair.first.id == it.idStickerItem
                    }
                    // indexOfFirst gives -1 when nothing matches, so this range check skips a lost
                    // item instead of throwing on the list lookup.
                    if (positionInPairDataAudio in videoEditorFragment.listPairIdAndLottieView.indices) {
                        val stickerItemAudio = videoEditorFragment.listPairIdAndLottieView[positionInPairDataAudio].first
                        addAudioAfterSortApply(stickerItemAudio,musicEntities!!,outputPathAudio!!,it)
                    }
                }
            }
            if (listTimelineForSort.isNotEmpty()) {
                // each sticker item gets its position in the sorted list as its new sort value
                var sortAfter = 0
                // The list is walked from the highest sort value to the lowest, and each sticker
                // gets its index in that walk. For example, items with sort 7, 3 and 5 become 0
                // for the 7, 1 for the 5 and 2 for the 3.
                listTimelineForSort.sortedByDescending { it.sort }
                        .forEach {
                            val subTimelineItem = it  as SubTimelineModel
                            timelineManager.addSubTimeline(subTimelineItem)
                            val positionInPairData =
                                    videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair -> pair.first.id == subTimelineItem.idStickerItem }
                            // An item whose sticker has no pair is still added to the timeline. It
                            // just gets no new sort value, but the counter still moves past it.
                            if (positionInPairData>=0){
                                val pairChanged = videoEditorFragment.listPairIdAndLottieView[positionInPairData]
                                pairChanged.first.sort = sortAfter
                                // The pair is written back as a new Pair object so the list slot
                                // is replaced, not only the sticker object changed in place.
                                videoEditorFragment.listPairIdAndLottieView[positionInPairData] = Pair(pairChanged.first, pairChanged.second)
                            }
                            sortAfter += 1
                        }
            }

            // This runs even when the sorted list is empty, so the lottie views are always rebuilt
            // after Apply.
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


        ivExportImage.setOnClickListener {
            // Free users get an interstitial loaded before the export image screen opens.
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

        imageGoShapeTimeline.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Edit Item Timeline",
                "imageGoShapeTimeline click"
            )
            // If nothing is selected, nothing happens, and the player is not paused either.
            timelineManager.getSubTimelineSelected()?.let {
                val pairData = videoEditorFragment.listPairIdAndLottieView.find { pair ->
                    pair.first.id == it.idStickerItem
                }
                pairData?.also { pairValue ->
                    checkItemTimelineVisibleAndSetSeekTo(it)
                    // The index is kept so the item being changed can be found again after the
                    // edit screen returns.
                    positionInPairDataChangingImageLottie =videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair -> pair.first.id == it.idStickerItem }
                    layoutItemSelecting.visibility = View.GONE
                    layoutSpeedTimeline.visibility = View.GONE
                    timelineManager.clearSelectingItem()
                    videoEditorFragment.timelineEditStickerItem(pairValue.first)
                    isChangingImageLottie = true
                    // The shape action is posted 100 ms later, after the sticker has been opened
                    // for editing.
                    Handler(Looper.getMainLooper()).postDelayed({
                        videoEditorFragment.shapeAction()
                    }, 100)

                }
                // The pause runs even when the selected item has no matching pair.
                pause("EditorTimelineController>>imageGoShapeTimeline Click")
            }
        }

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
        imageEditItemTimeline.setOnClickListener {
            videoEditorFragment.homeTemplateActivity!!.logCustomEvent(
                videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Timeline Tab > Edit Item Timeline",
                "imageEditItemTimeline click"
            )
            // Audio items are edited through their music data. All other items need a matching
            // sticker pair, and if there is none, nothing is opened.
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
        imageDeleteItemTimeline.setOnClickListener {
            // The dialog cannot be cancelled and does not close by itself, so each button must
            // dismiss it.
            MaterialDialog(videoEditorFragment.homeTemplateActivity!! as Context).apply {
                lifecycleOwner(videoEditorFragment.homeTemplateActivity!! as LifecycleOwner)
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
                    // The selection is read again when OK is pressed, not when the dialog was
                    // opened.
                    timelineManager.getSubTimelineSelected()?.let {
                        // deleteSubTimeline is called before the branch below, so the item is
                        // taken off the timeline whatever kind it is.
                        deleteSubTimeline("2222")
                        when {
                            // The audio path is chosen by checking the item's name for "Audio",
                            // not by its type. Only real SubTimelineAudio items get their source
                            // file deleted.
                            it.name.contains("Audio") -> {
                                it.musicEntity?.let { music ->
                                    previewManager.deleteAudioById(music.id)
                                }
                                videoEditorFragment.removeMusicSelectFromTimeline()
                                if(it is SubTimelineAudio){
                                    // The source audio file is removed from disk only if it
                                    // exists.
                                    if (File(it.pathOriginA).exists()) File(it.pathOriginA).delete()
                                }
                            }
                            else -> {
                                val indexInPair = videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair ->
                                    pair.first.id == it.idStickerItem
                                }
                                // Effects and plain stickers are removed by different calls. A
                                // sticker with no matching pair only leaves the timeline.
                                if (indexInPair>=0){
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
            // Any status other than 0 starts playback, and status 0 pauses it.
            if (previewManager.getStatus() != 0) {
                play()
            } else {
                pause("imagePlayPause.setOnClickListener")
            }
        }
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
            // The flag is flipped after the icon and mute state are set, so the branch above reads
            // the old state.
            isMuteVideo = !isMuteVideo
        }


        seekBarSpeedTimeline.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label follows the progress as the bar moves. The speed itself is applied
                // only when the finger is released.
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

                // The selection is read again inside the search for the matching pair. If no pair
                // matches, the speed change is dropped.
                timelineManager.getSubTimelineSelected()?.let {
                    val positionInPairDataSpeed = videoEditorFragment.listPairIdAndLottieView.indexOfFirst { pair ->
                        pair.first.id == timelineManager.getSubTimelineSelected().idStickerItem
                    }
                    if(positionInPairDataSpeed>=0){
                        videoEditorFragment.updateSpeedTimeAnimation(
                            seekBar.progress, videoEditorFragment.listPairIdAndLottieView[positionInPairDataSpeed].first, true)
                        // The lottie views are rebuilt after every speed change so the new timing
                        // is shown.
                        reAddListLottieAnimationView()
                    }

                }
            }
        })

    }

}
