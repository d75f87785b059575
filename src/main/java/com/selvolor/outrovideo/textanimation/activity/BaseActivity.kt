/*
 * Supplies a generic base screen that inflates a data-binding layout, applies a stored locale to
 * its contexts and resources, and handles ads, billing callbacks, analytics logging and asset
 * extraction. onCreate sets up the binding and analytics and then calls the onAdsInitialized hook,
 * so subclasses can rely on both from that hook onwards. Interstitial and banner loading each walk
 * a fallback chain of ad unit ids when a load fails, and report back through open hooks. The
 * application-wide isPaidUnlocked flag gates every ad path, and billing updates set it.
 * updateAdSize should run before loadBannerAd, because the banner takes its size from the adSize
 * field.
 */
package com.selvolor.outrovideo.textanimation.activity

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.thienbinh.selvolor.outrovideo.textanimation.R
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityHelper
import unnamed.AdsPreferenceStore
import unnamed.AppFilesDirProvider
import unnamed.ContextLocaleWrapper
import unnamed.ContinueDialogClickListener
import unnamed.DelayedAction
import unnamed.DialogBinder
import unnamed.DialogDismissClickListener
import unnamed.DialogLifecycleHelper
import unnamed.LoadingDialog
import unnamed.LocaleApplier
import unnamed.LocaleUtils
import unnamed.LocalizationDelegate
import unnamed.RateUsDialogBinding
import unnamed.TemplateSearchAdapter

