/*
 * Runs the export step of a video editor: a dialog picks normal, HD or full HD output, the choice
 * goes to a listener that renders the video, and an overlay with a progress bar and a native ad is
 * shown meanwhile. When rendering ends, completeExport mixes the timeline's music clips and
 * optionally the source video's own sound into the file with ffmpeg, saves it and opens the result
 * screen. initView must run first, since it fills the lateinit views, the dialog binding and the
 * dialog itself, and the listener must be set before any path that calls it. The overlay's
 * visibility doubles as the "export in progress" flag, and endPath and videoPathWhenAddedSounds
 * carry the file paths between the export and mixing steps.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.NativeAdManager
import com.ads.studyvideoads.manager.RewardAdManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.ffmpeg.ffmpegExecuteIO
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.NativeAdUnifiedExportBinding
import com.selvolor.outrovideo.textanimation.databinding.SelectTypeExportForSingleImageDialogBinding
import com.selvolor.outrovideo.textanimation.ui.activity.result.ResultActivity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialog
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.ixlaro.timeline.model.SubTimelineAudio
import com.ixlaro.timeline.model.SubTimelineModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Holds the export UI and export state for one editor screen; the activity, fragment and views are
 * bound by initView, so every other call needs it to have run first.
 */
class ExportSingleVideoController {
    lateinit var homeActivity: HomeTemplateActivity
    lateinit var videoEditorFragment: VideoEditorFragment
    /**
     * lateinit, so cancelExport, exportVideo and the Buy VIP click throw
     * UninitializedPropertyAccessException if setExportSingleVideoControllerListener was never
     * called.
     */
    private lateinit var exportSingleVideoControllerListener: ExportSingleVideoControllerListener
    private lateinit var selectTypeExportDialog: MaterialDialog
    private lateinit var exportDialogBinding: SelectTypeExportForSingleImageDialogBinding
    /**
     * Set just before Create dismisses the dialog so that onDismiss can tell a Create dismissal
     * from a close or cancel.
     */
    private var isCreateClicked = false
    /**
     * Flipped to true and false by the lambdas passed to each ffmpegExecuteIO call.
     */
    private var isFFmpegRunning = false
    private var fileExported: File? = null
    /**
     * Absolute path of the rendered file given to completeExport; the mixing step reads it as its
     * video input and fallback result.
     */
    private var endPath = ""
    private var editorTimelineController: EditorTimelineController? = null
    /**
     * Destroyed and cleared by dismissNativeAds.
     */
    private var currentNativeAd: NativeAd? = null
    lateinit var layoutExporting: RelativeLayout
    lateinit var image_logo_processing: ImageView
    private lateinit var button_close: ImageView
    lateinit var text_process: TextView
    lateinit var text_process_percent: TextView
    lateinit var pbProcessing: ProgressBar
    lateinit var text_please_stay: TextView
    private lateinit var image_bg_export: ImageView
    lateinit var adMobViewExport: FrameLayout
    private lateinit var shimmerFrameLayout: com.facebook.shimmer.ShimmerFrameLayout


    fun initView(
        homeActivity: HomeTemplateActivity,
        view: View,
        videoEditorFragment: VideoEditorFragment
    ) {
        this.homeActivity = homeActivity
        this.videoEditorFragment = videoEditorFragment
        // The binding is inflated before createDialog because the dialog uses its root as its
        // custom view and wires listeners on its widgets.
        exportDialogBinding =
            SelectTypeExportForSingleImageDialogBinding.inflate(LayoutInflater.from(homeActivity))
        exportDialogBinding.lifecycleOwner = videoEditorFragment
        // Preloads a reward or interstitial ad for the export, unless the user has VIP.
        loadInterExport()
        createDialog()
        // These views are bound after the dialog is built, but the dialog's handlers only read
        // them on click, by which time they are set.
        layoutExporting = view.findViewById(R.id.layoutExporting)
        button_close = view.findViewById(R.id.button_close)
        image_logo_processing = view.findViewById(R.id.image_logo_processing)
        text_process = view.findViewById(R.id.text_process)
        text_process_percent = view.findViewById(R.id.text_process_percent)
        pbProcessing = view.findViewById(R.id.pbProcessing)
        text_please_stay = view.findViewById(R.id.text_please_stay)
        image_bg_export = view.findViewById(R.id.image_bg_export)
        adMobViewExport = view.findViewById(R.id.adMobViewExport)
        shimmerFrameLayout = view.findViewById(R.id.shimmer_container_native)
        // Closing the overlay asks for confirmation through ExitDialog instead of stopping at
        // once.
        button_close.setOnClickListener {
            ExitDialog(homeActivity, ExportExitDialogCallback(videoEditorFragment, this)).show()
        }
    }

