/*
 * Base activity for data-bound screens. It inflates the layout, locks portrait, hides the system
 * bars, blocks offline use, logs Firebase events, relays billing results, runs loading dialogs and
 * copies bundled assets to storage. onCreate binds the layout, starts analytics and collects the
 * product map from InAppPurchase. onResume re-hides the bars and checks connectivity 100 ms later.
 * The purchase callbacks write IS_PAID_UNLOCK, and checkInternet reads it so paying users never
 * see the offline dialog. Billing callbacks arrive only after initIapHelper registers the
 * activity, and onDestroy unregisters it and cancels FFmpeg when the subclass reports it running.
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.arthenica.mobileffmpeg.FFmpeg
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.NoInternet2DialogBinding
import com.selvolor.outrovideo.textanimation.databinding.RateUsDialogBinding
import com.selvolor.outrovideo.textanimation.iap.IAPHelper
import com.selvolor.outrovideo.textanimation.iap.InAppPurchase
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.dialog.BuyVipPackageDialog
import com.selvolor.outrovideo.textanimation.utils.dialog.LoadingDialog
import com.zhihu.matisse.utils.MatisseUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private const val TAG = "BaseActivity"
/**
 * Preference key holding whether the user has paid; the purchase callbacks write it and
 * checkInternet reads it.
 */
private const val IS_PAID_UNLOCK = "IS_PAID_UNLOCK"

