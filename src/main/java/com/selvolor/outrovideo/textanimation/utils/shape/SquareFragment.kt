/*
 * Shows a full-screen dialog where the user picks a shape mask and frame, lays it over a bitmap
 * from the editor, and blurs and tints the result. One of the show overloads must first set
 * homeActivity, videoEditorFragment, bitmapForDisplay and the listener on a new instance, because
 * the lifecycle methods read them directly. onCreateView reads the saved category list from
 * preferences and wires the category, shape, color and seekbar controls. onViewCreated then fits
 * the bitmap into frameLayout, records that box in widthSetForImage and heightSetForImage, and
 * starts a first blur. Picking a category either lists shapes from an already unpacked folder or
 * offers a download through videoEditorFragment.clickDownloadShape, whose callbacks drive the
 * progress UI. Picking a shape builds a SplashSticker on an IO coroutine and hands it to the
 * SquareView on the main thread.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.createBitmap
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.studyvideoads.manager.InterAdManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.JsonFontEntity
import com.selvolor.outrovideo.textanimation.data.entities.SquareData
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.LottieShapeAdapter
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtils
import com.selvolor.outrovideo.textanimation.utils.shape.adapter.SquareAdapter
import com.selvolor.outrovideo.textanimation.utils.shape.custom.BrushColorListener
import com.selvolor.outrovideo.textanimation.utils.shape.custom.ColorAdapter
import com.selvolor.outrovideo.textanimation.utils.shape.custom.FilterFileAsset
import com.selvolor.outrovideo.textanimation.utils.shape.custom.SplashSticker
import com.selvolor.outrovideo.textanimation.utils.shape.custom.SquareView
import com.selvolor.outrovideo.textanimation.utils.text_editor.FontCategoryAdapter
import com.selvolor.outrovideo.textanimation.utils.text_editor.FontFileAssetKt
import com.zhihu.matisse.utils.MatisseUtils
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.wysaid.common.SharedContext
import kotlin.math.roundToInt

/**
 * Receives shape picks from SquareAdapter through onSelected and color picks from ColorAdapter
 * through onColorChanged; both change state that the next sticker build or blur reads.
 */
