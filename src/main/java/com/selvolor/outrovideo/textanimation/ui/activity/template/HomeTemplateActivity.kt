/*
 * Runs the home screen and hosts the editor. Feed JSON from TemplateViewModel.templateJson is
 * parsed into categories. These fill a title strip and a staggered grid, and native ads are
 * requested after each fill. A downloaded template is unzipped and opened either from its JSON
 * file as a draft entity or from the bare video in a new VideoEditorFragment. Crop, picker, cut,
 * permission and purchase events are handled here and then forwarded to that fragment. Back closes
 * the side menu, then the editor, before the app exits.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.RewardAdManager
import com.ads.studyvideoads.utils.AppBannerAd
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.data.entities.JsonTemplateEntity
import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity
import com.selvolor.outrovideo.textanimation.databinding.HomeTemplateActivityBinding
import com.selvolor.outrovideo.textanimation.ui.activity.CutVideoActivity
import com.selvolor.outrovideo.textanimation.ui.activity.download.DownloadTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.activity.download.DownloadTemplateArg
import com.selvolor.outrovideo.textanimation.ui.activity.language.LanguageSettingActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.HomeSavedAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.HomeTemplateDraftAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.JsonTemplateTitleAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.TemplateAdapter
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.ui.rate.InAppReview
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.selvolor.outrovideo.textanimation.utils.REQUEST_GALLERY_FOR_SINGLE_IMAGE
import com.selvolor.outrovideo.textanimation.utils.RealPathUtil
import com.selvolor.outrovideo.textanimation.utils.SpacesItemDecoration
import com.selvolor.outrovideo.textanimation.utils.cancelNotification
import com.selvolor.outrovideo.textanimation.utils.navigatePicturePickerSingleActivity
import com.selvolor.outrovideo.textanimation.utils.navigatePlayerActivity
import com.selvolor.outrovideo.textanimation.utils.showToast
import com.selvolor.outrovideo.textanimation.utils.toFlagEmoji
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.zhihu.matisse.Matisse
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Request code for CutVideoActivity when media picked for the editor is to be cut. Its answer is
 * turned into editor arguments in onActivityResult.
 */
const val REQUEST_RESULT_TEMPLATE_CUT_VIDEO = 230918

/**
 * Home: the template grid by category, the saved videos and drafts tabs, the side menu, and the
 * host of the editor (VideoEditorFragment in layout_editor).
 */