/**
 * B is the generated binding type for the layout returned by getLayoutResource; subclasses also
 * supply isFFmpegRunning.
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity(), IAPHelper.IAPHelperListener {
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B
        protected set

    /**
     * Must name a data-binding layout, because onCreate passes it to
     * DataBindingUtil.setContentView.
     */
    abstract fun getLayoutResource(): Int

    private var rewardPremiumVideo: RewardedAd? = null
    /**
     * Product details for EffectMakerApplication.VIP_PACKAGE, refreshed whenever the product map
     * changes; stays null until a map containing that id arrives, and is passed as-is to
     * BuyVipPackageDialog.
     */
    private var skuDetails: ProductDetails? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Type codes for logCustomEvent, which maps each one to its own event name and parameter key.
     */
    val LOG_EVENT_HOME = 1
    val LOG_EVENT_CUT_VIDEO = 2
    val LOG_EVENT_EDITOR = 3
    val LOG_EVENT_EXPORT = 4
    private val logEventScreenType = 1

    val LOG_SCREEN_SPLASH = "SPLASH"
    val LOG_SCREEN_HOME = "HOME"
    val LOG_SCREEN_CUT_VIDEO = "CUT_VIDEO"
    val LOG_SCREEN_EDITOR = "EDITOR"
    val LOG_SCREEN_EXPORT = "EXPORT"
    val LOG_SCREEN_SAVED_LIST = "SAVED_LIST"
    val LOG_SCREEN_PLAYER = "PLAYER"

    /**
     * Reused across showDialog calls, whereas loadingDialogForInitDraft below is recreated on
     * every showLoadDraftDataDialog.
     */
    private var loadingDialog: LoadingDialog? = null
    private var loadingDialogForInitDraft: LoadingDialog? = null

    private var isFFmpegRunningCreateVideo = false
    private var layoutContainAds: FrameLayout? = null

    /**
     * Epoch milliseconds when the activity object was created, unless changed through setOpenTime.
     */
    private var openTime = Date().time
    /**
     * Product id to details; while empty, launchIAP does nothing.
     */
    private var skuDetailsHashMap: Map<String, ProductDetails> = emptyMap()

    private val skuList: MutableList<String> = ArrayList()

    val gson: Gson = Gson()
    var screenName: String = ""

    /**
     * Checked in onDestroy to decide whether FFmpeg.cancel must run.
     */
    abstract fun isFFmpegRunning(): Boolean


    /**
     * Inflated only on first access, with this activity as lifecycle owner so its bindings follow
     * the activity.
     */
    private val rateUsDialogBinding: RateUsDialogBinding by lazy {
        val binding = RateUsDialogBinding.inflate(LayoutInflater.from(this))
        binding.lifecycleOwner = this
        binding
    }

    /**
     * Built lazily on the first checkInternet call, even when online, because both branches read
     * isShowing. It cannot be closed by back press, outside touch or auto-dismiss, so the user
     * leaves only through Cancel (finishes the activity) or OK.
     */
    private val noInternetDialog: MaterialDialog by lazy {
        val binding = NoInternet2DialogBinding.inflate(LayoutInflater.from(this))
        binding.lifecycleOwner = this
        val dialog = MaterialDialog(this)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.lifecycleOwner(this)
        dialog.customView(view = binding.root)
        dialog.cornerRadius(res = com.intuit.sdp.R.dimen._10sdp)
        dialog.noAutoDismiss()
        dialog.cancelOnTouchOutside(false)
        dialog.cancelable(false)
        binding.buttonCancel.setOnClickListener {
            finish()
        }
        binding.buttonOk.setOnClickListener {
            dialog.dismiss()
            // Rechecks 100 ms after dismissal, so the dialog comes straight back if the device is
            // still offline.
            Handler(Looper.getMainLooper()).postDelayed({
                checkInternet()
            }, 100)
            // Runs immediately, before the delayed recheck above.
            clickNoInternetDialogButtonOk()
        }
        dialog.onShow { }
        dialog.onDismiss { }
        dialog
    }

    open fun clickNoInternetDialogButtonOk() {}

    /**
     * Copies every entry of an asset folder into pathSaved under the same name, overwriting
     * existing files. When a controller is given, each .zip entry is unzipped, and for the two
     * Lottie folders the resulting folder is recorded on the application. An IOException on one
     * file is logged and the loop moves on to the next.
     */
    private fun copyAssets1(folderAsset: String, pathSaved: String, controlDownloadController: ControlDownloadController? = null, from: String) {
        Log.e(TAG, "BaseActivity>>copyAssets1>>pathSaved: $pathSaved>>from: $from")
        val assetManager = assets
        var files: Array<String>? = null
        try {
            files = assetManager.list(folderAsset)
        } catch (e: IOException) {
            Log.e(TAG, "BaseActivity>>Failed to get asset file list.", e)
        }
        for (filename in files!!) {
            Log.e(TAG, "BaseActivity>>copyAssets1>>filename: $filename---folderAsset: $folderAsset")
            var `in`: InputStream? = null
            var out: OutputStream? = null
            try {
                `in` = assetManager.open("$folderAsset/$filename")
                val outFile = File(pathSaved, filename)
                out = FileOutputStream(outFile)
                copyFile1(`in`, out)
                `in`.close()
                `in` = null
                out.flush()
                out.close()
                out = null
                controlDownloadController?.let {
                    // Matches ".zip" anywhere in the name, so "pack.zip.bak" would also be
                    // unzipped.
                    if (filename.contains(".zip")) {
                        Log.e(TAG, "BaseActivity>>Unzip>>outFile.absolutePath: ${outFile.absolutePath}")
                        val folderFont = controlDownloadController.unzip(outFile)
                        // Zips from any other folder are unzipped, but no folder is recorded.
                        when (folderAsset) {
                            "lottie_font" -> {
                                EffectMakerApplication.setLinkFontFolder(folderFont)
                            }
                            "lottie_icon" -> {
                                EffectMakerApplication.setLinkIconFolder(folderFont)
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                Log.e("tag", "Failed to copy asset file: $filename", e)
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes read, so a final
     * 300-byte chunk writes 300 bytes, not 1024.
     */
    private fun copyFile(`in`: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        while (`in`.read(buffer).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
    }

    private fun copyFile1(`in`: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        while (`in`.read(buffer).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
    }

    @Throws(IOException::class)
    private fun copyImageTempForVideoAssets(fileName: String, pathSaved: String): String {
        val assetManager = assets
        var `in`: InputStream? = null
        var out: OutputStream? = null
        val outFile = File(pathSaved, fileName)
        // A zero-length file, such as one left by an interrupted copy, is copied again rather than
        // reused.
        if (outFile.exists() && outFile.length() > 0L) {
            Log.e("SplashActivity", "SplashActivity>>Exist file: $fileName")
        } else {
            val file = "thumb/$fileName"
            `in` = assetManager.open(file)
            out = FileOutputStream(outFile)
            copyFile(`in`, out)
            `in`.close()
            `in` = null
            out.flush()
            out.close()
            out = null
            Log.e("SplashActivity", "SplashActivity>>Completed to copy asset file: $fileName")
        }
        return outFile.absolutePath
    }

    /**
     * Reads a text file line by line and appends '\n' after each line, so content "a\nb" comes
     * back as "a\nb\n". A missing or unreadable file prints a stack trace and yields whatever was
     * read so far, possibly "".
     */
    private fun getInputStreamFromFile(path: String): String {
        val sb = StringBuilder()
        try {
            val file = File(path)
            val fis = FileInputStream(file)
            var line: String?
            val br = BufferedReader(InputStreamReader(fis))
            while (br.readLine().also {
                    line = it
                }
                    != null) {
                Log.d("line: ", line.toString())
                sb.append(line).append('\n')
            }
            br.close()
            fis.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    /**
     * Resolves through this activity's getResources override, so the locale adjustment applies.
     */
    fun Int.getStr(): String {
        return resources.getString(this)
    }

    fun Int.getDraw(): Drawable? {
        return ContextCompat.getDrawable(this@BaseActivity, this)
    }

    fun Int.getDimen(): Int {
        return resources.getDimensionPixelSize(this)
    }

    /**
     * Every resource lookup in the activity passes through the locale adjustment below.
     */
    override fun getResources(): Resources {
        return getResources(super.getResources())
    }

    /**
     * On API 26+ it sets the default locale on the Configuration of the given Resources and also
     * sets the process-wide LocaleList default, returning the same Resources. On older APIs it
     * builds a new Resources with that configuration on every call.
     */
    private fun getResources(resources: Resources): Resources {
        val configuration = resources.configuration
        val preferredLocale = Locale.getDefault()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (preferredLocale != null) {
                configuration.setLocale(preferredLocale)
                val localeList = LocaleList(preferredLocale)
                if (!localeList.isEmpty) {
                    LocaleList.setDefault(localeList)
                    configuration.setLocales(localeList)
                }
            }
        } else {
            configuration.locale = Locale.getDefault()
            return Resources(assets, resources.displayMetrics, configuration)
        }
        return resources
    }

    protected fun getOpenTime(): Long {
        return openTime
    }

    protected fun setOpenTime(openTime: Long) {
        this.openTime = openTime
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    /**
     * Order matters: the binding must exist before lifecycleOwner is set, and analytics must be
     * assigned before the initedFirebaseAnalytic hook, which subclasses may use to log.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = DataBindingUtil.setContentView(this, getLayoutResource())
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        binding.lifecycleOwner = this
        if (::firebaseAnalytics.isInitialized) initedFirebaseAnalytic()
        // flowWithLifecycle collects only while the activity is at least STARTED and resumes on
        // restart; each emission replaces the whole map and re-picks the VIP product.
        InAppPurchase.getInstance().skuDetailsHashMap.flowWithLifecycle(lifecycle).onEach {
            this.skuDetailsHashMap = it
            skuDetails = skuDetailsHashMap[EffectMakerApplication.VIP_PACKAGE]
        }.launchIn(lifecycleScope)
    }

    open fun initedFirebaseAnalytic() {

    }

    /**
     * Hides status and navigation bars; a swipe shows them only briefly. It runs on resume and on
     * focus changes so the bars hide again after dialogs take focus.
     */
    private fun hideSystemUI(window: Window) {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)

        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Configure the behavior of the hidden system bars.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Logs one fixed event with the screen name as its only parameter.
     */
    open fun logScreenEvent(nameScreen: String) {
        Log.e(TAG, "BaseActivity>>logScreenEvent>>name: $nameScreen")
        val bundle = Bundle()
        bundle.putString("invite_app_screen_log_param", nameScreen)
        firebaseAnalytics.logEvent("invite_app_screen_log", bundle)
    }

    /**
     * For type LOG_EVENT_EDITOR, nameEvent "save" and content "mp4", it logs
     * invite_app_editor_event with invite_app_editor_event_param = "save---mp4". With empty
     * content the value is just "save". An unmapped type such as 0 leaves paramKey empty, so only
     * a log line is written.
     */
    open fun logCustomEvent(type: Int, nameEvent: String, content: String) {
        var paramKey = ""
        var nameValueEvent = ""
        when (type) {
            LOG_EVENT_HOME -> {
                paramKey = "invite_home_param"
                nameValueEvent = "invite_app_home_event"
            }
            LOG_EVENT_CUT_VIDEO -> {
                paramKey = "invite_app_cut_event_param"
                nameValueEvent = "invite_app_cut_event"
            }
            LOG_EVENT_EDITOR -> {
                paramKey = "invite_app_editor_event_param"
                nameValueEvent = "invite_app_editor_event"
            }
            LOG_EVENT_EXPORT -> {
                paramKey = "invite_app_export_event_param"
                nameValueEvent = "invite_app_export_event"
            }
        }
        if (paramKey.isNotEmpty()) {
            Log.e(TAG, "BaseActivity>>logCustomEvent>>nameEvent: $nameValueEvent---paramKey: $paramKey---value: $nameEvent---$content")
            val bundle = Bundle()
            bundle.putString(paramKey, if (content.isEmpty()){
                nameEvent
            }else{
                "$nameEvent---$content"
            })
            firebaseAnalytics.logEvent(nameValueEvent, bundle)
        } else
        {
            Log.e(TAG, "BaseActivity>>logCustomEvent>> Param Key is Empty")
        }
    }

    /**
     * The delay runs in lifecycleScope, so a pending check is cancelled if the activity is
     * destroyed first; checkInternet also returns early once destroyed.
     */
    override fun onResume() {
        hideSystemUI(window)
        super.onResume()
        lifecycleScope.launch {
            delay(100)
            checkInternet()
        }
    }

    /**
     * Shows the blocking dialog only when offline and IS_PAID_UNLOCK is false; otherwise it
     * dismisses it if shown. The isShowing checks stop repeated calls from stacking or
     * re-dismissing it.
     */
    fun checkInternet() {
        if (isDestroyed) {
            return
        }
        val isInternetAvailable = Utils.checkInternetAvaiable(this)
        if (!isInternetAvailable && !PreferenceUtil.getBooleanPreference(this, IS_PAID_UNLOCK, false)) {
            if (!noInternetDialog.isShowing) {
                noInternetDialog.show()
            }

        } else {
            if (noInternetDialog.isShowing) {
                noInternetDialog.dismiss()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUI(window)
    }

    /**
     * True while the stored value is empty, which includes the key never having been written,
     * since the default is "".
     */
    protected fun isCheckAdsFullOpenAppNotShow(): Boolean {
        val valueInitDefault = ""
        val valueIntro = AppSharedPreferences.get("introFullAdsOpenAppValueLevel", valueInitDefault)
        return valueIntro.isEmpty()
    }

    /**
     * A null map is ignored, so the previously known products stay in place.
     */
    override fun onSkuDetailsFetched(skuDetails: HashMap<String, ProductDetails>?) {
        if (skuDetails != null) {
            this.skuDetailsHashMap = skuDetails
            this.skuDetails = skuDetailsHashMap[EffectMakerApplication.VIP_PACKAGE]
        }
    }

    open fun checkViewWhenPaid() {}

    open fun checkViewWhenPaidForVideoMaker() {}

    open fun checkViewWhenRefune() {}

    open fun checkViewWhenHistoryPurchased() {}

    /**
     * FFmpeg errors during cancel are caught so teardown always reaches removeListener and
     * super.onDestroy.
     */
    override fun onDestroy() {
        if (isFFmpegRunning()) {
            try {
                FFmpeg.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        InAppPurchase.getInstance().removeListener(this)
        super.onDestroy()
    }

    /**
     * Starts a purchase only if the map holds the VIP_PACKAGE product; otherwise it returns
     * silently with no message to the user.
     */
    protected open fun launchIAP() {
        if (skuDetailsHashMap.isNotEmpty()) {
            val offerToken: ProductDetails? =
                skuDetailsHashMap[EffectMakerApplication.VIP_PACKAGE]
            offerToken?.let {
                InAppPurchase.getInstance().startPurchase(this, it)
            }
        }
    }

    /**
     * True when there is no container or it has no child views.
     */
    fun layoutContainBannerIsEmpty(): Boolean {
        if (layoutContainAds != null) {
            if ((layoutContainAds?.childCount ?: 0) > 0) {
                return false
            }
        }
        return true
    }

    protected fun getRewardPremiumVideo(): RewardedAd? {
        return rewardPremiumVideo
    }

    protected fun setRewardPremiumVideo(rewardPremiumVideo: RewardedAd?) {
        this.rewardPremiumVideo = rewardPremiumVideo
    }

    protected fun setSkuDetails(skuDetails: ProductDetails?) {
        this.skuDetails = skuDetails
    }

    protected fun getSkuDetails(): ProductDetails? {
        return skuDetails
    }

    /**
     * The dialog gets the current skuDetails, which may be null, and its callback runs launchIAP.
     */
    open fun showDialogBuyVipPackage() {
        logCustomEvent(LOG_EVENT_EDITOR, "showDialogBuyVipPackage show", "")
        val dialogBuy = BuyVipPackageDialog(
            this,
            skuDetails
        ) { launchIAP() }
        dialogBuy.show()
    }

    /**
     * Null or empty history counts as not purchased: the flag is stored as false and the refund
     * hook runs. Any purchase stores true and runs the history hook. postValue lets the completion
     * signal be sent from a non-main thread.
     */
    override fun onPurchaseHistory(purchasedItem: List<Purchase>?) {
        val isPurchased: Boolean = !(purchasedItem.isNullOrEmpty())
        Log.e("PurchaseResponse", "onPurchasehistoryResponse>>isPurchased: $isPurchased")
        EffectMakerApplication.application.setIsUserPurchased(isPurchased)
        PreferenceUtil.setBooleanPreference(this, IS_PAID_UNLOCK, isPurchased)
        if (isPurchased.not()) {
            checkViewWhenRefune()
        } else {
            checkViewWhenHistoryPurchased()
        }
        EffectMakerApplication.instance.isFinishCheckPurchase.postValue(true)
    }

    /**
     * The preference and completion signal are set at once, while checkViewWhenPaid runs 200 ms
     * later on the main thread.
     */
    override fun onPurchaseSuccess(purchase: Purchase?) {
        Log.e(TAG, "BaseActivity>>onPurchaseCompleted...")
        EffectMakerApplication.application.setIsUserPurchased(true)
        Handler(Looper.getMainLooper()).postDelayed({
            Log.e(TAG, "BaseActivity>>onPurchaseCompleted...11111")
            checkViewWhenPaid()
        }, 200)
        PreferenceUtil.setBooleanPreference(this, IS_PAID_UNLOCK, true)
        EffectMakerApplication.instance.isFinishCheckPurchase.postValue(true)
    }


    /**
     * Pairs with removeListener in onDestroy; without this call no billing callbacks reach the
     * activity.
     */
    open fun initIapHelper() {
        InAppPurchase.getInstance().addListener(this)
    }

    /**
     * API 30+ requires all-files access; earlier versions always return true.
     */
    open fun checkStorageManagerPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            true
        }
    }

    /**
     * Opens the store page for this package; with no app able to handle market URIs, it shows a
     * toast instead of crashing.
     */
    fun rateApp() {
        val uriStr = "market://details?id=$packageName"
        val market_uri: Uri = Uri.parse(uriStr)

        val p_rate = Intent(Intent.ACTION_VIEW, market_uri)
        try {
            startActivity(p_rate)
        } catch (e: ActivityNotFoundException) {
            MatisseUtils.showToast(EffectMakerApplication.application,
                "Impossible to find an application for the market"
            )
        }
    }

    /**
     * If the dialog is already showing it returns without changing its message. The first call
     * creates it, and later calls reuse it and update its title. Any exception is logged rather
     * than thrown.
     */
    open fun showDialog(message: String?, from: String) {
        Log.e(TAG, "BaseActivity>>showDialog>>message: ${message ?: "No Content"}---from: $from")
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) return
            if (loadingDialog == null) loadingDialog = LoadingDialog(this, message)
            Log.d(TAG, "showDialog: showing dialog")
            with(loadingDialog!!) {
                setTitleLoading(message)
                show()
            }
        } catch (e: Exception) {
            Log.d(TAG, "showDialog: failed to show dialog")
            e.printStackTrace()
        }
    }

    /**
     * Dismisses only when showing; from is used only for logging.
     */
    open fun dismissDialog(from: String) {
        Log.e(TAG, "BaseActivity>>dismissDialog>>from: $from")
        try {
            loadingDialog?.run {
                if (isShowing) dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun dismissDialogExportType() {

    }

    /**
     * Closes any previous draft dialog, then always creates a fresh one, unlike showDialog.
     */
    open fun showLoadDraftDataDialog(message: String?, from: String) {
        Log.e(TAG, "BaseActivity>>showDialog>>message: ${message ?: "No Content"}---from: $from")
        try {
            dismissLoadDraftDataDialog("from showDialog")
            loadingDialogForInitDraft = LoadingDialog(this, message)
            loadingDialogForInitDraft!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun dismissLoadDraftDataDialog(from: String) {
        Log.e(TAG, "BaseActivity>>dismissDialog>>from: $from")
        try {
            loadingDialogForInitDraft?.run {
                if (isShowing) dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the video_temp assets on the IO dispatcher without a controller, so no entries are
     * unzipped.
     */
    fun createVideoTemp() {
        lifecycleScope.launch(Dispatchers.IO) {
            val pathSaveVideoCutted = FileUtils.getPathSaveVideoCutted(this@BaseActivity)
            copyAssets1("video_temp", pathSaveVideoCutted, from = "createVideoTemp...")
        }
    }

    /**
     * The application flags let fonts and icons be copied at most once per process. Each flag is
     * set before its copy, so a later call skips that folder even while the copy is still running,
     * and nothing here clears the flags.
     */
    protected fun loadData(controlDownloadController: ControlDownloadController, from: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            if (EffectMakerApplication.runningUnzipFont.not()) {
                EffectMakerApplication.runningUnzipFont = true
                val pathFolderSaveFile = FileUtils.getPathSaveLottieFont(this@BaseActivity)
                copyAssets1("lottie_font", pathFolderSaveFile, controlDownloadController, from + "--lottie_font")
            }
            if (EffectMakerApplication.runningUnzipIcon.not()) {
                EffectMakerApplication.runningUnzipIcon = true
                val pathFolderSaveFile = FileUtils.getPathSaveLottieIcon(this@BaseActivity)
                copyAssets1("lottie_icon", pathFolderSaveFile, controlDownloadController, from + "--lottie_icon")
            }
        }
    }
}
