/*
 * Shows a picked photo or video so the user can choose a trim range and send a choice back to the
 * calling screen. onCreate reads the intent extras and sets up a horizontal thumbnail strip. A
 * video plays in a Brightcove player view; a photo gets a fixed 30-second range. When the player
 * reports a duration, loadThumbList samples frames on an IO coroutine and hands placeholder and
 * final lists to the adapter on the main thread. Slider moves update the labels and seek the
 * player, results from the crop and effect screens replace the displayed image, and the player is
 * paused in onStop and released in onDestroy.
 */
package com.selvolor.outrovideo.textanimation.activity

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
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.slider.RangeSlider
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.thienbinh.selvolor.outrovideo.textanimation.R
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.ExecutionException
import kotlin.math.roundToLong
import unnamed.AppFilesDirProvider
import unnamed.CutVideoActivityBinding
import unnamed.DurationFormatter
import unnamed.FileUtils
import unnamed.ThumbVideoAdapter

class CutVideoActivity : BaseActivity<CutVideoActivityBinding>() {
    /**
     * onActivityResult compares the request code with this value to recognise a result from the
     * effect editor.
     */
    private val EDIT_EFFECT_REQUEST_CODE = 230706
    /**
     * Set in onCreate from the "addEffectPicture" extra, or an empty string when the extra is
     * missing; reading it before onCreate throws. The same path is the video source, the image
     * source and the thumbnail source.
     */
    lateinit var needAddEffectImage: String

    var isVideo = false
    /**
     * videoWidth and videoHeight are filled from the first decoded thumbnail frame, and only while
     * either value is not positive.
     */
    var videoWidth = 0
    var videoHeight = 0
    override fun getLayoutResId(): Int = R.layout.cut_video_activity

    private var screenWidth = 0

    var thumbAdapter: ThumbVideoAdapter? = null
    private val THUMB_COUNT =
        32 + 1

    companion object {
        const val defaultIndex2 = 0
    }

    override fun onAdsInitialized() {
        logInviteScreen(screenName)
    }

    override fun releaseResources() {

    }

    override fun onInterstitialFinished() {

    }

    private val tempDirName = "Temp"
    private val thumbImageDirName = "ThumbImage"
    /**
     * Creates filesDir/Temp/ThumbImage when the folders are missing and returns the inner folder's
     * absolute path.
     */
    private fun ensureThumbDirectory(context: Context): String {
        val filesDir = context.filesDir
        val tempDir = File(filesDir, tempDirName)
        if (!tempDir.exists()) tempDir.mkdirs()

        val thumbDir = File(tempDir.absolutePath, thumbImageDirName)
        if (!thumbDir.exists()) thumbDir.mkdirs()

        return thumbDir.absolutePath
    }

