package com.selvolor.outrovideo.textanimation.ui.edit

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.ads.studyvideoads.manager.InterAdManager
import com.airbnb.lottie.LottieCompositionFactory
import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.BuildImageController
import com.selvolor.outrovideo.textanimation.controller.EditorController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportImageController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.core.Renderer
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.lang.reflect.Type

@AndroidEntryPoint
class VideoEditorFragment : InviteFriendFragment() {
    private var editorController: EditorController? = null
    private var pathImage: String? = null
    private var renderer: Renderer? = null
    private var startVideo: Long = 0
    private var endVideo: Long = 0

    private val viewModel: VideoEditorViewModel by viewModels()

    private var stickerView: StickerView? = null
    private var draftVideoEntity: DraftVideoEntity? = null
    private val draftVideoEntityAdapterGson: Type = object : TypeToken<DraftVideoEntity>() {}.type
    private val compositeDisposable = CompositeDisposable()

    private var videoOriginalPath: String? = null
    private var pathSource: String? = null
    private var uriImage: Uri? = null
    private var file: File? = null
    var ivViewer: ImageView? = null
        private set
    private var isVideo = false
    private var durationOfVideo: Long = 0
    private var widthScreen = 0
    private var heightScreen = 0
    private var updateDatasSuccessed = false
    private var nameBgFileDraftSetWhenOpenScreen: String? = null
    private var bitmapDisplayByCrop: Bitmap? = null
    private var bitmapBlurByCrop: Bitmap? = null
    var homeTemplateActivity: HomeTemplateActivity? = null
        private set
    private var buildImageController: BuildImageController? = null
    private var exportImageController: ExportImageController? = null
    var exportSingleVideoController: ExportSingleVideoController? = null
        private set
    var lottieImageViewController: LottieImageViewController? = null
        private set
    var timelineControler: EditorTimelineController? = null
        private set
    private var ivSave: LinearLayout? = null
    private var ivSaveInViewDisplay: LinearLayout? = null

    companion object {
        @JvmField
        var menuSelectMenuButton = 0
        private var defaultWith = 0
        private var defaultHeigh = 0
    }

    override fun onDestroy() {
        lottieImageViewController!!.clearDataAdapter()
        exportSingleVideoController?.onDestroy()
        if (!compositeDisposable.isDisposed)  compositeDisposable.dispose()
        stopMusic()

        // Each sticker bitmap is recycled before clear(false), so nothing is drawn from a recycled
        // bitmap after this point.
        stickerView!!.apply {
            if (bank.size > 0) {
                for (i in 0 until bank.size) {
                    if (bank[i].bitmap1 != null) {
                        bank[i].bitmap1?.recycle()
                    }
                    // The shared StickerItem tool bitmaps are recycled once and then set to null,
                    // so later loop passes and later fragments skip them instead of recycling
                    // twice.
                    if (StickerItem.deleteBit != null) {
                        StickerItem.deleteBit?.recycle()
                        StickerItem.deleteBit = null
                    }
                    if (StickerItem.rotateBit != null) {
                        StickerItem.rotateBit?.recycle()
                        StickerItem.rotateBit = null
                    }
                    if (StickerItem.editBit != null) {
                        StickerItem.editBit?.recycle()
                        StickerItem.editBit = null
                    }
                }
            }
            clear(false)
        }
        // The Lottie cache is tied to the application, not to this fragment, so it is cleared here
        // to free compositions loaded by the editor.
        LottieCompositionFactory.clearCache(EffectMakerApplication.instance)
        if (bitmapBlurByCrop != null) {
            bitmapBlurByCrop!!.recycle()
            bitmapBlurByCrop = null
        }
        if (bitmapDisplayByCrop != null) {
            bitmapDisplayByCrop!!.recycle()
            bitmapDisplayByCrop = null
        }
        // super.onDestroy() runs only after every bitmap owned by this fragment has been released.
        super.onDestroy()
        System.gc()
    }