class SquareFragment : DialogFragment(),
    SquareAdapter.SplashChangeListener, BrushColorListener {

    /**
     * Used as the fragment manager tag when the AppCompatActivity show overload adds the dialog.
     */
    private val TAG = "SplashFragment"

    /**
     * Set only by the AppCompatActivity show overload; onDestroy recycles it and clears the
     * reference.
     */
    private var blurBitmap: Bitmap? = null
    /**
     * GL context created in loadBlurBitmap and passed to FilterFileAsset.getBlurImageFromBitmap;
     * onDestroy releases whatever instance is stored here last.
     */
    private var sharedContext: SharedContext? = null

    lateinit var textViewValue: TextView
    private lateinit var imageViewBackground: ImageView
    private lateinit var frameContainImage: FrameLayout
    private lateinit var textVewTitle: TextView
    private var viewGroup: ViewGroup? = null

    lateinit var txtOpacity: TextView
    lateinit var polishSplashView: SquareView
    private lateinit var recyclerViewBrushColor: RecyclerView
    private lateinit var recyclerViewBlur: RecyclerView
    private lateinit var seekbarBrush: SeekBar
    private lateinit var seekbarOpacity: SeekBar
    /**
     * Blur strength taken from seekbarBrush progress; it is read only when a blur starts, so
     * dragging the bar does not re-blur by itself.
     */
    private var intensity = 0f
    /**
     * Current value of seekbarOpacity, passed to the blur together with intensity and colorInt.
     */
    private var opacity = 255
    /**
     * Last opacity the user confirmed in the warning dialog; Cancel in that dialog rolls the
     * seekbar back to this value (205 until the first confirm).
     */
    private var opacityRecent = 205
    private var frameLayout: RelativeLayout? = null
    /**
     * Tint for the blur, replaced by onColorChanged when the user picks a swatch.
     */
    private var colorInt = Color.parseColor("#292929")
    /**
     * Gson reflection type that lets the DATA_SHAPE preference JSON be parsed into an ArrayList of
     * JsonFontEntity in onCreateView.
     */
    private val typeListStickerEntity: Type = object : TypeToken<ArrayList<JsonFontEntity>?>() {}.type

    /**
     * Source image for the dialog; when it is null, onViewCreated skips the fitting and first
     * blur, so widthSetForImage and heightSetForImage stay 0.
     */
    var bitmapForDisplay: Bitmap? = null
    private var isSplashView = false
    var blurSquareBgListener: SplashDialogListener? = null
    lateinit var homeActivity: HomeTemplateActivity
    /**
     * Size of the image box computed in onViewCreated; later used as the SquareView canvas size
     * for each sticker and as the frame size on save.
     */
    var widthSetForImage = 0
    var heightSetForImage = 0
    var polishSplashSticker: SplashSticker? = null
    lateinit var videoEditorFragment: VideoEditorFragment


    // Init Ad
    var adView: AdView? = null
    /**
     * Filled by getAdSize; addAndShowBanner calls setAdSize only when it is non-null.
     */
    private var adSizeBanner: AdSize? = null
    val linkFrameDefault = "file:///android_asset/shape/defaultframe.webp"

    // Ad bottom
    var shimmerFrameLayout: ShimmerFrameLayout? = null
    private lateinit var ad_view_container: FrameLayout

    private lateinit var rcvShapeCategories: RecyclerView
    /**
     * Categories parsed from the DATA_SHAPE preference; it stays null when homeActivity is not set
     * or the preference is empty, and it feeds shapeCategoryAdapter.
     */
    private var jsonShapeEntityList: List<JsonFontEntity>? = null
    private lateinit var shapeCategoryAdapter: FontCategoryAdapter
    private lateinit var layoutShapeShape: FrameLayout
    private lateinit var viewOnShapeCatList: View
    private lateinit var layoutShapeDownload: LinearLayout
    private lateinit var buttonShapeDownload: TextView
    private lateinit var progressCircularShape: ProgressBar
    private lateinit var textPercentShape: TextView
    private lateinit var viewWhenCbGone: View

    // Shape currently being downloaded
    private var shapeDownloading: JsonFontEntity? = null
    /**
     * Lets the user show or hide the frame of a downloaded shape; it is hidden for built-in asset
     * shapes.
     */
    private lateinit var checkBoxShowFrame: CheckBox
    /**
     * Set to true when the user switches category while a download runs, and reset by both
     * download callbacks; the downloader sees it through isBgCancelDownload.
     */
    var isShapeCancelDownload = false
    /**
     * Lists the shapes of the selected category; its itemSelecting is the shape that the frame
     * checkbox rebuilds.
     */
    private var lottieShapeAdapter : LottieShapeAdapter? = null

    /**
     * Replaces any earlier banner and builds a new AdView. VIP users, an empty unit id or an empty
     * introBannerMainValueLevel preference hide the shimmer and skip the ad. Otherwise the shimmer
     * stays visible until the ad either loads or fails.
     */
    private fun addAndShowBanner(adsUnitId: String = AdsConfig.bannerHome) {

            // Clear any banner added before.
            if (ad_view_container.childCount != 0) {
                ad_view_container.removeAllViews()
            }

            if (EffectMakerApplication.isCheckedPayVipPackage() || adsUnitId.isEmpty() || AppSharedPreferences.get(
                    "introBannerMainValueLevel", ""
                ).isEmpty()
            ) {
                shimmerFrameLayout?.visibility = View.GONE
                return
            }

            // The AdView uses homeActivity as its context; setAdSize runs only if getAdSize has
            // already filled adSizeBanner, as loadAdView arranges.
            adView = AdView(homeActivity).apply {
                adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        shimmerFrameLayout?.visibility = View.GONE
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Log.e("SquareFragmentKt", "SquareFragmentKt>>onAdFailedToLoad>>$adsUnitId: ${error.message}")
                        shimmerFrameLayout?.visibility = View.GONE
                    }
                }
                adUnitId = adsUnitId
                adSizeBanner?.let { it1 -> setAdSize(it1) }
                loadAd(AdRequest.Builder().build())
            }

            ad_view_container.addView(adView)
    }

    /**
     * Loads the frame bitmap off the main thread; when that returns null nothing changes. The mask
     * is passed both as a plain path and as a Uri, and the frame both as a bitmap and as a Uri.
     */
    private fun addSticker(linkFrame: String, linkMask: String, isFirst: Boolean = false) {
        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
            val bitmapFrameByPath = PreferenceUtils.getBitmapInAssetByLink(linkFrame)
            if (null != bitmapFrameByPath) {
                val linkMaskText = linkMask.replace("file://", "")
                var uriFrame: Uri? = null
                var uriMask: Uri? = null
                try {
                    uriFrame = Uri.parse(linkFrame)
                    uriMask = Uri.parse(linkMask)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val uriFinalFrame = uriFrame!!
                val uriFinalMask = uriMask!!
                val splashSticker =
                    SplashSticker(bitmapFrameByPath, linkMaskText, uriFinalFrame, uriFinalMask)

                // The canvas is sized from widthSetForImage and heightSetForImage, the image box
                // that onViewCreated fits the bitmap into.
                polishSplashView.setCanvasSize(widthSetForImage, heightSetForImage)
                // setSticker touches the view, so it is switched onto the main dispatcher.
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        polishSplashView.setSticker(splashSticker)
                    }
                }


            }
        }
    }

    /**
     * The host is told through onViewCreated once the dialog's views are wired. It is told through
     * close when the user closes the dialog or when no GL context could be created for the blur.
     */
    interface SplashDialogListener {
        fun onSaveBlurBackground(bitmap: Bitmap?)
        fun close()
        fun onViewCreated(dialog: Dialog?)
    }

    /**
     * Converts the available width to dp for an anchored adaptive banner. For example, a container
     * not yet laid out on a 1080 px screen at density 2.75 gives 1080 / 2.75 = 392.7, truncated to
     * 392 dp.
     */
    private fun getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = homeActivity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = ad_view_container.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        adSizeBanner = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(homeActivity, adWidth)
    }

    /**
     * For VIP users, the container is emptied on its next UI pass. Otherwise the banner is built
     * after 200 ms, so the container has a chance to be laid out and getAdSize can read its real
     * width instead of the screen width.
     */
    private fun loadAdView() {
        Log.e("BaseActivity", "BaseActivity>>loadAdView...")
        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            ad_view_container.post {
                ad_view_container.removeAllViews()
            }
            return
        }

        Handler(Looper.getMainLooper()).postDelayed({
            getAdSize()
            addAndShowBanner()
        }, 200)
    }


    /**
     * Blurs the given bitmap on an IO coroutine in the activity's scope, using the intensity,
     * color and opacity passed in. The parameters shadow the fields, so the values are fixed at
     * call time.
     */
    private fun loadBlurBitmap(
        intensity: Float,
        colorInt: Int,
        opacity: Int,
        bitmap: Bitmap
    ) {
        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Each call replaces sharedContext without releasing the previous context; only the
                // last one is released in onDestroy.
                sharedContext = SharedContext.create()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // When context creation failed, the host is told to close and the dialog is dismissed
            // without producing a blurred image.
            if (sharedContext == null) {
                withContext(Dispatchers.Main) {
                    blurSquareBgListener?.close()
                }
                dismiss()
                return@launch
            }

            val blurImage =
                FilterFileAsset.getBlurImageFromBitmap(sharedContext, bitmap, intensity, colorInt, opacity)
            // Switches to the fragment's own lifecycleScope, which is cancelled when the fragment
            // is destroyed, so the result is not set on the view of a destroyed dialog.
            this@SquareFragment.lifecycleScope.launch(Dispatchers.Main) {
                imageViewBackground.setImageBitmap(blurImage)
            }

        }
    }

    /**
     * Builds a horizontal swatch list; because this fragment is passed as the listener, each pick
     * arrives in onColorChanged.
     */
    private fun setLayoutListColor() {
        recyclerViewBrushColor.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recyclerViewBrushColor.setHasFixedSize(true)
        val colorAdapter = ColorAdapter(activity, this)
        recyclerViewBrushColor.adapter = colorAdapter
    }

    /**
     * Only stores the flag passed to show.
     */
    private fun setPolishSplashView(isSplash: Boolean) {
        isSplashView = isSplash
    }

    /**
     * The dialog window exists by now, so the enter and exit animation style can be set on it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog!!.window!!
        window.attributes.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Only updates colorInt; the new tint is applied at the next blur, which the save button
     * starts.
     */
    override fun onColorChanged(index: Int, colorHex: String?) {
        colorInt = Color.parseColor(colorHex)
    }

    /**
     * Keeps this instance across configuration changes; the bitmaps and references set by show
     * live only in fields, not in arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }


    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before any content is added, which is why this comes
        // before the inflate.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val view = layoutInflater.inflate(R.layout.fragment_square, container, false)

        this.viewGroup = container
        // homeActivity is set by the show overloads (the AppCompatActivity one only from Home);
        // without it the saved shape list is skipped, and later lines that use it would throw.
        if (this::homeActivity.isInitialized) {
            // DATA_SHAPE holds the category list as JSON. On a parse error, the preference is
            // cleared and an empty list is used, so the next open does not fail on the same data
            // again.
            val dataSaved = PreferenceUtil.getStringPreference(homeActivity, "DATA_SHAPE")
            if (!TextUtils.isEmpty(dataSaved)) {
                var jsonEntityList: ArrayList<JsonFontEntity>?
                try {
                    jsonEntityList = Gson().fromJson(
                        dataSaved,
                        typeListStickerEntity
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    PreferenceUtil.setStringPreference(homeActivity, "DATA_SHAPE", "")
                    jsonEntityList = arrayListOf()
                }
                jsonShapeEntityList = jsonEntityList
            }
        }


        // The shimmer acts as the banner placeholder; VIP users never see it.
        ad_view_container = view.findViewById(R.id.ad_view_container)
        shimmerFrameLayout = view.findViewById(R.id.include_shimmer_container_banner)
        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            shimmerFrameLayout?.visibility = View.GONE
        }

        viewWhenCbGone = view.findViewById(R.id.viewWhenCbGone)
        checkBoxShowFrame = view.findViewById(R.id.checkBoxShowFrame)
        layoutShapeShape = view.findViewById(R.id.layoutShapeShape)
        rcvShapeCategories = view.findViewById(R.id.rcvShapeCategories)

        viewOnShapeCatList = view.findViewById(R.id.viewOnShapeCatList)
        layoutShapeDownload = view.findViewById(R.id.layoutShapeDownload)
        buttonShapeDownload = view.findViewById(R.id.buttonShapeDownload)
        progressCircularShape = view.findViewById(R.id.progressCircularShape)
        textPercentShape = view.findViewById(R.id.textPercentShape)

        // The category bar appears only with at least two categories; one category or none hides
        // it. The size check alone already implies the non-null and non-empty checks.
        if (jsonShapeEntityList != null && jsonShapeEntityList!!.isNotEmpty() && jsonShapeEntityList!!.size >= 2) {
            layoutShapeShape.visibility = View.VISIBLE
        } else {
            layoutShapeShape.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(
            homeActivity, LinearLayoutManager.HORIZONTAL,
            false
        )
        rcvShapeCategories.layoutManager = layoutManager
        rcvShapeCategories.itemAnimator = DefaultItemAnimator()
        shapeCategoryAdapter = FontCategoryAdapter(homeActivity, jsonShapeEntityList)
        // For a category click, the file name is derived from the link. URL-encoding the whole
        // link turns the slashes into %2F, and URI.getPath decodes them back, so File.name yields
        // the last segment. For example, a link ending in /Basic.zip gives Basic.zip. If an
        // exception is thrown, name stays empty.
        shapeCategoryAdapter.setJsonEffectTitleAdapterListener { pos, jsonFontEntity ->
            Log.e(
                "SquareFragmentKt", "SquareFragmentKt>> shapeCategoryAdapter click item>>pos: $pos" +
                        "---jsonFontEntity name: ${jsonFontEntity.name}"
            )
            var name: String? = ""
            try {
                val encodedURL = URLEncoder.encode(jsonFontEntity.link, "UTF-8")
                val uri = URI(encodedURL)
                val path = uri.path
                name = File(path).name
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            val file = File(FileUtils.getPathSaveShape(homeActivity), name)
            // The unpacked folder name is the lowercased file name with ".zip" removed, for
            // example Basic.zip gives the folder basic under getPathSaveShape.
            val nameFile = name?.lowercase(Locale.getDefault())?.replace(".zip", "")
            val fileFolder =
                File(FileUtils.getPathSaveShape(videoEditorFragment.homeTemplateActivity) + "/" + nameFile)
            Log.e(
                "SquareFragmentKt", "SquareFragmentKt>>Shape click not default>>file: ${file.absolutePath}" +
                        "---file.exists(): ${file.exists()}---fileFolder: ${fileFolder.absolutePath}"
            )
            // A non-empty folder means the category is already unpacked. Its shapes are read from
            // the first entry listFiles returns, and the shape list replaces the download panel.
            if (fileFolder.exists() && fileFolder.listFiles() != null && fileFolder.listFiles()?.isNotEmpty() == true) {
                layoutShapeDownload.visibility = View.GONE
                recyclerViewBlur.visibility = View.VISIBLE
                Log.e("SquareFragmentKt", "SquareFragmentKt>>BG click not default>>fileFolder: ${fileFolder.absolutePath}")
                fileFolder.listFiles()?.get(0)?.let { firstFile ->
                    val shapeListDefal = FontFileAssetKt().getListShape(firstFile)
                    Log.e("SquareFragmentKt", "SquareFragmentKt>>downloadSuccessBg>>shapeListDefault: ${shapeListDefal.size}")
                    lottieShapeAdapter?.setData(shapeListDefal)
                }
            } else {
                // Switching to a category that is not yet downloaded while another download runs
                // drops that download and raises the cancel flag, which the downloader reads
                // through isBgCancelDownload.
                if (null != shapeDownloading) {
                    shapeDownloading = null
                    isShapeCancelDownload = true
                }
                layoutShapeDownload.visibility = View.VISIBLE
                recyclerViewBlur.visibility = View.GONE

                // The previous category's shapes are cleared, so the list never shows shapes from
                // another category next to the download button.
                lottieShapeAdapter?.setData(ArrayList())

                buttonShapeDownload.visibility = View.VISIBLE
                textPercentShape.visibility = View.GONE
                progressCircularShape.visibility = View.GONE
            }
        }
        rcvShapeCategories.adapter = shapeCategoryAdapter

        // setUpDownloadShape makes this overlay visible during a download, covering the category
        // list. A tap only shows a wait message, so the category cannot change mid-download by
        // this route.
        viewOnShapeCatList.setOnClickListener {
            MatisseUtils.showToast(
                EffectMakerApplication.application,
                getString(R.string.Shape_loading_please_wait_for_the_process_to_complete)
            )
        }

        // Downloads whichever category is currently selected in the category adapter.
        buttonShapeDownload.setOnClickListener {
            setUpDownloadShape(shapeCategoryAdapter.itemSelecting)

        }


        imageViewBackground = view.findViewById(R.id.image_view_background)
        frameContainImage = view.findViewById(R.id.frame_contain_image)
        polishSplashView = view.findViewById(R.id.splash_view)
        frameLayout = view.findViewById(R.id.frame_layout)
        textViewValue = view.findViewById(R.id.textViewValue)
        txtOpacity = view.findViewById(R.id.txtOpacity)
        textVewTitle = view.findViewById(R.id.textViewTitle)
        recyclerViewBrushColor = view.findViewById(R.id.recycler_view_brush_color)
        // Holds the shapes of the selected category, filled through lottieShapeAdapter.
        recyclerViewBlur = view.findViewById(R.id.recycler_view_splash)
        recyclerViewBlur.isNestedScrollingEnabled = false
        recyclerViewBlur.setHasFixedSize(true)
        recyclerViewBlur.layoutManager =
            LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)

        lottieShapeAdapter = LottieShapeAdapter(videoEditorFragment,"SHAPE_TYPE",
            LottieShapeAdapter.LottieStickerAdapterListener { data ->
                Log.e("SquareFragmentKt", "SquareFragmentKt>>LottieStickerAdapterListener click item ....>>pathMask: ${data.pathMask}")
                var drawStroke = false
                if(data.pathFrame.contains("file:///android_asset/shape")){
                    checkBoxShowFrame.visibility = View.GONE
                    viewWhenCbGone.visibility = View.VISIBLE
                }else{
                    viewWhenCbGone.visibility = View.GONE
                    checkBoxShowFrame.visibility = View.VISIBLE
                    drawStroke = true
                    checkBoxShowFrame.isChecked = true
                }
                addSticker(data.pathFrame,data.pathMask,false)
                polishSplashView.setDrawStroke(drawStroke)
            })
        recyclerViewBlur.adapter = lottieShapeAdapter
        // Selects the first category when the dialog opens, if there is any.
        if (shapeCategoryAdapter.itemCount > 0){
            shapeCategoryAdapter.clickItem(0)
        }

        seekbarBrush = view.findViewById(R.id.seekbar_brush)
        seekbarOpacity = view.findViewById(R.id.seekbar_opacity)

        // Only records the strength and shows the number; no blur is run from here.
        seekbarBrush.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                intensity = progress.toFloat()
                textViewValue.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        seekbarOpacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                opacity = progress
                txtOpacity.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Releasing the opacity bar asks for confirmation. Continue keeps the value as
            // opacityRecent, and Cancel sets the bar back, which calls onProgressChanged again and
            // restores opacity. For example, dragging 205 to 120 and cancelling returns both to
            // 205. Dismissing the dialog with Back keeps the new value without updating
            // opacityRecent.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                when (seekBar.id) {
                    R.id.seekbar_opacity -> {
                        val dialog = Dialog(activity!!, R.style.UploadDialog)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.dialog_warning)
                        dialog.setCancelable(true)
                        dialog.show()
                        val cancel: TextView = dialog.findViewById(R.id.textViewCancel)
                        val ok: TextView = dialog.findViewById(R.id.textViewContinue)
                        ok.setOnClickListener {
                            opacityRecent = opacity
                            dialog.dismiss()
                        }
                        cancel.setOnClickListener {
                            seekbarOpacity.progress = opacityRecent
                            txtOpacity.text = opacityRecent.toString()
                            dialog.dismiss()
                        }
                    }
                }
            }
        })
        polishSplashView.refreshDrawableState()
        polishSplashView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Tapping the title puts the view in MODE_SHAPE and shows the shape list again.
        textVewTitle.setOnClickListener {
            polishSplashView.setCurrentSplashMode(SquareView.MODE_SHAPE)
            recyclerViewBlur.visibility = View.VISIBLE
            polishSplashView.refreshDrawableState()
            polishSplashView.invalidate()
        }

        view.findViewById<View>(R.id.image_view_save).setOnClickListener {
            Log.e(
                "SquareFragmentKt",
                "SquareFragmentKt>>onSaveBlurBackground>>bitmap" + bitmapForDisplay?.width + "---height: ${bitmapForDisplay?.height}"
            )
            // The composite is rendered from the current splash view, resized to the image box and
            // then blurred with the current intensity, color and opacity; then the shaped image is
            // handed to the listener and the dialog closes.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {

                    // If generateBitMap returns null, nothing is resized or blurred, but
                    // saveSquareBackground is still called.
                    val bitmap = polishSplashView.generateBitMap()
                    bitmap?.let {
                        val layoutParams = RelativeLayout.LayoutParams(widthSetForImage, heightSetForImage)
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                        frameContainImage.layoutParams = layoutParams
                        imageViewBackground.setImageBitmap(it)
                        loadBlurBitmap(intensity, colorInt, opacity, it)
                    }
                }
                saveSquareBackground(this@SquareFragment)
            }

        }

        // The host is notified before the dialog goes away.
        view.findViewById<View>(R.id.image_view_close).setOnClickListener {
            blurSquareBgListener?.close()
            dismiss()
        }

        setLayoutListColor()
        return view
    }

    override fun onDestroy() {
        Log.e("SquareFragmentKt", "SquareFragmentKt>>onDestroy")
        try {
            sharedContext?.release()
            // Any exception while releasing is caught, so the cleanup below still runs.
            polishSplashView.sticker?.let {
                it.releaseSplashSticker()
                polishSplashView.clearSticker()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The bitmap references are dropped so they can be collected once the dialog is gone.
        blurBitmap?.recycle()
        blurBitmap = null
        bitmapForDisplay = null
        // videoEditorFragment is lateinit; if the dialog was opened through the AppCompatActivity
        // overload from an activity other than the editor's Home, this throws before the ad is
        // destroyed.
        videoEditorFragment.hideLoading()

        adView?.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("SquareFragmentKt", "SquareFragmentKt>>onDestroyView")
    }

    override fun onResume() {
        super.onResume()

        // The banner is resumed here and paused in onStop, following the fragment's visible
        // lifetime.
        adView?.resume()
    }

    /**
     * Applies the same checkbox rule as the shape list click for SquareAdapter picks, but leaves
     * the stroke setting as it was. A null pick does nothing.
     */
    override fun onSelected(squareData: SquareData?) {
        if (null != squareData) {
            if(squareData.linkFrame.contains("file:///android_asset/shape")){
                checkBoxShowFrame.visibility = View.GONE
                viewWhenCbGone.visibility = View.VISIBLE
            }else{
                viewWhenCbGone.visibility = View.GONE
                checkBoxShowFrame.visibility = View.VISIBLE
                checkBoxShowFrame.isChecked = true
            }
            addSticker(squareData.linkFrame, squareData.linkMask,false)
        }

    }

    /**
     * Stretches the dialog window to the full screen with a black background; the window exists
     * and is being shown by this point.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
    }

    override fun onStop() {
        super.onStop()

        adView?.pause()
    }

    /**
     * Preloads an interstitial when the showInterShape preference allows it (default true) and the
     * user is not VIP, with AdsConfig.interDownload as the fallback unit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isShowAds = AppSharedPreferences.get("showInterShape", true)
        if (isShowAds) {
            if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                InterAdManager.getInstance().loadWithFallback(
                    homeActivity, "inter_ads",
                    AdsConfig.interstitialShape, AdsConfig.interDownload
                )

            }
        }

        // Runs after a 10 ms delay so frameLayout has a measured width. Landscape example: a 1000
        // px wide layout and a 1920x1080 bitmap give 1000 x 563. Portrait example: 1080x1920 gives
        // 563 x 1000, because the height is taken from the layout width. A square bitmap gives 750
        // x 750.
        bitmapForDisplay?.let {
            frameLayout?.let { layout ->
                layout.postDelayed({
                    val layoutWidth = layout.width
                    val layoutHeight = layout.height
                    val bitmapWidth = it.width
                    val bitmapHeight = it.height

                    val drawableWidth: Int
                    val drawableHeight: Int

                    if (bitmapWidth > bitmapHeight) {
                        drawableHeight =
                            (layoutWidth * ((bitmapHeight * 1.0f / bitmapWidth * 1.0f))).roundToInt()
                        drawableWidth = layoutWidth
                    } else if (bitmapWidth < bitmapHeight) {
                        drawableHeight = layoutWidth
                        drawableWidth =
                            (layoutWidth * ((bitmapWidth * 1.0f / bitmapHeight * 1.0f))).roundToInt()
                    } else {
                        drawableHeight = (layoutWidth * (1.0f * 3 / 4)).roundToInt()
                        drawableWidth = drawableHeight
                    }

                    Log.e(
                        "SquareFragmentKt",
                        "SquareFragmentKt>>onViewCreated>>widthSetForImage: $drawableWidth" +
                                "---heightSetForImage: $drawableHeight"
                    )
                    widthSetForImage = drawableWidth
                    heightSetForImage = drawableHeight
                    val layoutParams = RelativeLayout.LayoutParams(drawableWidth, drawableHeight)
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    frameContainImage.layoutParams = layoutParams
                    // Only the scaled copy is shown and blurred; bitmapForDisplay itself keeps its
                    // size.
                    val scaledBitmap = Bitmap.createScaledBitmap(it, drawableWidth, drawableHeight, true)
                    imageViewBackground.setImageBitmap(scaledBitmap)

                    loadBlurBitmap(intensity, colorInt, opacity, scaledBitmap)
                }, 10)
            }
        }

        // Rebuilds the sticker for the selected shape when the box is toggled. Unchecked uses a
        // transparent bitmap of the frame's size, so the mask keeps its geometry while the frame
        // is hidden, and the stroke follows the box. With no shape selected, it only logs.
        checkBoxShowFrame.setOnCheckedChangeListener { _, isChecked ->
            lottieShapeAdapter?.itemSelecting?.let { itemShape ->
                homeActivity.lifecycleScope.launch(Dispatchers.IO) {
                    val bitmapFrameByPath = PreferenceUtils.getBitmapInAssetByLink(itemShape.pathFrame)

                    if (null != bitmapFrameByPath) {
                        val linkMaskText = itemShape.pathMask.replace("file://", "")
                        val uriFinalFrame = Uri.parse(itemShape.pathFrame)
                        val uriFinalMask = Uri.parse(itemShape.pathMask)


                        val splashSticker = SplashSticker(
                            if (isChecked) {
                                bitmapFrameByPath
                            } else {
                                createBitmap(
                                    bitmapFrameByPath.width,
                                    bitmapFrameByPath.height
                                ).apply {
                                    eraseColor(Color.TRANSPARENT)
                                }
                            }, linkMaskText, uriFinalFrame, uriFinalMask
                        )
                        polishSplashView.setCanvasSize(widthSetForImage, heightSetForImage)
                        CoroutineScope(Dispatchers.IO).launch {
                            withContext(Dispatchers.Main) {
                                polishSplashView.setSticker(splashSticker)
                                if (isChecked){
                                    polishSplashView.setDrawStroke(true)
                                }else{
                                    polishSplashView.setDrawStroke(false)
                                }

                            }
                        }

                    }
                }
            }?:run {
                Log.e("SquareFragmentKt","SquareFragmentKt>>setOnCheckedChangeListener>> null")
            }
        }
        // The host gets the dialog only after every view and listener above is in place.
        blurSquareBgListener?.onViewCreated(dialog)

        loadAdView()
    }

    /**
     * This overload shows the dialog itself; homeActivity and videoEditorFragment, which
     * onCreateView and onDestroy use, come from the activity when it is the Home hosting the
     * editor.
     */
    fun show(
        appCompatActivity: AppCompatActivity,
        bitmapMain: Bitmap?,
        bitmapBlur: Bitmap?,
        blurSquareBgListener: SplashDialogListener?,
        isSplash: Boolean
    ): SquareFragment {
        // Builds, configures and shows a new instance; the instance this method is called on is
        // left untouched.
        return SquareFragment().apply {
            (appCompatActivity as? HomeTemplateActivity)?.let { home ->
                homeActivity = home
                home.videoEditorFragment?.let { videoEditorFragment = it }
            }
            bitmapForDisplay = bitmapMain
            blurBitmap = bitmapBlur
            this.blurSquareBgListener = blurSquareBgListener
            setPolishSplashView(isSplash)
            show(appCompatActivity.supportFragmentManager, TAG)
        }
    }

    fun show(
        videoEditorFragment: VideoEditorFragment,
        bitmapMain: Bitmap,
        isText: Boolean,
        blurSquareBgListener: SplashDialogListener?,
        isSplash: Boolean
    ): SquareFragment {
        // This overload returns a new, configured instance without showing it, so the caller must
        // show it. Here homeTemplateActivity must be non-null, and blurBitmap is not set, so
        // onDestroy has nothing to recycle.
        return SquareFragment().apply {
            this.videoEditorFragment = videoEditorFragment
            this.homeActivity = videoEditorFragment.homeTemplateActivity!!
            bitmapForDisplay = bitmapMain
            this.blurSquareBgListener = blurSquareBgListener
            setPolishSplashView(isSplash)
        }
    }

    /**
     * Does nothing for a null entity. It derives the zip name the same way as a category click,
     * switches the panel to the progress UI, records the entity as the running download, covers
     * the category list, and hands the work to videoEditorFragment.clickDownloadShape with the
     * callbacks below.
     */
    private fun setUpDownloadShape(jsonFontEntity: JsonFontEntity?) {
        jsonFontEntity?.also {
            var name: String? = null
            try {
                val encodedURL = URLEncoder.encode(it.link, "UTF-8")

                val uri = URI(encodedURL)
                val path = uri.path
                name = File(path).name
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            val linkFile =
                File(FileUtils.getPathSaveShape(videoEditorFragment.homeTemplateActivity), name)
            Log.e("SquareFragmentKt", "SquareFragmentKt>>getLinkShape")
            buttonShapeDownload.visibility = View.GONE
            textPercentShape.visibility = View.VISIBLE
            progressCircularShape.visibility = View.VISIBLE
            textPercentShape.text = "0%"
            shapeDownloading = it
            viewOnShapeCatList.visibility = View.VISIBLE
            videoEditorFragment.clickDownloadShape(
                it.link, it.name, linkFile,
                object : SquareFragmentKtListener {
                    // Clears the download state and uncovers the list. The download button comes
                    // back only if the failed link is still the selected category.
                    override fun downloadFailedBg(pathDownload: String) {
                        shapeDownloading = null
                        isShapeCancelDownload = false

                        viewOnShapeCatList.visibility = View.GONE
                        if (null != shapeCategoryAdapter.itemSelecting && pathDownload == shapeCategoryAdapter.itemSelecting.link) {
                            buttonShapeDownload.visibility = View.VISIBLE
                            textPercentShape.visibility = View.GONE
                            progressCircularShape.visibility = View.GONE
                        }
                    }

                    // Shapes are loaded only if the finished link is still the selected category.
                    // The folder name comes from the name captured in the outer scope.
                    // shapeDownloading is cleared in every case.
                    override fun downloadSuccessBg(linkFile: String, linkDownloadCopy: String) {
                        Log.e(
                            "SquareFragmentKt",
                            "SquareFragmentKt>>downloadSuccessBg>>linkDownloadCopy: $linkDownloadCopy" +
                                    "---fontBgCategoryAdapter.getItemSelecting().getLink(): ${shapeCategoryAdapter.itemSelecting.link}" +
                                    "---null != fontBgCategoryAdapter.getItemSelecting(): ${null != shapeCategoryAdapter.itemSelecting}"

                        )
                        isShapeCancelDownload = false

                        viewOnShapeCatList.visibility = View.GONE
                        if (null != shapeCategoryAdapter.itemSelecting && linkDownloadCopy == shapeCategoryAdapter.itemSelecting.link) {

                            val nameFile = name?.lowercase(Locale.getDefault())?.replace(".zip", "")
                            val fileFolder =
                                File(FileUtils.getPathSaveShape(videoEditorFragment.homeTemplateActivity) + "/" + nameFile)
                            Log.e(
                                "SquareFragmentKt",
                                "SquareFragmentKt>>downloadSuccessBg>>11111>>linkFile: $linkFile" +
                                        "---nameFile: $nameFile" +
                                        "---fileFolder: ${fileFolder.absolutePath}"
                            )
                            if (fileFolder.exists() && fileFolder.listFiles() != null && fileFolder.listFiles()?.isNotEmpty() == true) {
                                fileFolder.listFiles()?.get(0)?.let { firstFile ->
                                    val shapeListDefal = FontFileAssetKt().getListShape(firstFile)
                                    Log.e("SquareFragmentKt", "SquareFragmentKt>>downloadSuccessBg>>shapeListDefault: ${shapeListDefal.size}")
                                    lottieShapeAdapter?.setData(shapeListDefal)
                                }
                            }

                            layoutShapeDownload.visibility = View.GONE
                            recyclerViewBlur.visibility = View.VISIBLE

                        }
                        shapeDownloading = null

                    }

                    // Progress is shown only for the selected category, for example process 42
                    // shows "42%".
                    override fun updatePercentDownloadBg(
                        pathDownload: String,
                        name: String,
                        process: Long
                    ) {
                        if (null != shapeCategoryAdapter.itemSelecting && pathDownload == shapeCategoryAdapter.itemSelecting.link) {
                            textPercentShape.text = "$process%"
                        }
                    }

                    // Exposes the fragment's isShapeCancelDownload flag through this callback
                    // object, so a category switch that sets it is visible to clickDownloadShape.
                    override val isBgCancelDownload: Boolean
                        get() = isShapeCancelDownload
                }
            )
        }
    }


    // Init interface
    interface SquareFragmentKtListener {
        /**
         * Implemented inline in setUpDownloadShape, where each callback checks the reported link
         * against the selected category before it touches the UI.
         */
        fun downloadSuccessBg(linkFile: String, linkDownloadCopy: String)
        fun downloadFailedBg(pathDownload: String)
        fun updatePercentDownloadBg(pathDownload: String, name: String, process: Long)

        // Trả về true nếu tải về huỷ
        val isBgCancelDownload: Boolean
    }

}