    /**
     * Switches to IO, waits 100 ms, then goes back to Main to show the overlay and reset the
     * progress bar to 0 of 100 with the "processing" and "please stay" texts.
     */
    fun startExport() {
        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
            Log.e(ExportSingleVideoController::class.java.simpleName, "ExportSingleVideoController>>startExport>>IO")
            delay(100)
            withContext(Dispatchers.Main) {
                startExportMain()
                text_process.text = homeActivity.getString(R.string.video_processing)
                text_process_percent.text = "0%"
                text_process_percent.visibility = View.VISIBLE
                pbProcessing.visibility = View.VISIBLE
                pbProcessing.max = 100
                pbProcessing.progress = 0
                text_please_stay.text = homeActivity.getString(R.string.please_stay_here)
                image_bg_export.visibility = View.GONE
            }
        }
    }

    /**
     * Stores the rendered file and timeline controller; a null controller skips mixing, so the
     * rendered file itself is saved and shown.
     */
    fun completeExport(file: File, editorTimelineController: EditorTimelineController? = null) {
        this.fileExported = file
        endPath = file.absolutePath
        this.editorTimelineController = editorTimelineController

        // Mixing runs before saving to the gallery; the gallery and ResultActivity both get the
        // mixed path (a successful mix deletes endPath). saveVideo touches views and moves its
        // copying to IO itself, so it is called on Main.
        homeActivity.lifecycleScope.launch {
            val videoPath = addAudioInTimelineToVideo(editorTimelineController)
            withContext(Dispatchers.Main) {
                Log.d(ExportSingleVideoController::class.java.simpleName, "ExportSingleVideoController>>completeExport>>IO")
                saveVideo(videoPath, homeActivity)
            }
            // Runs on the coroutine's own dispatcher, which is Main for lifecycleScope.launch,
            // after saving was started, and passes the same final path to the result screen.
            ResultActivity.start(homeActivity, videoPath)
            // Loading is hidden and the overlay removed only after mixing and saving have been
            // started.
            videoEditorFragment.hideLoading()
            layoutExporting.visibility = View.GONE
        }
    }

    /**
     * Builds one ffmpeg command whose inputs are every timeline music clip, then the optional
     * source audio, then the rendered video last. It returns the mixed file's path, or endPath if
     * nothing was added or the mix failed.
     */
    private suspend fun addAudioInTimelineToVideo(editorTimelineController: EditorTimelineController?): String {
        // Cut bounds of the source video as strings from Utils.convertTime; inside the forEach
        // below, same-named locals shadow them, but the source-audio branch uses these outer ones.
        val startCut = Utils.convertTime(videoEditorFragment.startVideoCut())
        val endCut = Utils.convertTime(videoEditorFragment.endVideoCut())
        val videoOriginal = videoEditorFragment.videoOriginalPath
        Log.e(ExportSingleVideoController::class.java.simpleName, "ExportSingleVideoController>>startCut: $startCut---endCut: $endCut---videoOriginal: $videoOriginal")

        var cmdAudio = "-y "
        // Counts audio inputs added so far; because the video is appended last, its index in the
        // command equals this count.
        var inputIndex = 0
        // Without a timeline controller no mixing happens and the exported file is returned as it
        // is, before any loading is shown or any ffmpeg command runs.
        if (editorTimelineController == null) return endPath
        videoEditorFragment.showLoading("addAudioInTimelineToVideo")
        val listSubTimeline = editorTimelineController.timelineManager.subTimeline.listSubTimeline
        // A null list simply adds no music inputs.
        listSubTimeline?.let { listSubTimeline ->
            listSubTimeline.forEach { model ->
                if (model.musicEntity != null && model is SubTimelineAudio) {
                    val path: String = model.pathOriginA
                    // Timeline times are in milliseconds and are divided by 1000 into seconds for
                    // ffmpeg.
                    val startDuration = model.startDurationOnTimeline * 1.0
                    val endDuration = model.endDurationOnTimeline * 1.0
                    val startCut = model.startTimeHasBeenCut * 1.0
                    val endCut = model.endTimeHasBeenCut
                    val startTime = startDuration / 1000
                    val endTime = endDuration / 1000
                    val startCutTime = startCut / 1000
                    // The cut end is the cut start plus the clip's length on the timeline in
                    // seconds, not endTimeHasBeenCut, which is read but unused here. Example:
                    // startTimeHasBeenCut 2000 ms and a clip from 3000 to 5000 ms on the timeline
                    // give -ss 2.0 -to 4.0.
                    val endCutTime = startCutTime + endTime - startTime
                    // -itsoffset shifts the clip so it starts at its timeline position; -ss and
                    // -to take only the cut part of the source file.
                    cmdAudio += " -itsoffset $startTime -ss $startCutTime -to $endCutTime -i \"$path\""
                    inputIndex++
                }
            }
        }
        // When the user keeps the video's own sound, the audio track is first copied without
        // re-encoding to a separate AAC file so it can join the mix.
        if (editorTimelineController.isUseSoundOfVideo) {
            val originaAudioPath = getOriginalAudioPath()
            val cmd = "-i $videoOriginal -map 0:a -acodec copy -y $originaAudioPath "
            val rc = ffmpegExecuteIO(cmd, {
                isFFmpegRunning = true
            }) {
                isFFmpegRunning = false
            }
            val isExistsOriginalAudio = File(originaAudioPath).exists()
            // The source audio is added only when ffmpeg returned 0 and the file exists, so a
            // video with no audio stream adds nothing.
            if (rc == 0 && isExistsOriginalAudio) {
                cmdAudio += " -ss $startCut -to $endCut -i $originaAudioPath "
                inputIndex++
            }

            Log.e(ExportSingleVideoController::class.java.simpleName, "ExportSingleVideoController>>startCut: -i $videoOriginal -ss $startCut -t $endCut -q:a 0 -map a -y $originaAudioPath hahah $rc hohoho $isExistsOriginalAudio")
        }

        // Example: two music clips plus source audio give inputIndex 3; inputs 0 to 2 are audio
        // and input 3 is the video, so the command mixes three inputs and maps 3:v.
        return if (inputIndex > 0) {
            videoPathWhenAddedSounds =
                FileUtils.getPathSavePicture(homeActivity) + "/template-videowithaudio.mp4"
            // The video stream is copied unchanged (-c:v copy) while the mixed audio is encoded to
            // AAC; -async 1 adjusts audio timestamps to the start.
            cmdAudio += " -i $endPath -filter_complex \"amix=inputs=$inputIndex[a]\" -map $inputIndex:v -map [a] -c:v copy -async 1 -c:a aac  $videoPathWhenAddedSounds"
            val rc = ffmpegExecuteIO(cmdAudio, {
                isFFmpegRunning = true
            }) {
                isFFmpegRunning = false
            }
            // The audio taken from the original video was only an input of the mix.
            deleteOriginalAudio()
            // On failure the unmixed render stays the result, so export still yields a file, just
            // without the added sound.
            if (rc != 0) {
                videoPathWhenAddedSounds = endPath
            } else {
                deleteFile(endPath)
            }
            Log.e(ExportSingleVideoController::class.java.simpleName, "addAudioInTimelineToVideo: $cmdAudio")

            videoPathWhenAddedSounds
        } else {
            // With no audio inputs at all, no ffmpeg mixing runs and the rendered file is the
            // result.
            videoPathWhenAddedSounds = endPath
            videoPathWhenAddedSounds
        }
    }

    /**
     * Fixed name in the app's picture folder, so each export overwrites the previous extracted
     * audio.
     */
    fun getOriginalAudioPath(): String {
        return FileUtils.getPathSavePicture(homeActivity) + "/template-audio-original.aac"
    }

    /**
     * The final video path; cleared when Create is pressed and on cancel, and set by each mixing
     * pass.
     */
    internal var videoPathWhenAddedSounds = ""
    internal fun deleteFile(filePath: String) {
        // A blank path or a missing file is ignored, so deleting twice is harmless.
        if (!filePath.isNullOrEmpty() && File(filePath).exists()) {
            File(filePath).delete()
        }
    }

    /**
     * Rounds the float to the nearest integer, for example 45.6 to 46, and ignores values above
     * 100 so the bar and label never pass 100%.
     */
    fun exportProgressChange(progress: Float) {
        val progress = progress.roundToInt()
        if (progress > 100) {
            return
        }
        pbProcessing.progress = progress
        text_process_percent.text = "${progress}%"
    }


    /**
     * Takes the activity first and the path second, and forwards to the path-first saveVideo on
     * Main.
     */
    fun saveVideo(
        mainActivity: AppCompatActivity,
        endPath: String
    ) {
        homeActivity.lifecycleScope.launch(Dispatchers.Main) {
            saveVideo(endPath, mainActivity)
        }
    }

    fun hideAds() {
        // Hides the native ad container 200 ms later on the main thread, so it can be called from
        // any thread.
        Handler(Looper.getMainLooper()).postDelayed({
            adMobViewExport.visibility = View.GONE
        }, 200)
    }

    /**
     * Gets ready for another attempt: preloads a fresh full-screen ad, frees the native ad, hides
     * the overlay, forgets the last mixed path and tells the listener.
     */
    fun cancelExport() {
        Log.e("TAG", "createDialog: call here dismiss 2")
        loadInterExport()
        dismissNativeAds()
        layoutExporting.visibility = View.GONE
        videoPathWhenAddedSounds = ""
        exportSingleVideoControllerListener.cancelExport()
    }

    /**
     * The overlay's visibility is the only export-state check here; exporting() below gives the
     * same answer.
     */
    fun isExporting(): Boolean {
        return layoutExporting.visibility == View.VISIBLE
    }

    fun exporting(): Boolean {
        return layoutExporting.visibility == View.VISIBLE
    }

    fun dismissNativeAds() {
        // Destroy then null, so a second call finds nothing and does nothing.
        currentNativeAd?.destroy()
        currentNativeAd = null
    }

    /** The editor is going away: its export screen's native ad goes with it. */
    fun onDestroy() {
        dismissNativeAds()
    }

    /**
     * Only shows the overlay; progress reset and texts are done by startExport.
     */
    fun showLayoutExport() {
        layoutExporting.visibility = View.VISIBLE
    }

    fun dismissView() {
        layoutExporting.visibility = View.GONE
    }

    fun showDialog() {
        // Guards avoid showing an already open dialog or dismissing a closed one.
        if (!selectTypeExportDialog.isShowing) {
            selectTypeExportDialog.show()
        }
    }

    fun dismissSelectTypeExportDialog() {
        if (selectTypeExportDialog.isShowing) {
            selectTypeExportDialog.dismiss()
        }
    }

    fun setExportSingleVideoControllerListener(exportSingleVideoControllerListener: ExportSingleVideoControllerListener) {
        this.exportSingleVideoControllerListener = exportSingleVideoControllerListener
    }

    private fun createDialog() {
        // One dialog is built per initView and reused for each export; noAutoDismiss means every
        // button must call dismiss() itself.
        selectTypeExportDialog = MaterialDialog(homeActivity).apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            lifecycleOwner(homeActivity)
            customView(view = exportDialogBinding.root)
            cornerRadius(res = com.intuit.sdp.R.dimen._10sdp)
            noAutoDismiss()
            cancelOnTouchOutside(false)
            val binding = exportDialogBinding
            // Updates the note and button label as the user picks a type: normal always says
            // Export; HD or full HD without VIP says "show an ad" when the reward path is
            // preferred, otherwise Export.
            binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == binding.radioNormal.id) {
                    Log.e(ExportSingleVideoController::class.java.simpleName, "setOnCheckedChangeListener>>radio_normal")
                    binding.textNoteExport.visibility = View.GONE
                    binding.buttonCreate.text = homeActivity.getString(R.string.export)
                } else if (checkedId == binding.radioHdHasAds.id || checkedId == binding.radioFullHdHasAds.id) {
                    Log.e(ExportSingleVideoController::class.java.simpleName, "setOnCheckedChangeListener>>radio_hd_has_ads or radio_full_hd_has_ads")
                    // With VIP, picking HD leaves the note and label as they were.
                    if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                        if (isPreferRewardExport()) {
                            binding.textNoteExport.visibility = View.VISIBLE
                            binding.buttonCreate.text =
                                homeActivity.getString(R.string.show_an_ads)
                        } else {
                            binding.textNoteExport.visibility = View.GONE
                            binding.buttonCreate.setText(R.string.export)
                        }
                    }
                }
            }
            binding.imageClose.setOnClickListener {
                videoEditorFragment.homeTemplateActivity!!.logCustomEvent(videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EXPORT, "Close select type", "imageClose click")
                dismiss()
            }
            binding.buttonCancel.setOnClickListener {
                videoEditorFragment.homeTemplateActivity!!.logCustomEvent(videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EXPORT, "Close select type", "buttonCancel click")
                dismiss()
            }
            binding.buttonCreate.setOnClickListener {
                // Order matters: isCreateClicked is set before dismiss() so onDismiss does not
                // also call dismissDialogExportType, and the native ad starts loading before
                // export so it can fill the overlay.
                videoEditorFragment.homeTemplateActivity!!.checkInternet()
                text_process_percent.visibility = View.VISIBLE
                videoPathWhenAddedSounds = ""
                loadNativeAd(adMobViewExport, shimmerFrameLayout = shimmerFrameLayout)
                isCreateClicked = true
                videoEditorFragment.homeTemplateActivity!!.logCustomEvent(videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EDITOR, "Export", if (binding.radioHdHasAds.isChecked) "radioHdHasAds type" else if (binding.radioFullHdHasAds.isChecked) "radioFullHdHasAds type" else "Normal type")
                dismiss()
                // HD and full HD without VIP go through requestExportPermissions; normal exports,
                // or any export with VIP, start at once and save a draft.
                if ((binding.radioHdHasAds.isChecked || binding.radioFullHdHasAds.isChecked) && !EffectMakerApplication.isCheckedPayVipPackage()) {
                    try {
                        homeActivity.lifecycleScope.launchWhenCreated {
                            requestExportPermissions(
                                arrayOf(Manifest.permission.ACCESS_NETWORK_STATE)
                            )
                        }
                    } catch (e: Exception) {
                        homeActivity.lifecycleScope.launch {
                            exportVideo()
                            saveDraft()
                        }
                        Log.e(homeActivity::class.java.simpleName, "", e)
                    }
                } else {
                    exportVideo()
                    homeActivity.lifecycleScope.launch {
                        saveDraft()
                    }
                }
            }
            binding.layoutBuyVip.setOnClickListener {
                videoEditorFragment.homeTemplateActivity!!.logCustomEvent(videoEditorFragment.homeTemplateActivity!!.LOG_EVENT_EXPORT, "show Buy Vip Dialog", "layoutBuyVip click")
                exportSingleVideoControllerListener.showDialogBuyVipPackage()
            }
            // Reapplies the same label rules each time the dialog opens, because the radio
            // selection survives between shows.
            onShow {
                val binding = exportDialogBinding
                if (binding.radioNormal.isChecked) {
                    Log.e(ExportSingleVideoController::class.java.simpleName, "setOnCheckedChangeListener>>radio_normal")
                    binding.textNoteExport.visibility = View.GONE
                    binding.buttonCreate.text = homeActivity.getString(R.string.export)
                } else if (binding.radioHdHasAds.isChecked || binding.radioFullHdHasAds.isChecked) {
                    Log.e(ExportSingleVideoController::class.java.simpleName, "setOnCheckedChangeListener>>radio_hd_has_ads")
                    if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                        if (isPreferRewardExport()) {
                            binding.textNoteExport.visibility = View.VISIBLE
                            binding.buttonCreate.text =
                                homeActivity.getString(R.string.show_an_ads)
                        } else {
                            binding.textNoteExport.visibility = View.GONE
                            binding.buttonCreate.setText(R.string.export)
                        }
                    }
                }
                // A VIP user, or a missing or empty stored introRewardAdsValueLevel, forces a
                // plain Export with no note; the Buy VIP row is hidden only for VIP.
                if (EffectMakerApplication.isCheckedPayVipPackage() || AppSharedPreferences.get<String>(
                        "introRewardAdsValueLevel",
                        ""
                    ).isNullOrEmpty()
                ) {
                    binding.layoutBuyVip.visibility =
                        if (EffectMakerApplication.isCheckedPayVipPackage()) View.GONE else View.VISIBLE
                    binding.textNoteExport.visibility = View.GONE
                    binding.buttonCreate.text = homeActivity.getString(R.string.export)
                }
            }
            // Close and Cancel end up here with the flag unset and notify the fragment; after
            // Create the flag is only reset for the next time.
            onDismiss {
                Log.e("TAG", "createDialog: call here dismiss 1")
                if (!isCreateClicked) videoEditorFragment.dismissDialogExportType()
                else isCreateClicked = false
            }
        }
    }

    /**
     * Full HD is checked before HD and anything else counts as normal, so exactly one type
     * constant goes to the listener.
     */
    fun exportVideo() {
        videoEditorFragment.dismissDialogExportType()
        val typeVideo: Int
        if (exportDialogBinding.radioFullHdHasAds.isChecked) {
            typeVideo = VideoEditorFragment.VIDEO_FOR_EXPORT_FULL_HD
        } else if (exportDialogBinding.radioHdHasAds.isChecked) {
            typeVideo = VideoEditorFragment.VIDEO_FOR_EXPORT_HD
        } else {
            typeVideo = VideoEditorFragment.VIDEO_FOR_EXPORT_NORMAL
        }
        exportSingleVideoControllerListener.exportVideo(typeVideo)
    }

    fun isPreferRewardExport(): Boolean {
        // Stored flag choosing a reward ad over an interstitial for export; when unset it defaults
        // to true, so reward is used.
        return AppSharedPreferences.get("remoteRewardOrInterSave", true)
    }

    /**
     * Called at setup and on cancel so a full-screen ad is loading before the next export; VIP
     * users load nothing.
     */
    fun loadInterExport() {
        if (!EffectMakerApplication.isCheckedPayVipPackage()) {
            if (isPreferRewardExport()) {
                // Loads under the key "reward_ads" with a high-price unit and a normal-price unit
                // to fall back on.
                RewardAdManager.getInstance().loadWithFallback(
                    context = homeActivity,
                    key = "reward_ads",
                    idAdsHighPrice = AdsConfig.rewardSpecial,
                    idAdsNormalPrice = AdsConfig.adRewardExport
                )
            } else {
                Log.e("TAG", "completeExport: inter here 2")
                InterAdManager.getInstance().loadWithFallback(
                    context = homeActivity,
                    key = "inter_ads",
                    idAdsHighPrice = AdsConfig.interstitialShape,
                    idAdsNormalPrice = AdsConfig.interExport
                )
            }
        }
    }

    /**
     * Implemented by the editor screen: it cancels or starts the actual render and opens the VIP
     * purchase dialog.
     */
    interface ExportSingleVideoControllerListener {
        fun cancelExport()
        fun exportVideo(typeVideo: Int)
        fun showDialogBuyVipPackage()
    }

    /**
     * Fills the export ad layout from a loaded ad; asset views are registered on the NativeAdView
     * before setNativeAd so the SDK can track clicks on them.
     */
    private fun populateNativeAdView(
        nativeAd: NativeAd,
        unifiedAdBinding: NativeAdUnifiedExportBinding
    ) {
        val nativeAdView = unifiedAdBinding.nativeAdView
        nativeAdView.mediaView = unifiedAdBinding.adMedia
        nativeAdView.headlineView = unifiedAdBinding.adHeadline
        nativeAdView.bodyView = unifiedAdBinding.adBody
        nativeAdView.callToActionView = unifiedAdBinding.adCallToAction
        nativeAdView.iconView = unifiedAdBinding.adAppIcon

        unifiedAdBinding.adHeadline.text = nativeAd.headline

        nativeAd.mediaContent?.let { unifiedAdBinding.adMedia.setMediaContent(it) }

        // A missing body or call to action becomes INVISIBLE, keeping its space, while a missing
        // icon becomes GONE.
        if (nativeAd.body == null) {
            unifiedAdBinding.adBody.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.adBody.visibility = View.VISIBLE
            unifiedAdBinding.adBody.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            unifiedAdBinding.adCallToAction.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.adCallToAction.visibility = View.VISIBLE
            unifiedAdBinding.adCallToAction.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            unifiedAdBinding.adAppIcon.visibility = View.GONE
        } else {
            unifiedAdBinding.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
            unifiedAdBinding.adAppIcon.visibility = View.VISIBLE
        }

        nativeAdView.setNativeAd(nativeAd)

        val mediaContent = nativeAd.mediaContent
        val vc = mediaContent?.videoController

        // The callback object overrides nothing, so video events are received and ignored.
        if (vc != null && mediaContent?.hasVideoContent() == true) {
            // The VideoController calls this object when events occur in the video lifecycle.
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {}
        }
    }

    private fun loadNativeAd(
        layoutContainAds: FrameLayout,
        unitId: String = AdsConfig.nativeAdExport,
        shimmerFrameLayout: com.facebook.shimmer.ShimmerFrameLayout
    ) {
        // VIP users see no native ad, and the shimmer placeholder is hidden right away.
        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            shimmerFrameLayout.visibility = View.GONE
            return
        }

        // Takes the first of the listed preloaded slots that has an ad ready, so an ad loaded for
        // another screen can be reused here.
        var adKey = NativeAdManager.getInstance().getAdAvailable(
            "native_ads",
            "native_language",
            "native_onboard",
            ""
        )

        // No preloaded ad available: fall back to the generic native slot and load it
        if (adKey.isEmpty()) {
            adKey = "native_ads"
            NativeAdManager.getInstance().loadWithFallback(
                context = homeActivity,
                key = "native_ads",
                idAdsHighPrice = AdsConfig.nativeAdExportHight,
                idAdsNormalPrice = AdsConfig.nativeAdExport
            )
        }

        // Showing runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed before the ad is shown.
        homeActivity.lifecycleScope.launch {
            NativeAdManager.getInstance().show(
                homeActivity,
                adKey,
                "",
                R.layout.native_ad_unified_export,
                layoutContainAds,
                shimmerFrameLayout
            )
        }
    }
}
