/*
 * A splash screen that, on every resume, checks the network, reads Remote Config, and then decides
 * whether to open the home screen right away or wait for an interstitial ad first. onCreate loads
 * the Remote Config defaults from XML. onResume posts fetchRemoteConfig. When offline, that method
 * shows the no-internet dialog. When online, it fetches once and then hands off to
 * checkAdsAndNavigate. That method takes one of three routes: it opens Home at once, it starts a
 * polling timer plus a timeout post, or it marks pendingNavigation for onInterstitialFinished to
 * complete. The state, pendingNavigation and handler fields are shared across these steps, and
 * onDestroy cancels the timer and all posts.
 */
package com.selvolor.outrovideo.textanimation.activity

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.thienbinh.selvolor.outrovideo.textanimation.R
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.HashMap
import unnamed.AdsPreferenceStore
import unnamed.DurationFormatter
import unnamed.EffectItem
import unnamed.NoInternetDialogBinding
import unnamed.SplashBinding

class SplashActivity : BaseActivity<SplashBinding>() {

    init {
        // Khởi tạo kiểu Gson cho danh sách hiệu ứng
        object : com.google.gson.reflect.TypeToken<List<EffectItem>>() {}.type
    }

    /**
     * Only 0, 4 and 5 are assigned. Value 5 comes from onInterstitialFinished. Value 4 is set when
     * the timer opens Home, or just before showInterstitialAd.
     */
    private var state: Int = DEFAULT_STATE
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private var remoteConfigFetched = false
    /**
     * Set true only in the waiting branch of checkAdsAndNavigate and cleared by navigateToHome.
     * The timeout fallback reads it to tell whether navigation already happened.
     */
    private var pendingNavigation = false // Biến để kiểm tra nếu đang chờ chuyển đến Home
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The tick interval is 200 ms, or the whole timeout if that is shorter. For example, a
     * 5-second timeout gives 5000 ms ticking every 200 ms, so about 25 chances to find a loaded
     * ad.
     */
    private val splashTimer = object : CountDownTimer(
        EffectMakerApplication.splashTimeoutSeconds * 1000L,
        if (EffectMakerApplication.splashTimeoutSeconds * 1000L >= 200L) 200L else EffectMakerApplication.splashTimeoutSeconds * 1000L
    ) {
        override fun onTick(millisUntilFinished: Long) {
            // The ad is polled from the application's ad holder, which fetchRemoteConfig asks
            // AdLoader to fill.
            if (EffectMakerApplication.getInstance().getAdHolder().interstitialAd != null) {
                // Cancelling stops further ticks, which would otherwise start Home again on the
                // next tick.
                cancel()
                // Dừng timer ngay khi quảng cáo sẵn sàng
                state = 4
                val intent = Intent(this@SplashActivity, HomeTemplateActivity::class.java)
                intent.putExtra("is_from_splash", true)
                startActivity(intent)
                finish()
            }
        }

        override fun onFinish() {
            // Không làm gì ở đây
        }
    }

