/*
 * Displays one local file named by the EXTRA_PATH extra, playing it in the Brightcove video view
 * when the path ends in ".mp4" and otherwise showing it as an image. onCreate picks the mode from
 * that suffix, wires the toolbar buttons, and either schedules an ad or hides the ad container
 * depending on the subscription flag. The lazily built delete dialog calls deleteFile, which
 * removes the file and closes the screen by a route that depends on the Android version. onResume,
 * onStop and onDestroy drive playback, and onDestroy also releases the ExoPlayer and removes the
 * file when the caller flagged it for deletion.
 */
package com.selvolor.outrovideo.textanimation.activity

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.MediaController
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.thienbinh.selvolor.outrovideo.textanimation.R
import unnamed.CameraClickListener
import unnamed.DeleteVideoDialogBinding
import unnamed.GalleryClickListener
import unnamed.IntentSenderResultHandler
import unnamed.PlayerActivityBinding
import unnamed.SaveVideoClickListener
import unnamed.ScanAndFinishListener
import unnamed.ScanOnlyListener
import unnamed.ShowAdRunnable
import unnamed.showImage
import java.io.File

class PlayerActivity : BaseActivity<PlayerActivityBinding>() {
    override val layoutResId: Int
        get() = R.layout.player_activity
    override val releaseResources: Unit
        get() {

        }
    /**
     * Assigned in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var exportController: ExportSingleVideoController
    var isHandled = false
    /**
     * Registered as a field initializer so the registration happens before the activity starts,
     * which the activity result API requires; the handler is given this activity and 11.
     */
    val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(),
            IntentSenderResultHandler(this, 11))
    /**
     * Built only on first access, so its texts reflect path at that moment; noAutoDismiss leaves
     * closing to the two buttons, and Agree dismisses before deleting so the dialog is gone before
     * the activity may finish.
     */
    val deleteVideoDialog by lazy {
        val binding = DeleteVideoDialogBinding.inflate(LayoutInflater.from(this))
        binding.lifecycleOwner = this
        binding.dialogTv.text = getString(
            if (path?.endsWith(".mp4") == true) R.string.delete_video else R.string.delete_image)
        binding.dialogTv2.text = getString(
            if (path?.endsWith(".mp4") == true) R.string.once_deleted_this_video_will_not_be_available_anymore
            else R.string.once_deleted_this_image_will_not_be_available_anymore)
        val dialog = MaterialDialog(this)
        dialog.lifecycleOwner(this)
        dialog.customView(view = binding.root)
        dialog.cornerRadius(res = R.dimen._10dp)
        dialog.noAutoDismiss()
        binding.dialogBtnBack.setOnClickListener {
            dialog.dismiss()
        }
        binding.dialogBtnAgree.setOnClickListener {
            dialog.dismiss()
            deleteFile()
        }
        dialog
    }

    /**
     * Read once on first use and null when the extra is missing, which every ".mp4" check below
     * treats as not a video.
     */
    val path by lazy {
        intent.getStringExtra("EXTRA_PATH")
    }

    /**
     * When true, the file at path is deleted in onDestroy.
     */
    val isDeleteWhenDestroy by lazy {
        intent.getBooleanExtra("IS_DELETE_WHEN_DESTROY", false)
    }

    val isShowSaveVideoButton by lazy {
        intent.getBooleanExtra("EXTRA_IS_SHOW_SAVE_VIDEO", false)
    }

    override fun onAdsInitialized() {
        logInviteScreen(screenName = PLAYER_SCREEN_NAME)
    }

    /**
     * Does nothing when path is null. Above Q the path is only handed to a media scan whose
     * ScanAndFinishListener receives the result; at Q and below the file is deleted directly,
     * scanned so the media store catches up, and the screen finishes without waiting for that
     * scan.
     */
    fun deleteFile() {
        val filePath = path
        filePath?.let { localMPath ->
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(this, arrayOf(localMPath), null,
                    ScanAndFinishListener(this)
                )
            } else {
                //android 10 and below
                File(localMPath).exists()
                File(localMPath).delete()

                path?.let {
                    MediaScannerConnection.scanFile(
                        this,
                        arrayOf(localMPath),
                        null,
                        ScanOnlyListener()
                    )
                }

                finish()

            }
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exportController = ExportSingleVideoController()

        dataBinding.apply {
            textPlayingTitle.visibility =
                if (path?.endsWith(".mp4") == true) View.VISIBLE else View.GONE
            // The == false test means a null path shows neither the image view nor the video view.
            imageView.visibility =
                if (path?.endsWith(".mp4") == false) View.VISIBLE else View.GONE
            videoView.visibility =
                if (path?.endsWith(".mp4") == true) View.VISIBLE else View.GONE
            // Sets the same delete or image wording on the activity layout's own dialogTv as the
            // delete dialog uses.
            dialogTv.text = getString(
                if (path?.endsWith(".mp4") == true) R.string.delete_video else R.string.delete_image
            )
        }
        if (!EffectMakerApplication.isSubscribe) {
            // Non-subscribers get the ad runnable 200 ms after creation on the main looper;
            // ShowAdRunnable is given this activity and 9.
            Handler(Looper.getMainLooper()).postDelayed(ShowAdRunnable(this, 9), 200)
        } else {
            // Posted to the view so it runs after layout, and skipped when the activity is already
            // finishing.
            dataBinding.layoutAds.post {
                if (isFinishing) return@post
                try {
                    dataBinding.layoutAds.visibility = View.GONE
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        dataBinding.apply {
            btnBack.setOnClickListener {
                finish()
            }

            btnGallery.setOnClickListener(GalleryClickListener(this@PlayerActivity, 3))

            btnCamera.setOnClickListener(CameraClickListener(this@PlayerActivity, 4))

            // Only callers that pass EXTRA_IS_SHOW_SAVE_VIDEO as true get the button shown and
            // wired; otherwise it keeps its layout visibility.
            if (isShowSaveVideoButton) {
                buttonSaveVideo.visibility = View.VISIBLE
                buttonSaveVideo.setOnClickListener(SaveVideoClickListener(this@PlayerActivity, 3))
            }

            if (path?.endsWith(".mp4") == true) {
                videoView.apply {
                    setKeepScreenOn(true)
                    setMediaController(null as MediaController?)
                    // The "*" type registers the listener for every emitted event; clear then
                    // empties the view's list before this single file is added.
                    eventEmitter.on("*", VideoEventListener(videoView))
                    videoView.clear()
                    videoView.add(
                        Video.createVideo(
                            Uri.fromFile(path?.let { File(it) }).toString(),
                            DeliveryType.MP4
                        )
                    )
                    videoView.start()
                }
            } else {
                // Also reached for a null path, which is passed to showImage unchanged.
                showImage(this@PlayerActivity, imageView, path)
            }

        }

    }

    override fun onDestroy() {
        // The display is cast to the ExoPlayer component to stop and release its player; both
        // catch blocks keep a failure here from skipping the file cleanup and super.onDestroy
        // below.
        try {
            val videoView = dataBinding.videoView
            videoView.stopPlayback()
            try {
                if ((videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer != null) {
                    (videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.stop()
                    (videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.release()
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Runs only when the screen is destroyed while finishing, so a flagged file is removed once
        // the screen closes for good. A null path would make File(path) throw here.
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
            // Restarts playback on return to the screen; in image mode the same call runs on the
            // hidden video view, and any exception is only logged.
            if (!dataBinding.videoView.isPlaying) {
                dataBinding.videoView.start()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Pauses only when pausing is supported and playback is running, pairing with the
            // restart in onResume.
            if (dataBinding.videoView.canPause() && dataBinding.videoView.isPlaying) {
                dataBinding.videoView.pause()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