@AndroidEntryPoint
class HomeTemplateActivity : Hilt_HomeTemplateActivity<HomeTemplateActivityBinding>(),
    HomeSavedAdapter.OnClickSavedItemListener, HomeTemplateDraftAdapter.HomeTemplateDraftAdapterListener {

    /**
     * Categories parsed from the latest feed, replaced by each setupJsonTemplates. The title
     * adapter is built from this list, and selectJsonTemplate indexes into it.
     */
    var jsonTemplates: List<JsonTemplateEntity>? = null
    /**
     * Created once, by the first setupTemplateAdapters call. It stays null until a feed string
     * that is neither null nor empty arrives, so ad callbacks and resets before that do nothing.
     */
    var templateAdapter: TemplateAdapter? = null
    /**
     * Rebuilt with a new listener on every setupTemplateAdapters call, not only the first.
     */
    lateinit var jsonTemplateTitleAdapter: JsonTemplateTitleAdapter

    @Inject
    lateinit var controlDownloadController: ControlDownloadController
    /**
     * Total device RAM in MiB, cached in preferences by onCreate and read through
     * getMemoryOfDevice.
     */
    private var memoryOfDevice: Long = 0
    /**
     * The editor now in layout_editor, or null. Activity results, permission answers, back presses
     * and purchase changes are passed to it.
     */
    var videoEditorFragment: VideoEditorFragment? = null
    private var isShowingAdsWhenSaveVideo = false

    /**
     * Codes for currentTab. updateTabUi shows the one layout matching the code and titles any
     * other value as Templates.
     */
    val TAB_TEMPLATES = 1
    val TAB_SAVED = 2
    val TAB_DRAFT = 3

    var currentTab = TAB_TEMPLATES

    /**
     * Created on first access with this activity's own store, factory and extras. onCreate reads
     * it to collect templateJson and the language code.
     */
    val viewModel: TemplateViewModel by ViewModelLazy(
        TemplateViewModel::class,
        HomeTemplateViewModelStore(this),
        HomeTemplateViewModelFactory(this),
        HomeTemplateViewModelExtras(null, this)
    )

    /**
     * The activity is the listener, so taps on a saved video reach onClickSavedItem.
     */
    val savedAdapter: HomeSavedAdapter by lazy {
        HomeSavedAdapter(
            this@HomeTemplateActivity
        )
    }

    /**
     * Draft taps reach onClickItem with the stored DraftVideoEntity.
     */
    val homeTemplateDraftAdapter: HomeTemplateDraftAdapter by lazy {
        HomeTemplateDraftAdapter(
            this@HomeTemplateActivity
        )
    }

    /**
     * The download screen answers with the downloaded template: its file, its link and whether the
     * user asked for a new edit rather than the saved draft.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // Any other result, including one without the fromDownload flag, is ignored.
        if (result.resultCode == RESULT_OK && data != null && data.getBooleanExtra("fromDownload", false)) {
            val pathDownload = data.getStringExtra("filePath").orEmpty()
            val link = data.getStringExtra("videoPath").orEmpty()
            val ratioMode = FFmpegCommandGenerator.ratioEditorMode
            // A draft is used only if createNew is false and isDraftAvailable finds the draft file
            // for the current ratio. The same ratio goes to openTemplate, so it builds the
            // matching name.
            val useDraft = !data.getBooleanExtra("createNew", false) && isDraftAvailable(pathDownload, link, ratioMode)
            openTemplate(pathDownload, link, ratioMode, useDraft)
        }
    }

    /**
     * The copy that the last cropPic made of its source, which is also where UCrop is told to
     * write.
     */
    var cropOutputPath: String = ""

    companion object {
        /**
         * Loads one native ad from adUnitId into the grid. A VIP user gets resetItems instead. A
         * user without VIP whose id is empty gets neither a request nor a reset.
         */
        @JvmStatic
        fun loadNativeAd(activity: HomeTemplateActivity, adUnitId: String) {
            if (!EffectMakerApplication.isCheckedPayVipPackage() && adUnitId.isNotEmpty()) {
                val adLoader = AdLoader.Builder(activity, adUnitId)
                    .forNativeAd { activity.templateAdapter?.addAd(it) }
                    .withAdListener(object : AdListener() {})
                    .build()
                if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                    adLoader.loadAd(AdRequest.Builder().build())
                }
            } else if (EffectMakerApplication.isCheckedPayVipPackage()) {
                activity.templateAdapter?.resetItems()
            }
        }

        /**
         * Requests up to five ads from AdsConfig.nativeAdHight and adds each one to
         * templateAdapter as it arrives. A VIP user gets the list rebuilt by resetItems instead.
         */
        @JvmStatic
        fun loadNativeAdDefault(activity: HomeTemplateActivity) {
            val adUnitId = AdsConfig.nativeAdHight
            if (EffectMakerApplication.isCheckedPayVipPackage()) {
                activity.templateAdapter?.resetItems()
            } else {
                val adLoader = AdLoader.Builder(activity, adUnitId)
                    .forNativeAd { activity.templateAdapter?.addAd(it) }
                    .withAdListener(object : AdListener() {
                        // The high price unit failing falls back to one ad from the normal unit.
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            loadNativeAd(activity, AdsConfig.nativeAd)
                        }
                    })
                    .build()
                if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                    adLoader.loadAds(AdRequest.Builder().build(), 5)
                }
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.home_template_activity

    /** The editor hosted here runs FFmpeg, so a job still running is cancelled with the screen. */
    override fun isFFmpegRunning(): Boolean = true

    /**
     * Logs the home screen once analytics has been set up.
     */
    override fun initedFirebaseAnalytic() {
        logScreenEvent(LOG_SCREEN_HOME)
    }

    /**
     * Gets the local video path from controlDownloadController.unzipVideo and checks for a draft
     * JSON next to it, named by ratio. openTemplate then rebuilds the same name and opens it.
     */
    fun isDraftAvailable(pathDownload: String, link: String, ratioMode: FFmpegCommandGenerator.RatioEditorMode): Boolean {
        val localVideoPath: String =
            controlDownloadController.unzipVideo(this@HomeTemplateActivity, pathDownload, link)
        val draftJsonPath = when (ratioMode) {
            // These suffixes must stay in step with the draft names that openTemplate builds.
            // "clip.mp4" becomes "clip_d_draft.json" for portrait, "clip_v_draft.json" for square
            // and "clip_draft.json" otherwise.
            FFmpegCommandGenerator.RatioEditorMode.PORTRAIT -> localVideoPath.replace(".mp4", "_d_draft.json")
            FFmpegCommandGenerator.RatioEditorMode.SQUARE -> localVideoPath.replace(".mp4", "_v_draft.json")
            else -> localVideoPath.replace(".mp4", "_draft.json")
        }
        // An empty local path means no video, so no draft counts.
        return localVideoPath.isNotEmpty() && File(draftJsonPath).exists()
    }

    /**
     * Shows only the layout for currentTab. It paints that tab's icon and text in the selected
     * color and the other two in gray, then sets the title.
     */
    fun updateTabUi() {
        binding.layoutTemplate.visibility = if (currentTab == TAB_TEMPLATES) View.VISIBLE else View.GONE
        binding.layoutScrollViewMySave.visibility =
            if (currentTab == TAB_SAVED) View.VISIBLE else View.GONE
        binding.layoutScrollViewMyDraft.visibility =
            if (currentTab == TAB_DRAFT) View.VISIBLE else View.GONE

        var color = if (currentTab == TAB_SAVED) R.color.home_menu_selected else R.color.gray_A2A4B5
        binding.imageMySaved.setColorFilter(getResources().getColor(color))
        binding.textMySaved.setTextColor(getResources().getColor(color))

        color = if (currentTab == TAB_TEMPLATES) R.color.home_menu_selected else R.color.gray_A2A4B5
        binding.imageTemplates.setColorFilter(getResources().getColor(color))
        binding.textTemplates.setTextColor(getResources().getColor(color))

        color = if (currentTab == TAB_DRAFT) R.color.home_menu_selected else R.color.gray_A2A4B5
        binding.imageMyDraft.setColorFilter(getResources().getColor(color))
        binding.textMyDraft.setTextColor(getResources().getColor(color))

        when (currentTab) {
            TAB_SAVED -> binding.textTitle.text =
                getString(R.string.My_saved)

            TAB_DRAFT -> binding.textTitle.text =
                getString(R.string.My_draft)

            else -> binding.textTitle.text =
                getString(R.string.Templates)
        }
    }

    /**
     * From Android 13 (TIRAMISU) the two storage permissions are replaced by the media permissions
     * for images and video.
     */
    private fun storagePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        }

    /** The saved videos lie in the device's DCIM folder, so they are listed once storage is granted. */
    fun checkPermissionsAndProceed() {
        // setData runs only from the permission callback.
        lifecycleScope.launch {
            requestPermissionReadWriteInlined1(*storagePermissions()) { setData() }
        }
        // This runs as soon as the request is launched, not after the answer, so the loading view
        // hides either way.
        binding.layoutLoading.visibility = View.GONE
    }

    /**
     * Used by the saved-tab menu and by onCreate when the intent asks for the saved tab.
     */
    fun openSavedTab() {
        currentTab = TAB_SAVED
        updateTabUi()
        checkPermissionsAndProceed()
    }

    /**
     * Copies the source into the picture folder as nameFile plus the source's extension, then asks
     * UCrop to crop the source into that same copy. The result returns as UCrop.REQUEST_CROP and
     * goes to the editor's changeBg. The copy happens before the existence check. The path is
     * returned even when only the toast is shown.
     */
    fun cropPic(baseImageSelectedPath: String, nameFile: String): String {
        cropOutputPath = FileUtils.getPathSavePicture(this) + "/" + nameFile + "." + FileUtils.getExtension(baseImageSelectedPath)

        FileUtils.copyFile(this, baseImageSelectedPath, cropOutputPath)

        if (!TextUtils.isEmpty(baseImageSelectedPath) && File(baseImageSelectedPath).exists()) {
            val options = UCrop.Options()
            // Square gives 1:1, portrait gives 9:16, and landscape or any other mode gives 16:9,
            // matching the editor's current ratio.
            val aspectRatio: AspectRatio = when (FFmpegCommandGenerator.ratioEditorMode) {
                FFmpegCommandGenerator.RatioEditorMode.SQUARE -> AspectRatio(null, 1f, 1f)
                FFmpegCommandGenerator.RatioEditorMode.PORTRAIT -> AspectRatio(null, 9f, 16f)
                else -> AspectRatio(null, 16f, 9f)
            }
            // Only this one ratio is passed, selected at index 0.
            options.setAspectRatioOptions(0, aspectRatio)
            options.setShowCropFrame(true)

            val uCrop = UCrop.of(Uri.fromFile(File(baseImageSelectedPath)), Uri.fromFile(File(cropOutputPath)))
            uCrop.withOptions(options)
            uCrop.start(this)
        } else {
            Toast.makeText(
                this,
                getString(R.string.no_file_deleted),
                Toast.LENGTH_SHORT
            ).show()
        }

        return cropOutputPath
    }

    /** Opens the media picker for the editor's change-media action; the pick then goes to cutting. */
    fun getOtherMedia() {
        navigatePicturePickerSingleActivity()
    }

    fun getMemoryOfDevice(): Long = memoryOfDevice

    /**
     * The answer comes back to activityResultLauncher, which decides between draft and new edit
     * and calls openTemplate.
     */
    fun openDownloadActivity(template: MainDataTemplateEntity, type: Int) {
        activityResultLauncher.launch(
            DownloadTemplateActivity.getIntent(this, DownloadTemplateArg(template, type))
        )
    }

    /**
     * The file type the download screen names the template by (1 square, 2 landscape, 3
     * portrait), from the recommended ratio as TemplateViewModel.isTemplateDownloaded reads it.
     */
    private fun templateType(template: MainDataTemplateEntity): Int =
        when (template.detail?.firstOrNull { it.isRecomend }?.kind) {
            "1x1" -> 1
            "9x16" -> 3
            else -> 2
        }

    /**
     * Builds the template JSON path from the ratio: "clip.mp4" becomes "clip_d.json",
     * "clip_v.json" or "clip.json". It then logs a Use or Continue event. With shouldUseDraft it
     * points to the draft instead, so the name equals what isDraftAvailable checked. An existing
     * JSON file opens as a DraftVideoEntity. Otherwise the editor starts from the bare video.
     */
    fun openTemplate(
        pathDownload: String,
        link: String,
        ratioMode: FFmpegCommandGenerator.RatioEditorMode,
        shouldUseDraft: Boolean
    ) {
        val localVideoPath: String =
            controlDownloadController.unzipVideo(this@HomeTemplateActivity, pathDownload, link)
        val characterText: String
        var draftJsonPath: String
        when (ratioMode) {
            FFmpegCommandGenerator.RatioEditorMode.PORTRAIT -> {
                draftJsonPath = localVideoPath.replace(".mp4", "_d.json")
                characterText = "PORTRAIT"
            }

            FFmpegCommandGenerator.RatioEditorMode.SQUARE -> {
                draftJsonPath = localVideoPath.replace(".mp4", "_v.json")
                characterText = "SQUARE"
            }

            else -> {
                draftJsonPath = localVideoPath.replace(".mp4", ".json")
                characterText = "LANDSCAPE"
            }
        }
        var eventMessage = "Use - $characterText Click"
        if (shouldUseDraft) {
            eventMessage = "Continue - $characterText Click"
        }
        logCustomEvent(LOG_EVENT_HOME, eventMessage, "")
        if (shouldUseDraft) {
            // "clip_d.json" becomes "clip_d_draft.json", the name isDraftAvailable looks for.
            draftJsonPath = draftJsonPath.replace(".json", "_draft.json")
        }
        val draftFile = File(draftJsonPath)
        // These stay 0 when the video cannot be read, and the editor then gets a 0 x 0 size and a
        // zero duration.
        var videoWidth = 0
        var videoHeight = 0
        var videoDuration = 0L
        val retriever = MediaMetadataRetriever()
        try {
            try {
                retriever.setDataSource(localVideoPath)
                // 100L / 1000 is 0 in Long division, so the frame is read at 0 microseconds, the
                // start of the video.
                val bitmap = retriever.getFrameAtTime(100L / 1000 * 1000000L)
                // The size comes from a decoded frame's bitmap, not from metadata. Without a
                // usable frame both values stay 0.
                if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                    videoWidth = bitmap.width
                    videoHeight = bitmap.height
                } else {
                    videoHeight = 0
                    videoWidth = 0
                }
                val durationText =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing duration gives -1. A throw anywhere above sets the duration to 0 but
                // keeps any size already read.
                videoDuration = (durationText ?: "-1").toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                videoDuration = 0L
            }
        } finally {
            // Released whether or not reading succeeded.
            retriever.release()
        }

        // Depending on shouldUseDraft, this is either the template's own JSON or the saved draft.
        // Both parse into DraftVideoEntity.
        if (draftFile.exists()) {
            val content = FileUtils.readText(draftFile.absolutePath)
            val draftEntity = gson.fromJson<DraftVideoEntity>(content, DraftVideoTypeToken().type)
            // The stored source path and end are replaced by the video just unzipped and its full
            // length. startVideo keeps its stored value.
            draftEntity.pathSource = localVideoPath
            draftEntity.durationOfVideo = videoDuration
            draftEntity.endVideo = videoDuration
            // Goes through onClickItem, which checks that the video exists and adds
            // isFromTemplateDraft and the entity to the arguments.
            onClickItem(draftEntity, 0, "goToCutVideoFromTemplate")
        } else {
            // Without a JSON file, the editor gets the raw video from 0 to its full duration, with
            // the frame size read above.
            val args = Bundle()
            args.putString("addEffectPicture", localVideoPath)
            args.putString("pathImage", "")
            args.putString("pathSource", localVideoPath)
            args.putBoolean("isVideo", true)
            args.putLong("durationOfVideo", videoDuration)
            args.putLong("startVideo", 0L)
            args.putLong("endVideo", videoDuration)
            args.putInt("widthVideo", videoWidth)
            args.putInt("heightVideo", videoHeight)
            openEditor(args, localVideoPath)
        }
    }

    /** Puts a new editor in layout_editor, in place of any earlier one, when its video exists. */
    private fun openEditor(args: Bundle, pathVideo: String) {
        binding.layoutLoading.visibility = View.GONE
        // A missing video file does nothing beyond hiding the loading view.
        if (File(pathVideo).exists()) {
            binding.layoutEditor.visibility = View.VISIBLE
            showDialog(getString(R.string.loading), "openEditor")
            logScreenEvent(LOG_SCREEN_EDITOR)

            // Each call makes a new fragment, and the replace drops whichever editor was in
            // layout_editor.
            val fragment = VideoEditorFragment()
            videoEditorFragment = fragment
            fragment.arguments = args
            // commitAllowingStateLoss does not throw when the activity's state has already been
            // saved.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.layout_editor, fragment, "EditorSingleImageFragment")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Hides the editor layout and refills the saved and draft lists. The ad refresh is scheduled
     * first.
     */
    fun hideLayoutEditor() {
        // An ad view already in the container skips the refresh.
        if (binding.layoutAds.childCount == 0) scheduleEditorRefresh()

        binding.layoutEditor.visibility = View.GONE
        setData()
    }

    /**
     * Used after the editor closes and after each purchase change.
     */
    fun scheduleEditorRefresh() {
        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            binding.layoutAds.post { binding.layoutAds.removeAllViews() }
        } else {
            // The banner reload is delayed 200 ms when unpurchased. When purchased, ad removal is
            // posted on the ad layout.
            Handler(Looper.getMainLooper()).postDelayed({ loadAds() }, 200L)
        }
    }

    /** The home banner and the native ads between the templates, for users without VIP. */
    fun loadAds() {
        // VIP users load nothing. Otherwise the high and normal banner units are passed with the
        // ad layout and its shimmer, then the grid's native ads are requested.
        if (EffectMakerApplication.isCheckedPayVipPackage()) return
        AppBannerAd.loadBannerWithFallback(
            this,
            AdsConfig.bannerHomeHight,
            AdsConfig.bannerHome,
            binding.layoutAds,
            binding.shimmerContainerBanner.shimmerContainerBanner
        )
        loadNativeAdDefault(this)
    }

    /**
     * Preloads a reward ad under the key "reward_ads", passing the special and the home-template
     * units. Skipped for VIP users.
     */
    fun reloadRewardAd() {
        if (!EffectMakerApplication.isCheckedPayVipPackage()) {
            RewardAdManager.getInstance().loadWithFallback(
                this,
                "reward_ads",
                AdsConfig.rewardSpecial,
                AdsConfig.rewardHomeTemplate
            )
        }
    }

    /**
     * Preloads an interstitial under the key "inter_ads", passing the shape and the download
     * units. Skipped for VIP users.
     */
    fun reloadInterDownload() {
        if (!EffectMakerApplication.isCheckedPayVipPackage()) {
            InterAdManager.getInstance().loadWithFallback(
                this,
                "inter_ads",
                AdsConfig.interstitialShape,
                AdsConfig.interDownload
            )
        }
    }

    fun setShowingAdsWhenSaveVideo(isShowing: Boolean) {
        isShowingAdsWhenSaveVideo = isShowing
    }

    /**
     * Swaps the grid to the category at position. The shown items and ad items are cleared at
     * once. 100 ms later the category's items become the new source list, resetItems rebuilds the
     * shown list and fresh native ads are requested. An out-of-range position or a missing adapter
     * does nothing, and null data gives an empty category.
     */
    fun selectJsonTemplate(position: Int) {
        val templates = jsonTemplates
        if (templates != null && templates.size > position) {
            val adapter = templateAdapter
            if (adapter != null) {
                // Read now, so the delayed block fills this category even if jsonTemplates is
                // replaced within the 100 ms.
                val pendingData = templates[position].data.orEmpty()
                adapter.items.clear()
                adapter.adItems.clear()
                adapter.notifyDataSetChanged()

                Handler(Looper.getMainLooper()).postDelayed({
                    adapter.originalItems.clear()
                    adapter.originalItems.addAll(pendingData)
                    adapter.resetItems()
                    loadNativeAdDefault(this)
                }, 100L)
            }
        }
    }

    /**
     * The player opens only from the permission callback.
     */
    override fun onClickSavedItem(file: File, position: Int) {
        lifecycleScope.launch {
            requestPermissionReadWriteInlined2(*storagePermissions()) {
                navigatePlayerActivity(file.absolutePath)
            }
        }
    }

    /** Refills the saved videos and the drafts from their folders. */
    fun setData() {
        // setDataSuspend runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            setDataSuspend()
        }
    }

    /**
     * Builds the grid and its adapter on the first call only, and keeps them across feeds. The
     * title strip is rebuilt on every call and hidden with fewer than two categories. An index of
     * -1 leaves the grid unfilled.
     */
    fun setupTemplateAdapters(index: Int) {
        if (templateAdapter == null) {
            val adapter = TemplateAdapter(this, ArrayList())
            templateAdapter = adapter
            adapter.itemClickListener = object : TemplateAdapter.OnItemClickListener {
                override fun onItemClick(
                    entity: MainDataTemplateEntity,
                    i: Int
                ) {
                    logCustomEvent(LOG_EVENT_HOME, "Click Item Template", "")
                    // templateType turns the recommended ratio into the file type the download
                    // screen uses.
                    handleVideoItemClick(entity, templateType(entity))
                }
            }

            val recyclerTemplate = binding.recyclerTemplate
            recyclerTemplate.itemAnimator = null
            // Three columns when the type_phone_1 resource reads "tablet", otherwise two.
            recyclerTemplate.layoutManager = StaggeredGridLayoutManager(
                if (recyclerTemplate.resources.getString(R.string.type_phone_1) == "tablet") 3 else 2,
                StaggeredGridLayoutManager.VERTICAL
            )
            recyclerTemplate.addItemDecoration(
                SpacesItemDecoration(this, R.dimen.spacing_4dp)
            )
            recyclerTemplate.adapter = templateAdapter
        }

        // Built from the current jsonTemplates, and a tap on a title selects that category's
        // position.
        jsonTemplateTitleAdapter = JsonTemplateTitleAdapter(this, jsonTemplates)
        jsonTemplateTitleAdapter.setJsonEffectTitleAdapterListener { position, _ -> selectJsonTemplate(position) }
        binding.recyclerTemplateTitle.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerTemplateTitle.itemAnimator = DefaultItemAnimator()
        binding.recyclerTemplateTitle.adapter = jsonTemplateTitleAdapter
        if (jsonTemplateTitleAdapter.itemCount < 2) {
            binding.recyclerTemplateTitle.visibility = View.GONE
        } else {
            binding.recyclerTemplateTitle.visibility = View.VISIBLE
        }

        if (index >= 0) {
            selectJsonTemplate(index)
        }
    }

    /**
     * Null or empty JSON leaves the screen as it was. A parsed list that is null or empty becomes
     * an empty list, and the grid is built with no category chosen. Otherwise category 0 is shown.
     */
    fun setupJsonTemplates(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        // Gson returns null for a JSON null, which the next check treats like an empty list.
        jsonTemplates = gson.fromJson<List<JsonTemplateEntity>>(json, JsonTemplateListTypeToken().type)
        if (!jsonTemplates.isNullOrEmpty()) {
            setupTemplateAdapters(0)
        } else {
            jsonTemplates = ArrayList()
            setupTemplateAdapters(-1)
        }
    }

    /**
     * Opens a draft in the editor with its stored path, image, timing and size, plus
     * isFromTemplateDraft and the entity itself. A missing source video only shows a toast.
     */
    override fun onClickItem(file: DraftVideoEntity, position: Int, from: String) {
        val item = file
        if (!File(item.pathSource).exists()) {
            showToast(this@HomeTemplateActivity, "Not exist video template. Please try again with others template")
            return
        }

        val args = Bundle()
        args.putString("addEffectPicture", item.pathSource)
        args.putString("pathImage", item.pathImage)
        args.putBoolean("isVideo", item.isVideo)
        args.putLong("durationOfVideo", item.durationOfVideo)
        args.putLong("startVideo", item.startVideo)
        args.putLong("endVideo", item.endVideo)
        args.putInt("widthVideo", item.widthVideo)
        args.putInt("heightVideo", item.heightVideo)
        args.putBoolean("isFromTemplateDraft", true)
        args.putSerializable("draftVideoEntity", item)
        openEditor(args, item.pathSource)
    }

    fun setChooseImageVisible(visible: Boolean) {
        binding.layoutChooseImage.layoutMainChooseImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The shared text is the store link built from this app's package name.
     */
    fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
        startActivity(Intent.createChooser(shareIntent, getString(R.string.Share)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are acted on here. Every result, OK or not, still reaches the editor at
        // the end.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP -> {
                    // The cropped background goes to the editor that asked for it.
                    val resultUri = data?.let { UCrop.getOutput(it) }
                    if (resultUri != null) {
                        videoEditorFragment?.changeBg(resultUri)
                    }
                }

                REQUEST_GALLERY_FOR_SINGLE_IMAGE -> {
                    // The picked media is cut (or given a duration) before it goes to the editor.
                    val uri = data?.let { Matisse.obtainResult(it) }?.firstOrNull()
                    val path = uri?.let { RealPathUtil.getRealPath(this, it) }
                    // A pick whose real path cannot be resolved is dropped.
                    if (uri != null && path != null) {
                        // The MIME type decides isVideo. An unknown type counts as an image.
                        val isVideo = contentResolver.getType(uri)?.startsWith("video") == true
                        val intent = Intent(this, CutVideoActivity::class.java)
                        intent.putExtra("isChangeMediaFromEditorScreen", true)
                        intent.putExtra("addEffectPicture", path)
                        intent.putExtra("isVideo", isVideo)
                        intent.putExtra("imageUri", uri)
                        startActivityForResult(intent, REQUEST_RESULT_TEMPLATE_CUT_VIDEO)
                    }
                }

                // Missing extras fall back to empty paths and zero times and sizes. An empty
                // pathVideo fails openEditor's file check, so no editor opens.
                REQUEST_RESULT_TEMPLATE_CUT_VIDEO -> {
                    if (data != null) {
                        val isChangeMediaFromEditorScreen =
                            data.getBooleanExtra("isChangeMediaFromEditorScreen", false)

                        val isVideo = data.getBooleanExtra("isVideo", false)
                        val pathVideo = data.getStringExtra("pathVideo") ?: ""
                        val pathImage = data.getStringExtra("pathImage") ?: ""
                        val startVideo = data.getLongExtra("startVideo", 0L)
                        val endVideo = data.getLongExtra("endVideo", 0L)
                        val durationOfVideo = data.getLongExtra("durationOfVideo", 0L)
                        val widthVideo = data.getIntExtra("widthVideo", 0)
                        val heightVideo = data.getIntExtra("heightVideo", 0)

                        val args = Bundle()
                        args.putBoolean("isChangeMediaFromEditorScreen", isChangeMediaFromEditorScreen)
                        args.putString("addEffectPicture", pathVideo)
                        args.putString("pathSource", pathVideo)
                        args.putString("pathImage", pathImage)
                        args.putBoolean("isVideo", isVideo)
                        args.putLong("durationOfVideo", durationOfVideo)
                        args.putLong("startVideo", startVideo)
                        args.putLong("endVideo", endVideo)
                        args.putInt("widthVideo", widthVideo)
                        args.putInt("heightVideo", heightVideo)
                        openEditor(args, pathVideo)
                    }
                }
            }
        } else {
            // Any non-OK result clears the loading indicators.
            dismissDialog("dataBinding.layoutLoading.visibility = View.GONE")
            binding.layoutLoading.visibility = View.GONE
        }
        // The editor sees every request code, including those handled above.
        videoEditorFragment?.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes the topmost overlay first: the side menu, then the editor. Only after that
        // is the exit path taken.
        if (binding.layoutChooseImage.layoutMainChooseImage.visibility == View.VISIBLE) {
            setChooseImageVisible(false)
            return
        }
        if (binding.layoutEditor.visibility == View.VISIBLE) {
            val fragment = videoEditorFragment
            if (fragment != null) {
                fragment.onBackPressed()
                return
            }
        }

        // For example, after 90 000 ms open and 2 days since the last ask, both limits pass. The
        // time is stored and the review runs, then the app exits.
        val now = Date().time
        val lastAskTime = PreferenceUtil.getLongPreference(this, PreferenceUtil.ASK_RATE_TIME, 0L)

        // A review is offered only when the activity has been open at least 1 minute (60 000 ms)
        // and more than a day (86 400 000 ms) has passed since the last ask; the app exits once
        // the review flow ends.
        if ((now - getOpenTime()) >= 60000L && (now - lastAskTime) >= 86400000L) {
            // Stored before the review starts, so a review that fails or is dismissed still waits
            // a full day before the next ask.
            PreferenceUtil.setLongPreference(this, PreferenceUtil.ASK_RATE_TIME, now)
            lifecycleScope.launch {
                InAppReview.review(this@HomeTemplateActivity)
                finishAffinity()
            }
        } else {
            finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts with no editor; openEditor sets one.
        videoEditorFragment = null

        memoryOfDevice = PreferenceUtil.getLongPreference(this, PreferenceUtil.MEMORY_OF_DEVICE, 0L)
        // Computed only when no positive value is cached. totalMem / 1048576 gives MiB, so 4 294
        // 967 296 bytes gives 4096.
        if (memoryOfDevice <= 0L) {
            val memoryInfo = ActivityManager.MemoryInfo()
            (getSystemService(ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
            memoryOfDevice = memoryInfo.totalMem / 1048576L
            PreferenceUtil.setLongPreference(this, PreferenceUtil.MEMORY_OF_DEVICE, memoryOfDevice)
        }
        initIapHelper()
        loadData(controlDownloadController, "HomeTemplateActivity")
        createVideoTemp()
        loadAds()

        // The cached template feed is read again whenever the repository reports a fetch.
        viewModel.templateJson.flowWithLifecycle(lifecycle).onEach { json ->
            setupJsonTemplates(json)
            binding.layoutLoading.visibility = View.GONE
        }.launchIn(lifecycleScope)
        // Subscribes the view model to the repository's finishGetTemplate, which feeds the
        // collection above.
        viewModel.getData()

        binding.layoutMenuTemplate.setOnClickListener {
            currentTab = TAB_TEMPLATES
            updateTabUi()
        }
        binding.layoutMenuSaved.setOnClickListener { openSavedTab() }
        binding.layoutMenuDraft.setOnClickListener {
            currentTab = TAB_DRAFT
            updateTabUi()
            setData()
        }
        binding.layoutChooseImage.imageBack.setOnClickListener { setChooseImageVisible(false) }
        binding.imageMenu.setOnClickListener { setChooseImageVisible(true) }
        Glide.with(this).load(R.mipmap.ic_launcher).into(binding.layoutChooseImage.imageLogo)

        val recyclerSaved = binding.recyclerViewSaved
        recyclerSaved.itemAnimator = null
        // The same column rule as the template grid, used by both the saved and draft lists.
        val spanCount = if (recyclerSaved.resources.getString(R.string.type_phone_1) == "tablet") 3 else 2
        recyclerSaved.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        recyclerSaved.addItemDecoration(SpacesItemDecoration(this, R.dimen.spacing_4dp))
        recyclerSaved.adapter = savedAdapter

        val recyclerDraft = binding.rcvDraftTemplate
        recyclerDraft.itemAnimator = null
        recyclerDraft.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        recyclerDraft.addItemDecoration(SpacesItemDecoration(this, R.dimen.spacing_4dp))
        recyclerDraft.adapter = homeTemplateDraftAdapter

        binding.layoutChooseImage.layoutRate.setOnClickListener { rateApp() }
        binding.layoutChooseImage.layoutShare.setOnClickListener { shareApp() }
        binding.layoutChooseImage.textLanguage.setOnClickListener {
            startActivity(Intent(this, LanguageSettingActivity::class.java))
        }

        val languageCode = viewModel.getCurrentLanguageCode()
        // A two-letter language code shows its flag. Anything else shows the default locale's
        // country, or US when that country is empty.
        if (languageCode.length == 2) {
            binding.layoutChooseImage.textLanguage.text = languageCode.toFlagEmoji()
        } else {
            val country = Locale.getDefault().country
            val displayCountry = (if (country.isNotEmpty()) Locale.getDefault() else Locale.US).country
            binding.layoutChooseImage.textLanguage.text = displayCountry.toFlagEmoji()
        }

        // The result screen comes back here with its saved video on the saved tab.
        if (intent.getBooleanExtra("needOpenSavedTab", false)) {
            openSavedTab()
        } else {
            updateTabUi()
        }
    }

    /**
     * Forwarded so the editor's own permission requests get their answers.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        videoEditorFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * On every return the notification is cancelled. VIP users lose the banner and the grid's ads,
     * and the saved and draft lists are refilled.
     */
    override fun onResume() {
        super.onResume()
        cancelNotification()

        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            binding.layoutAds.removeAllViews()
            templateAdapter?.resetItems()
        }

        setData()
    }

    /**
     * The bundle that super just filled is emptied again, so nothing the framework saved stays in
     * it. A throw is only logged.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            outState.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each purchase callback updates the editor first, then refreshes the banner area and reloads
     * or resets the grid's native ads.
     */
    override fun checkViewWhenPaid() {
        videoEditorFragment?.checkViewWhenPaid()
        scheduleEditorRefresh()
        loadNativeAdDefault(this)
    }

    override fun checkViewWhenHistoryPurchased() {
        videoEditorFragment?.checkViewWhenHistoryPurchased()
        scheduleEditorRefresh()
        loadNativeAdDefault(this)
    }

    override fun checkViewWhenRefune() {
        videoEditorFragment?.checkViewWhenRefune()
        scheduleEditorRefresh()
        loadNativeAdDefault(this)
    }
}

/**
 * Opens the download screen for the template once its reward ad closes. A reward ad that fails to
 * show opens it as well, as an unavailable ad does in handleVideoItemClick.
 */
class RewardAdListener(
    private val activity: HomeTemplateActivity,
    private val template: MainDataTemplateEntity,
    private val type: Int
) : AdmobListener() {
    override fun onAdClosed() {
        activity.openDownloadActivity(template, type)
    }

    override fun onAdShowFailed(cause: AdError?) {
        activity.openDownloadActivity(template, type)
    }
}