    /**
     * Built once, on the first offline check, and reused on later resumes. It cannot be cancelled
     * with back, so leaving it takes either the Wi-Fi settings button or close.
     */
    private val noInternetDialog by lazy {
        NoInternetDialogBinding.inflate(
            LayoutInflater.from(this)
        ).let { binding ->
            binding.lifecycleOwner = this@SplashActivity

            MaterialDialog(this@SplashActivity).apply {
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                lifecycleOwner(this@SplashActivity)
                customView(view = binding.root)
                cornerRadius(res = R.dimen._10dp)
                cancelable(false)
                cancelOnTouchOutside(true)
                // Thiết lập các listener cho các nút trong dialog
                binding.btnSettings.setOnClickListener {
                    // After the user comes back from settings, onResume runs the network check
                    // again.
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
                binding.btnClose.setOnClickListener {
                    dismiss()
                    // Close both dismisses the dialog and ends the splash, so the app exits
                    // without reaching Home.
                    finish()
                }

                onShow { dialog -> }
                onDismiss { dialog -> }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.splash_activity
    }

    companion object {
        public const val DEFAULT_STATE: Int = 0
    }

    override fun releaseResources() {

    }

    override fun onAdsInitialized() {
        logInviteScreen(splashScreenName)
    }

    override fun onInterstitialShown() {}

    /**
     * If checkAdsAndNavigate is already waiting, navigation happens now. Otherwise a later check
     * sees state 5 and navigates at once.
     */
    override fun onInterstitialFinished() {
        state = 5
        // Nếu đang chờ chuyển đến Home, thì thực hiện chuyển đến luôn
        if (pendingNavigation && !isDestroyed) {
            navigateToHome()
        }
    }

    public fun checkAdsAndNavigate() {
        val hasPurchased = AdsPreferenceStore.getBoolean(this, "IS_PAID_UNLOCK")
        // Example: nothing purchased, full-open ad never shown, and adUnitConfig empty gives
        // skipAds true, so Home opens immediately at the else branch.
        val hasShownAds =
            AdsPreferenceStore.getBoolean(this, "SHOWED_ADS_FULL_OPEN")

        // Bỏ qua quảng cáo khi chưa có cấu hình hoặc đơn vị quảng cáo không được bật
        val skipAds = (!hasShownAds &&
                (EffectMakerApplication.adUnitConfig.isNullOrEmpty() ||
                        !EffectMakerApplication.isAdUnitEnabled(
                            getString(
                                R.string.full_ad_unit_id_gia_cao
                            )
                        )))

        if (!hasPurchased && !skipAds) {
            // Loads the full-open ad only while it has never been shown and ad config exists.
            // currentAdUnitId is recorded before the load starts.
            if (!AdsPreferenceStore.getBoolean(
                    this,
                    "IS_PAID_UNLOCK"
                ) && !AdsPreferenceStore.getBoolean(this, "SHOWED_ADS_FULL_OPEN") &&
                !EffectMakerApplication.adUnitConfig.isNullOrEmpty()
            ) {
                currentAdUnitId = getString(R.string.ads_full_open_app_gia_cao)
                loadInterstitialAd(getString(R.string.ads_full_open_app_gia_cao), "initAdsFullOpenApp")
            }

            // After the full-open ad has been shown once, the timer polls for a ready ad and the
            // delayed post is a fallback that opens Home when the timeout ends. Whichever path
            // runs first starts Home.
            if (AdsPreferenceStore.getBoolean(this, "SHOWED_ADS_FULL_OPEN")) {
                splashTimer.start()
                handler.postDelayed({
                    // If the timer already started Home and finished this activity, this guard
                    // stops a second Home launch.
                    if (isFinishing || isDestroyed) {
                        return@postDelayed
                    }
                    val intent = Intent(this, HomeTemplateActivity::class.java)
                    intent.putExtra("is_from_splash", true)
                    startActivity(intent)
                    finish()
                }, EffectMakerApplication.splashTimeoutSeconds * 1000L)
            } else {
                // State 5 means onInterstitialFinished already ran, so there is nothing left to
                // wait for.
                if (state == 5) {
                    if (!isDestroyed) {
                        navigateToHome()
                    }
                } else {
                    // Nếu quảng cáo chưa sẵn sàng, đặt biến pendingNavigation
                    pendingNavigation = true
                    handler.postDelayed({
                        // Kiểm tra nếu vẫn đang chờ sau thời gian chờ
                        if (!pendingNavigation || isDestroyed) {
                            return@postDelayed
                        }
                        navigateToHome()
                    }, EffectMakerApplication.splashTimeoutSeconds * 1000L)
                }
            }
        } else {
            val intent = Intent(this, HomeTemplateActivity::class.java)
            intent.putExtra("is_from_splash", true)
            startActivity(intent)
            finish()
        }
    }

    /**
     * When offline it returns without navigating, and the splash stays until a later resume finds
     * a network.
     */
    fun fetchRemoteConfig() {
        if (!DurationFormatter.isNetworkAvailable(this)) {
            if (!noInternetDialog.isShowing) {
                noInternetDialog.show()
            }
            return
        }

        // The ad is preloaded under the same condition, SHOWED_ADS_FULL_OPEN, that makes
        // checkAdsAndNavigate start the polling timer.
        if (!AdsPreferenceStore.getBoolean(this, "IS_PAID_UNLOCK")) {
            if (AdsPreferenceStore.getBoolean(this, "SHOWED_ADS_FULL_OPEN")) {
                val application = EffectMakerApplication.getInstance()
                EffectMakerApplication.AdLoader.loadAd(
                    application.getAdHolder(),
                    application
                )
            }
        }

        // Both outcomes continue to checkAdsAndNavigate, so a failed fetch never blocks
        // navigation.
        if (!remoteConfigFetched) {
            // A failed fetch goes on with the default and earlier fetched values; the flag stays
            // unset, so the next onResume fetches again.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    checkAdsAndNavigate()
                    remoteConfigFetched = true
                } else {
                    checkAdsAndNavigate()
                }
            }
        } else {
            checkAdsAndNavigate()
        }
    }

    fun navigateToHome() {
        // Clearing the flag first makes the pending timeout post return without doing anything.
        pendingNavigation = false
        // Nếu đã sẵn sàng, thì thực hiện luôn
        val intent = Intent(this, HomeTemplateActivity::class.java)
        intent.putExtra("is_from_splash", true)
        startActivity(intent)
        finish()
        if (!AdsPreferenceStore.getBoolean(
                this,
                "IS_PAID_UNLOCK"
            ) && state == 5
        ) {
            // Moving state off 5 before the call means a second call to navigateToHome will not
            // call showInterstitialAd again.
            state = 4
            showInterstitialAd()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Remote Config is set up before super.onCreate. With a 3600-second minimum fetch
        // interval, fetches within an hour may return cached values.
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val remoteConfigSettings: FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        // Đọc giá trị mặc định của Remote Config từ XML
        val context = applicationContext
        val hashMap = HashMap<String, String>()
        try {
            val xml = context.resources?.getXml(R.xml.remote_config_defaults)
            var key: String? = null
            var value: String? = null
            // Tracks the element whose text is being read. Clearing it at every end tag means text
            // between elements, such as whitespace, is never taken as a key or a value.
            var tag: String? = null
            if (xml != null) {
                var xmlEventType = xml.eventType
                while (xmlEventType != XmlPullParser.END_DOCUMENT) {
                    when (xmlEventType) {
                        XmlPullParser.START_TAG -> tag = xml.name
                        XmlPullParser.END_TAG -> {
                            // Example: <entry><key>a</key><value>b</value></entry> adds a=b. An
                            // entry missing either part adds nothing, and the reset stops a
                            // leftover part from pairing with the next entry.
                            if (xml.name == "entry") {
                                if (key != null && value != null) {
                                    hashMap[key] = value
                                }
                                key = null
                                value = null
                            }
                            tag = null
                        }

                        XmlPullParser.TEXT -> if (tag != null) {
                            when (tag) {
                                "value" -> value = xml.text
                                "key" -> key = xml.text
                            }
                        }
                    }
                    xmlEventType = xml.next()
                }
            }
        } catch (unused: XmlPullParserException) {
        } catch (unused: IOException) {
        }
        // After a parse error the map keeps the entries read so far, and those still become the
        // defaults.
        remoteConfig.setDefaultsAsync(hashMap)
        super.onCreate(bundle)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted while the splash opens.
        notificationManager.cancelAll()
        state = DEFAULT_STATE
    }


    override fun onDestroy() {
        splashTimer.cancel()
        // Passing null removes every pending post on this handler, including the fetch and both
        // timeout fallbacks, so none of them runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The check is reposted on every resume, so returning from Wi-Fi settings or the
        // background runs it again.
        handler.postDelayed({
            fetchRemoteConfig()
        }, 100)
    }
}