    /**
     * A duration of zero or less yields 8 entries that carry only the path, which is how image
     * mode fills the strip. Otherwise frames are taken at i * duration / 10 for i = 0..7. For
     * example, 20000 ms gives a step of 2000, so frames come from 0, 2000 … 14000 ms, and the
     * strip ends at 70% of the clip.
     */
    fun loadThumbList(context: Context, path: String, duration: Long) {
        lifecycleScope.launch(Dispatchers.IO) {
            val thumbList = mutableListOf<Pair<String?, Bitmap?>>()
            if (duration <= 0) {
                for (i in 0 until 8) {
                    thumbList.add(path to null)
                }
            } else {
                val step = duration / 10.0f
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(path)
                    val tempDir = File(ensureThumbDirectory(context))
                    // Empties the thumbnail folder before any sampling starts.
                    FileUtils.clearDirectory(tempDir)
                    val tempList = mutableListOf<Pair<String?, Bitmap?>>()

                    // The frame at one step serves two purposes: it fills unknown video dimensions
                    // and becomes the placeholder image. The division by 1000 truncates, so 2500
                    // ms becomes 2 s, which is 2,000,000 µs.
                    val firstSeekMs = (1 * step).roundToLong()
                    // Frame time is whole seconds expressed in microseconds
                    val firstFrame = retriever.getFrameAtTime(firstSeekMs / 1000 * 1000000L)
                    if (firstFrame != null && firstFrame.width > 0 && firstFrame.height > 0) {
                        if (videoWidth <= 0 || videoHeight <= 0) {
                            videoWidth = firstFrame.width
                            videoHeight = firstFrame.height
                        }
                    }
                    // Eight copies of the first frame are shown right away, so the strip is filled
                    // while the slower per-frame decoding runs.
                    withContext(Dispatchers.Main) {
                        for (i in 0 until 8) {
                            tempList.add(null to firstFrame)
                        }

                        thumbAdapter?.let { adapter ->
                            adapter.items.clear()
                            adapter.items.addAll(tempList)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    // If decoding throws partway, only the frames added so far reach the adapter.
                    // If setDataSource throws, the list stays empty and the strip is cleared.
                    for (i in 0 until 8) {
                        val seekMs = (i * step).roundToLong()
                        val bitmap = retriever.getFrameAtTime(seekMs / 1000 * 1000000L)
                        thumbList.add(null to bitmap)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    retriever.release()
                }
            }

            // Runs for both the path-only list and the sampled list, and replaces the placeholder
            // copies.
            withContext(Dispatchers.Main) {
                thumbAdapter?.let { adapter ->
                    adapter.items.clear()
                    adapter.items.addAll(thumbList)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Two loads run here. The first is a plain Glide load into the view's bitmap on the main
     * thread. The second is a blocking 300×300 centre-cropped load on IO, cached on disk under the
     * path plus "-300-300". It passes through DurationFormatter.prepareBitmap and becomes the
     * view's background. On failure the background is left unchanged.
     */
    private fun buildImage(filePathImage: String, imageView: ImageView) {
        lifecycleScope.launch(Dispatchers.IO) {
            lifecycleScope.launch(Dispatchers.Main) {
                Glide.with(this@CutVideoActivity).asBitmap().load(filePathImage)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            imageView.setImageBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
            val file = File(filePathImage)
            val bitmap = try {
                Glide.with(this@CutVideoActivity).asBitmap()
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(ObjectKey(file.absolutePath + "-300-300"))
                    .apply(RequestOptions.centerCropTransform()).submit(300, 300)
                    .get()
            } catch (e: ExecutionException) {
                e.printStackTrace()
                null
            } catch (e: InterruptedException) {
                e.printStackTrace()
                null
            }
            // Marks the decoded bitmap as opaque before it is processed.
            bitmap?.setHasAlpha(false)
            if (bitmap != null) {
                val ob = BitmapDrawable(resources, DurationFormatter.prepareBitmap(bitmap))
                lifecycleScope.launch(Dispatchers.Main) {
                    imageView.background = ob
                }
            }
        }
    }

    /**
     * Works like the path version, but the first load goes through DurationFormatter.loadImageUri.
     * The sized load skips both the disk and the memory cache, so each call decodes what the Uri
     * holds at that moment.
     */
    private fun buildImage(fileUri: Uri, imageView: ImageView) {
        lifecycleScope.launch(Dispatchers.IO) {
            lifecycleScope.launch(Dispatchers.Main) {
                DurationFormatter.loadImageUri(this@CutVideoActivity, imageView, fileUri)
            }
            val bitmap = try {
                Glide.with(this@CutVideoActivity).asBitmap()
                    .load(fileUri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .signature(ObjectKey("$fileUri-300-300"))
                    .apply(RequestOptions.centerCropTransform()).submit(300, 300)
                    .get()
            } catch (e: ExecutionException) {
                e.printStackTrace()
                null
            } catch (e: InterruptedException) {
                e.printStackTrace()
                null
            }
            bitmap?.setHasAlpha(false)
            if (bitmap != null) {
                val ob = BitmapDrawable(resources, DurationFormatter.prepareBitmap(bitmap))
                lifecycleScope.launch(Dispatchers.Main) {
                    imageView.background = ob
                }
            }
        }
    }

    /**
     * A crop result sets hasCroppedImage and clears hasEditedImage, and an editor result does the
     * reverse, so at most one of the two is true after a result.
     */
    var hasCroppedImage = false
    var hasEditedImage = false
    /**
     * After a crop, any earlier edited file is deleted first, so a later editor result cannot pick
     * up an outdated edit. After an editor result, the edited file is preferred. If it is missing,
     * originalImagePath is used, replaced by needAddEffectImage when its file is absent. A toast
     * appears when neither file exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK && data != null) {
                hasCroppedImage = true
                hasEditedImage = false
                val oldFile = File(editedImagePath)
                if (oldFile.exists()) {
                    oldFile.delete()
                }
                val resultUri = UCrop.getOutput(data)
                val cropWidth = UCrop.getOutputImageWidth(data)
                val cropHeight = UCrop.getOutputImageHeight(data)
                if (resultUri != null) {
                    buildImage(resultUri, getDataBinding().imageDisplay)
                }
            }
        } else if (requestCode == EDIT_EFFECT_REQUEST_CODE && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(editedImagePath) && File(editedImagePath).exists()) {
                hasCroppedImage = false
                hasEditedImage = true
                DurationFormatter.loadImage(
                    this@CutVideoActivity,
                    getDataBinding().imageDisplay,
                    editedImagePath
                )
            } else {
                if (!File(originalImagePath).exists()) {
                    originalImagePath = needAddEffectImage
                }
                if (!TextUtils.isEmpty(originalImagePath) && File(originalImagePath).exists()) {
                    DurationFormatter.loadImage(
                        this@CutVideoActivity,
                        getDataBinding().imageDisplay,
                        originalImagePath
                    )
                } else {
                    Toast.makeText(
                        this@CutVideoActivity,
                        getString(R.string.can_not_edit_photo),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    var isChangeMediaFromEditorScreen = false
    var pendingSeekMs = 0L


    /**
     * Everything below runs inside the binding's scope, so bare view names refer to binding
     * fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDataBinding().apply {
            // onAdsInitialized runs once per onCreate: after a 200 ms delay when ads are not yet
            // initialised, otherwise posted to the ads container's message queue.
            if (!EffectMakerApplication.isAdsInitialized) {
                Handler(Looper.getMainLooper()).postDelayed({
                    onAdsInitialized()
                }, 200L)
            } else {
                tvAdsContainer.post { onAdsInitialized() }
            }

            sliderSpeed.apply {
                setMinValue(0f)
                setMaxValue(100f)
            }

            // Each thumbnail gets one eighth of the screen width after a margin on both sides,
            // matching the 8 entries from loadThumbList. For example, a width of 1080 with a
            // margin of 60 gives (1080 − 120) / 8 = 120 px.
            val thumbnailMarginPx = resources.getDimensionPixelSize(R.dimen._20dp)
            val availableWidth = Resources.getSystem().displayMetrics.widthPixels - (thumbnailMarginPx * 2)
            val itemWidth = availableWidth / 8

            thumbAdapter = ThumbVideoAdapter(this@CutVideoActivity, itemWidth)

            val layoutManager =
                LinearLayoutManager(this@CutVideoActivity, LinearLayoutManager.HORIZONTAL, false)
            rvThumbVideo.layoutManager = layoutManager
            rvThumbVideo.isNestedScrollingEnabled = true
            rvThumbVideo.adapter = thumbAdapter

            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            screenWidth = metrics.widthPixels

            val cacheDir = AppFilesDirProvider.getVideoDirPath(this@CutVideoActivity)
            val outputFile = File("$cacheDir/CutVideoTemp.mp4")

            isChangeMediaFromEditorScreen =
                intent.getBooleanExtra("isChangeMediaFromEditorScreen", false)
            needAddEffectImage = intent.getStringExtra("addEffectPicture") ?: ""

            isVideo = intent.getBooleanExtra("isVideo", false)
            val imageUri = intent.getParcelableExtra<Uri>("imageUri")
            val updateDatasSuccessed = intent.getBooleanExtra("updateDatasSuccessed", false)

            layoutForImageType.visibility = if (isVideo) View.GONE else View.VISIBLE

            DurationFormatter.getFileExtension(needAddEffectImage)
            // The edited image goes in the image folder as pic_editor plus the source's extension.
            // A leftover file is deleted so that onActivityResult only treats a file made during
            // this session as the edit.
            editedImagePath = AppFilesDirProvider.getImageDirPath(this@CutVideoActivity) +
                "/pic_editor." + DurationFormatter.getFileExtension(needAddEffectImage)

            val previousEditFile = File(editedImagePath)
            if (previousEditFile.exists()) {
                previousEditFile.delete()
            }

            imvBack.setOnClickListener {
                onBackPressed()
            }

            // Returns RESULT_OK with ChangeVideoTemplate = 3; the llTakePhoto button below returns
            // ChangePhotoTemplate = 2 instead.
            imvEditor.setOnClickListener {
                val intent = Intent().apply {
                    putExtra("ChangeVideoTemplate", 3)
                }
                setResult(RESULT_OK, intent)
                finish()
            }

            // The padding size depends on a string resource that reads "tablet" for some device
            // configurations. It is applied in a post so the layout already exists.
            val spacing = if (getString(R.string.type_phone_1) == "tablet")
                resources.getDimensionPixelSize(R.dimen.spacing_25)
            else
                resources.getDimensionPixelSize(R.dimen.spacing_15)
            layoutTimeline.post {
                layoutTimeline.setPadding(spacing, layoutTimeline.paddingTop, spacing, layoutTimeline.paddingBottom)
            }

            videoView.setKeepScreenOn(true)
            videoView.setMediaController(null as MediaController?)
            // The "*" listener receives every player event, but only a duration change is handled.
            // It resets the range to [0, duration], updates the end label and samples thumbnails
            // from the video file.
            videoView.eventEmitter.on("*") { event ->
                if (event.type == EventType.VIDEO_DURATION_CHANGED) {
                    trimStart = 0L
                    trimEnd = event.integerProperty(Event.VIDEO_DURATION).toLong()
                    tvEnd.text = DurationFormatter.formatDuration(trimEnd)
                    loadThumbList(this@CutVideoActivity, needAddEffectImage, trimEnd)
                }
            }

            if (isVideo) {
                imageDisplay.visibility = View.GONE
                videoView.visibility = View.VISIBLE

                // The playlist is cleared first, so only this MP4, built from the local file's
                // Uri, is loaded and started.
                lifecycleScope.launch {
                    val video = Video.createVideo(Uri.fromFile(File(needAddEffectImage)).toString(), DeliveryType.MP4)
                    videoView.clear()
                    videoView.add(video)
                    videoView.start()
                }

            } else {
                imageDisplay.visibility = View.VISIBLE
                videoView.visibility = View.GONE

                // Photos have no duration, so the range is fixed at 30000 ms. Passing 0 to
                // loadThumbList gives the path-only thumbnails.
                trimStart = 0L
                trimEnd = (30 * 1000L)

                tvEnd.text = DurationFormatter.formatDuration(trimEnd)

                buildImage(needAddEffectImage, imageDisplay)

                loadThumbList(this@CutVideoActivity, needAddEffectImage, 0L)
            }

            sliderPosition.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: RangeSlider) {
                }

                // Pauses playback when the user lets go of the range slider.
                override fun onStopTrackingTouch(slider: RangeSlider) {
                    getDataBinding().videoView.pause()
                }
            })

            // The first thumb updates the start label. The second thumb updates the end label and
            // seeks the player to that value, so the preview shows the frame at the end of the
            // selection.
            sliderPosition.addOnChangeListener(object : RangeSlider.OnChangeListener {
                override fun onValueChange(
                    slider: RangeSlider, value: Float, fromUser: Boolean,
                ) {
                    val values = slider.values
                    if (!values.isNullOrEmpty()) {
                        tvStart.text = DurationFormatter.formatDuration(values[0].toLong())
                    }
                    if (values.size > 1) {
                        tvEnd.text = DurationFormatter.formatDuration(values[1].toLong())

                        getDataBinding().videoView.seekTo(values[1].toLong())
                    }
                }

            })

            // The same button toggles between pause and play depending on the player's current
            // state.
            imvCut.setOnClickListener {
                if (getDataBinding().videoView.isPlaying) {
                    getDataBinding().videoView.pause()
                } else {
                    getDataBinding().videoView.start()
                }
            }

            // This screen finishes and the photo picker opens with changeTemplate set to true.
            llChoosePhoto.setOnClickListener {
                val intent = Intent(this@CutVideoActivity, SelectPhotoActivity::class.java)
                intent.putExtra("changeTemplate", true)
                intent.putExtra("changeTemplate1", false)
                finish()
                startActivity(intent)
            }

            llTakePhoto.setOnClickListener {

                val intent = Intent().apply {
                    putExtra("ChangePhotoTemplate", 2)
                }
                setResult(RESULT_OK, intent)
                finish()
            }

            // Returns RESULT_OK with no data to the caller.
            btnInCut.setOnClickListener {
                setResult(RESULT_OK)
                finish()
            }

            sliderSpeed.setRangePositionChangeListener { _, _ ->
            }
        }
    }

    /**
     * Pauses only when the player allows pausing and is currently playing.
     */
    override fun onStop() {
        super.onStop()
        if (getDataBinding().videoView.canPause()) {
            if (getDataBinding().videoView.isPlaying) {
                getDataBinding().videoView.pause()
            }
        }
    }

    var previousSeekMs = 0L
    var playbackStartMs = 0L

    var trimStart = 0L
    var trimEnd = 0L

    private var originalImagePath = ""
    private var editedImagePath = ""
    /**
     * Stops playback, then stops and releases the underlying ExoPlayer. The cast is inside the
     * try, so a different display component causes a ClassCastException that is logged rather than
     * raised.
     */
    private fun releasePlayerView() {
        getDataBinding().videoView.apply {
            stopPlayback()
            try {
                if ((videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer != null) {
                    (videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.stop()
                    (videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * The player is released and the image bitmap cleared before the base class finishes
     * destruction.
     */
    override fun onDestroy() {
        releasePlayerView()
        getDataBinding().imageDisplay.setImageBitmap(null)
        super.onDestroy()
    }
}
