/*
 * Shows one saved video or image whose path comes from the launching intent, and lets the user
 * share it, delete it, or optionally save it. The type is decided only by the path's extension:
 * ".mp4" paths play in a looping video view, and anything else is loaded into an image view.
 * Deleting starts from the confirmation dialog and goes to processDeleteFile, which asks the media
 * scanner for a content URI and hands it to delete. When the system needs the user's consent, the
 * request goes through deleteFileResultLauncher, whose callback rescans the path and closes the
 * screen. onDestroy removes the file when the intent marks it as temporary.
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.IntentSender
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.ads.studyvideoads.utils.AppBannerAd
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.databinding.DeleteVideoDialogBinding
import com.selvolor.outrovideo.textanimation.databinding.PlayerActivityBinding
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.shareImage
import com.selvolor.outrovideo.textanimation.utils.shareVideo

import java.io.File

class PlayerActivity : BaseActivity<PlayerActivityBinding>() {
    companion object {
        /**
         * Intent extra keys: EXTRA_PATH carries an absolute file path, and the two boolean flags
         * read as false when they are absent.
         */
        const val EXTRA_PATH = "EXTRA_PATH"
        const val IS_DELETE_WHEN_DESTROY = "IS_DELETE_WHEN_DESTROY"
        const val EXTRA_IS_SHOW_SAVE_VIDEO = "EXTRA_IS_SHOW_SAVE_VIDEO"
    }

    /**
     * Assigned in onCreate and used only by the save button's listener, so it is set before any
     * click can reach it.
     */
    private lateinit var exportSingleVideoController: ExportSingleVideoController

    override fun getLayoutResource(): Int {
        return R.layout.player_activity
    }

    override fun initedFirebaseAnalytic() {
        super.initedFirebaseAnalytic()
        logScreenEvent(LOG_SCREEN_PLAYER)
    }

    override fun isFFmpegRunning(): Boolean = false

    /**
     * Limits delete to a single retry of processDeleteFile. If the delete throws again and no
     * consent intent is available, nothing further is tried.
     */
    private var isReDeleted = false

    /**
     * Built lazily on the first tap of delete. The title and body choose video or image wording by
     * the same ".mp4" suffix rule as onCreate. Because noAutoDismiss is set, each button listener
     * must dismiss the dialog itself.
     */
    @delegate:SuppressLint("RestrictedApi")
    private val deleteVideoDialog: MaterialDialog by lazy {
        val dialogBinding =
            DeleteVideoDialogBinding.inflate(LayoutInflater.from(this@PlayerActivity))
        dialogBinding.lifecycleOwner = this@PlayerActivity
        dialogBinding.textTitle.text =
            getString(if (path?.endsWith(".mp4") == true) R.string.delete_video else R.string.delete_image)
        dialogBinding.textContent.text =
            getString(if (path?.endsWith(".mp4") == true) R.string.once_deleted_this_video_will_not_be_available_anymore else R.string.once_deleted_this_image_will_not_be_available_anymore)
        MaterialDialog(this@PlayerActivity).apply {
            lifecycleOwner(this@PlayerActivity)
            customView(view = dialogBinding.root)
            cornerRadius(res = com.intuit.sdp.R.dimen._10sdp)
            noAutoDismiss()
            dialogBinding.layoutCancel.setOnClickListener {
                dismiss()
            }
            dialogBinding.layoutOk.setOnClickListener {
                // The dialog is closed first, because the delete that follows may finish the
                // activity or open a system consent screen.
                dismiss()
                processDeleteFile()
            }
        }
    }

    /**
     * Receives the result of the system delete or consent screen. OK and canceled results both
     * fall through to the same rescan and finish, so the user's choice does not change what
     * happens next. The rescan lets the media store refresh its entry for the path whether or not
     * the file was removed.
     */
    private val deleteFileResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { it ->
            // The Intent You Provided Has Just Returned
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                }

                Activity.RESULT_CANCELED -> {
                }
            }
            path?.also { pathValue ->
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(pathValue),
                    null
                ) { _, _ -> }
            }
            finish()
        }

    /**
     * First tries a direct content-resolver delete of the media URI and finishes on return, even
     * when zero rows were removed. If that throws, API 30 and later build a MediaStore delete
     * request for this one URI, and API 29 uses the action intent carried by a
     * RecoverableSecurityException. Either pending intent is launched through the given launcher
     * and the method returns, leaving finish to the launcher callback. With no intent,
     * processDeleteFile is retried once.
     */
    fun delete(launcher: ActivityResultLauncher<IntentSenderRequest>, uri: Uri) {
        val resolver = contentResolver
        var pi: PendingIntent? = null
        try {
            resolver.delete(uri, null, null)
            finish()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            var intentSender: IntentSender?
            if (Build.VERSION.SDK_INT >= 30) {
                pi = MediaStore.createDeleteRequest(resolver, ArrayList<Uri>().apply {
                    add(uri)
                })
            } else if (Build.VERSION.SDK_INT >= 29 && e is RecoverableSecurityException) {
                pi = e.userAction.actionIntent
            }
            if (pi != null) {
                intentSender = pi.intentSender
                intentSender.let { result ->
                    launcher.launch(IntentSenderRequest.Builder(result).build())
                }
                return
            } else if (!isReDeleted) {
                isReDeleted = true
                processDeleteFile()
            }
        }
    }

    /**
     * Read once, on first access. It is null when the extra is missing.
     */
    private val path by lazy {
        intent.getStringExtra(EXTRA_PATH)
    }

    private val isDeleteWhenDestroy by lazy {
        intent.getBooleanExtra(IS_DELETE_WHEN_DESTROY, false)
    }

    private val isShowSaveVideoButton by lazy {
        intent.getBooleanExtra(EXTRA_IS_SHOW_SAVE_VIDEO, false)
    }

    /**
     * A null path or a missing file just finishes. Media extensions (mp4, jpg, png, jpeg, gif) are
     * scanned so deletion goes through the media store by URI, and the fallback runs when the
     * scanner returns no URI. Other files are deleted directly, then scanned so the media store
     * drops them, and the activity finishes. If the direct delete fails, the content-resolver
     * fallback runs.
     */
    private fun processDeleteFile() {
        path?.also {
            val file = File(it)
            if (file.exists()) {
                // video, gif, image
                if (it.endsWith(".mp4") || it.endsWith(".jpg") || it.endsWith(".png")
                    || it.endsWith(".jpeg") || it.endsWith(".gif")
                ) {
                    MediaScannerConnection.scanFile(
                        this,
                        arrayOf(it),
                        null
                    ) { path, uri ->
                        if (uri != null) {
                            delete(deleteFileResultLauncher, uri)
                            return@scanFile
                        }
                        tryDeleteWithContentResolver(it)
                        return@scanFile
                    }
                } else {
                    if (file.delete()) {
                        MediaScannerConnection.scanFile(
                            this,
                            arrayOf(it),
                            null
                        ) { path: String?, uri: Uri? ->
                        }
                        finish()
                    } else {
                        tryDeleteWithContentResolver(it)
                    }
                }
            } else {
                finish()
            }
        } ?: finish()
    }

    /**
     * Used when scanning or direct deletion did not give a result. It scans again, and if there is
     * still no URI it queries the media table by the DATA column for the exact path. The try only
     * covers starting the scan: the callback runs later, so exceptions inside it are not caught
     * here.
     */
    private fun tryDeleteWithContentResolver(filePath: String) {
        try {
            val file = File(filePath)
            val fileName = file.name
            MediaScannerConnection.scanFile(
                this,
                arrayOf(filePath),
                null
            ) { path, uri ->
                if (uri != null) {
                    delete(deleteFileResultLauncher, uri)
                    return@scanFile
                }
                val contentResolver = contentResolver

                // Lấy URI dựa trên path bằng cách query
                var uri: Uri? = null
                // ".mp4" and ".3gp" are looked up in the video table and everything else in the
                // images table, so a ".gif" path is searched among images.
                val baseUri = if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp")) {
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }

                contentResolver.query(baseUri, arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.DATA} = ?", arrayOf(filePath), null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The row URI is the base collection URI plus the row id; for example, id
                        // 42 in the video table gives the video collection URI ending in "/42".
                        uri = Uri.withAppendedPath(baseUri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)).toString())
                    }
                }

                // Nếu tìm thấy URI, gọi hàm delete, nếu không thì xoá file trực tiếp
                if (uri != null) {
                    delete(deleteFileResultLauncher, uri)
                    return@scanFile
                }else {
                    // The result of the file delete is not checked; the activity finishes either
                    // way.
                    file.delete()
                    finish()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()

            finish()
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        exportSingleVideoController = ExportSingleVideoController()
        binding.apply {
            textPlayingTitle.visibility =
                if (path?.endsWith(".mp4") == true) View.VISIBLE else View.GONE
            // Comparing with false keeps the image hidden when path is null, because
            // null?.endsWith gives null. A missing path therefore shows neither the image nor the
            // video.
            imageView.visibility =
                if (path?.endsWith(".mp4") == false) View.VISIBLE else View.GONE
            videoView.visibility =
                if (path?.endsWith(".mp4") == true) View.VISIBLE else View.GONE
            textDelete.text =
                getString(if (path?.endsWith(".mp4") == true) R.string.delete_video else R.string.delete_image)
            // Non-VIP users get a banner loaded 200 ms later, using a primary unit id and a
            // fallback id. VIP users get the container cleared and the ad row hidden.
            if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    val adId = AdsConfig.bannerHomeHight
                    val adIdMedium = AdsConfig.bannerHome

                    AppBannerAd.loadBannerWithFallback(
                        this@PlayerActivity,
                        adId,
                        adIdMedium,
                        binding.adViewContainer,
                        binding.shimmerContainerBanner.shimmerContainerBanner
                    )
                }, 200)
            } else {
                adViewContainer.post {
                    adViewContainer.removeAllViews()
                }
                llAds.visibility = View.GONE
            }

            buttonClose.setOnClickListener {
                finish()
            }
            textShare.setOnClickListener {
                path?.also {
                    if (it.endsWith(".mp4")) {
                        this@PlayerActivity.shareVideo(it)
                    } else {
                        this@PlayerActivity.shareImage(it)
                    }
                }
            }
            layoutDelete.setOnClickListener {
                // Checking isShowing stops repeated taps from calling show again on the single
                // lazy dialog.
                if (!deleteVideoDialog.isShowing) {
                    deleteVideoDialog.show()
                }
            }
            // The listener is attached only when the intent flag is set.
            if (isShowSaveVideoButton) {
                buttonSaveVideo.visibility = View.VISIBLE
                buttonSaveVideo.setOnClickListener {
                    path?.also {
                        exportSingleVideoController.saveVideo(this@PlayerActivity, it)
                    }
                }
            }
            if (path?.endsWith(".mp4") == true) {
                videoView.apply {
                    keepScreenOn = true
                    setMediaController(null)
                    // Listens to every player event. "setVideoStill" is stopped from its default
                    // handling and from reaching other listeners, and "completed" restarts
                    // playback, so the video loops.
                    eventEmitter.on("*") { it ->
                        when (it.type) {
                            "setVideoStill" -> {
                                it.preventDefault()
                                it.stopPropagation()
                            }

                            "completed" -> {
                                videoView.start()
                            }
                        }
                    }
                    // Earlier playlist entries are cleared before the single local file is added
                    // as an MP4 from a file URI, so only this video plays.
                    clear()
                    add(
                        Video.createVideo(
                            Uri.fromFile(
                                path?.let { File(it) }
                            ).toString(),
                            DeliveryType.MP4
                        )
                    )
                    start()
                }
            } else {
                // Every non-mp4 path, including gif, goes through the image loader.
                Utils.loadImageFromUrl(this@PlayerActivity, imageView, path)
            }
        }
    }

    override fun onDestroy() {
        try {
            // Stops the view, then stops and releases the underlying player. If the display is not
            // that component type, the cast throws and the inner catch absorbs it.
            binding.videoView.apply {
                stopPlayback()
                try {
                    (videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer?.also {
                        (videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.stop()
                        (videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A temporary output passed with IS_DELETE_WHEN_DESTROY is removed once the finishing
        // activity is destroyed, not when it is only stopped. File(path) expects path to be set
        // whenever this flag is true.
        if (isFinishing && isDeleteWhenDestroy && File(path).exists()) {
            File(path).delete()
        }

        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Runs for image paths too, where the video view is hidden. Any exception is only
            // printed.
            if (!binding.videoView.isPlaying) {
                binding.videoView.start()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            binding.videoView.apply {
                // Pauses only when the view reports that it can pause and is playing; onResume
                // later starts it again.
                if (canPause() && isPlaying) {
                    pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