    override fun onPause() {
        stopMusic()
        // The timeline is paused together with the music, so playback never continues while the
        // fragment is paused.
        timelineControler!!.pause("EditorSingleImageFragment>>onPause()")
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // Only the first result counts, and an empty array counts as denied.
        val isPermissionGranted =
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        Log.e("SingleImageFragment", "EditorSingleImageFragment>>onRequestPermissionsResult>>requestCode: $requestCode")
        when (requestCode) {
            // 1002 opens the image picker, and the picked image comes back to onActivityResult
            // with request code 1001.
            1002 -> {
                if (isPermissionGranted) {
                    val photoPickerIntent = Intent()
                    photoPickerIntent.type = "image/*"
                    photoPickerIntent.action = Intent.ACTION_PICK
                    // Always show the chooser (if there are multiple options available)
                    startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.Select_Picture)), 1001)
                }
            }
            // 1006 opens the music library once permission is granted.
            1006 -> {
                if (isPermissionGranted) {
                    goLibraryMusic()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Both save buttons are clickable again each time the screen comes back.
        ivSave?.setClickable(true)
        ivSaveInViewDisplay?.setClickable(true)
        // While an export is running, the sticker helper tools are left untouched so the rendered
        // frames stay as they are.
        if (exportSingleVideoController?.exporting() == true) {
            return
        }
        stickerView?.setHiddenDrawHelpToolCurrentItem("onResume()")
    }

    override fun onStop() {
        super.onStop()
        try {
            // Lottie playback stops whenever the fragment leaves the screen; a failure here is
            // only logged so onStop always finishes.
            setPlayLottieAnimation(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /******* init UI *******/
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchEffects()
        observeEffectEntities()
        preloadNativeAds()
        // Sets the shared companion menu state to 8 each time this view is created.
        menuSelectMenuButton = 8
        // The fragment must be hosted by HomeTemplateActivity; the many !! calls below rely on
        // that.
        homeTemplateActivity = activity as HomeTemplateActivity?

        // Tải Interstitial Ad
        if (!EffectMakerApplication.isCheckedPayVipPackage) {
            InterAdManager.getInstance().loadWithFallback(
                requireContext(),
                "inter_ads",
                AdsConfig.interstitialShape,
                AdsConfig.interChooseImage
            )
        }


        editorController = EditorController(this)

        // The timeline is created before the tabs and the rest of the UI because later setup steps
        // use timelineControler.
        timelineControler = EditorTimelineController()
        timelineControler!!.init(view, this, homeTemplateActivity!!)

        setupForTabEffect(view)
        initUIBefore(view)
        // Screen width and height come from the activity's default display and are used later for
        // layout.
        val displayMetrics = DisplayMetrics()
        homeTemplateActivity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        widthScreen = displayMetrics.widthPixels
        heightScreen = displayMetrics.heightPixels
        buildImageController = BuildImageController(this)
        buildImageController!!.setExportSingleVideoControllerListener(
            object : BuildImageController.BuildImageControllerListener {
                override fun buildImageSuccess(path: String) {
                    // The transition data is loaded again whether cropping succeeds or fails, and
                    // the progress dialog is always dismissed.
                    lottieImageViewController!!.setTransitionData()
                    homeTemplateActivity!!.dismissDialog("66666")
                }

                override fun buildImageFailed() {
                    Log.e("MainActivity", "MainActivity>>buildImageController>>buildImageFailed...")
                    MatisseUtils.showToast(
                        EffectMakerApplication.application,
                        getString(R.string.crop_failed)
                    )
                    lottieImageViewController!!.setTransitionData()
                    homeTemplateActivity!!.dismissDialog("555555")
                }
            })
        exportImageController = ExportImageController()
        exportImageController!!.initView(homeTemplateActivity!!, view, this)
        exportSingleVideoController = ExportSingleVideoController()
        exportSingleVideoController!!.initView(homeTemplateActivity!!, view, this)
        exportSingleVideoController!!.setExportSingleVideoControllerListener(object :
            ExportSingleVideoController.ExportSingleVideoControllerListener {

            override fun exportVideo(typeVideo: Int) {
               this@VideoEditorFragment.exportVideo(typeVideo)
            }

            override fun cancelExport() {
                Log.e("ImageFragment", "EditorSingleImageFragment>>cancelExport()")
                ivViewer!!.visibility = View.GONE
                ivViewer!!.setImageBitmap(null)
                homeTemplateActivity!!.showDialog(getString(R.string.processing_data),"cancelExport")
                // Cancelling while nothing is rendering only closes the dialog. If the render has
                // already finished, the export view also closes and the timeline goes back to 0
                // after 100 ms; in every case the render is stopped.
                if (renderer != null) {
                    if (renderer!!.isCompleted) {
                        homeTemplateActivity!!.dismissDialog("renderer.isCompleted()")
                        exportSingleVideoController!!.dismissView()
                        Handler().postDelayed({
                            timelineControler!!.seekVideoToWish(0)
                        }, 100)
                    }
                    renderer!!.stopRender()
                    homeTemplateActivity!!.dismissDialog("cancelExport()1111")
                } else homeTemplateActivity!!.dismissDialog("cancelExport()2222")
            }

            override fun showDialogBuyVipPackage() {
                homeTemplateActivity!!.showDialogBuyVipPackage()
            }
        })
        // The default 640x360 size is set before initUI so it is in place while the views are
        // built.
        defaultWith = 640
        defaultHeigh = 360
        initUI(view)
        // The viewer starts empty until setLayoutAndShowImage fills it.
        ivViewer!!.setImageBitmap(null)
        try {
            if (arguments != null) {
                // The name is unique per screen opening because it uses the current time in
                // milliseconds.
                nameBgFileDraftSetWhenOpenScreen =
                    "Template_Bg_" + System.currentTimeMillis()
                videoOriginalPath = requireArguments().getString("addEffectPicture")
                pathSource = requireArguments().getString("pathSource")
                pathImage = requireArguments().getString("pathImage")
                isVideo = requireArguments().getBoolean("isVideo", false)
                durationOfVideo = requireArguments().getLong("durationOfVideo", 0)
                startVideo = requireArguments().getLong("startVideo", 0)
                endVideo = requireArguments().getLong("endVideo", 0)
                uriImage = requireArguments().getParcelable("imageUri")
                updateDatasSuccessed =
                    requireArguments().getBoolean("updateDatasSuccessed", false)
                val widthVideo = requireArguments().getInt("widthVideo", 0)
                val heightVideo = requireArguments().getInt("heightVideo", 0)

                if (requireArguments().getBoolean("isFromTemplateDraft", false)) {
                    // From TIRAMISU on, the typed getParcelable overload is used; older releases
                    // read the same key through getSerializable and a cast.
                    draftVideoEntity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requireArguments().getParcelable(
                            "draftVideoEntity",
                            DraftVideoEntity::class.java
                        )
                    } else {
                        requireArguments().getSerializable("draftVideoEntity") as DraftVideoEntity?
                    }
                } else {
                    // Only drafts not opened from a template draft look for a sidecar file; the
                    // path is the video path with ".mp4" swapped for ".json", so "clip.mp4" is
                    // read from "clip.json" in the same folder.
                    val jsonPath = videoOriginalPath!!.replace(".mp4", ".json")
                    val file = File(jsonPath)
                    if (file.exists()) {
                        val loadJSONFromAsset = Utils.loadJSONFromAsset(file.absolutePath)
                        draftVideoEntity = homeTemplateActivity!!.gson.fromJson(loadJSONFromAsset,
                            draftVideoEntityAdapterGson
                        )
                    } else {
                        initTemplateDraft()
                    }
                    // Covers a sidecar that exists but parses to null, so draftVideoEntity is
                    // non-null before the three field writes below.
                    if (draftVideoEntity == null) initTemplateDraft()
                    // pathSource must be present in the arguments here; a missing value throws,
                    // and the catch below then calls savedVideo().
                    draftVideoEntity!!.pathSource = pathSource!!
                    draftVideoEntity!!.widthVideo = widthVideo
                    draftVideoEntity!!.heightVideo = heightVideo
                }
                // The timeline gets the same size as the draft; both stay 0 when the arguments
                // carry no widthVideo or heightVideo.
                timelineControler!!.widthVideo = widthVideo
                timelineControler!!.heightVideo = heightVideo
                setLayoutAndShowImage()
            }
            setUpListMusicDefault()
        } catch (ex: Exception) {
            ex.printStackTrace()
            savedVideo()
        }
    }

    fun openEditText(stickerId: String?) {
        // A null sticker id does nothing.
        if (stickerId != null) {
            stickerView!!.openEditText(stickerId)
        }
    }

}
