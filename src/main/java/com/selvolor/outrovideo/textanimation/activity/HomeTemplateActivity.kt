package com.selvolor.outrovideo.textanimation.activity

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.Toast

import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.view.BaseVideoView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.adapter.TemplateAdapterKt
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.entities.JsonTemplateEntity
import com.selvolor.outrovideo.textanimation.entities.MainDataTemplateEntity
import com.selvolor.outrovideo.textanimation.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.utils.MediaPickerUtils
import com.thienbinh.selvolor.outrovideo.textanimation.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.Date
import java.util.Locale

import unnamed.ActivityResultCallbacks
import unnamed.ActivityViewClickListener
import unnamed.AdsPreferenceStore
import unnamed.AppFilesDirProvider
import unnamed.BillingClientManager
import unnamed.ChangeLanguageDialogBinding
import unnamed.CloseMenuClickListener
import unnamed.CloseTemplateInfoClickListener
import unnamed.ContinuePortraitClickListener
import unnamed.ContinueSquareClickListener
import unnamed.DelayedEditorShowRunnable
import unnamed.DialogCallbacks
import unnamed.DialogDismissClickListener
import unnamed.DialogViewBinder
import unnamed.DownloadLandscapeClickListener
import unnamed.DownloadPortraitClickListener
import unnamed.DownloadRecommendClickListener
import unnamed.DownloadSquareClickListener
import unnamed.DraftTemplateAdapter
import unnamed.ExportControllerRunnable
import unnamed.FileExistsChecker
import unnamed.FileUtils
import unnamed.HomeTemplateBinding
import unnamed.HomeTemplateDraftAdapter
import unnamed.HomeTemplateListener
import unnamed.JsonTemplateTitleAdapter
import unnamed.LanguageClickListener
import unnamed.LanguageItem
import unnamed.LanguageListAdapter
import unnamed.LanguageNameFormatter
import unnamed.LocaleSettings
import unnamed.MenuDraftClickListener
import unnamed.MenuSavedClickListener
import unnamed.MenuTemplateClickListener
import unnamed.NativeAdCallbacks
import unnamed.NativeAdListener
import unnamed.NativeAdsListener
import unnamed.NativeAdsLoadedListener
import unnamed.OpenMenuClickListener
import unnamed.PaidBannerRunnable
import unnamed.PaidProIconRunnable
import unnamed.PaidRemoveWatermarkRunnable
import unnamed.PaidWatermarkRunnable
import unnamed.PermissionCallbacks
import unnamed.PermissionUtils
import unnamed.PlayDemoClickListener
import unnamed.PurchaseCompletedBannerRunnable
import unnamed.PurchaseCompletedProIconRunnable
import unnamed.PurchaseCompletedRemoveWatermarkRunnable
import unnamed.PurchaseCompletedWatermarkRunnable
import unnamed.RateClickListener
import unnamed.RemoveAdsRunnable
import unnamed.RequestMultiplePermissionsContract
import unnamed.RequestPermissionContract
import unnamed.ReviewFailureListener
import unnamed.SavedTemplateAdapter
import unnamed.SavedVideoMakerAdapter
import unnamed.ShareAppClickListener
import unnamed.SharedPreferencesProvider
import unnamed.SingleImageEditorFragment
import unnamed.SortTimelineDialogBinding
import unnamed.SpacingItemDecoration
import unnamed.StartActivityForResultContract
import unnamed.SupportClickListener
import unnamed.TemplateListUpdateRunnable
import unnamed.TimelineConstants
import unnamed.TitleSelectListener
import unnamed.ToastNotifier
import unnamed.UnpaidBannerRunnable
import unnamed.UnpaidProIconRunnable
import unnamed.UnpaidRemoveWatermarkRunnable
import unnamed.UnpaidWatermarkRunnable
import unnamed.UseLandscapeClickListener
import unnamed.UsePortraitClickListener
import unnamed.UseRecommendClickListener
import unnamed.UseSquareClickListener
import unnamed.VideoShareHelper