/**
 * Generic over the binding type the subclass's layout produces. It also implements the billing
 * callback, so the billing object can push product details and purchase state into it. Subclasses
 * must supply layoutResId and releaseResources.
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity(), TemplateSearchAdapter.BillingCallback {

    /**
     * Remembered by loadBannerAd so that updateAdVisibility can later show or hide the same
     * container.
     */
    var adContainer: FrameLayout? = null
    /**
     * Replaced by each showLoadingDialog call. hideLoadingDialog checks isInitialized, so hiding
     * before any dialog has been shown does nothing.
     */
    lateinit var loadingDialog: LoadingDialog
    /**
     * hideLoadingDialogForInitDraft checks isInitialized before touching this, so a hide call made
     * before it is set is harmless.
     */
    lateinit var loadingDialogForInitDraft: LoadingDialog
    var billingManager: TemplateSearchAdapter? = null
    /**
     * Holds a loaded ad until it is shown. It is cleared on dismissal or show failure so that the
     * next loadInterstitialAd call can pass its null guard.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * True while a load is in flight. Together with the interstitialAd null check, it stops
     * overlapping loads.
     */
    var interstitialLoading = false
    /**
     * Set by updateAdSize. While it is null, loadBannerAd creates the AdView without setting any
     * size.
     */
    var adSize: AdSize? = null
    private var bannerAdView: AdView? = null
    abstract val layoutResId: Int
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var dataBinding: B

    open fun onAdsInitialized() {}
    /**
     * Lazy, so it is first created inside attachBaseContext, before onCreate has run.
     */
    val localizationDelegate by lazy { LocalizationDelegate(this) }

    abstract fun releaseResources()

    /**
     * The ViewPump wrapper is applied first, and the localization delegate then wraps that result.
     * The locale-adjusted context therefore sits outermost.
     */
    override fun attachBaseContext(newBase: Context) {
        val wrapped = ViewPumpContextWrapper.wrap(newBase)
        super.attachBaseContext(localizationDelegate.updateContext(wrapped))
    }

    /**
     * Casts this to HomeTemplateActivity, so it only works when the concrete screen is that class;
     * on any other subclass the cast throws.
     */
    fun setAppLocale(languageCode: String) {
        localizationDelegate.onLocaleChanged(this as HomeTemplateActivity, Locale(languageCode))
    }

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Read by logInviteEvent. Any screen id other than these four logs nothing.
     */
    val homeScreenId = 1
    val cutVideoScreenId = 2
    val editorScreenId = 3
    val exportScreenId = 4

    val splashScreenName = "SPLASH"
    val homeScreenName = "HOME"
    val cutVideoScreenName = "CUT_VIDEO"
    val editorScreenName = "EDITOR"
    val exportScreenName = "EXPORT"
    val savedListScreenName = "SAVED_LIST"
    val playerScreenName = "PLAYER"

    /**
     * The gate reads the application's adsFullUnitId, but the load uses the string resource.
     * currentAdUnitId is set first so the fallback chain starts from the first tier of this
     * placement.
     */
    fun initFullAds() {
        if (EffectMakerApplication.adsFullUnitId.isNullOrEmpty()) return
        currentAdUnitId = this.getString(R.string.full_ad_unit_id_gia_cao)
        loadInterstitialAd(this.getString(R.string.full_ad_unit_id_gia_cao), "initAdsFull")
    }

    /**
     * Same flow as initFullAds, using the choose-images placement's chain of ids.
     */
    fun initFullAdsChooseImages() {
        if (EffectMakerApplication.adsFullChooseImagesUnitId.isNullOrEmpty()) return
        currentAdUnitId = this.getString(R.string.full_ad_unit_id_for_choose_image_gia_cao)
        loadInterstitialAd(this.getString(R.string.full_ad_unit_id_for_choose_image_gia_cao), "initAdsFullChooseImages")
    }

    /**
     * Paid users have any cached ad dropped. The callback is attached before show so that
     * dismissal or a show failure clears the field and calls onInterstitialClosed. When no ad is
     * cached, nothing is shown and no hook fires.
     */
    fun showInterstitialAd() {
        if (EffectMakerApplication.isPaidUnlocked) {
            interstitialAd = null
            return
        }

        interstitialAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    onInterstitialClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd = null
                    onInterstitialClosed()
                }

                override fun onAdShowedFullScreenContent() {
                    onInterstitialShown()
                }
            }
            interstitialAd?.show(this@BaseActivity)
        }
    }

    /**
     * Called once a load attempt ends: after success, after a failure with fallback disabled, or
     * when the fallback chain runs out.
     */
    open fun onInterstitialFinished() {}

    open fun onInterstitialShown() {}

    open fun onInterstitialClosed() {}

    /**
     * Tracks the tier being tried. The fallback code compares this field, not the failed adUnitId,
     * so any caller starting a chain must set it first, as initFullAds does.
     */
    private var currentAdUnitId: String = ""
    /**
     * Returns silently, with no hook fired, when the user has paid, the id is empty, an ad is
     * already cached, or a load is in progress. The who argument only builds the label passed to
     * retries.
     */
    fun loadInterstitialAd(adUnitId: String, who: String) {
        if (EffectMakerApplication.isPaidUnlocked) return
        if (adUnitId.isEmpty()) return
        if (interstitialAd == null && !interstitialLoading) {
            // Set before the asynchronous load, so a second call made while this one is pending is
            // ignored.
            interstitialLoading = true
            InterstitialAd.load(this, adUnitId, AdRequest.Builder().build(), object :
                InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    // Cleared before any retry so that the recursive loadInterstitialAd call
                    // passes its guard.
                    interstitialLoading = false
                    // The fallback switch is looked up for the id that just failed. When it is
                    // off, the chain ends here.
                    if (!EffectMakerApplication.adsConfig.isFallbackEnabled(adUnitId)) {
                        onInterstitialFinished()
                        return
                    }
                    // Each placement has a three-step chain. For example, a failing
                    // full_ad_unit_id_gia_cao retries with full_ad_unit_id_trung_binh, then with
                    // full_ad_unit_id; a failure there matches no branch, so
                    // onInterstitialFinished runs instead.
                    var needReload: Boolean
                    // Step down to the next lower-priced ad unit of the same placement
                    if (currentAdUnitId == this@BaseActivity.getString(R.string.full_ad_unit_id_gia_cao)) {
                        needReload = true
                        currentAdUnitId = this@BaseActivity.getString(R.string.full_ad_unit_id_trung_binh)
                    } else if (currentAdUnitId == this@BaseActivity.getString(R.string.full_ad_unit_id_trung_binh)) {
                        needReload = true
                        currentAdUnitId = this@BaseActivity.getString(R.string.full_ad_unit_id)
                    } else if (currentAdUnitId == this@BaseActivity.getString(R.string.full_ad_unit_id_for_choose_image_gia_cao)) {
                        needReload = true
                        currentAdUnitId = this@BaseActivity.getString(R.string.full_ad_unit_id_for_choose_image_trung_binh)
                    } else if (currentAdUnitId == this@BaseActivity.getString(R.string.full_ad_unit_id_for_choose_image_trung_binh)) {
                        needReload = true
                        currentAdUnitId = this@BaseActivity.getString(R.string.full_ad_unit_id_for_choose_image)
                    } else if (currentAdUnitId == this@BaseActivity.getString(R.string.ads_full_open_app_gia_cao)) {
                        needReload = true
                        currentAdUnitId = this@BaseActivity.getString(R.string.ads_full_open_app_trung_binh)
                    } else if (currentAdUnitId == this@BaseActivity.getString(R.string.ads_full_open_app_trung_binh)) {
                        needReload = true
                        currentAdUnitId = this@BaseActivity.getString(R.string.ads_full_open_app)
                    } else {
                        needReload = false
                    }

                    if (needReload) {
                        loadInterstitialAd(currentAdUnitId, "reload >>$who")
                    } else {
                        onInterstitialFinished()
                    }
                }

                // The parameter shadows the field, so the qualified this is needed to store the
                // ad.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@BaseActivity.interstitialAd = interstitialAd
                    interstitialLoading = false
                    onInterstitialFinished()
                }
            })
        }
    }

    private val helper = ActivityHelper()

    /**
     * Converts the container width from pixels to dp for an adaptive banner. For example, 1080 px
     * at density 2.75 gives 392 dp. A container not yet laid out reports width 0, so the screen
     * width is used instead.
     */
    fun updateAdSize(layoutContainAds: FrameLayout) {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = layoutContainAds.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Any previous dialog is hidden first, so at most one dialog from this field is showing.
     * Exceptions are printed and swallowed, including a failure of the HomeTemplateActivity cast.
     */
    fun showLoadingDialog(message: String, from: String) {
        try {
            hideLoadingDialog("from showDialog")
            loadingDialog = LoadingDialog(this as HomeTemplateActivity, message)
            loadingDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * release runs on every initialized dialog, while dismiss only runs if the dialog is still
     * showing. Exceptions are printed and swallowed.
     */
    fun hideLoadingDialog(who: String) {
        try {
            if (::loadingDialog.isInitialized) {
                loadingDialog.release()
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideLoadingDialogForInitDraft(who: String) {
        try {
            if (::loadingDialogForInitDraft.isInitialized) {
                loadingDialogForInitDraft.release()
                if (loadingDialogForInitDraft.isShowing) {
                    loadingDialogForInitDraft.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Built on first access around the lazily inflated rateUsDialogBinding. Touches outside the
     * dialog do not cancel it, but the back button does.
     */
    val rateUsDialog: MaterialDialog by lazy {
        MaterialDialog(this).apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            lifecycleOwner(this@BaseActivity)
            DialogBinder.customView(this, rateUsDialogBinding.root)
            cornerRadius(res = R.dimen._10dp)
            cancelOnTouchOutside = false
            cancelable(true) // for back button

            val dialog = this
            rateUsDialogBinding.apply {
                // Both listeners receive the dialog and this activity so they can act on them when
                // clicked.
                continueButton.setOnClickListener(ContinueDialogClickListener(0, dialog, this@BaseActivity))
                cancelButton.setOnClickListener(DialogDismissClickListener(this@BaseActivity, dialog, 0))
            }

            DialogLifecycleHelper.onShow(this) {
            }
            DialogLifecycleHelper.onDismiss(this) {
            }
        }
    }

    open fun onDataLoaded() {}

    val helperProperty: ActivityHelper
        get() = this.helper

    /**
     * BillingCallback
     */

    var productDetailsMap = hashMapOf<String, com.android.billingclient.api.d>()
    /**
     * Together with productDetailsMap, filled by onProductDetailsReceived. This holds the entry
     * keyed by the application's productId, and is null when that key is absent.
     */
    var purchaseDetails: com.android.billingclient.api.d? = null

    val pendingItems = ArrayList<Any>()

    /**
     * A null map leaves the previous map and purchaseDetails unchanged. A non-null map replaces
     * productDetailsMap outright rather than merging into it.
     */
    override fun onProductDetailsReceived(productDetails: HashMap<String, com.android.billingclient.api.d>?) {
        productDetails?.apply {
            productDetailsMap = this
            purchaseDetails = productDetails[EffectMakerApplication.productId]
        }
    }

    /**
     * Sets the flag, schedules DelayedAction on the main looper 200 ms later, runs
     * onPurchaseCompleted synchronously, and only then persists the flag. The delayed action
     * therefore runs after all three steps.
     */
    override fun onUnlockRequested() {
        EffectMakerApplication.isPaidUnlocked = true
        Handler(Looper.getMainLooper()).postDelayed(DelayedAction(this, 12), 200L)
        onPurchaseCompleted()

        AdsPreferenceStore.putBoolean(this, "IS_PAID_UNLOCK", true)
    }

    open fun onPurchaseCompleted() {}
    open fun onUnpaid() {}
    open fun onPaidUnlocked() {}

    /**
     * Copies each file listed in the asset folder, flat, into destDir in 1 KB chunks. An
     * IOException skips only the file it occurred in. Zip files are unpacked only when a
     * controller is passed. The controller is only checked for null, because unpacking goes
     * through the static unzipFile.
     */
    fun copyAssetsToDir(folder: String, destDir: String, controller: ControlDownloadController?) {
        val assetManager = assets
        var files: Array<String>? = null
        try {
            files = assetManager.list(folder)
        } catch (e: IOException) {
        }

        files!!.forEach { filename ->
            var out: OutputStream? = null
            try {
                val inputStream = assetManager.open("$folder/$filename")
                val newFile = File(destDir, filename)
                out = FileOutputStream(newFile)

                val buffer = ByteArray(1024)
                var read: Int
                while (inputStream.read(buffer).also { read = it } != -1) {
                    out.write(buffer, 0, read)
                }
                inputStream.close()
                out.flush()
                out.close()
                // Cleared once the stream is closed, so out only holds a stream that is still
                // open.
                out = null

                if (controller != null && filename.endsWith(".zip")) {
                    val zipFile = newFile.absolutePath
                    val outPath = ControlDownloadController.unzipFile(newFile)
                    // Only these two folders record the unzip output path on the application
                    // object; other folders discard it.
                    if (folder == "lottie_font") {
                        EffectMakerApplication.lottieFontPath = outPath
                    } else if (folder == "lottie_icon") {
                        EffectMakerApplication.lottieIconPath = outPath
                    }
                }
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Runs on the IO dispatcher. Each loaded flag is set before its copy starts, so each asset set
     * is extracted at most once per process, even if loadData is called again or the copy fails.
     */
    fun loadData(controlDownloadController: ControlDownloadController, from: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            if (!EffectMakerApplication.lottieFontLoaded) {
                EffectMakerApplication.lottieFontLoaded = true
                copyAssetsToDir(
                    "lottie_font",
                    AppFilesDirProvider.getPathSaveLottieFont(this@BaseActivity),
                    controlDownloadController
                )
            }
            if (!EffectMakerApplication.lottieIconLoaded) {
                EffectMakerApplication.lottieIconLoaded = true
                // The icon target lives under cacheDir and is created here, while the font target
                // comes from AppFilesDirProvider.
                val folder = File(this@BaseActivity.cacheDir, "lottie_icon")
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                copyAssetsToDir("lottie_icon", folder.path, controlDownloadController)
            }
        }
    }

    /**
     * Passes no controller, so any zip files in video_temp are copied but not unpacked.
     */
    fun createVideoTemp() {
        this.lifecycleScope.launch(Dispatchers.IO) {
            copyAssetsToDir("video_temp", AppFilesDirProvider.getPathSaveVideoCutted(this@BaseActivity), null)
        }
    }

    /**
     * Relies on firebaseAnalytics, which is only set in onCreate.
     */
    fun logInviteScreen(name: String) {
        val bundle = Bundle()
        bundle.putString("invite_app_screen_log_param", name)
        firebaseAnalytics.logEvent("invite_app_screen_log", bundle)
    }

    /**
     * For example, logInviteEvent(3, "Save", "mp4") logs invite_app_editor_event with
     * invite_app_editor_event_param set to "Save---mp4". An empty description logs just "Save",
     * and an unknown screen id logs nothing.
     */
    fun logInviteEvent(screenId: Int, name: String, textDescription: String) {
        val (screenParam, screenEvent) = when (screenId) {
            homeScreenId -> "invite_home_param" to "invite_app_home_event"
            cutVideoScreenId -> "invite_app_cut_event_param" to "invite_app_cut_event"
            editorScreenId -> "invite_app_editor_event_param" to "invite_app_editor_event"
            exportScreenId -> "invite_app_export_event_param" to "invite_app_export_event"
            else -> "" to ""
        }
        if (screenParam.isNotEmpty()) {
            val bundle = Bundle()
            if (textDescription.isEmpty()) {
                bundle.putString(screenParam, name)
            } else {
                bundle.putString(screenParam, "$name---$textDescription")
            }
            firebaseAnalytics.logEvent(screenEvent, bundle)
        }
    }

    override fun onResume() {
        // Posted to the current thread's looper, so LocaleApplier runs after this resume pass
        // completes rather than during it.
        Handler().post(LocaleApplier(localizationDelegate, this))
        super.onResume()
        bannerAdView?.resume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegate's onCreate runs before super.onCreate, so locale handling is in place
        // before the framework restores state.
        localizationDelegate.onCreate()
        super.onCreate(savedInstanceState)

        // The binding must exist before the onAdsInitialized hook, because subclasses may use
        // dataBinding there.
        dataBinding = DataBindingUtil.setContentView<B>(this, layoutResId)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        dataBinding.lifecycleOwner = this
        if (::firebaseAnalytics.isInitialized) {
            onAdsInitialized()
        }
    }

    override fun onDestroy() {
        // The banner is destroyed before the subclass releases its own resources.
        bannerAdView?.destroy()
        releaseResources()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        bannerAdView?.pause()
    }

    /**
     * Wall-clock time in milliseconds, captured when the activity object is constructed.
     */
    val creationTime = java.util.Date().time
    /**
     * The container is cleared before any gate, so paid users or a missing remote id leave it
     * empty. The default id starts the banner fallback chain.
     */
    fun loadBannerAd(
        layoutContainAds: FrameLayout,
        adsUnitId: String = getString(R.string.banner_ad_unit_id_gia_cao)
    ) {
        adContainer = layoutContainAds

        val childCount = layoutContainAds.childCount
        if (childCount != 0) {
            layoutContainAds.removeAllViews()
        }

        if (EffectMakerApplication.isPaidUnlocked)
            return

        if (adsUnitId.isEmpty())
            return

        // The gate reads the application's adsRemoteId, not the adsUnitId argument.
        if (EffectMakerApplication.adsRemoteId.isNullOrEmpty()) {
            return
        }

        bannerAdView = AdView(this)
        bannerAdView?.adUnitId = adsUnitId
        adSize?.apply {
            bannerAdView?.setAdSize(this)
        }
        bannerAdView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                adError.message
                // Cleared so that pause, resume and destroy skip the failed view. A retry creates
                // a new one.
                bannerAdView = null
                if (!EffectMakerApplication.adsConfig.isFallbackEnabled(adsUnitId)) {
                    return
                }
                adError.message

                // Steps down one tier and reuses the same container, which the recursive call
                // clears first. A failure on banner_ad_unit_id matches no branch and ends the
                // chain.
                if (adsUnitId == this@BaseActivity.getString(R.string.banner_ad_unit_id_gia_cao)) {
                    loadBannerAd(layoutContainAds, this@BaseActivity.getString(R.string.banner_ad_unit_id_trung_binh))
                } else if (adsUnitId == this@BaseActivity.getString(R.string.banner_ad_unit_id_trung_binh)) {
                    loadBannerAd(layoutContainAds, this@BaseActivity.getString(R.string.banner_ad_unit_id))
                }
            }
        }

        try {
            // Blocks focus from reaching the ad's child views.
            bannerAdView?.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val adRequest = AdRequest.Builder().build()
        bannerAdView?.loadAd(adRequest)
        layoutContainAds.addView(bannerAdView)
    }

    /**
     * Only the exact string "1" shows the banner; any other value, including null, hides it.
     */
    fun updateAdVisibility() {
        if (EffectMakerApplication.bannerVisibilityFlag == "1") {
            // SHOW: Resume loading/refreshing
            bannerAdView?.resume()
            adContainer?.visibility = View.VISIBLE
        } else {
            // HIDE: Pause loading/refreshing
            bannerAdView?.pause()
            adContainer?.visibility = View.GONE
        }
    }

    val rateUsDialogBinding: RateUsDialogBinding by lazy {
        val binding = RateUsDialogBinding.inflate(LayoutInflater.from(this))
        binding.lifecycleOwner = this
        binding
    }

    /**
     * Below API 26, the application context is wrapped with the stored locale; from API 26 up, it
     * is returned unchanged.
     */
    override fun getApplicationContext(): Context {
        val context: Context = super.getApplicationContext()
        return if (Build.VERSION.SDK_INT < 26) {
            ContextLocaleWrapper.applyLocale(context)
        } else {
            context
        }
    }

    /**
     * From API 26 up, the shared Resources configuration is changed in place and the default
     * LocaleList is updated. Below API 26, a new Resources object with the stored locale is built
     * on every call.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        return if (Build.VERSION.SDK_INT >= 26) {
            val lang = LocaleUtils.getLocale(this)
            if (lang != null) {
                val config = resources.configuration
                config.setLocale(lang)
                val localeList = LocaleList(lang)
                if (!localeList.isEmpty) {
                    LocaleList.setDefault(localeList)
                    config.setLocales(localeList)
                }
            }
            resources
        } else {
            val config = resources.configuration
            config.locale = LocaleUtils.getLocale(this)
            val displayMetrics = resources.displayMetrics
            Resources(assets, displayMetrics, config)
        }
    }

    /**
     * Paid means at least one purchase is in the PURCHASED state. A null or empty list, or only
     * pending purchases, stores false and calls onUnpaid. The flag is persisted before either hook
     * runs.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>?) {
        val isPaid = purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true
        EffectMakerApplication.isPaidUnlocked = isPaid
        AdsPreferenceStore.putBoolean(this, "IS_PAID_UNLOCK", isPaid)
        if(isPaid) onPaidUnlocked()
        else onUnpaid()
    }
}
