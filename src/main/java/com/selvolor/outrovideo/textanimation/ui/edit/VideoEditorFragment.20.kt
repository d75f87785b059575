package com.selvolor.outrovideo.textanimation.ui.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ads.studyvideoads.manager.InterAdManager
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportImageController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.data.entities.FileEntity
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.FragmentVideoEditorBinding
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EditorMusicAdapter
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialog
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialogCallback
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.RealPathUtil
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.ixlaro.timeline.model.MusicEntity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    private var viewMain: View? = null

    private lateinit var binding: FragmentVideoEditorBinding

    private var musicAdapter: EditorMusicAdapter? = null

    //file video nếu có
    private var videoOriginalPath: String? = null

    private var tvNoMusic: TextView? = null


    var ivSave: LinearLayout? = null
    var ivSaveInViewDisplay: LinearLayout? = null

    var imgIconActionBar: ImageView? = null
    var imgIconViewDisplay: ImageView? = null

    private var txtExportActionBar: TextView? = null

    private var layoutMenuBottom: LinearLayout? = null
    private var layoutTrimVideo: LinearLayout? = null
    var musicEntity: MusicEntity? = null
    private var isReturnSetStopSound = false
    private var isGetSound = false

    var homeTemplateActivity: HomeTemplateActivity? = null

    var timelineControler: EditorTimelineController? = null
    var lottieImageViewController: LottieImageViewController? = null
    var exportImageController: ExportImageController? = null
    var exportSingleVideoController: ExportSingleVideoController? = null
    private var textEditorDialogFragment: TextFragment? = null
    private var dialog: ExitDialog? = null
    private var txtExportViewDisplay: TextView? = null


    private var startTimeMusicDemo: Long = 0
    private var endTimeMusicDemo: Long = 0
    private var startTimeMusicUseForffmpeg: Long = 0
    private var endTimeMusicDemoForffmpeg: Long = 0

    private var pathBgForDraftSetWhenOpenScreen: String? = null
    private var nameBgFileDraftSetWhenOpenScreen: String? = null
    /**
     * Dispatches results by request code. Codes with no branch fall through to the empty else, so
     * unknown results are ignored after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
            "TAG",
            "onActivityResult: code " + resultCode + " - " + requestCode
        )
        when (requestCode) {
            1005 -> if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "MEDIA_PIC_VIDEO_GALLERY>>selectedImagePath: " + videoOriginalPath)
            }
            // This branch runs whatever the result code is: the save buttons are re-enabled and
            // music is stopped even on cancel, and the host activity only finishes on RESULT_OK.
            1004 -> {
                ivSave!!.isClickable = true
                ivSaveInViewDisplay!!.isClickable = true
                // Set before stopMusic() so the stop is flagged as coming back from this screen.
                isReturnSetStopSound = true
                stopMusic()
                if (resultCode == Activity.RESULT_OK) {
                    homeTemplateActivity!!.finish()
                }
            }
            // Cleared first so the flag is reset on every return path: success, missing data or
            // cancel.
            1003 -> {
                isGetSound = false
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A null extra, an empty path or a file no longer on disk leaves the
                        // current musicEntity and playback untouched, with no toast.
                        val fileEntity = data.getSerializableExtra("data") as FileEntity?
                        if (fileEntity != null && !TextUtils.isEmpty(fileEntity.path) && File(
                                fileEntity.path
                            ).exists()
                        ) {
                            val uri = Uri.fromFile(File(fileEntity.path))
                            // The entity is created only once and then updated in place, so a
                            // second pick overwrites path, name and duration instead of replacing
                            // the object.
                            if (musicEntity == null) {
                                musicEntity = MusicEntity()
                            }
                            musicEntity!!.path = fileEntity.path
                            musicEntity!!.name = fileEntity.title
                            musicEntity!!.dutation = fileEntity.duration
                            // Uri.fromFile never returns null, so the toast branch below is not
                            // reached from this call.
                            if (uri != null) {
                                if (fileEntity.title != null && !TextUtils.isEmpty(fileEntity.title)) {
                                    tvNoMusic!!.text = """
                                        ${getString(R.string.Playing)}
                                        ${fileEntity.title}
                                        """.trimIndent()
                                } else {
                                    tvNoMusic!!.text = getString(R.string.Playing)
                                }
                                // Both the preview range and the ffmpeg range are reset to the
                                // whole track, for example 0 to 180000 for a track whose duration
                                // is 180000.
                                startTimeMusicDemo = 0
                                endTimeMusicDemo = fileEntity.duration
                                startTimeMusicUseForffmpeg = 0
                                endTimeMusicDemoForffmpeg = fileEntity.duration
                                // -1 clears the selection in the list of built-in tracks, since
                                // the new sound comes from a file.
                                musicAdapter!!.setPos(-1)
                                // Stop comes before play so the old track is not still playing
                                // when the new one starts.
                                stopMusic()
                                playMusic(
                                    isSetDuration = false,
                                    fromMusicAsset = false,
                                    setPlay = true,
                                    isEdit = false
                                )
                                showCutMusicDialog(true)
                                layoutTrimVideo!!.visibility = View.VISIBLE
                            } else {
                                MatisseUtils.showToast(
                                    EffectMakerApplication.application,
                                    getString(R.string.Please_reget_sound_other)
                                )
                            }
                        }
                    } else {
                        if (musicEntity != null) {
                            stopMusic()
                            playMusic(
                                isSetDuration = false,
                                fromMusicAsset = false,
                                setPlay = true,
                                isEdit = false
                            )
                        }
                    }
                } else {
                    if (musicEntity != null) {
                        stopMusic()
                        playMusic(
                            isSetDuration = false,
                            fromMusicAsset = false,
                            setPlay = true,
                            isEdit = false
                        )
                    }
                }
            }
            // Only the first picked item is used. Any further selections are ignored.
            24933 -> if (resultCode == Activity.RESULT_OK && data != null && Matisse.obtainResult(data) != null) {

                val pathFiles = Matisse.obtainResult(data)
                if (pathFiles != null && pathFiles.size > 0) {
                    val realPath = RealPathUtil.getRealPath(
                        homeTemplateActivity,
                        pathFiles[0]
                    )
                    // A path that cannot be resolved, is empty or no longer exists shows a toast
                    // and is never passed to handleUriResult.
                    if (realPath != null && realPath.length > 0 && File(realPath).exists()) {
                        handleUriResult(realPath)
                    } else {
                        MatisseUtils.showToast(
                            EffectMakerApplication.application,
                            "Image format error, please choose another image."
                        )
                    }
                }
            }
            24931 -> {
                Log.d(
                    "TAG",
                    "onActivityResult: " + resultCode + " - " + (if (data != null) Matisse.obtainResult(
                        data
                    ) else null) + " "
                )
                if (resultCode == Activity.RESULT_OK && data != null && Matisse.obtainResult(data) != null) {

                    val pathFiles = Matisse.obtainResult(data)
                    if (pathFiles != null && pathFiles.size > 0) {
                        // Interstitial for non-VIP users when enabled remotely
                        if (AppSharedPreferences.get(
                                "remote_inter_choose_image", true
                            ) && !EffectMakerApplication.isCheckedPayVipPackage
                        ) {
                            // The ad is launched in a coroutine and is not awaited, so the image
                            // is handed to the timeline right away, while the ad is showing.
                            lifecycleScope.launch {
                                InterAdManager.getInstance().show(requireActivity() as Activity, "inter_ads", AdsConfig.interstitialShape, AdsConfig.interChooseImage,true,true)
                            }
                        }


                        val realPath = RealPathUtil.getRealPath(
                            homeTemplateActivity,
                            pathFiles[0]
                        )
                        if (realPath != null && realPath.length > 0 && File(realPath).exists()) {

                            timelineControler!!.getBitmapWhenTakeImageDevice(this, realPath)
                        } else {
                            MatisseUtils.showToast(
                                EffectMakerApplication.application,
                                "Image format error, please choose another image."
                            )
                        }
                    } else {
                        if (timelineControler!!.isChangingImageLottie) {
                            lottieImageViewController!!.clickDone()
                        }
                    }
                } else {
                    // On cancel the lottie change is finished after 100 ms instead of at once.
                    if (timelineControler!!.isChangingImageLottie) {
                        Handler().postDelayed(
                            { lottieImageViewController!!.clickDone() }, 100
                        )
                    }
                }
            }

            //Edit Image in lottie
            24932 -> if (resultCode == Activity.RESULT_OK && data != null && Matisse.obtainResult(
                    data
                ) != null
            ) {
                val pathFiles = Matisse.obtainResult(data)
                if (pathFiles != null && pathFiles.size > 0) {
                    val realPath = RealPathUtil.getRealPath(
                        homeTemplateActivity,
                        pathFiles[0]
                    )
                    // realPath is passed through here unchecked for null. It is only forced
                    // non-null further down, at cropPic.
                    timelineControler!!.setHiddenIconCrop(
                        lottieImageViewController!!.changeBgPathSelecting(
                            realPath
                        )
                    )
                    // The cropped path is stored for the draft under the file name that was kept
                    // when the screen opened.
                    pathBgForDraftSetWhenOpenScreen = homeTemplateActivity!!.cropPic(
                        realPath!!, nameBgFileDraftSetWhenOpenScreen
                    )
                }
            }

            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is lateinit and is only set here, so no other member can use it before
        // onCreateView.
        binding = FragmentVideoEditorBinding.inflate(inflater, container, false)
        viewMain = binding.root
        return viewMain
    }



    /**
     * Decides what the back press closes, in priority order: a running export, the text dialog,
     * the lottie edit mode, the sort timeline, an image export, and only then the exit dialog.
     */
    fun onBackPressed() {
        var isShow = true
        // While the controller is null, none of the checks below run, so isShow stays true and the
        // exit dialog always opens.
        if (exportSingleVideoController != null) {
            if (exportSingleVideoController!!.isExporting()) {
                // Stops a second confirm dialog from stacking on top while one is already showing.
                if (dialog != null && dialog!!.isShowing()) {
                    return
                }
                dialog = ExitDialog(
                    homeTemplateActivity!!,
                    object : ExitDialogCallback {
                        override fun onCancel() {}
                        // Both exporters are cancelled, not only the video one, so an image export
                        // running at the same time stops too.
                        override fun onApply() {
                            exportImageController!!.cancelExport()
                            exportSingleVideoController!!.cancelExport()
                        }
                    })
                (dialog as ExitDialog).show()
                // Returns before the export labels are reset, so the labels stay as they are while
                // the export keeps running.
                return
            }
            if (textEditorDialogFragment != null && textEditorDialogFragment!!.dialog != null && textEditorDialogFragment!!.dialog!!.isShowing) {
                Log.e("MainActivity", "MainActivity>>onBackPressed()>> showing dialog")
                isShow = false
            } else if (layoutMenuBottom!!.visibility != View.VISIBLE) {
                lottieImageViewController!!.clickDone()
                isShow = false
            } else {
                if (timelineControler!!.getLlSortTimeline().visibility == View.VISIBLE) {
                    timelineControler!!.getLlSortTimeline().visibility = View.GONE
                    isShow = false
                } else {
                    if (exportImageController!!.exporting()) {
                        exportImageController!!.cancelExport()
                        isShow = false
                    }
                }
            }
        }
        // The labels and icons are reset on every path that reaches here, even when no dialog is
        // shown.
        txtExportActionBar!!.setText(R.string.Export_video)
        txtExportViewDisplay!!.setText(R.string.Export_video)

        imgIconViewDisplay!!.visibility = View.VISIBLE
        imgIconActionBar!!.visibility = View.VISIBLE
        if (isShow) {
            ExitDialog(homeTemplateActivity!!, object : ExitDialogCallback {
                override fun onCancel() {}
                override fun onApply() {
                    homeTemplateActivity!!.showDialog(
                        getString(R.string.processing_data), "onBackPressed"
                    )
                    // The 100 ms delay lets the processing dialog appear before savedVideo()
                    // starts.
                    Handler().postDelayed({ savedVideo() }, 100)
                }
            }).show()
        }

        Log.e("MainActivity", "MainActivity>>onBackPressed().....")
    }
}