class HomeTemplateActivity : BaseActivity<HomeTemplateBinding>(), SavedTemplateAdapter.Listener,
        DraftTemplateAdapter.Listener, SavedVideoMakerAdapter.Listener, HomeTemplateDraftAdapter.Listener {

    var jsonTemplates: List<JsonTemplateEntity>? = null
    var templateAdapter: TemplateAdapterKt? = null
    lateinit var layoutParam916Ratio: LinearLayout.LayoutParams
    lateinit var layoutParamNormally: LinearLayout.LayoutParams
    var pendingTemplate: MainDataTemplateEntity? = null
    lateinit var jsonTemplateTitleAdapter: JsonTemplateTitleAdapter
    var isPlayingDemo: Boolean = false
    var downloadingRatio: Int = 0
    var currentTemplate: MainDataTemplateEntity? = null
    var isStopped: Boolean = false
    lateinit var changeLanguageAdapter: LanguageListAdapter
    var pendingDownload: Pair<String, Int>? = null
    var reviewManager: ReviewManager? = null
    lateinit var controlDownloadController: ControlDownloadController
    var needsRefresh = false
    var memoryOfDevice: Long = 0
    var editorFragment: SingleImageEditorFragment? = null
    var hasEditorPending = false

    // Actions that wait for the storage and notification permissions
    val ACTION_PORTRAIT_FILE = 1
    val ACTION_LANDSCAPE_FILE = 2
    val ACTION_SQUARE_FILE = 3
    val ACTION_PORTRAIT_EXPORT = 4
    val ACTION_LANDSCAPE_EXPORT = 5
    val ACTION_SQUARE_EXPORT = 6
    val ACTION_PENDING_TEMPLATE = 7

    val TAB_TEMPLATES = 1
    val TAB_SAVED = 2
    val TAB_DRAFT = 3

    var currentTab = 1
    var pendingAction = -1

    val savedForVideoMakerAdapter: SavedVideoMakerAdapter by lazy {
        SavedVideoMakerAdapter(
            this@HomeTemplateActivity
        )
    }

    val savedAdapter: SavedTemplateAdapter by lazy {
        SavedTemplateAdapter(
            this@HomeTemplateActivity
        )
    }

    val draftAdapter: DraftTemplateAdapter by lazy {
        DraftTemplateAdapter(
            this@HomeTemplateActivity
        )
    }

    val homeTemplateDraftAdapter: HomeTemplateDraftAdapter by lazy {
        HomeTemplateDraftAdapter(
            this@HomeTemplateActivity
        )
    }

    init {
        object : TypeToken<ArrayList<MainDataTemplateEntity?>?>() {}.type
    }

    val sortTimelineDialogBinding: SortTimelineDialogBinding by lazy {
        val inflater = LayoutInflater.from(this)
        val dialogBinding = SortTimelineDialogBinding.inflate(inflater)
        dialogBinding.lifecycleOwner = this
        dialogBinding
    }

    val changeLanguageDialog: MaterialDialog by lazy {
        val inflater = LayoutInflater.from(this)
        val dialogBinding = ChangeLanguageDialogBinding.inflate(inflater)
        dialogBinding.lifecycleOwner = this

        val dialog = MaterialDialog(this)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.lifecycleOwner(this)
        DialogViewBinder.setCustomView(dialog, dialogBinding.root)
        dialog.noAutoDismiss()
        // The dialog is built hidden and dismissed, so creating it through lazy does not show it
        // on screen.
        dialog.hide()
        dialog.dismiss()

        val languageItems = listOf(
            LanguageItem("Default", "default", ""),
            LanguageItem("English", "en", "US"),
            LanguageItem("German-Germany ", "de", "de"),
            LanguageItem("Russian - Russian", "ru", "ru"),
            LanguageItem("Finnish - Finland", "fi", "fi"),
            LanguageItem("Portuguese-Brazil", "pt", "pt"),
            LanguageItem("Croatian", "hr", "hr"),
            LanguageItem("French-France", "fr", "fr"),
            LanguageItem("Ukrainian", "uk", "UA"),
            LanguageItem("Slovak", "sk", "sk"),
            LanguageItem("Slovenian", "sl", "sl"),
            LanguageItem("Indonesian", "in", "in"),
            LanguageItem("Catalan", "ca", "ca"),
            LanguageItem("Korean - South Korea", "ko", "KR"),
            LanguageItem("Afrikaans", "af", "af"),
            LanguageItem("Italian - Italy", "it", "it"),
            LanguageItem("Amharic", "am", "am"),
            LanguageItem("French - Canada", "fr", "fr"),
            LanguageItem("Spanish", "es", "es"),
            LanguageItem("Czech - Czech Republic", "cs", "CZ"),
            LanguageItem("Arabic", "ar", "ar"),
            LanguageItem("Portuguese - Portugal", "pt", "pt"),
            LanguageItem("Japanese", "ja", "JP"),
            LanguageItem("Persian", "fa", "IR"),
            LanguageItem("Romanian", "ro", "ro"),
            LanguageItem("Spanish-US", "es", "es"),
            LanguageItem("Dutch - Netherlands", "nl", "nl"),
            LanguageItem("Turkish - Turkey", "tr", "tr"),
            LanguageItem("Vi\u1ec7t Nam", "vi", "VN")
        )
        changeLanguageAdapter.displayItems.clear()
        changeLanguageAdapter.displayItems.addAll(languageItems)
        changeLanguageAdapter.allItems.clear()
        changeLanguageAdapter.allItems.addAll(languageItems)
        changeLanguageAdapter.notifyDataSetChanged()

        // Find index of saved language
        for (i in 0 until changeLanguageAdapter.itemCount - 1) {
            if (changeLanguageAdapter.displayItems[i].name == LocaleSettings.getString("LOCATE_NAME_DISPLAY_SAVED")) {
                changeLanguageAdapter.selectedPosition = i
                break
            }
        }

        val recyclerLanguage = dialogBinding.recyclerLanguage
        recyclerLanguage.layoutManager = LinearLayoutManager(this)
        recyclerLanguage.itemAnimator = null
        recyclerLanguage.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.spacing_4dp)
            }
        })
        recyclerLanguage.adapter = changeLanguageAdapter

        dialogBinding.editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString().orEmpty()
                changeLanguageAdapter.displayItems.clear()
                changeLanguageAdapter.displayItems.addAll(
                    changeLanguageAdapter.allItems.filter { it.name.contains(query, ignoreCase = true) }
                )
                changeLanguageAdapter.notifyDataSetChanged()
            }
        })
        dialogBinding.buttonClose.setOnClickListener(DialogDismissClickListener(dialog))
        dialogBinding.textDone.setOnClickListener(ActivityViewClickListener(this, dialog, 1))

        // The search box is cleared each time the dialog opens. Its text watcher then refills
        // displayItems with the full list.
        DialogCallbacks.onShow(dialog) { dialogBinding.editSearch.text = "" }
        DialogCallbacks.onDismiss(dialog) { dialogBinding.editSearch.clearFocus() }
        dialog
    }

    var isActive: Boolean = true
    val draftVideoType: Type = object : TypeToken<DraftVideoEntity>() {}.type

    val requestPermissionLauncher = registerForActivityResult(
        RequestMultiplePermissionsContract(),
        PermissionsResultCallback(this)
    )

    val activityResultLauncher = registerForActivityResult(
        StartActivityForResultContract(),
        ActivityResultCallbacks(this, 11)
    )

    var cropOutputPath: String = ""
    val jsonListType: Type = object : TypeToken<List<JsonTemplateEntity>>() {}.type
    val introFolderName = "video_template_intro"

    val SQUARE_RATIO = 1
    val LANDSCAPE_RATIO = 2
    val PORTRAIT_RATIO = 3
    val RECOMMEND_RATIO = 4

    var squareLink = ""
    var landscapeLink = ""
    var portraitLink = ""
    var recommendLink = ""

    var squarePath: String? = ""
    var landscapePath: String? = ""
    var portraitPath: String? = ""
    var recommendPath: String? = ""

    val notificationPermissionLauncher = registerForActivityResult(
        RequestPermissionContract(),
        PermissionCallbacks(this, 13)
    )

    companion object {
        const val NO_POSITION = 0

        @JvmStatic
        fun loadNativeAd(activity: HomeTemplateActivity, adUnitId: String) {
            // The purchase state is checked again just before loading, since it may change while
            // the loader is built. For purchased users, native ads are removed instead.
            if (!EffectMakerApplication.isPurchased && adUnitId.isNotEmpty()) {
                val adLoader = AdLoader.Builder(activity, adUnitId)
                    .forNativeAd(NativeAdCallbacks(activity, 12))
                    .withAdListener(NativeAdListener(adUnitId, activity, activity))
                    .build()
                if (!EffectMakerApplication.isPurchased) {
                    adLoader.loadAd(AdRequest.Builder().build())
                }
            } else if (EffectMakerApplication.isPurchased) {
                activity.templateAdapter?.removeNativeAds()
            }
        }

        @JvmStatic
        fun selectTemplate(
            activity: HomeTemplateActivity,
            template: MainDataTemplateEntity,
            typeVideo: Int
        ) {
            // Both square (11) and portrait (916) use the taller 290dp preview box, and any other
            // type uses 200dp. applyRatioParam, by contrast, enlarges the box only for 916.
            if (typeVideo != 11 && typeVideo != 916) {
                activity.binding.layoutInfoTemplate.layoutContentVideo.layoutParams = activity.layoutParamNormally
            } else {
                activity.binding.layoutInfoTemplate.layoutContentVideo.layoutParams = activity.layoutParam916Ratio
            }
            activity.logInviteEvent(activity.homeScreenId, "Click Item Template", "")
            activity.binding.layoutInfoTemplate.layoutMainChooseImage.visibility = View.VISIBLE
            var demoLink = template.demoLink

            activity.isPlayingDemo = true
            activity.resetVideoView()

            val videoPlayer = activity.binding.layoutInfoTemplate.videoView
            // Play through the local proxy cache
            val proxyCacheServer = EffectMakerApplication.getInstance().proxyCacheServer
            demoLink = proxyCacheServer.getProxyUrl(demoLink)
            videoPlayer.setVideoPath(demoLink)
            videoPlayer.keepScreenOn = true
            videoPlayer.setMediaController(null as MediaController?)
            videoPlayer.eventEmitter.on("*", HomeTemplateListener(6, activity, videoPlayer))
            videoPlayer.start()
            activity.currentTemplate = template

            val preview = activity.binding.layoutInfoTemplate
            // Only the recommended ratio row is shown. Each recommended detail also sets the
            // global FFmpeg ratio mode, so when several details are recommended, the last one in
            // the list wins.
            template.detail?.forEach { detail ->
                if (detail.kind == "16x9") {
                    preview.layoutMain169.visibility = if (detail.isRecomend) View.VISIBLE else View.GONE
                    preview.text169Recommend.visibility = View.GONE
                    preview.textRatioRecommendSuggest.setTextColor(activity.resources.getColor(R.color.black))
                    if (detail.isRecomend) {
                        preview.text169Suggest.text = "* Fit with youtube, facebook"
                        preview.textRatioRecommendSuggest.text = "* Fit with youtube, facebook"
                        preview.imageRatioCard.setImageResource(R.drawable.ic_card_16_9)
                        FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE)
                        activity.updateRatioDownloadState(activity.LANDSCAPE_RATIO, template.defaultLink, detail.linkFile)
                    } else {
                        preview.text169Suggest.setTextColor(activity.resources.getColor(R.color.black))
                        preview.text169Suggest.text = "Fit with youtube, facebook"
                    }
                } else if (detail.kind == "9x16") {
                    preview.text916Recommend.visibility = View.GONE
                    preview.layoutMain916.visibility = if (detail.isRecomend) View.VISIBLE else View.GONE
                    preview.text916Suggest.setTextColor(activity.resources.getColor(R.color.black))
                    if (detail.isRecomend) {
                        preview.text916Suggest.text = "* Fit with instagram, facebook"
                        preview.textRatioRecommendSuggest.text = "* Fit with instagram, facebook"
                        preview.imageRatioCard.setImageResource(R.drawable.ic_card_9_16)
                        FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.PORTRAIT)
                        activity.updateRatioDownloadState(activity.PORTRAIT_RATIO, template.defaultLink, detail.linkFile)
                    } else {
                        preview.text916Suggest.text = "Fit with instagram, facebook"
                    }
                } else if (detail.kind == "1x1") {
                    preview.text11Recommend.visibility = View.GONE
                    preview.layoutMain11.visibility = if (detail.isRecomend) View.VISIBLE else View.GONE
                    preview.text11Suggest.setTextColor(activity.resources.getColor(R.color.black))
                    if (detail.isRecomend) {
                        preview.text11Suggest.text = "* Fit with instagram"
                        preview.textRatioRecommendSuggest.text = "* Fit with instagram"
                        preview.imageRatioCard.setImageResource(R.drawable.ic_card_1_1)
                        FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.SQUARE)
                        activity.updateRatioDownloadState(activity.SQUARE_RATIO, template.defaultLink, detail.linkFile)
                    } else {
                        preview.text11Suggest.text = "Fit with instagram"
                    }
                }
            }
        }

        @JvmStatic
        fun loadNativeAdDefault(activity: HomeTemplateActivity) {
            val adUnitId = activity.getString(R.string.native_ad_unit_id_gia_cao)
            if (EffectMakerApplication.isPurchased) {
                activity.templateAdapter?.removeNativeAds()
            } else {
                val adLoader = AdLoader.Builder(activity, adUnitId)
                    .forNativeAd(NativeAdsLoadedListener(activity))
                    .withAdListener(NativeAdsListener(adUnitId, activity, activity))
                    .build()
                if (!EffectMakerApplication.isPurchased) {
                    // This asks for up to five native ads in a single request.
                    adLoader.loadAds(AdRequest.Builder().build(), 5)
                }
            }
        }
    }

    override val layoutResId: Int
        get() = R.layout.home_template_activity

    override fun onAdsInitialized() {
        logInviteScreen(homeScreenName)
    }

    override fun releaseResources() {}

    fun isDraftAvailable(pathDownload: String, link: String, ratioMode: FFmpegCommandGenerator.RatioEditorMode): Boolean {
        val localVideoPath: String =
            controlDownloadController.getVideoPath(this@HomeTemplateActivity, pathDownload, link)
        val draftJsonPath = when (ratioMode) {
            // These suffixes must stay in step with the draft names that openDownloadedVideo
            // builds. "clip.mp4" becomes "clip_d_draft.json" for portrait, "clip_v_draft.json" for
            // square and "clip_draft.json" otherwise.
            FFmpegCommandGenerator.RatioEditorMode.PORTRAIT -> localVideoPath.replace(".mp4", "_d_draft.json")
            FFmpegCommandGenerator.RatioEditorMode.SQUARE -> localVideoPath.replace(".mp4", "_v_draft.json")
            else -> localVideoPath.replace(".mp4", "_draft.json")
        }
        return draftJsonPath.isNotEmpty() && FileExistsChecker.isFileExists(draftJsonPath)
    }

    fun updateTabUi() {
        binding.layoutTemplate.visibility = if (currentTab == TAB_TEMPLATES) View.VISIBLE else View.GONE
        binding.layoutScrollViewMySave.visibility =
            if (currentTab == TAB_SAVED) View.VISIBLE else View.GONE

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

    fun checkPermissionsAndProceed() {
        val permissionRequestsArray =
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

        val granted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.checkSelfPermission(
                this@HomeTemplateActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && PermissionUtils.checkSelfPermission(
                this@HomeTemplateActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            PermissionUtils.checkSelfPermission(
                this@HomeTemplateActivity,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED &&
                    PermissionUtils.checkSelfPermission(
                        this@HomeTemplateActivity,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) == PackageManager.PERMISSION_GRANTED
        }
        if (!granted) {
            val shouldShowRationale =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // This is true only when the system would not show a rationale for either
                    // permission.
                    !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                } else {
                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES) && !shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                }

            // Both branches make the same request, so the rationale state does not change the
            // behaviour here.
            if (shouldShowRationale) {
                requestPermissionLauncher.launch(permissionRequestsArray)
            } else {
                requestPermissionLauncher.launch(permissionRequestsArray)
            }
        } else {
            // The media permissions are already granted here. On API 33 and above, notification
            // permission is asked for only when the system would not show a rationale. Otherwise
            // the pending action goes ahead without it.
            setData()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val isGranted =
                    PermissionUtils.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                if (isGranted) {
                    showFileAfterPermission()
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        showFileAfterPermission()
                    }
                }
            } else {
                showFileAfterPermission()
            }
        }

        binding.layoutLoading.visibility = View.GONE
    }

    private fun showFileAfterPermission() {
        hideLoadingDialog()
        // pendingAction records what the user asked for before the permission prompt, so the same
        // choice can resume once the permissions are settled.
        when (pendingAction) {
            ACTION_PORTRAIT_FILE -> {
                FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.PORTRAIT)
                MediaPickerUtils.pickVideoFile(this)
            }

            ACTION_LANDSCAPE_FILE -> {
                FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE)
                MediaPickerUtils.pickVideoFile(this)
            }

            ACTION_SQUARE_FILE -> {
                FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.SQUARE)
                MediaPickerUtils.pickVideoFile(this)
            }

            ACTION_PORTRAIT_EXPORT -> {
                FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.PORTRAIT)
                MediaPickerUtils.pickImageFile(this)
            }

            ACTION_LANDSCAPE_EXPORT -> {
                FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE)
                MediaPickerUtils.pickImageFile(this)
            }

            ACTION_SQUARE_EXPORT -> {
                FFmpegCommandGenerator.setRatioMode(FFmpegCommandGenerator.RatioEditorMode.SQUARE)
                MediaPickerUtils.pickImageFile(this)
            }

            ACTION_PENDING_TEMPLATE -> {
                pendingTemplate?.let {
                    selectTemplate(
                        this,
                        it,
                        it.typeVideoForWaitRequestPermission
                    )
                }
            }
        }
    }

    fun updateRatioDownloadState(
        ratio: Int,
        defaultLink: String,
        linkFile: String
    ) {
        // An empty per-ratio link falls back to the template's default link, so several ratios may
        // share one source file. They are still stored apart because of the prefix added in
        // getTemplateFileName.
        val targetLink = if (linkFile.isEmpty()) defaultLink else linkFile
        val pathDownload = getTemplateFileName(ratio, targetLink)
        pathDownload?.let { path ->
            val unzippedName = path.replace(".zip", "")
            // A ratio counts as downloaded only if its unzipped folder under the cache exists and
            // holds at least one entry. An empty folder is treated as not downloaded.
            val introDir = File(cacheDir.absolutePath + "/" + introFolderName + "/" + unzippedName.replace(".zip", ""))

            var fileDownloaded = false

            if (introDir.exists()) {
                val listFiles = introDir.listFiles()
                if (listFiles != null && listFiles.isNotEmpty()) {
                    fileDownloaded = true
                }
            }

            val preview = binding.layoutInfoTemplate
            if (fileDownloaded) {
                when (ratio) {
                    SQUARE_RATIO -> {
                        squarePath = introDir.absolutePath

                        preview.image11Download.visibility = View.GONE
                        preview.text11Use.visibility = View.VISIBLE
                        preview.layout11UseDownload.visibility = View.GONE

                        preview.text11UseProgress.text = "0%"

                        val hasDraft = isDraftAvailable(introDir.absolutePath, targetLink, FFmpegCommandGenerator.RatioEditorMode.SQUARE)
                        preview.text11Continue.visibility = if (hasDraft) View.VISIBLE else View.GONE
                    }

                    LANDSCAPE_RATIO -> {
                        landscapePath = introDir.absolutePath

                        preview.image169Download.visibility = View.GONE
                        preview.text169Use.visibility = View.VISIBLE
                        preview.layout169UseDownload.visibility = View.GONE

                        preview.text169UseProgress.text = "0%"

                        val hasDraft = isDraftAvailable(introDir.absolutePath, targetLink, FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE)
                        preview.text169Continue.visibility = if (hasDraft) View.VISIBLE else View.GONE
                    }

                    PORTRAIT_RATIO -> {
                        portraitPath = introDir.absolutePath

                        preview.image916Download.visibility = View.GONE
                        preview.text916Use.visibility = View.VISIBLE
                        preview.layout916UseDownload.visibility = View.GONE

                        preview.text916UseProgress.text = "0%"

                        val hasDraft = isDraftAvailable(introDir.absolutePath, targetLink, FFmpegCommandGenerator.RatioEditorMode.PORTRAIT)
                        preview.text916Continue.visibility = if (hasDraft) View.VISIBLE else View.GONE
                    }

                    RECOMMEND_RATIO -> {
                        recommendPath = introDir.absolutePath

                        preview.imageRatioRecommendDownload.visibility = View.GONE
                        preview.textRatioRecommendUse.visibility = View.VISIBLE
                        preview.layoutRatioRecommendUseDownload.visibility = View.GONE

                        preview.textRatioRecommendUseProgress.text = "0%"
                    }
                }
            } else {
                when (ratio) {
                    SQUARE_RATIO -> {
                        squareLink = targetLink
                        preview.image11Download.visibility = View.VISIBLE
                        preview.text11Use.visibility = View.INVISIBLE
                        preview.layout11UseDownload.visibility = View.GONE
                        preview.text11UseProgress.text = "0%"
                    }

                    LANDSCAPE_RATIO -> {
                        landscapeLink = targetLink
                        preview.image169Download.visibility = View.VISIBLE
                        preview.text169Use.visibility = View.INVISIBLE
                        preview.layout169UseDownload.visibility = View.GONE
                        preview.text169UseProgress.text = "0%"
                    }

                    PORTRAIT_RATIO -> {
                        portraitLink = targetLink
                        preview.image916Download.visibility = View.VISIBLE
                        preview.text916Use.visibility = View.INVISIBLE
                        preview.layout916UseDownload.visibility = View.GONE
                        preview.text916UseProgress.text = "0%"
                    }

                    RECOMMEND_RATIO -> {
                        recommendLink = targetLink
                        preview.imageRatioRecommendDownload.visibility = View.VISIBLE
                        preview.textRatioRecommendUse.visibility = View.INVISIBLE
                        preview.layoutRatioRecommendUseDownload.visibility = View.GONE
                        preview.textRatioRecommendUseProgress.text = "0%"
                    }
                }
            }
        }
    }

    fun resetDownloadState() {
        pendingDownload = null
        val preview = binding.layoutInfoTemplate
        preview.image169Download.isEnabled = true
        preview.text169Use.isEnabled = true
        preview.text169Continue.isEnabled = true
        preview.image11Download.isEnabled = true
        preview.text11Use.isEnabled = true
        preview.text11Continue.isEnabled = true
        preview.image916Download.isEnabled = true
        preview.text916Use.isEnabled = true
        preview.text916Continue.isEnabled = true
    }

    fun startCrop(baseImageSelectedPath: String, nameFile: String): String {
        cropOutputPath = AppFilesDirProvider.getCropFolder(this) + "/" + nameFile + "." + FileUtils.getExtension(baseImageSelectedPath)

        FileUtils.copyFile(this, baseImageSelectedPath, cropOutputPath)

        if (!TextUtils.isEmpty(baseImageSelectedPath) && FileExistsChecker.isFileExists(baseImageSelectedPath)) {
            val options = UCrop.Options()
            val aspectRatio: AspectRatio = when (FFmpegCommandGenerator.currentRatioMode) {
                FFmpegCommandGenerator.RatioEditorMode.SQUARE -> AspectRatio(null, 1f, 1f)
                FFmpegCommandGenerator.RatioEditorMode.PORTRAIT -> AspectRatio(null, 9f, 16f)
                else -> AspectRatio(null, 16f, 9f)
            }
            options.setAspectRatioOptions(0, aspectRatio)
            options.setShowCropFrame(true)

            val uCrop = UCrop.of(Uri.fromFile(File(baseImageSelectedPath)), Uri.fromFile(File(cropOutputPath)))
            uCrop.withOptions(options)
            uCrop.start(this)
        } else {
            Toast.makeText(
                this,
                getString(R.string.Base_file_deleted),
                Toast.LENGTH_SHORT
            ).show()
        }

        return cropOutputPath
    }

    fun resetDownloadProgress(pathDownload: String) {
        val preview = binding.layoutInfoTemplate
        when (downloadingRatio) {
            SQUARE_RATIO -> {
                preview.image11Download.visibility = View.VISIBLE
                preview.text11Use.visibility = View.INVISIBLE
                preview.layout11UseDownload.visibility = View.GONE
                preview.text11UseProgress.text = "0%"
            }

            LANDSCAPE_RATIO -> {
                preview.image169Download.visibility = View.VISIBLE
                preview.text169Use.visibility = View.INVISIBLE
                preview.layout169UseDownload.visibility = View.GONE
                preview.text169UseProgress.text = "0%"
            }

            PORTRAIT_RATIO -> {
                preview.image916Download.visibility = View.VISIBLE
                preview.text916Use.visibility = View.INVISIBLE
                preview.layout916UseDownload.visibility = View.GONE
                preview.text916UseProgress.text = "0%"
            }

            RECOMMEND_RATIO -> {
                preview.imageRatioRecommendDownload.visibility = View.VISIBLE
                preview.textRatioRecommendUse.visibility = View.INVISIBLE
                preview.layoutRatioRecommendUseDownload.visibility = View.GONE
                preview.textRatioRecommendUseProgress.text = "0%"
            }
        }

        // Zero matches no ratio constant, so later progress updates are ignored until a new
        // download sets the ratio.
        downloadingRatio = 0
        isStopped = false

        // Every ratio row is rebuilt from the file system, so rows that were hidden when the
        // download started show their real state again.
        val template = currentTemplate
        template?.detail?.forEach { detail ->
            when (detail.kind) {
                "16x9" -> updateRatioDownloadState(
                    LANDSCAPE_RATIO,
                    template.defaultLink,
                    detail.linkFile
                )

                "9x16" -> updateRatioDownloadState(
                    PORTRAIT_RATIO,
                    template.defaultLink,
                    detail.linkFile
                )

                "1x1" -> updateRatioDownloadState(
                    SQUARE_RATIO,
                    template.defaultLink,
                    detail.linkFile
                )
            }
        }

        resetDownloadState()
    }

    fun onDownloadCompleted(
        localPath: String?,
        pathDownload: String
    ) {
        val preview = binding.layoutInfoTemplate
        // RECOMMEND_RATIO has no branch here, but its row is still refreshed by the loop below,
        // because only the three kinds in detail are checked there.
        when (downloadingRatio) {
            SQUARE_RATIO -> {
                squarePath = localPath
                preview.image11Download.visibility = View.GONE
                preview.text11Use.visibility = View.VISIBLE
                preview.layout11UseDownload.visibility = View.GONE
                preview.text11UseProgress.text = "0%"
            }

            LANDSCAPE_RATIO -> {
                landscapePath = localPath
                preview.image169Download.visibility = View.GONE
                preview.text169Use.visibility = View.VISIBLE
                preview.layout169UseDownload.visibility = View.GONE
                preview.text169UseProgress.text = "0%"
            }

            PORTRAIT_RATIO -> {
                portraitPath = localPath
                preview.image916Download.visibility = View.GONE
                preview.text916Use.visibility = View.VISIBLE
                preview.layout916UseDownload.visibility = View.GONE
                preview.text916UseProgress.text = "0%"
            }
        }

        isStopped = false

        val template = currentTemplate
        template?.detail?.forEach { detail ->
            when (detail.kind) {
                "16x9" -> updateRatioDownloadState(
                    LANDSCAPE_RATIO,
                    template.defaultLink,
                    detail.linkFile
                )

                "9x16" -> updateRatioDownloadState(
                    PORTRAIT_RATIO,
                    template.defaultLink,
                    detail.linkFile
                )

                "1x1" -> updateRatioDownloadState(
                    SQUARE_RATIO,
                    template.defaultLink,
                    detail.linkFile
                )
            }
        }

        // Continue with the ratio the user was waiting for
        pendingDownload?.let {
            when (it.second) {
                SQUARE_RATIO -> binding.layoutInfoTemplate.text11Use.performClick()
                LANDSCAPE_RATIO -> binding.layoutInfoTemplate.text169Use.performClick()
                PORTRAIT_RATIO -> binding.layoutInfoTemplate.text916Use.performClick()
            }
        }

        // This runs after the automatic click, which means pendingDownload is still set while that
        // click runs.
        resetDownloadState()
    }

    fun startTemplateDownload(
        clickedRatio: Int,
        link: String
    ) {
        // Only one download runs at a time. A second tap is ignored until pendingDownload is
        // cleared by resetDownloadState.
        if (pendingDownload != null) {
            return
        }
        if (downloadingRatio != clickedRatio) {
            downloadingRatio = clickedRatio
        }
        isStopped = false
        val pathDownload = getTemplateFileName(clickedRatio, link)
        pathDownload?.let { path ->
            val introDir = File(this@HomeTemplateActivity.cacheDir, "video_template_intro")
            if (!introDir.exists()) {
                introDir.mkdirs()
            }
            val downloadFile = File(introDir.path, path)

            val itemName = when (clickedRatio) {
                SQUARE_RATIO -> "1:1"
                LANDSCAPE_RATIO -> "16:9"
                PORTRAIT_RATIO -> "9:16"
                else -> ""
            }
            logInviteEvent(homeScreenId, "Click Download Template $itemName", "")

            // This must be set before the download starts. onDownloadCompleted reads it to
            // re-click the matching Use button, and resetDownloadState clears it.
            pendingDownload = Pair(link, clickedRatio)

            // Every ratio button is hidden and disabled while the download runs, so another ratio
            // cannot start or open partway through. resetDownloadState re-enables them.
            val preview = binding.layoutInfoTemplate
            preview.image169Download.visibility = View.GONE
            preview.text169Use.visibility = View.INVISIBLE
            preview.text169Continue.visibility = View.GONE

            preview.image169Download.isEnabled = false
            preview.text169Use.isEnabled = false
            preview.text169Continue.isEnabled = false

            preview.image11Download.visibility = View.GONE
            preview.text11Use.visibility = View.INVISIBLE
            preview.text11Continue.visibility = View.GONE

            preview.image11Download.isEnabled = false
            preview.text11Use.isEnabled = false
            preview.text11Continue.isEnabled = false

            preview.image916Download.visibility = View.GONE
            preview.text916Use.visibility = View.INVISIBLE
            preview.text916Continue.visibility = View.GONE

            preview.image916Download.isEnabled = false
            preview.text916Continue.isEnabled = false

            controlDownloadController.download(
                this@HomeTemplateActivity, link, downloadFile, path
            )
        }
    }

    fun getTemplateFileName(ratio: Int, link: String): String? {
        var name: String? = null
        try {
            // The link is URL-encoded before URI parsing, so the slashes become "%2F" and the
            // whole link reads as one path segment. The file name is therefore the encoded link as
            // a whole, not its last segment.
            name = File(URI(URLEncoder.encode(link, "UTF-8")).path).name
            // The ratio prefix keeps the square, landscape and portrait files apart even when they
            // come from the same link. RECOMMEND_RATIO gets no prefix. If encoding or parsing
            // fails, the method returns null and callers skip the download.
            if (ratio == SQUARE_RATIO) {
                name = "square_$name"
            } else if (ratio == LANDSCAPE_RATIO) {
                name = "landscape_$name"
            } else if (ratio == PORTRAIT_RATIO) {
                name = "portrait_$name"
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return name
    }

    fun openDownloadedVideo(
        pathDownload: String,
        link: String,
        ratioMode: FFmpegCommandGenerator.RatioEditorMode,
        shouldUseDraft: Boolean
    ) {
        val localVideoPath: String =
            controlDownloadController.getVideoPath(this@HomeTemplateActivity, pathDownload, link)
        val characterText: String
        var draftJsonPath: String
        when (ratioMode) {
            FFmpegCommandGenerator.RatioEditorMode.PORTRAIT -> {
                // Each ratio has its own JSON sidecar next to the video. Portrait uses "_d",
                // square uses "_v" and landscape uses none, so "clip.mp4" becomes "clip_d.json",
                // "clip_v.json" or "clip.json".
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
        logInviteEvent(homeScreenId, eventMessage, "")
        if (shouldUseDraft) {
            // A draft turns the sidecar name into its "_draft" form, so "clip_d.json" becomes
            // "clip_d_draft.json". This must match the names that isDraftAvailable checks.
            draftJsonPath = draftJsonPath.replace(".json", "_draft.json")
        }
        val draftFile = File(draftJsonPath)
        var videoWidth = 0
        var videoHeight = 0
        var videoDuration = 0L
        val retriever = MediaMetadataRetriever()
        try {
            try {
                retriever.setDataSource(localVideoPath)
                // 100L / 1000 is integer division and evaluates to 0, so the frame is always read
                // at time 0 microseconds, the first frame.
                val bitmap = retriever.getFrameAtTime(100L / 1000 * 1000000L)
                // The width and height come from the decoded frame, not from the metadata. When no
                // frame is returned, both stay 0 and are passed to the editor as 0.
                if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                    videoWidth = bitmap.width
                    videoHeight = bitmap.height
                } else {
                    videoHeight = 0
                    videoWidth = 0
                }
                val durationText =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing duration becomes -1 and is stored as the video length. If
                // setDataSource or any step above throws, the duration is forced to 0 instead.
                videoDuration = (durationText ?: "-1").toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                videoDuration = 0L
            }
        } finally {
            retriever.release()
        }

        // When a draft file exists, the draft is opened with its stored source path, duration and
        // end overwritten by the freshly read values. Otherwise a new editor session starts at 0
        // and runs to the full duration.
        if (draftFile.exists()) {
            val content = FileUtils.readText(draftFile.absolutePath)
            val draftEntity = gson.fromJson<DraftVideoEntity>(content, draftVideoType)
            draftEntity.pathSource = localVideoPath
            draftEntity.durationOfVideo = videoDuration
            draftEntity.endVideo = videoDuration
            onClickDraftItem(draftEntity, "goToCutVideoFromTemplate")
        } else {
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
            args.putBoolean("updateDatasSuccessed", EffectMakerApplication.isUpdateDataSuccessed)

            binding.layoutEditor.visibility = View.VISIBLE
            binding.layoutLoading.visibility = View.GONE

            if (File(localVideoPath).exists()) {
                showLoadingDialog()
                logInviteScreen(editorScreenName)

                val fragment = SingleImageEditorFragment()
                editorFragment = fragment
                fragment.arguments = args
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.layout_editor, fragment, "EditorSingleImageFragment")
                    .commitAllowingStateLoss()

                showEditorAd()
            }
        }
    }

    fun hideEditor() {
        // An ad view already in the container skips the refresh. A null container counts as empty.
        var needsLoadAd = true
        adContainer?.childCount?.let {
            if (it > 0) {
                needsLoadAd = false
            }
        }
        if (needsLoadAd) scheduleEditorRefresh()

        binding.layoutEditor.visibility = View.GONE
        setData()
    }

    override fun onClickShareSavedItem(file: File) {
        val granted: Boolean = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.checkSelfPermission(
                this@HomeTemplateActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && PermissionUtils.checkSelfPermission(
                this@HomeTemplateActivity, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            PermissionUtils.checkSelfPermission(
                this@HomeTemplateActivity, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED && PermissionUtils.checkSelfPermission(
                this@HomeTemplateActivity, Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED
        }
        val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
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
        if (!granted) {
            val shouldShowRationale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            } else {
                !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES) && !shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            }
            if (shouldShowRationale) {
                requestPermissionLauncher.launch(permissions)
            } else {
                requestPermissionLauncher.launch(permissions)
            }
        } else {
            setData()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                PermissionUtils.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            ) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                VideoShareHelper.shareVideo(this, file.absolutePath)
            }
        }

        binding.layoutLoading.visibility = View.GONE
    }

    fun scheduleEditorRefresh() {
        if (EffectMakerApplication.isPurchased) {
            binding.layoutAds.post(RemoveAdsRunnable(this, 5))
        } else {
            // The editor refresh is delayed 200 ms when unpurchased. When purchased, ad removal is
            // posted on the ad layout.
            Handler(Looper.getMainLooper()).postDelayed(DelayedEditorShowRunnable(this, 15), 200L)
        }
    }

    override fun onClickSavedItemOption(file: File) {}

    fun selectJsonTemplate(position: Int) {
        val templates = jsonTemplates
        // An index that is out of range, or an adapter that has not been created yet, leaves the
        // list unchanged.
        if (templates != null && templates.size > position) {
            val adapter = templateAdapter
            if (adapter != null) {
                val pendingData = templates[position].data
                // The list is cleared and notified first. The new page is posted 100 ms later, so
                // the old items are gone before the new ones arrive.
                adapter.items.clear()
                adapter.adItems.clear()
                adapter.notifyDataSetChanged()

                Handler(Looper.getMainLooper()).postDelayed(TemplateListUpdateRunnable(14, pendingData, adapter), 100L)
            }
        }
    }

    override fun onClickSavedItem(file: File) {
        val permissions: Array<String> =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            }
        try {
            lifecycleScope.launchWhenResumed {
                val allGranted = permissions.all {
                    PermissionUtils.checkSelfPermission(this@HomeTemplateActivity, it) == PackageManager.PERMISSION_GRANTED
                }
                if (allGranted) {
                    VideoShareHelper.shareVideo(this@HomeTemplateActivity, file.absolutePath)
                } else {
                    requestPermissionLauncher.launch(permissions)
                }
            }
        } catch (_: Exception) {
        }
    }

    fun setData() {
        // Both lists are created empty, so this resets the saved and draft adapters to empty.
        val savedFiles = ArrayList<File>()
        val draftFiles = ArrayList<File>()
        lifecycleScope.launch {
            savedAdapter.setData(savedFiles)
            homeTemplateDraftAdapter.setData(draftFiles)
        }
    }

    private fun applyRatioParam(typeVideo: Int) {
        if (typeVideo == 916) {
            binding.layoutInfoTemplate.layoutContentVideo.layoutParams = layoutParam916Ratio
        } else {
            binding.layoutInfoTemplate.layoutContentVideo.layoutParams = layoutParamNormally
        }
    }

    fun setupTemplateAdapters(index: Int) {
        if (templateAdapter == null) {
            val adapter = TemplateAdapterKt(this, ArrayList())
            templateAdapter = adapter
            adapter.onItemClickListener = object : TemplateAdapterKt.OnItemClickListener {
                override fun onItemClick(
                    template: MainDataTemplateEntity,
                    typeVideo: Int
                ) {
                    pendingAction = ACTION_PENDING_TEMPLATE
                    pendingTemplate = template
                    template.typeVideoForWaitRequestPermission = typeVideo
                    val granted =
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            PermissionUtils.checkSelfPermission(
                                this@HomeTemplateActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED &&
                                    PermissionUtils.checkSelfPermission(
                                        this@HomeTemplateActivity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ) == PackageManager.PERMISSION_GRANTED
                        } else {
                            PermissionUtils.checkSelfPermission(
                                this@HomeTemplateActivity,
                                Manifest.permission.READ_MEDIA_IMAGES
                            ) == PackageManager.PERMISSION_GRANTED &&
                                    PermissionUtils.checkSelfPermission(
                                        this@HomeTemplateActivity,
                                        Manifest.permission.READ_MEDIA_VIDEO
                                    ) == PackageManager.PERMISSION_GRANTED
                        }
                    if (!granted) {
                        val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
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
                        val shouldShowRationale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                        } else {
                            !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES) &&
                                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO)
                        }
                        if (shouldShowRationale) {
                            requestPermissionLauncher.launch(permissions)
                        } else {
                            requestPermissionLauncher.launch(permissions)
                        }
                    } else {
                        setData()

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            val isGranted =
                                PermissionUtils.checkSelfPermission(
                                    this@HomeTemplateActivity,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) == PackageManager.PERMISSION_GRANTED
                            if (isGranted) {
                                applyRatioParam(typeVideo)
                                // The selection is posted 100 ms later, after the preview box's
                                // layout params set just above have been applied.
                                Handler(Looper.getMainLooper()).postDelayed(
                                    SelectTemplateRunnable(
                                        this@HomeTemplateActivity,
                                        template,
                                        typeVideo
                                    ), 100L
                                )
                            } else {
                                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                } else {
                                    applyRatioParam(typeVideo)
                                    Handler(Looper.getMainLooper()).postDelayed(
                                        SelectTemplateRunnable(
                                            this@HomeTemplateActivity,
                                            template,
                                            typeVideo
                                        ), 100L
                                    )
                                }
                            }
                        } else {
                            applyRatioParam(typeVideo)
                            Handler(Looper.getMainLooper()).postDelayed(
                                SelectTemplateRunnable(
                                    this@HomeTemplateActivity,
                                    template,
                                    typeVideo
                                ), 100L
                            )
                        }
                    }
                    binding.layoutLoading.visibility = View.GONE
                }
            }

            val recyclerTemplate = binding.recyclerTemplate
            recyclerTemplate.itemAnimator = null
            recyclerTemplate.layoutManager = StaggeredGridLayoutManager(
                if (recyclerTemplate.resources.getString(R.string.type_phone_1) == "tablet") 3 else 2,
                StaggeredGridLayoutManager.VERTICAL
            )
            recyclerTemplate.addItemDecoration(
                SpacingItemDecoration(this, R.dimen.spacing_4dp)
            )
            recyclerTemplate.adapter = templateAdapter
        }

        jsonTemplateTitleAdapter = JsonTemplateTitleAdapter(this, jsonTemplates)
        jsonTemplateTitleAdapter.listener = TitleSelectListener(this, 9)
        binding.recyclerTemplateTitle.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerTemplateTitle.itemAnimator = DefaultItemAnimator()
        binding.recyclerTemplateTitle.adapter = jsonTemplateTitleAdapter
        // The title strip is hidden when there are fewer than two groups, since there is nothing
        // to switch between.
        if (jsonTemplateTitleAdapter.itemCount < 2) {
            binding.recyclerTemplateTitle.visibility = View.GONE
        } else {
            binding.recyclerTemplateTitle.visibility = View.VISIBLE
        }

        if (index >= 0) {
            selectJsonTemplate(index)
        }
    }

    fun setupJsonTemplates(json: String?) {
        // Null or empty JSON leaves the adapters unset. A JSON value that parses to an empty list
        // still builds the adapters but selects no group (index -1).
        if (json.isNullOrEmpty()) {
            return
        }
        jsonTemplates = gson.fromJson<List<JsonTemplateEntity>>(json, jsonListType)
        if (!jsonTemplates.isNullOrEmpty()) {
            setupTemplateAdapters(0)
        } else {
            jsonTemplates = ArrayList()
            setupTemplateAdapters(-1)
        }
    }

    override fun onClickDraftItem(item: DraftVideoEntity, source: String) {
        if (!File(item.pathSource).exists()) {
            ToastNotifier.show(this@HomeTemplateActivity, "Not exist video template. Please try again with others template")
            return
        }

        val isVideo = item.isVideo
        val pathVideo = item.pathSource
        val pathImage = item.pathImage

        val startVideo = item.startVideo
        val endVideo = item.endVideo
        val durationOfVideo = item.durationOfVideo
        val widthVideo = item.widthVideo
        val heightVideo = item.heightVideo

        val args = Bundle()
        args.putString("addEffectPicture", pathVideo)
        args.putString("pathImage", pathImage)
        args.putBoolean("isVideo", isVideo)
        args.putLong("durationOfVideo", durationOfVideo)
        args.putLong("startVideo", startVideo)
        args.putLong("endVideo", endVideo)
        args.putInt("widthVideo", widthVideo)
        args.putInt("heightVideo", heightVideo)
        args.putBoolean("updateDatasSuccessed", EffectMakerApplication.isUpdateDataSuccessed)
        args.putBoolean("isFromTemplateDraft", true)
        args.putSerializable("draftVideoEntity", item)
        binding.layoutEditor.visibility = View.VISIBLE
        binding.layoutLoading.visibility = View.GONE
        if (File(pathVideo).exists()) {
            showLoadingDialog()
            logInviteScreen(editorScreenName)

            val fragment = SingleImageEditorFragment()
            editorFragment = fragment
            fragment.arguments = args
            supportFragmentManager
                .beginTransaction()
                .add(R.id.layout_editor, fragment, "EditorSingleImageFragment")
                .commitAllowingStateLoss()

            showEditorAd()
        }
    }

    fun setChooseImageVisible(visible: Boolean) {
        binding.layoutChooseImage.layoutMainChooseImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun resetVideoView() {
        binding.layoutInfoTemplate.viewVideo.visibility = View.VISIBLE
        binding.layoutInfoTemplate.videoView.clear()
        binding.layoutInfoTemplate.videoView.stopPlayback()
    }

    fun updateDownloadProgress(
        pathDownload: String,
        name: String,
        progress: Long
    ) {
        // Progress is shown on the row of the ratio currently downloading. When downloadingRatio
        // is 0, nothing changes.
        when (downloadingRatio) {
            SQUARE_RATIO -> binding.layoutInfoTemplate.text11UseProgress.text = "$progress%"
            LANDSCAPE_RATIO -> binding.layoutInfoTemplate.text169UseProgress.text = "$progress%"
            PORTRAIT_RATIO -> binding.layoutInfoTemplate.text916UseProgress.text = "$progress%"
            RECOMMEND_RATIO -> binding.layoutInfoTemplate.textRatioRecommendUseProgress.text = "$progress%"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP -> {
                    if (data != null) {
                        // The crop result is applied only if an editor fragment exists. The
                        // pending crop state becomes the current one.
                        val resultUri = UCrop.getOutput(data)
                        if (resultUri != null) {
                            val fragment = editorFragment
                            if (fragment != null) {
                                fragment.cropState = fragment.pendingCropState
                                FileUtils.loadImage(fragment.hostContext, fragment.imagePreview, resultUri)
                                if (!fragment.isVideo) {
                                    fragment.layoutPreview.setBackgroundColor(
                                        fragment.hostContext.resources.getColor(R.color.transparent)
                                    )
                                }
                            }
                        }
                    }
                }

                24930 -> {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            showLoadingDialogWithTag(
                                getString(R.string.loading),
                                "REQUEST_GALLERY_FOR_SINGLE_IMAGE"
                            )
                        }, 10L
                    )
                    lifecycleScope.launch {
                        if (data?.data == null) {
                            hideLoadingDialogWithTag("REQUEST_GALLERY_FOR_SINGLE_IMAGE")
                        }
                    }
                }

                230918 -> {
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
                        args.putString("pathImage", pathImage)
                        args.putBoolean("isVideo", isVideo)
                        args.putLong("durationOfVideo", durationOfVideo)
                        args.putLong("startVideo", startVideo)
                        args.putLong("endVideo", endVideo)
                        args.putInt("widthVideo", widthVideo)
                        args.putInt("heightVideo", heightVideo)
                        args.putBoolean("updateDatasSuccessed", EffectMakerApplication.isUpdateDataSuccessed)

                        binding.layoutEditor.visibility = View.VISIBLE
                        binding.layoutLoading.visibility = View.GONE
                        if (File(pathVideo).exists()) {
                            showLoadingDialog()
                            logInviteScreen(editorScreenName)

                            val fragment = SingleImageEditorFragment()
                            editorFragment = fragment
                            fragment.arguments = args
                            supportFragmentManager
                                .beginTransaction()
                                .add(
                                    R.id.layout_editor, fragment, "EditorSingleImageFragment"
                                )
                                .commit()
                            showEditorAd()
                        }
                    }

                    hideLoadingDialogWithTag("REQUEST_RESULT_CUT_VIDEO OK")
                }
            }
        } else {
            hasEditorPending = false
            // Any non-OK result clears the pending editor flag and both loading indicators.
            hideLoadingDialogWithTag("dataBinding.layoutLoading.visibility = View.GONE")
            binding.layoutLoading.visibility = View.GONE
        }
        // Every result, OK or not, is then forwarded to the editor fragment.
        editorFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back closes the topmost overlay first: the template info, then the side menu, then the
        // editor. Only after that is the exit path taken.
        if (binding.layoutInfoTemplate.layoutMainChooseImage.visibility == View.VISIBLE) {
            binding.layoutInfoTemplate.layoutMainChooseImage.visibility = View.GONE
            return
        }
        if (binding.layoutChooseImage.layoutMainChooseImage.visibility == View.VISIBLE) {
            setChooseImageVisible(false)
            return
        }
        if (binding.layoutEditor.visibility == View.VISIBLE) {
            val fragment = editorFragment
            if (fragment != null) {
                fragment.handleBackPressed()
                return
            }
        }

        val now = Date().time
        val preferences = SharedPreferencesProvider.get(this)
        val lastAskTime = preferences?.getLong("ASK_RATE_TIME", 0L) ?: 0L

        // A review is offered only when the activity has been open at least 1 minute (60 000 ms)
        // and more than a day (86 400 000 ms) has passed since the last ask. Without a review
        // manager, the app exits right away.
        if ((now - creationTime) >= 60000L && (now - lastAskTime) >= 86400000L) {
            val manager = reviewManager
            val reviewTask = if (manager != null) {
                val task = manager.requestReviewFlow()
                task.addOnCompleteListener(HomeTemplateListener(7, manager, this))
                task.addOnFailureListener(ReviewFailureListener(this))
                task
            } else {
                null
            }
            if (reviewTask == null) {
                finishAffinity()
            }
        } else {
            finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutParamNormally = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen._200dp)
        )
        layoutParam916Ratio = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen._290dp)
        )
        // The global ad flags are cleared on create and on destroy, so a stale loading or showing
        // state from a previous instance does not block ads.
        EffectMakerApplication.isLoadingOpenAd = false
        EffectMakerApplication.isShowingFullAd = false
        EffectMakerApplication.isShowingRewardAd = false
        EffectMakerApplication.isShowingOpenAd = false
        EffectMakerApplication.isLoadingFullAd = false
        EffectMakerApplication.isLoadingRewardAd = false
        EffectMakerApplication.isLoadingNativeAd = false
        EffectMakerApplication.isLoadingBannerAd = false
        editorFragment = null
        creationTime = Date().time
        reviewManager = ReviewManagerFactory.create(applicationContext)
        loadAds()
        TimelineConstants.itemHeight = resources.getDimensionPixelSize(R.dimen.timeline_height_item)

        val preferences = SharedPreferencesProvider.get(this)
        memoryOfDevice = preferences?.getLong("MEMORY_OF_DEVICE", 0L) ?: 0L
        if (memoryOfDevice <= 0L) {
            val memoryInfo = ActivityManager.MemoryInfo()
            (getSystemService(ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
            // totalMem is in bytes and dividing by 1 048 576 gives MiB. For example, 4 294 967 296
            // bytes gives 4096. The value is computed once and then read from preferences.
            memoryOfDevice = memoryInfo.totalMem / 1048576L
            val devicePreferences = SharedPreferencesProvider.get(this)
            if (devicePreferences != null) {
                val editor = devicePreferences.edit()
                editor.putLong("MEMORY_OF_DEVICE", memoryOfDevice)
                editor.commit()
            }
        }
        hideLoadingDialog()
        Firebase.analytics
        controlDownloadController = ControlDownloadController()

        val launchIntent = intent
        if (launchIntent != null) {
            val isFromSplash = launchIntent.getBooleanExtra("is_from_splash", false)
            if (isFromSplash) {
                // The first launch from the splash screen only sets the flag, and later launches
                // load or show the app-open ad.
                if (!AdsPreferenceStore.getBoolean(this, "SHOWED_ADS_FULL_OPEN")) {
                    AdsPreferenceStore.putBoolean(this, "SHOWED_ADS_FULL_OPEN", true)
                } else {
                    val application = EffectMakerApplication.getInstance()
                    if (!application.appOpenAdManager.isAdAvailable) {
                        application.appOpenAdManager.loadAd(this)
                    } else {
                        application.appOpenAdManager.showAdIfAvailable(this)
                    }
                }
            }
            // The template JSON is read on IO and applied on Main. It is reloaded after a splash
            // launch or whenever the last update is not flagged as successful.
            if (isFromSplash || !EffectMakerApplication.isUpdateDataSuccessed) {
                EffectMakerApplication.isUpdateDataSuccessed = false
                lifecycleScope.launch(Dispatchers.IO) {
                    val json = EffectMakerApplication.getInstance().templateJson
                    withContext(Dispatchers.Main) {
                        setupJsonTemplates(json)
                    }
                }
            }
        }

        productIds.clear()
        productIds.add(EffectMakerApplication.productId)
        billingManager = BillingClientManager(this, this, productIds)
        changeLanguageAdapter = LanguageListAdapter()

        val preview = binding.layoutInfoTemplate
        preview.image11Download.setOnClickListener(DownloadSquareClickListener(0, preview, this))
        preview.image169Download.setOnClickListener(DownloadLandscapeClickListener(0, preview, this))
        preview.image916Download.setOnClickListener(DownloadPortraitClickListener(0, preview, this))
        preview.imageRatioRecommendDownload.setOnClickListener(DownloadRecommendClickListener(0, preview, this))
        preview.text11Use.setOnClickListener(UseSquareClickListener(0, this, preview))
        preview.text169Use.setOnClickListener(UseLandscapeClickListener(0, this, preview))
        preview.text916Use.setOnClickListener(UsePortraitClickListener(1, this, preview))
        preview.text11Continue.setOnClickListener(ContinueSquareClickListener(1, this, preview))
        preview.text169Continue.setOnClickListener(ActivityViewClickListener(this, preview, 2))
        preview.text916Continue.setOnClickListener(ContinuePortraitClickListener(0, this, preview))
        preview.textRatioRecommendUse.setOnClickListener(UseRecommendClickListener(1, this, preview))

        binding.layoutInfoTemplate.imageClose.setOnClickListener(CloseTemplateInfoClickListener(this, 2))
        binding.layoutInfoTemplate.layoutButtonPlay.setOnClickListener(PlayDemoClickListener(this, 2))
        binding.layoutMenuTemplate.setOnClickListener(MenuTemplateClickListener(this, 2))
        binding.layoutMenuSaved.setOnClickListener(MenuSavedClickListener(this, 2))
        binding.layoutMenuDraft.setOnClickListener(MenuDraftClickListener(this))
        binding.layoutTemplate.visibility = if (currentTab == TAB_TEMPLATES) View.VISIBLE else View.GONE
        binding.layoutScrollViewMySave.visibility = if (currentTab == TAB_SAVED) View.VISIBLE else View.GONE
        binding.layoutChooseImage.imageBack.setOnClickListener(CloseMenuClickListener(this, 1))
        binding.imageMenu.setOnClickListener(OpenMenuClickListener(this, 2))
        Glide.with(this).load(R.mipmap.ic_launcher).into(binding.layoutChooseImage.imageLogo)

        val recyclerSaved = binding.recyclerViewSaved
        recyclerSaved.itemAnimator = null
        val spanCount = if (recyclerSaved.resources.getString(R.string.type_phone_1) == "tablet") 3 else 2
        recyclerSaved.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        recyclerSaved.addItemDecoration(SpacingItemDecoration(this, R.dimen.spacing_4dp))
        recyclerSaved.adapter = savedAdapter

        binding.layoutChooseImage.layoutRate.setOnClickListener(RateClickListener(this, 2))
        binding.layoutChooseImage.layoutSupport.setOnClickListener(SupportClickListener(this, 3))
        binding.layoutChooseImage.layoutShare.setOnClickListener(ShareAppClickListener(this, 2))
        binding.layoutChooseImage.textLanguage.setOnClickListener(LanguageClickListener(this, 3))

        if (LocaleSettings.getString("LOCATE_NAME_DISPLAY_SAVED").isNotEmpty()
            && LocaleSettings.getString("LOCATE_NAME_DISPLAY_SAVED") != "Default"
            && LocaleSettings.getString("LOCATE_NAME_DISPLAY_SAVED").length == 2
        ) {
            binding.layoutChooseImage.textLanguage.text =
                LanguageNameFormatter.toFlag(LocaleSettings.getString("LOCATE_NAME_DISPLAY_SAVED"))
        } else {
            val country = Locale.getDefault().country
            val displayCountry = (if (country.isNotEmpty()) Locale.getDefault() else Locale.US).country
            binding.layoutChooseImage.textLanguage.text = LanguageNameFormatter.toFlag(displayCountry)
        }

        if (LocaleSettings.getString("LOCATE_LANGUAGE_SAVED").isEmpty()) {
            val localePreferences = LocaleSettings.preferences
            // English is forced just once, on first run with no saved language, and the flag stops
            // it from repeating.
            if (!localePreferences.getBoolean("LOCATE_DEFAULT_FIRST_HAD_SET", false)) {
                localePreferences.edit {
                    putBoolean("LOCATE_DEFAULT_FIRST_HAD_SET", true)
                }
                changeLanguage("en")
            }
        }
    }

    override fun onDestroy() {
        editorFragment?.onDestroy()

        EffectMakerApplication.isLoadingOpenAd = false
        EffectMakerApplication.isShowingFullAd = false
        EffectMakerApplication.isShowingRewardAd = false
        EffectMakerApplication.isShowingOpenAd = false
        EffectMakerApplication.isLoadingFullAd = false
        EffectMakerApplication.isLoadingRewardAd = false
        EffectMakerApplication.isLoadingNativeAd = false
        EffectMakerApplication.isLoadingBannerAd = false

        val videoView: BaseVideoView = binding.layoutInfoTemplate.videoView
        videoView.stopPlayback()

        try {
            // The cast assumes the display is ExoPlayer-based. Any failure during the cast, stop
            // or release is caught, so onDestroy still reaches super.
            if ((videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer != null) {
                (videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.stop()
                (videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (binding.layoutEditor.visibility == View.VISIBLE) {
            editorFragment?.onPause()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        editorFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        isStopped = false
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Every notification from the app is cleared whenever the screen resumes.
        notificationManager.cancelAll()
        isActive = true
        Handler(Looper.getMainLooper()).postDelayed(SaveDraftDataRunnable(this, 1), 100L)
        if (binding.layoutEditor.visibility == View.VISIBLE) {
            editorFragment?.onResume()
        }

        // Purchased users have the banner and native ad items removed on every resume.
        if (EffectMakerApplication.isPurchased) {
            binding.layoutAds.removeAllViews()
            templateAdapter?.removeNativeAds()
        }

        setData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // The saved state is cleared so that no fragment or view state is restored when the
            // activity is recreated.
            outState.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
        isActive = false

        if (binding.layoutEditor.visibility == View.VISIBLE) {
            editorFragment?.onStop()
        }

        // When stopped during a demo, the video is paused and the Play button is shown again so
        // the user can resume.
        if (binding.layoutInfoTemplate.layoutMainChooseImage.visibility == View.VISIBLE) {
            binding.layoutInfoTemplate.layoutButtonPlay.visibility = View.VISIBLE
            try {
                binding.layoutInfoTemplate.videoView.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPaidUnlocked() {
        val fragment = editorFragment
        if (fragment != null) {
            fragment.layoutBanner.post(PaidBannerRunnable(fragment))
            fragment.imagePro.post(PaidProIconRunnable(fragment))
            fragment.layoutRemoveWatermark.post(PaidRemoveWatermarkRunnable(fragment))
            fragment.imageWatermark.post(PaidWatermarkRunnable(fragment))
            // A running export is resumed 200 ms after unlock, once the UI updates above have been
            // posted.
            if (fragment.currentExport != null) {
                val controller = fragment.exportSingleVideoController
                Handler(Looper.getMainLooper()).postDelayed(ExportControllerRunnable(controller, 13), 200L)
            }
        }
        scheduleEditorRefresh()
        loadNativeAdDefault(this)
    }

    override fun onPurchaseCompleted() {
        val fragment = editorFragment
        if (fragment != null) {
            // The purchase UI updates wait 50 ms, while the unlock path posts them at once.
            fragment.layoutBanner.postDelayed(PurchaseCompletedBannerRunnable(fragment), 50L)
            fragment.imagePro.postDelayed(PurchaseCompletedProIconRunnable(fragment), 50L)
            fragment.layoutRemoveWatermark.postDelayed(PurchaseCompletedRemoveWatermarkRunnable(fragment), 50L)
            fragment.imageWatermark.postDelayed(PurchaseCompletedWatermarkRunnable(fragment), 50L)
            if (fragment.currentExport != null) {
                val controller = fragment.exportSingleVideoController
                Handler(Looper.getMainLooper()).postDelayed(ExportControllerRunnable(controller, 13), 200L)
            }
        }
        scheduleEditorRefresh()
        loadNativeAdDefault(this)
    }

    override fun onUnpaid() {
        val fragment = editorFragment
        if (fragment != null) {
            fragment.layoutBanner.post(UnpaidBannerRunnable(fragment))
            fragment.imagePro.post(UnpaidProIconRunnable(fragment))
            fragment.layoutRemoveWatermark.post(UnpaidRemoveWatermarkRunnable(fragment))
            fragment.imageWatermark.post(UnpaidWatermarkRunnable(fragment))
        }
        scheduleEditorRefresh()
        loadNativeAdDefault(this)
    }

    override fun onInterstitialClosed() {
        if (needsRefresh) {
            loadAds()
            needsRefresh = false
        }
    }

    override fun onDataLoaded() {
        val fragment = editorFragment
        if (fragment != null) {
            val controller = fragment.exportSingleVideoController
            if (controller.selectTypeExportDialog.isShowing) {
                controller.selectTypeExportDialog.dismiss()
            }
        }
    }
}
