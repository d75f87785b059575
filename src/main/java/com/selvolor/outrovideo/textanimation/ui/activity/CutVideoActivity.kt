/*
 * Lets the user pick a time range from a video, or a playback length for a still image that can
 * first be cropped or edited, and returns the choice to the caller through the result intent.
 * onCreate reads the launch extras and shows either the player or the image. It also starts the
 * filmstrip thumbnails and wires every listener. Player events fill in the duration, and the range
 * view writes startTime and endTime. The PROGRESS and COMPLETED handlers use those fields to keep
 * playback looping inside the range. The Next button checks the range and finishes with RESULT_OK.
 * Crop and editor results arrive through onActivityResult and set flags that decide which image
 * path is returned.
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ads.studyvideoads.utils.AppBannerAd
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.EventListener
import com.brightcove.player.event.EventType
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.slider.RangeSlider
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.databinding.CutVideoActivityBinding
import com.selvolor.outrovideo.textanimation.ui.adapter.CutVideoThumbListAdapter
import com.selvolor.outrovideo.textanimation.ui.customview.VideoRangeView
import com.selvolor.outrovideo.textanimation.ui.customview.stringForTime
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.showToast
import com.xinlan.imageeditlibrary.editimage.EditImageActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.zhihu.matisse.utils.MatisseUtils
import java.io.File
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CutVideoActivity : BaseActivity<CutVideoActivityBinding>() {
    /**
     * Start of the selected range, in milliseconds. The range listener, the PROGRESS and COMPLETED
     * handlers and intentResultOk all read it.
     */
    private var startTime: Long = 0
    /**
     * End of the selected range, in milliseconds. For an image it defaults to 30000, so the image
     * lasts 30 seconds unless the user drags the range.
     */
    private var endTime: Long = 0
    /**
     * Stays 0 until the first DID_PLAY event. That event uses the 0 to tell that the one-time
     * setup has not run yet.
     */
    private var durationVideo: Long = 0
    private var isVideo: Boolean = false
    /**
     * Read from the launch intent and passed back unchanged in the result bundle.
     */
    private var isChangeMediaFromEditorScreen: Boolean = false
    /**
     * isCropped and isEdited are set as opposite values in onActivityResult.
     * getLinkImageConvertToVideo uses them to choose which image file is returned.
     */
    private var isCropped: Boolean = false
    private var isEdited: Boolean = false
    private var widthScreen: Int = 0
    private var cutVideoThumbListAdapter: CutVideoThumbListAdapter? = null
    /**
     * Path of the picked media, whether a video or an image. It comes from the "addEffectPicture"
     * extra, and its extension names the copy and editor files.
     */
    private var needAddEffectImage: String = ""
    private var outputFile: File? = null
    private val REQUEST_CODE_TEXT_EDITOR: Int = 230706
    /**
     * Destination of the crop copy (pic_copy_saved.<ext>). Where that file is missing, it falls
     * back to needAddEffectImage.
     */
    private var imagePathCopy: String = ""
    /**
     * Fixed output path for the photo editor. onActivityResult treats the file's existence as a
     * sign that the editor produced a result.
     */
    private var imageEditorPath: String = ""

    /**
     * Number of 33 ms steps that fit in the video, set on first play. Example: a 10000 ms video
     * gives 10000 / 33 = 303 steps.
     */
    private var countForCaptureVideo = 0L
    /**
     * Step size in milliseconds used by the frame-by-frame seek button.
     */
    private val millisecondInEachFrame = 33
    /**
     * Number of steps already taken by the seek button. The button seeks to millisecondInEachFrame
     * * countSeek.
     */
    private var countSeek = 0L
    /**
     * Set from the first extracted thumbnail frame and sent back as widthVideo/heightVideo. They
     * stay 0 if no frame could be read.
     */
    private var widthVideo = 0
    private var heightVideo: Int = 0
    private var widthImage = 0
    private var heightImage: Int = 0


    /**
     * Together with folderThumbImage this forms filesDir/Temp/ThumbImage, which getThumbList
     * clears before extracting frames.
     */
    private val folderTemp = "Temp"
    private val folderThumbImage = "ThumbImage"

    override fun getLayoutResource(): Int {
        return R.layout.cut_video_activity
    }

    override fun isFFmpegRunning(): Boolean {
        return false
    }

    override fun initedFirebaseAnalytic() {
        super.initedFirebaseAnalytic()
        logScreenEvent(LOG_SCREEN_CUT_VIDEO)
    }

    /**
     * Handles results from the crop screen and the photo editor. Whichever of the two finishes
     * last decides, through isCropped and isEdited, which file intentResultOk returns as
     * pathImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                Log.e("MainActivity", "MainActivity>>REQUEST_CROP...")
                if (data != null) {
                    // A crop replaces an earlier edit. The editor output file is deleted so a
                    // later editor result check cannot pick up the old file.
                    isCropped = true
                    isEdited = false
                    val f = File(imageEditorPath)
                    if (f.exists()) {
                        f.delete()
                    }
                    val pathImage = UCrop.getOutput(data)
                    val width = UCrop.getOutputImageWidth(data)
                    val height = UCrop.getOutputImageHeight(data)
                    if (pathImage != null) {
                        // uCrop writes its result to the destination Uri given in cropPic, which
                        // is imagePathCopy. Showing the returned Uri therefore shows that same
                        // file.
                        buildImage(pathImage, binding.imageDisplay)
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TEXT_EDITOR) {
            if (resultCode == RESULT_OK) {
                Log.e(
                    "CutVideoActivity",
                    "CutVideoActivity>>MEDIA_PIC_VIDEO_GALLERY>>selectedImagePath: $needAddEffectImage"
                )
                // The editor counts as successful only if it wrote imageEditorPath. Otherwise the
                // screen shows the crop copy, or the original if no copy exists.
                if (!TextUtils.isEmpty(imageEditorPath) && File(imageEditorPath).exists()) {
                    isCropped = false
                    isEdited = true
                    Utils.loadImageGlideNotCache(this, binding.imageDisplay, imageEditorPath)
                } else {
                    val f = File(imagePathCopy)
                    if (!f.exists()) {
                        imagePathCopy = needAddEffectImage
                    }
                    if (!TextUtils.isEmpty(imagePathCopy) && File(imagePathCopy).exists()) {
                        Utils.loadImageGlideNotCache(this, binding.imageDisplay, imagePathCopy)
                    } else {
                        MatisseUtils.showToast(
                            EffectMakerApplication.application,
                            this.getString(R.string.can_not_edit_photo)
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-VIP users get a banner loaded 200 ms later on the main looper. VIP users get the ad
        // container emptied instead.
        if (!EffectMakerApplication.isCheckedPayVipPackage) {
            Handler(Looper.getMainLooper()).postDelayed({
                AppBannerAd.loadBannerWithFallback(
                    this@CutVideoActivity,
                    AdsConfig.bannerHomeHight,
                    AdsConfig.bannerHome,
                    binding.adViewContainer,
                    binding.shimmerContainerBanner.shimmerContainerBanner
                )
            }, 200)
        } else {
            binding.adViewContainer.post {
                binding.adViewContainer.removeAllViews()
            }
        }
        binding.rangerView.minValue = 0f
        binding.rangerView.maxValue = 100f

        // Eight thumbnails share the screen width minus twice the _20sdp padding. Example: 1080 px
        // wide with 55 px padding gives (1080 - 110) / 8 = 121 px per item.
        val totalThumbnails = 8
        var padding = binding.listItem.context.resources.getDimensionPixelSize(R.dimen._20sdp)
        val availableWidth = Resources.getSystem().displayMetrics.widthPixels - padding * 2
        cutVideoThumbListAdapter =
            CutVideoThumbListAdapter(binding.listItem.context, availableWidth / totalThumbnails)
        binding.listItem.apply {
            layoutManager =
                LinearLayoutManager(binding.listItem.context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = true
            adapter = cutVideoThumbListAdapter
        }

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        widthScreen = displayMetrics.widthPixels

        outputFile = File(FileUtils.getPathSaveVideoCutted(this@CutVideoActivity) + "/CutVideoTemp.mp4")
        isChangeMediaFromEditorScreen = intent.getBooleanExtra("isChangeMediaFromEditorScreen", false)
        needAddEffectImage = intent.getStringExtra("addEffectPicture") ?: ""
        isVideo = intent.getBooleanExtra("isVideo", false)
        val imageUri = intent.getParcelableExtra<Uri>("imageUri")
        val updateDatasSuccessed = intent.getBooleanExtra("updateDatasSuccessed", false)



        binding.layoutForImageType.visibility = if (isVideo) View.GONE else View.VISIBLE

        // Any editor output left from an earlier session is deleted here. Otherwise
        // onActivityResult could mistake a stale file for a new edit.
        imageEditorPath = getFileForEditor()
        val f = File(imageEditorPath)
        if (f.exists()) {
            f.delete()
        }

        binding.buttonClose.setOnClickListener {
            logCustomEvent(LOG_EVENT_CUT_VIDEO, "CutVideo > Close Activity", "buttonClose click")
            setResult(RESULT_CANCELED)
            finish()
        }

        binding.buttonGetBitmap.setOnClickListener {
            // Each tap moves the player forward one 33 ms step until countForCaptureVideo is
            // reached. After that, taps only log.
            if (countSeek < countForCaptureVideo) {
                countSeek += 1
                Log.e("CutVideoActivity", "CutVideoActivity>>DID_SEEK_TO>>countSeek: $countSeek---countForCaptureVideo: $countForCaptureVideo---time Seekto:${millisecondInEachFrame * countSeek}")
                binding.videoView.seekTo((millisecondInEachFrame * countSeek))
            } else {
                Log.e("CutVideoActivity", "CutVideoActivity>>DID_SEEK_TO>>22222")
            }
        }

        val margin =
            if (this.getString(R.string.type_phone_1) == "tablet") {
                resources.getDimensionPixelSize(R.dimen.spacing_25)
            } else {
                resources.getDimensionPixelSize(R.dimen.spacing_15)
            }

        // Posted so that the sizing runs after layout, when the view tree is ready. The computed
        // size is written to static fields on VideoEditorFragment, so other screens read what this
        // block sets.
        binding.layoutIndex.post {
            // Example on a phone: a 1080 px screen with a 40 px margin gives 1080 - 160 = 920. On
            // a tablet outside landscape mode it shrinks further by 920 / 4.5, to 715.
            var widthByRatio = widthScreen - (margin * 4)
            if (this.getString(R.string.type_phone_1) == "tablet") {
                if (FFmpegCommandGenerator.ratioEditorMode != FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE) {
                    widthByRatio = (widthByRatio - widthByRatio / 4.5f).toInt()
                }
            }
            val layoutParams = LinearLayout.LayoutParams(
                widthByRatio,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding.layoutIndex.layoutParams = layoutParams
            layoutParams.gravity = Gravity.CENTER
            binding.layoutIndex.invalidate()

            // Square mode gives 920 x 920. Portrait gives height 920 and width round(920 * 9 / 16)
            // = 518. Other modes give width 920 and height 518.
            if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                Log.e("setStyleBottomSelect", "setStyleBottomSelect>>heightByRatio111: $widthByRatio")
                VideoEditorFragment.WIDTH_NEED_SET_DISPLAY = widthByRatio
                VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY = widthByRatio
                Log.e(
                    "setStyleBottomSelect",
                    "setStyleBottomSelect>>widthNeedSet169: ${VideoEditorFragment.WIDTH_NEED_SET_DISPLAY}---heightNeedSet: ${VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY}"
                )
            } else if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY = widthByRatio
                VideoEditorFragment.WIDTH_NEED_SET_DISPLAY = ((widthByRatio * 9) / 16f).roundToInt()
            } else {
                VideoEditorFragment.WIDTH_NEED_SET_DISPLAY = widthByRatio
                VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY = ((widthByRatio * 9) / 16f).roundToInt()
                if (VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY > widthByRatio) {
                    VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY = widthByRatio
                    VideoEditorFragment.WIDTH_NEED_SET_DISPLAY = ((widthByRatio * 16) / 9f).roundToInt()
                }
            }
            Log.e(
                "setStyleBottomSelect",
                "setStyleBottomSelect>>widthNeedSet: ${VideoEditorFragment.WIDTH_NEED_SET_DISPLAY}---heightNeedSet: ${VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY}"
            )
            // The capture area gets exactly the computed display size and is centered in its
            // parent.
            val captureLayoutParams = RelativeLayout.LayoutParams(
                VideoEditorFragment.WIDTH_NEED_SET_DISPLAY,
                VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY
            )
            captureLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            binding.layoutForCapture.layoutParams = captureLayoutParams
        }

        val videoView = binding.videoView
        val eventEmitter: EventEmitter = videoView.eventEmitter
        videoView.keepScreenOn = true
        videoView.setMediaController(null)

        // One "*" listener receives every player event and branches on its type. Types that are
        // not listed are ignored.
        eventEmitter.on("*", object : EventListener {
            override fun processEvent(event: Event?) {
                event?.let {
                    when (it.type) {
                        // Blocks the default handling of the still-image event and stops it from
                        // reaching other listeners.
                        EventType.SET_VIDEO_STILL -> {
                            it.preventDefault()
                            it.stopPropagation()
                        }

                        EventType.READY_TO_PLAY -> {
                            Log.e("CutVideoActivity", "CutVideoActivity>>READY_TO_PLAY")
                        }

                        EventType.PLAY -> {
                            Log.e("CutVideoActivity", "CutVideoActivity>>PLAY")
                            binding.buttonPlayPause.setImageResource(R.drawable.ic_cut_video_pause)
                        }

                        EventType.PAUSE -> {
                            Log.e("CutVideoActivity", "CutVideoActivity>>PLAY")
                            binding.buttonPlayPause.setImageResource(R.drawable.ic_cut_video_play)
                        }

                        // On completion, playback restarts and jumps back to the range start,
                        // which makes the selection play as a loop.
                        EventType.COMPLETED -> {
                            videoView.start()
                            if (startTime > 0) {
                                binding.videoView.seekTo(startTime)
                            }
                        }

                        // The durationVideo guard limits this block to the first DID_PLAY. It
                        // fixes the full range, starts thumbnail extraction and sets the number of
                        // seek steps.
                        EventType.DID_PLAY -> {
                            if (durationVideo <= 0) {
                                durationVideo = binding.videoView.durationLong
                                startTime = 0
                                if (isVideo) {
                                    endTime = durationVideo
                                    binding.textFromTime.text = startTime.stringForTime()
                                    binding.textToTime.text = endTime.stringForTime()
                                    binding.rangerView.setDuration(durationVideo)
                                    getThumbList(
                                        this@CutVideoActivity,
                                        needAddEffectImage,
                                        durationVideo
                                    )
                                } else {
                                    endTime = 30000L
                                    getThumbList(this@CutVideoActivity, needAddEffectImage, 0L)
                                }
                                countForCaptureVideo = durationVideo / millisecondInEachFrame
                            }
                        }

                        EventType.DID_SEEK_TO -> {
                            Log.e("CutVideoActivity", "CutVideoActivity>>DID_SEEK_TO")
                        }

                        EventType.SEEK_TO -> {
                            Log.e("CutVideoActivity", "CutVideoActivity>>SEEK_TO")
                        }

                        // Any progress position outside [startTime, endTime] sends the player back
                        // to startTime. This keeps the preview inside the selected range.
                        EventType.PROGRESS -> {
                            if ((videoView.currentPositionLong <= endTime) && (videoView.currentPositionLong >= startTime)) {
                                Log.e("CutVideoActivity", "CutVideoActivity>>SEEKBAR_DRAGGING_STOP>>222")
                            } else {
                                Log.e("CutVideoActivity", "CutVideoActivity>>SEEKBAR_DRAGGING_STOP>>111")
                                binding.videoView.seekTo(startTime)
                            }
                        }

                        EventType.SEEKBAR_DRAGGING_STOP -> {
                            Log.e("CutVideoActivity", "CutVideoActivity>>SEEKBAR_DRAGGING_STOP")
                        }
                    }
                }
            }

        })

        // A video is played right away. An image gets a fixed 0–30000 ms range and eight
        // placeholder thumbnails built from its path.
        if (isVideo) {
            binding.imageDisplay.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            lifecycleScope.launch {
                setOrientationCorrect()
            }
        } else {
            binding.imageDisplay.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            startTime = 0
            endTime = 30000L
            binding.textToTime.text = Utils.convertTime(endTime)
            buildImage(binding.imageDisplay, needAddEffectImage)
            getThumbList(this@CutVideoActivity, needAddEffectImage, 0L)
        }

        binding.rangeSlide.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) {
            }

            override fun onStopTrackingTouch(slider: RangeSlider) {
                binding.videoView.pause()
            }
        })

        // The first slider value updates the start label. The second updates the end label and
        // seeks the player there, so the preview shows the frame at the end point.
        binding.rangeSlide.addOnChangeListener(object : RangeSlider.OnChangeListener {
            override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
                val listValue = slider.values
                if (listValue.size > 0) {
                    Log.e("CutVideoActivity", "CutVideoActivity>>value from: ${listValue[0]}")
                    binding.textFromTime.text = Utils.convertTime(listValue[0].toLong())
                }
                if (listValue.size > 1) {
                    Log.e("CutVideoActivity", "CutVideoActivity>>value to: ${listValue[1]}")
                    binding.textToTime.text = Utils.convertTime(listValue[1].toLong())
                    binding.videoView.seekTo(listValue[1].toLong())
                }
            }
        })

        binding.buttonNext.setOnClickListener {
            logCustomEvent(LOG_EVENT_CUT_VIDEO, "CutVideo > Go Editor", "buttonNext step click")
            intentResultOk(isVideo)
        }

        binding.textCrop.setOnClickListener {
            logCustomEvent(LOG_EVENT_CUT_VIDEO, "CutVideo > Crop", "textCrop click")
            cropPic(needAddEffectImage)
        }

        binding.textPhotoEditor.setOnClickListener {
            // The editor opens on the crop copy when that file exists, and on the original picked
            // image otherwise.
            if (imagePathCopy == null || !File(imagePathCopy).exists()) {
                imagePathCopy = needAddEffectImage
            }

            logCustomEvent(LOG_EVENT_CUT_VIDEO, "CutVideo > Photo Editor", "textPhotoEditor click")
            EditImageActivity.start(
                this@CutVideoActivity,
                imagePathCopy,
                imageEditorPath,
                REQUEST_CODE_TEXT_EDITOR
            )
        }
        binding.buttonPlayPause.setOnClickListener {
            logCustomEvent(LOG_EVENT_CUT_VIDEO, "CutVideo > Play/Pause Video", "buttonPlayPause click")

            if (binding.videoView.isPlaying) {
                binding.videoView.pause()
            } else {
                binding.videoView.start()
            }
        }
        setUpListener()
    }

    /**
     * Loads the picked file into the player and starts playback.
     */
    private fun setOrientationCorrect() {
        val videoView = binding.videoView
        playFinalVideo(videoView, needAddEffectImage, true)
    }

    /**
     * Shows the full image at once. It then builds a 300 x 300 blurred copy on the IO dispatcher
     * and posts it back as the view's background. The blocking Glide get() inside getScaleBitmap
     * is the reason this work runs off the main thread.
     */
    private fun buildImage(fileUri: Uri, imageView: ImageView) {
        Log.e("MainActivity", "MainActivity>>buildImage fileUri....")
        lifecycleScope.launch(Dispatchers.IO) {
            lifecycleScope.launch(Dispatchers.Main) {
                Utils.loadImageGlide(this@CutVideoActivity, imageView, fileUri)
            }
            val scaleBitmap = getScaleBitmap(this@CutVideoActivity, fileUri, 300, 300)
            if (scaleBitmap != null) {
                Log.e("BuildImageController", "BuildImageController>>buildImage>>2222")
                val blurScaleBitmap = Utils.blur(this@CutVideoActivity, scaleBitmap)
                if (blurScaleBitmap != null) {
                    Log.e("BuildImageController", "BuildImageController>>buildImage>>3333")
                    val drawable: Drawable =
                        BitmapDrawable(
                            resources,
                            blurScaleBitmap
                        )
                    lifecycleScope.launch(Dispatchers.Main) {
                        imageView.background = drawable
                    }
                }
            }
        }
    }

    /**
     * Same flow as the Uri version. It also records the decoded bitmap's size in widthImage and
     * heightImage when Glide delivers it.
     */
    private fun buildImage(imageView: ImageView, filePathImage: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            Log.e("BuildImageController", "BuildImageController>>buildImage>>111")
            lifecycleScope.launch(Dispatchers.Main) {
                Glide.with(this@CutVideoActivity)
                    .asBitmap()
                    .load(filePathImage)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            widthImage = resource.width
                            heightImage = resource.height
                            imageView.setImageBitmap(resource)
                        }
                    })
            }
            val scaleBitmap = getScaleBitmap(this@CutVideoActivity, File(filePathImage), 300, 300)
            if (scaleBitmap != null) {
                Log.e("BuildImageController", "BuildImageController>>buildImage>>2222")
                val blurScaleBitmap = Utils.blur(this@CutVideoActivity, scaleBitmap)
                if (blurScaleBitmap != null) {
                    Log.e("BuildImageController", "BuildImageController>>buildImage>>3333")
                    val drawable: Drawable =
                        BitmapDrawable(
                            resources,
                            blurScaleBitmap
                        )
                    lifecycleScope.launch(Dispatchers.Main) {
                        imageView.background = drawable
                    }
                }
            }
        }
    }

    /**
     * Copies the picked image to pic_copy_saved.<ext> and opens uCrop with the original as source
     * and the copy as destination. The crop result therefore overwrites the copy.
     */
    private fun cropPic(baseImageSelectedPath: String) {
        imagePathCopy = getMoveFilePath()
        val f = File(imagePathCopy)
        if (f.exists()) {
            f.delete()
        }
        Utils.copyFile(this@CutVideoActivity, baseImageSelectedPath, imagePathCopy)
        if (!TextUtils.isEmpty(baseImageSelectedPath) && File(
                baseImageSelectedPath
            ).exists()
        ) {

            val crop = UCrop
                .of(Uri.fromFile(File(baseImageSelectedPath)), Uri.fromFile(File(imagePathCopy)))
            val options: UCrop.Options = UCrop.Options()
            val aspectRatioOptions: MutableList<AspectRatio> = ArrayList()
            aspectRatioOptions.add(AspectRatio(null, 16f, 9f))
            aspectRatioOptions.add(AspectRatio(null, 1f, 1f))
            aspectRatioOptions.add(AspectRatio("DEFAULT", 0f, 0f))
            aspectRatioOptions.add(AspectRatio(null, 9f, 16f))
            aspectRatioOptions.add(AspectRatio(null, 4f, 3f))
            // The first argument selects index 2 as the initial choice, which is the entry titled
            // "DEFAULT".
            options.setAspectRatioOptions(2, *aspectRatioOptions.toTypedArray())
            options.setShowCropFrame(true)
            crop.withOptions(options)
            crop.start(this@CutVideoActivity)
        } else {
            // Shown when the source path is empty or the file no longer exists.
            MatisseUtils.showToast(
                EffectMakerApplication.application,
                this.getString(R.string.no_file_deleted)
            )
        }
    }

    /**
     * The file name is fixed, so each session reuses and overwrites the same file. The extension
     * is taken from the picked image's path.
     */
    private fun getFileForEditor(): String {
        Log.e("CutVideoActivity", "getMoveFilePath>>Utils.getExtensionFromPath(baseImageSelected): ${Utils.getExtensionFromPath(needAddEffectImage)}")
        val directoryPath = FileUtils.getPathSavePicture(this)
        return "$directoryPath/pic_editor.${Utils.getExtensionFromPath(needAddEffectImage)}"
    }

    /**
     * Priority order: editor output, then crop copy, then the original pick. The flags are set
     * only by onActivityResult.
     */
    private fun getLinkImageConvertToVideo(): String {
        return if (isEdited) {
            imageEditorPath
        } else if (isCropped) {
            imagePathCopy
        } else {
            needAddEffectImage
        }
    }

    private fun getMoveFilePath(): String {
        val directoryPath = FileUtils.getPathSavePicture(this)
        return "$directoryPath/pic_copy_saved.${Utils.getExtensionFromPath(needAddEffectImage)}"
    }

    /**
     * Connects the custom range view to the shared range fields. Dragging moves the player, and
     * label updates come back through getTimeStartAndEndChanged.
     */
    private fun setUpListener() {
        binding.rangerView.setRangePositionChangeListener(object :
            VideoRangeView.OnRangePositionListener {
            override fun inited() {
                // For an image there is no media duration, so the view gets a 60000 ms scale and
                // the end starts at 30000 ms.
                if (isVideo) {
                    binding.rangerView.setDuration(
                        endTime - startTime
                    )
                } else {
                    binding.rangerView.setDuration(60000, false)
                    endTime = 30000L
                    binding.textToTime.text = endTime.stringForTime()
                }
            }

            override fun leftTogglePositionChanged(xCoordinate: Float, value: Float) {
            }

            override fun rightTogglePositionChanged(xCoordinate: Float, value: Float) {
            }

            override fun onDraggingStateForUpdateChanged(
                leftValue: Long,
                rightValue: Long,
            ) {
                // Seeks to whichever handle moved, checking the left one first, so the preview
                // shows the edge being dragged. The stored range is updated only after the
                // comparison, because the comparison needs the old values.
                if (startTime != leftValue) {
                    binding.videoView.seekTo(leftValue)
                } else if (endTime != rightValue) {
                    binding.videoView.seekTo(rightValue)
                }
                startTime = leftValue
                endTime = rightValue
            }

            override fun getTimeStartAndEndChanged(startTimeChanged: Long, endTimeChanged: Long) {
                binding.textFromTime.text = startTimeChanged.stringForTime()
                binding.textToTime.text = endTimeChanged.stringForTime()
            }

        })
    }

    /**
     * Returns the selection only if end > start and the length is at most 60000 ms. Example: start
     * 5000 and end 70000 give 65000, which shows the 60-second toast and keeps the screen open.
     */
    private fun intentResultOk(isVideo: Boolean) {
        val startVideo: Long = startTime
        val endVideo: Long = endTime
        if (endVideo > startVideo) {
            val durationOfVideo: Long = endVideo - startVideo
            if (durationOfVideo > 60000L) {
                showToast(this@CutVideoActivity, "Please select range time with a maximum duration of 60 seconds.")
            } else {
                val path = if (isVideo) {
                    needAddEffectImage
                } else {
                    // An image has no video file, so pathVideo points to a fixed
                    // TemplateForImage.mp4 in the cut-video folder and the image goes in
                    // pathImage.
                    File(FileUtils.getPathSaveVideoCutted(this@CutVideoActivity) + "/TemplateForImage.mp4").absolutePath
                }

                Log.e(
                    "CutVideoActivity",
                    "CutVideoActivity>>startVideo: $startVideo---endVideo: $endVideo---durationOfVideo: $durationOfVideo",
                )
                // The result extras are added to the intent that started this activity, and that
                // intent is passed back as the result.
                val intent = this.intent
                val bundle = Bundle()
                bundle.putBoolean("isVideo", isVideo)
                bundle.putBoolean("isChangeMediaFromEditorScreen", isChangeMediaFromEditorScreen)
                bundle.putString("pathImage", if (isVideo) "" else getLinkImageConvertToVideo())
                bundle.putLong("durationOfVideo", durationOfVideo)
                bundle.putLong("startVideo", startVideo)
                bundle.putLong("endVideo", endVideo)
                bundle.putString("pathVideo", path)
                bundle.putInt("widthVideo", widthVideo)
                bundle.putInt("heightVideo", heightVideo)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }
        } else {
            showToast(this@CutVideoActivity, "Please change to end time greater start time")
        }
    }

    /**
     * Stops playback and then stops and releases the underlying ExoPlayer. Any exception, such as
     * a failed cast when the display is not the ExoPlayer component, is caught and printed. The
     * displayed bitmap is also cleared before super.onDestroy().
     */
    override fun onDestroy() {
        binding.videoView.stopPlayback()
        try {
            val exoPlayer =
                (binding.videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer
            if (exoPlayer != null) {
                (binding.videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.stop()
                (binding.videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.release()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        binding.imageDisplay.setImageBitmap(null)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        val videoView = binding.videoView
        // Pauses only when pausing is allowed and something is playing.
        if (videoView.canPause()) {
            if (videoView.isPlaying) {
                videoView.pause()
            }
        }
    }

    /**
     * Builds an MP4 Video from the local file Uri. It clears the player's existing list before
     * adding the new one, so only this file is queued, and starts playback when setPlay is true.
     */
    private fun playFinalVideo(
        videoView: BrightcoveExoPlayerTextureVideoView,
        videoPath: String,
        setPlay: Boolean,
    ): Video {
        val video: Video = Video.createVideo(
            Uri.fromFile(File(videoPath)).toString(), DeliveryType.MP4
        )
        videoView.clear()
        videoView.add(video)
        if (setPlay) {
            videoView.start()
        }
        return video
    }

    /**
     * Blocks until Glide decodes a center-cropped bitmap of the requested size, so callers must be
     * off the main thread. Both disk and memory caches are skipped. On ExecutionException or
     * InterruptedException it returns null, and a non-null result is marked as having no alpha.
     */
    private fun getScaleBitmap(
        context: Context,
        uri: Uri,
        widthSubmit: Int,
        heightSubmit: Int
    ): Bitmap? {
        var resultBitmap: Bitmap? = null
        try {
            resultBitmap = Glide.with(context)
                .asBitmap()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(
                    ObjectKey(
                        "$uri-$widthSubmit-$heightSubmit"
                    )
                )
                .apply(
                    RequestOptions
                        .centerCropTransform()
                )
                .submit(widthSubmit, heightSubmit)
                .get()
        } catch (e: java.util.concurrent.ExecutionException) {
            e.printStackTrace()
        } catch (e: java.lang.InterruptedException) {
            e.printStackTrace()
        }
        if (resultBitmap != null) {
            resultBitmap.setHasAlpha(false)
        }
        return resultBitmap
    }

    /**
     * Same as the Uri version but for a file. It uses DiskCacheStrategy.ALL and keeps the memory
     * cache, with the signature keyed by path and size.
     */
    private fun getScaleBitmap(
        context: Context,
        file: File,
        widthSubmit: Int,
        heightSubmit: Int
    ): Bitmap? {
        var resultBitmap: Bitmap? = null
        try {
            resultBitmap = Glide.with(context).asBitmap()
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(
                    ObjectKey(
                        "${file.absolutePath}-$widthSubmit-$heightSubmit"
                    )
                )
                .apply(
                    RequestOptions
                        .centerCropTransform()
                )
                .submit(widthSubmit, heightSubmit)
                .get()
        } catch (e: java.util.concurrent.ExecutionException) {
            e.printStackTrace()
        } catch (e: java.lang.InterruptedException) {
            e.printStackTrace()
        }
        if (resultBitmap != null) {
            resultBitmap.setHasAlpha(false)
        }
        return resultBitmap
    }

    /**
     * Creates filesDir/Temp on first use and returns its absolute path.
     */
    private fun getTempFolder(context: Context): String {
        val folder = File(context.filesDir, folderTemp)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return folder.absolutePath
    }

    private fun getThumbImageFolder(context: Context): String {
        val tempFolder = getTempFolder(context)
        val folder = File(File(tempFolder), folderThumbImage)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return folder.absolutePath
    }

    /**
     * For duration <= 0, which is the image case, it produces eight entries holding the path and
     * no bitmap. For a video it reads frames at i * duration / 10 for i = 0..7. Example: 20000 ms
     * gives 0, 2000, ... 14000 ms.
     */
    private fun getThumbList(
        context: Context,
        path: String,
        duration: Long,
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            val listItems: MutableList<Pair<String?, Bitmap?>> = ArrayList<Pair<String?, Bitmap?>>()
            if (duration <= 0) {
                for (i in 0 until 8) {
                    listItems.add(Pair(path, null))
                }
            } else {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(path)
                    val dirThumb = File(getThumbImageFolder(context))
                    // The thumbnail folder is deleted together with its contents. Frames are kept
                    // only as in-memory bitmaps.
                    dirThumb.deleteRecursively()

                    val listItems1 = mutableListOf<Pair<String?, Bitmap?>>()
                    // The frame at one tenth of the duration fills all eight slots first, so the
                    // strip shows something while the rest load. Its size becomes the reported
                    // video size if none is known yet.
                    val bitmapFirst = handleThumbnailBitmap(mediaMetadataRetriever, (1 * (duration / 10f)).roundToLong())
                    if (bitmapFirst != null) {
                        if (bitmapFirst.width > 0 && bitmapFirst.height > 0) {
                            if (widthVideo <= 0 || heightVideo <= 0) {
                                widthVideo = bitmapFirst.width
                                heightVideo = bitmapFirst.height
                            }
                        }
                    }

                    // Show the first frame in every slot until all thumbnails are extracted
                    withContext(Dispatchers.Main) {
                        for (i in 0 until 8) {
                            listItems1.add(Pair(null, bitmapFirst))
                        }
                        cutVideoThumbListAdapter?.setData(listItems1)
                    }
                    for (i in 0 until 8) {
                        val bitmap =
                            handleThumbnailBitmap(mediaMetadataRetriever, (i * (duration / 10f)).roundToLong())
                        listItems.add(Pair(null, bitmap))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    mediaMetadataRetriever.release()
                }
            }
            withContext(Dispatchers.Main) {
                cutVideoThumbListAdapter?.setData(listItems)
            }
        }
    }

    /**
     * getFrameAtTime takes microseconds, and the millisecond time is cut to whole seconds first.
     * Example: 12345 ms becomes 12 * 1,000,000 = 12,000,000 µs.
     */
    private fun handleThumbnailBitmap(
        retriever: MediaMetadataRetriever,
        atTime: Long,
    ): Bitmap? {
        val timeAtConvert = "${atTime}_000_000L"
        Log.e("Thumbnails", "Thumbnails>>handleThumbnailBitmap>>atTime: $atTime---atTime*1_000_000L: ${atTime*1_000_000L}---timeAtConvert: $timeAtConvert")
        return retriever.getFrameAtTime(atTime / 1000 * 1000000L)
    }

}
