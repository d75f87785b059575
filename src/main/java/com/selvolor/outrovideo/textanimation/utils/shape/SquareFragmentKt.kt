/*
 * Runs a full-screen dialog where the user cuts a saved bitmap into a chosen shape and, on save,
 * swaps the edited sticker for the shaped result. onCreateView inflates the layout, restores a
 * cached shape-category list from preferences and wires the adapters and seek bars. onViewCreated
 * then sizes the preview with fitBitmapToFrame, which also renders a blurred, tinted copy through
 * an EGL context on an IO coroutine. Picking a shape in BlurAdapter runs handleShapeClick, which
 * loads frame and mask bitmaps off the main thread and installs a SplashSticker; the frame
 * checkbox reloads the frame through loadShapeFrame. The save button runs refreshBackground, which
 * masks savedBitmap with that sticker, optionally adds the frame and writes a new StickerItem into
 * the editor's sticker list.
 */
package com.selvolor.outrovideo.textanimation.utils.shape

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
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
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.common.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.activity.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.entities.JsonFontEntity
import com.selvolor.outrovideo.textanimation.utils.shape.custom.SquareView
import com.selvolor.outrovideo.textanimation.utils.text_editor.ShapeCategoryAdapter
import com.thienbinh.selvolor.outrovideo.textanimation.R
import java.lang.reflect.Type
import java.text.MessageFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.wysaid.nativePort.CGEImageHandler
import unnamed.AdsPreferenceStore
import unnamed.AppUtils
import unnamed.BlurAdapter
import unnamed.BrushColorAdapter
import unnamed.DelayedShowRunnable
import unnamed.DismissListener
import unnamed.EditorSquareListener
import unnamed.EditorStickerListener
import unnamed.EglHelper
import unnamed.FragmentCallback
import unnamed.ImageScaler
import unnamed.JsonConverter
import unnamed.SetSplashRunnable
import unnamed.ShapeEntity
import unnamed.SingleImageEditorFragment
import unnamed.SplashSticker
import unnamed.StickerItem

/**
 * Callers must set editorSingleImageFragment before the view is created, because onCreateView
 * reads it without a check. homeActivity is checked for initialization there but used without a
 * check by the loaders, the ad code and refreshBackground.
 */
class SquareFragmentKt : DialogFragment(), FragmentCallback {
    private lateinit var imageViewBackground: ImageView
    private lateinit var frame_contain_image: FrameLayout
    /**
     * Shows the shape sticker. loadShapeFrame, handleShapeClick and refreshBackground read its
     * current sticker, and fitBitmapToFrame sets its image to the blurred background.
     */
    lateinit var polishSplashView: SquareView
    private lateinit var textVewTitle: TextView
    private lateinit var seekbar_brush: SeekBar
    private lateinit var seekbar_opacity: SeekBar
    private lateinit var textViewValue: TextView
    private lateinit var txtOpacity: TextView
    private var brushColorRecycler: RecyclerView? = null
    private lateinit var recyclerViewBlur: RecyclerView
    /**
     * Source image that gets cut into the shape. onViewCreated sizes the preview only when it is
     * set, and when it is null on save, refreshBackground skips compositing and only dismisses.
     * onDestroy clears it.
     */
    var savedBitmap: Bitmap? = null
    private var frameLayout: RelativeLayout? = null
    private var containerGroup: ViewGroup? = null
    /**
     * When null, refreshBackground still builds the result but leaves the editor untouched, and
     * onViewCreated installs no dismiss listener.
     */
    var listener: SquareListener? = null
    /**
     * Blur amount taken straight from the seekbar_brush progress; fitBitmapToFrame divides it by
     * 10 for the blur filter.
     */
    private var brushValue: Float = 0.0f
    /**
     * Used as Paint alpha for the tinted background, whose range is 0 to 255; the default 255
     * draws it fully opaque.
     */
    private var opacity: Int = 255
    private var defaultAlpha = 205
    private var blurAdapter: BlurAdapter? = null
    /**
     * Frame loaded by loadShapeFrame when the frame checkbox is unchecked.
     */
    private val defaultFrameUrl = "file:///android_asset/shape/defaultframe.webp"
    /**
     * Tint for the blurred background, replaced by setColorFromHex. With this default each RGB
     * channel is multiplied by 0x29/255, about 0.16, so the background is strongly darkened.
     */
    @SuppressLint("Range")
    private var frameColor = Color.parseColor("#292929")
    private var shapeList: List<JsonFontEntity>? = null
    /**
     * Reflection type used by JsonConverter to read the cached DATA_SHAPE string as a list of
     * JsonFontEntity.
     */
    private val typeListStickerEntity: Type =
        object : TypeToken<List<JsonFontEntity>>() {}.type

    private var adView: AdView? = null
    lateinit var homeActivity: HomeTemplateActivity
    lateinit var editorSingleImageFragment: SingleImageEditorFragment
    /**
     * Applied to each new AdView only when set; if it stays null, loadBannerAd sets no size before
     * loading.
     */
    var adSize: AdSize? = null

    private lateinit var layoutShapeShape: FrameLayout
    private lateinit var rcvShapeCategories: RecyclerView
    private lateinit var viewOnShapeCatList: View
    private lateinit var downloadLayout: LinearLayout
    private lateinit var buttonShapeDownload: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var percentTextView: TextView
    /**
     * Category last tapped in the category list; the overlay click resets it to null.
     */
    private var selectedEntity: JsonFontEntity? = null
    private var checkedFlag = false
    private lateinit var checkBoxShowFrame: CheckBox
    private lateinit var viewWhenCbGone: View
    private lateinit var ad_view_container: FrameLayout
    /**
     * Created and released within one fitBitmapToFrame run, and released by onDestroy if still
     * held. It is read and written only while eglLock is held.
     */
    private var eglHelper: EglHelper? = null
    /**
     * Monitor that serialises EGL setup and teardown between the render coroutine and onDestroy.
     * Both sides release the helper and null the field under it, so they never release the same
     * helper twice.
     */
    private val eglLock = Any()
    private lateinit var shapeCategoryAdapter: ShapeCategoryAdapter

    /**
     * Reloads the frame bitmap of the current SplashSticker. When isChecked is true it uses the
     * shape's own linkFrame, otherwise the bundled default frame. Loading blocks on an IO
     * coroutine; the result is applied on the main thread together with showFrame, so the flag and
     * the bitmap change in the same step.
     */
    private fun loadShapeFrame(shapeData: ShapeEntity, isChecked: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
            // submit().get() waits until Glide has decoded the full-size image, so this must stay
            // on Dispatchers.IO. With the disk cache off, every call loads the source again.
            val bitmap =
                if (isChecked) {
                    Glide.with(homeActivity).asBitmap().load(shapeData.linkFrame)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                } else {
                    Glide.with(homeActivity).asBitmap().load(Uri.parse(defaultFrameUrl))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                }
            lifecycleScope.launch(Dispatchers.Main) {
                if (bitmap != null) {
                    val view = polishSplashView
                    val sticker = view.currentSticker
                    // With no sticker yet, because no shape has been picked, the loaded bitmap is
                    // dropped and showFrame is left unchanged.
                    if (sticker != null) {
                        view.showFrame = isChecked
                        (sticker as SplashSticker).frameBitmap = bitmap
                    }
                }
            }
            } catch (e: Exception) {
                // A failed load is only logged; the sticker keeps its previous frame and flag.
                e.printStackTrace()
            }
        }
    }

    /**
     * Sizes the image container to frameLayout's width while keeping the bitmap's aspect ratio,
     * shows a scaled copy as the background, then blurs and tints that copy on an IO coroutine for
     * polishSplashView. With a 1000 px wide frame: a 2000x1000 bitmap gives 1000x500, a 1000x2000
     * bitmap gives 500x1000 (its height takes the frame width), and a square bitmap gives 750x750.
     */
    private fun fitBitmapToFrame(frameLayout: RelativeLayout, bitmap: Bitmap) {
        var newWidth = frameLayout.width
        val width = bitmap.width
        val height = bitmap.height
        val newHeight: Int = if (width > height) {
            AppUtils.round(height * 1.0f / width * 1.0f * newWidth)
        } else if (width < height) {
            val scaledWidth = AppUtils.round(width * 1.0f / height * 1.0f * newWidth)
            val frameWidth = newWidth
            newWidth = scaledWidth
            frameWidth
        } else {
            newWidth = AppUtils.round(newWidth * 0.75f)
            newWidth
        }

        val layoutParams = RelativeLayout.LayoutParams(newWidth, newHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        frame_contain_image.layoutParams = layoutParams
        // bg has exactly the container's size, so the background and the blurred result line up
        // with frame_contain_image. A frame width of 0, before layout, would make
        // createScaledBitmap throw.
        val bg = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        imageViewBackground.setImageBitmap(bg)

        // Settings are copied before the coroutine starts, so seek bar or colour changes made
        // during processing do not affect this run.
        val blurNumber = brushValue
        val colorInt = frameColor
        val alphaOpacity = opacity

        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
            // Holding eglLock for the whole render keeps onDestroy from releasing the helper while
            // CGEImageHandler is still using its context.
            synchronized(eglLock) {
            try {
                eglHelper = EglHelper.create()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val eglHelper = eglHelper
            // If no EGL helper could be created, the user sees a toast and the dialog is dismissed
            // without a rendered background.
            if (eglHelper == null) {
                context?.let {
                    AppUtils.showToast(it, "There is a problem, please try again.")
                }
                dismiss()
                return@launch
            }
            // The context has to be current on this IO thread before CGEImageHandler makes its GL
            // calls.
            if (!eglHelper.egl.eglMakeCurrent(
                    eglHelper.display,
                    eglHelper.surface,
                    eglHelper.surface,
                    eglHelper.context
                )
            ) {
                eglHelper.egl.eglGetError()
            }
            val imageHandler = CGEImageHandler()
            imageHandler.initWithBitmap(bg)

            // Builds a filter string such as "@blur lerp 5.0" for a brushValue of 50; a brushValue
            // of 0 gives "@blur lerp 0.0".
            imageHandler.setFilterWithConfig(
                MessageFormat.format(
                    "@blur lerp {0}",
                    "${blurNumber / 10f}"
                )
            )
            imageHandler.processFilters()
            val bitmapResult = imageHandler.resultBitmap
            imageHandler.release()
            val paint = Paint()
            // Multiplies each RGB channel by the matching channel of frameColor divided by 255 and
            // adds nothing, so a white pixel under #292929 becomes #292929. The paint alpha then
            // applies the opacity value.
            val filter =
                LightingColorFilter(colorInt, 0x00000000)
            paint.colorFilter = filter
            paint.alpha = alphaOpacity

            Canvas(bitmapResult).drawBitmap(bitmapResult, 0F, 0F, paint)

            // Released and cleared inside the lock, so a later onDestroy finds null and does not
            // release it again.
            eglHelper.release()
            this@SquareFragmentKt.eglHelper = null
            // Views may only be changed on the main thread, so the result is posted there.
            lifecycleScope.launch(Dispatchers.Main) {
                polishSplashView.setImageBitmap(bitmapResult)
            }
            }
        }
    }

    /**
     * Applies a shape picked in BlurAdapter. Frames bundled under the asset shape folder hide the
     * frame checkbox and turn stroke drawing off. Any other frame shows the checkbox already
     * checked and turns stroke drawing on. Frame and mask are then loaded on an IO coroutine and
     * wrapped in a new SplashSticker on the main thread.
     */
    private fun handleShapeClick(shapeEntity: ShapeEntity) {
        val linkMask = shapeEntity.linkMask
        val linkFrame = shapeEntity.linkFrame
        val isFromAssets = linkFrame.startsWith("file:///android_asset/shape")
        var drawStroke = false

        if (isFromAssets) {
            checkBoxShowFrame.visibility = View.GONE
            viewWhenCbGone.visibility = View.VISIBLE
        } else {
            viewWhenCbGone.visibility = View.GONE
            checkBoxShowFrame.visibility = View.VISIBLE
            drawStroke = true
            // If the box was unchecked, this fires the listener set in onViewCreated, which
            // reloads the frame of blurAdapter's selected shape through loadShapeFrame.
            checkBoxShowFrame.isChecked = true
        }
        homeActivity.lifecycleScope.launch(Dispatchers.IO) {
            try {
            // Asset paths are handed to Glide as a Uri, other links as a plain string.
            val frameBmp = if (linkFrame.startsWith("file:///android_asset/shape")) {
                Glide.with(homeActivity).asBitmap()
                    .load(Uri.parse(linkFrame))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            } else {
                Glide.with(homeActivity).asBitmap().load(linkFrame)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            }
            // The mask is loaded after the frame. If either load throws, the catch below logs it
            // and no sticker is set.
            val maskBmp =
                Glide.with(homeActivity).asBitmap().load(linkMask)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            lifecycleScope.launch(Dispatchers.Main) {
                editorSingleImageFragment.showProgress(getString(R.string.processing_data))
                val sticker = SplashSticker(maskBmp, frameBmp)
                val splashView = polishSplashView
                // Until the view has been laid out, its width and height are zero, so the sticker
                // is deferred by posting it to the view's queue.
                if (ViewCompat.isLaidOut(splashView)) {
                    splashView.setSticker(sticker, 1)
                } else {
                    splashView.post(SetSplashRunnable(splashView, sticker))
                }
                editorSingleImageFragment.hideProgress()
            }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs right away on the calling thread, before the loads above finish, so the stroke
        // setting changes before the new sticker arrives.
        polishSplashView.setDrawStroke(drawStroke)
    }

    /**
     * Loads a banner into ad_view_container after clearing any earlier one. Nothing loads for
     * premium users, for a null or empty unit ID, or when the app's default unit ID is empty. On
     * failure it steps down one tier: the high-price ID retries with the medium one, the medium
     * one retries with the base banner ID, and a failure on the base ID ends the chain.
     */
    fun loadBannerAd(adUnitIdE: String?) {
        if (ad_view_container.childCount != 0) {
            ad_view_container.removeAllViews()
        }

        if (!EffectMakerApplication.isPremium && !adUnitIdE.isNullOrEmpty()
            && EffectMakerApplication.defaultAdUnitId.isNotEmpty()
        ) {
            val adView = AdView(homeActivity)
            this.adView = adView
            val adListener = object : AdListener() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    // Cleared first, so the lifecycle callbacks no longer pause, resume or destroy
                    // an AdView that failed to load.
                    this@SquareFragmentKt.adView = null
                    val isValid =
                        EffectMakerApplication.adConfig.isValidAdUnit(adUnitIdE)

                    // A unit ID that adConfig rejects stops the fallback here.
                    if (!isValid) return

                    if (adUnitIdE == getString(R.string.banner_ad_unit_id_gia_cao)) {
                        val adUnitId = getString(R.string.banner_ad_unit_id_trung_binh)
                        // Each retry calls loadBannerAd again, which removes the failed view
                        // before adding a new one.
                        loadBannerAd(adUnitId)
                    } else if (adUnitIdE == getString(R.string.banner_ad_unit_id_trung_binh)) {
                        val adUnitId: String = getString(R.string.banner_ad_unit_id)
                        loadBannerAd(adUnitId)
                    }
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                }
            }
            adView.adListener = adListener
            adView.adUnitId = adUnitIdE
            adSize?.let {
                adView.setAdSize(it)
            }
            val adRequest = AdRequest.Builder().build()
            // The view is added to the container right after loadAd, so it is already in place
            // when the ad arrives.
            adView.loadAd(adRequest)

            ad_view_container.addView(adView)
        }
    }

    /**
     * Sets the enter and exit animation of the dialog window; the dialog and its window must exist
     * by this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog!!.window!!
        val params = window.attributes
        params.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so savedBitmap, listener and the
        // lateinit references set by the caller survive.
        retainInstance = true
    }

    @SuppressLint("WrongConstant")
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = dialog!!.window!!.run {
        // Window features must be requested before any content is added, so this comes before the
        // layout is inflated.
        requestFeature(Window.FEATURE_NO_TITLE)
        setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val root = layoutInflater.inflate(R.layout.fragment_square, container, false)

        this@SquareFragmentKt.containerGroup = container

        // Runs only when homeActivity was set before the view is created; otherwise shapeList
        // stays null and the shape section is hidden.
        if (this@SquareFragmentKt::homeActivity.isInitialized) {
            val data = AdsPreferenceStore.getString(homeActivity, "DATA_SHAPE")
            if (!TextUtils.isEmpty(data)) {
                shapeList = try {
                    JsonConverter().fromJson<Any>(
                        data, typeListStickerEntity
                    ) as List<JsonFontEntity>?
                } catch (e: Exception) {
                    // A cached string that fails to parse is overwritten with an empty one, so the
                    // next open skips parsing. The list becomes empty, which hides the shape
                    // section.
                    e.printStackTrace()
                    AdsPreferenceStore.putString(
                        homeActivity,
                        "DATA_SHAPE",
                        ""
                    )
                    ArrayList()
                }
            }
        }

        ad_view_container = root.findViewById(R.id.ad_view_container)
        viewWhenCbGone = root.findViewById(R.id.viewWhenCbGone)
        checkBoxShowFrame = root.findViewById(R.id.checkBoxShowFrame)
        layoutShapeShape = root.findViewById(R.id.layoutShapeShape)
        rcvShapeCategories = root.findViewById(R.id.rcvShapeCategories)
        viewOnShapeCatList = root.findViewById(R.id.viewOnShapeCatList)
        downloadLayout = root.findViewById(R.id.layoutShapeDownload)
        buttonShapeDownload = root.findViewById(R.id.buttonShapeDownload)
        progressBar = root.findViewById(R.id.progressCircularShape)
        percentTextView = root.findViewById(R.id.textPercentShape)

        // The shape section is only shown when there are at least two shape categories
        if (!shapeList.isNullOrEmpty() && (shapeList?.size ?: -1) >= 2) {
            layoutShapeShape.visibility = View.VISIBLE
        } else {
            layoutShapeShape.visibility = View.GONE
        }

        rcvShapeCategories.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rcvShapeCategories.itemAnimator = DefaultItemAnimator()

        shapeCategoryAdapter = ShapeCategoryAdapter(requireContext(), shapeList)
        // Taps only record the chosen category in selectedEntity.
        shapeCategoryAdapter.onItemClick = { clicked: JsonFontEntity ->
            selectedEntity = clicked
        }

        rcvShapeCategories.adapter = shapeCategoryAdapter

        // Tapping the overlay closes the category list and the download panel, forgets the chosen
        // category and selects the first category again.
        viewOnShapeCatList.setOnClickListener {
            rcvShapeCategories.visibility = View.GONE
            viewOnShapeCatList.visibility = View.GONE
            downloadLayout.visibility = View.GONE
            selectedEntity = null

            shapeCategoryAdapter.selectFirstCategory()
        }

        buttonShapeDownload.setOnClickListener { }

        imageViewBackground = root.findViewById(R.id.image_view_background)
        frame_contain_image = root.findViewById(R.id.frame_contain_image)
        polishSplashView = root.findViewById(R.id.splash_view)
        frameLayout = root.findViewById(R.id.frame_layout)

        textViewValue = root.findViewById(R.id.textViewValue)
        txtOpacity = root.findViewById(R.id.txtOpacity)

        textVewTitle = root.findViewById(R.id.textViewTitle)
        brushColorRecycler = root.findViewById(R.id.recycler_view_brush_color)
        recyclerViewBlur = root.findViewById(R.id.recycler_view_splash)

        recyclerViewBlur.isNestedScrollingEnabled = false
        recyclerViewBlur.setHasFixedSize(true)

        val isTablet =
            this@SquareFragmentKt.editorSingleImageFragment.getString(R.string.type_phone_1) == "tablet"
        recyclerViewBlur.layoutManager = LinearLayoutManager(
            this@SquareFragmentKt.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // Each shape tap in the blur list goes to handleShapeClick, which builds the
        // SplashSticker.
        blurAdapter = BlurAdapter(
            this@SquareFragmentKt.editorSingleImageFragment
        ) { shapeEntity: ShapeEntity ->
            handleShapeClick(shapeEntity)
        }
        recyclerViewBlur.adapter = blurAdapter

        // Selects the first category only when there is at least one, after both adapters are
        // attached.
        if (shapeCategoryAdapter.itemCount > 0) {
            shapeCategoryAdapter.selectFirstCategory()
        }
        seekbar_brush = root.findViewById(R.id.seekbar_brush)
        seekbar_opacity = root.findViewById(R.id.seekbar_opacity)

        seekbar_brush.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only stores the value and updates its label; the blur is applied when
                // fitBitmapToFrame runs.
                this@SquareFragmentKt.brushValue = progress.toFloat()
                textViewValue.setText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        seekbar_opacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Stored for the next fitBitmapToFrame run; nothing is redrawn here.
                this@SquareFragmentKt.opacity = progress
                txtOpacity.setText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // A warning dialog is shown each time the opacity bar is released. Both of its buttons
            // only close it, and opacity keeps the value already set.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBar.id != R.id.seekbar_opacity) {
                    return
                }

                val alertDialog = Dialog(this@SquareFragmentKt.activity!!, R.style.UploadDialog)
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                alertDialog.setContentView(R.layout.dialog_warning)
                alertDialog.setCancelable(true)
                alertDialog.show()

                val tvcancel: TextView = alertDialog.findViewById(R.id.textViewCancel)
                val tvcontin: TextView = alertDialog.findViewById(R.id.textViewContinue)

                tvcontin.setOnClickListener {
                    alertDialog.dismiss()
                }

                tvcancel.setOnClickListener {
                    alertDialog.dismiss()
                }
            }
        })

        polishSplashView.refreshDrawableState()
        polishSplashView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        textVewTitle.setOnClickListener {
            dismiss()
        }
        // Save builds the shaped result through refreshBackground, which also dismisses the
        // dialog; the title and close buttons dismiss without saving.
        root.findViewById<View>(R.id.image_view_save).setOnClickListener {
            refreshBackground()
        }
        root.findViewById<View>(R.id.image_view_close).setOnClickListener { dismiss() }

        brushColorRecycler!!.layoutManager = LinearLayoutManager(
            this@SquareFragmentKt.activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        brushColorRecycler!!.setHasFixedSize(true)
        // The fragment is passed to the adapter as its FragmentCallback; setColorFromHex below is
        // the part that stores the picked colour.
        brushColorRecycler!!.adapter = BrushColorAdapter(this@SquareFragmentKt)

        root
    }

    /**
     * Builds the shaped bitmap from savedBitmap and the current sticker, and swaps it into the
     * editor in place of the edited item. The dialog is dismissed once the build has finished, or
     * right away when there is no saved bitmap.
     */
    fun refreshBackground() {
        val bitmap = savedBitmap
        if (bitmap != null) {
            // The IO coroutine only queues two main-thread coroutines in order, so the progress
            // indicator is shown before compositing starts. All bitmap and view work happens on
            // the main thread.
            homeActivity.lifecycleScope.launch(Dispatchers.IO) {
                lifecycleScope.launch(Dispatchers.Main) {
                    editorSingleImageFragment.showProgress(getString(R.string.processing_data))
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    val view = polishSplashView
                    val width = view.width
                    val height = view.height
                    val resultBitmap: Bitmap? = if (width > 0 && height > 0) {
                        // The mask starts fully transparent at the view's size, and only a showing
                        // sticker in draw mode 0 paints onto it. If nothing is drawn, the DST_IN
                        // step below leaves the cropped image fully transparent.
                        val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        val maskCanvas = Canvas(maskBitmap)
                        if (view.drawMode == 0) {
                            val sticker = view.currentSticker
                            if (sticker != null && sticker.isShowing) {
                                sticker.drawMask(maskCanvas)
                            }
                            view.invalidate()
                        }
                        val paint = Paint()
                        paint.isAntiAlias = true
                        // savedBitmap is copied at its own size, and the view-sized mask is
                        // stretched over it. With a 1080x1080 view and a 2000x1500 bitmap, for
                        // example, the mask is scaled to 2000x1500 before masking.
                        val croppedBitmap =
                            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                        val croppedCanvas = Canvas(croppedBitmap)
                        croppedCanvas.drawBitmap(
                            bitmap,
                            null,
                            RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                            paint
                        )
                        // DST_IN keeps the photo's pixels only where the mask is opaque and scales
                        // their alpha by the mask's alpha, so the shape cuts out the photo.
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                        croppedCanvas.drawBitmap(
                            maskBitmap,
                            null,
                            RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                            paint
                        )
                        // With the frame shown, the masked photo is scaled back to the view's size
                        // and the sticker's frame is drawn over it with SRC_OVER; otherwise only
                        // the scaled masked photo is kept. Both results go through
                        // SquareView.cropBitmap.
                        if (view.showFrame) {
                            val outputBitmap =
                                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            val outputCanvas = Canvas(outputBitmap)
                            outputCanvas.drawBitmap(
                                croppedBitmap,
                                null,
                                RectF(0.0f, 0.0f, width.toFloat(), height.toFloat()),
                                null
                            )
                            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
                            val sticker = view.currentSticker
                            if (sticker != null && sticker.isShowing) {
                                sticker.drawFrame(outputCanvas, paint)
                            }
                            view.invalidate()
                            SquareView.cropBitmap(outputBitmap)
                        } else {
                            val outputBitmap =
                                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            Canvas(outputBitmap).drawBitmap(
                                croppedBitmap,
                                null,
                                RectF(0.0f, 0.0f, width.toFloat(), height.toFloat()),
                                null
                            )
                            SquareView.cropBitmap(outputBitmap)
                        }
                    } else {
                        // A view with no size yields null, which the editor branch below treats as
                        // a failed build.
                        null
                    }

                    // Without a listener the editor is left untouched, but the progress is still
                    // hidden and the dialog dismissed.
                    listener?.let {
                        val editorListener = it as EditorSquareListener
                        val editor = editorListener.editor
                        editor.imageViewPreview.setImageBitmap(resultBitmap)
                        // A null result still goes to setImageBitmap, which clears the preview;
                        // after that only the progress view is hidden.
                        if (resultBitmap == null) {
                            if (editor.timelineController.isActive) {
                                editor.progressView.hide()
                            }
                        } else {
                            if (resultBitmap.width > 0 && resultBitmap.height > 0) {
                                // ratio is width over height, for example 1.5 for a 1200x800
                                // result. calculateSize receives it together with the item's sizes
                                // from the timeline controller.
                                val ratio = resultBitmap.width * 1.0f / resultBitmap.height * 1.0f
                                val item = editorListener.item
                                val sizes = editor.timelineController.getItemSizes(item)
                                val round = Math.round(sizes.first.first)
                                val size = SingleImageEditorFragment.calculateSize(
                                    ratio,
                                    round * 1.0f / Math.round(sizes.second.first) * 1.0f,
                                    round
                                )
                                val scaledBitmap =
                                    ImageScaler.scale(resultBitmap, size.first, size.second)
                                val stickerView = editor.stickerView

                                // Finds the edited item by id. If it is no longer in the list,
                                // nothing is replaced, but the listener's bitmap is still recycled
                                // below.
                                var index = -1
                                for (i in stickerView.stickers.indices) {
                                    if (item.id.equals(stickerView.stickers[i].id)) {
                                        index = i
                                        break
                                    }
                                }

                                // Replace the edited item with a new one built from the shaped bitmap
                                if (index >= 0) {
                                    val oldItem = stickerView.stickers[index]
                                    val stickerListener = stickerView.listener
                                    val id = oldItem.id
                                    val path = oldItem.path
                                    val centerX = oldItem.getCenterX()
                                    val centerY = oldItem.getCenterY()
                                    val entity = oldItem.transitionEntity
                                    val originalBitmap = oldItem.originalBitmap
                                    val text = oldItem.text
                                    val targetFragment =
                                        (stickerListener as EditorStickerListener).fragment
                                    val targetView = targetFragment.stickerView
                                    val newItem = StickerItem(targetView.context)
                                    newItem.createdTime = System.currentTimeMillis()
                                    newItem.transitionEntity = entity
                                    newItem.path = path
                                    newItem.offsetX = 0.0f
                                    newItem.offsetY = 0.0f
                                    newItem.bitmap = scaledBitmap
                                    // The new bounds keep the old item's centre. For example,
                                    // centre (500, 400) and a 300x200 scaled bitmap give dstRect
                                    // (350, 300, 650, 500).
                                    val left = centerX - scaledBitmap.width * 1.0f / 2.0f
                                    val top = centerY - scaledBitmap.height * 1.0f / 2.0f
                                    val right = scaledBitmap.width * 1.0f / 2.0f + centerX
                                    val bottom = scaledBitmap.height * 1.0f / 2.0f + centerY
                                    newItem.dstRect = RectF(left, top, right, bottom)
                                    // The matrix first moves the bitmap to dstRect's top-left
                                    // corner and, further down, rotates it about dstRect's centre
                                    // by the old angle, so both position and rotation carry over.
                                    val matrix = Matrix()
                                    newItem.matrix = matrix
                                    matrix.postTranslate(newItem.dstRect.left, newItem.dstRect.top)
                                    newItem.initWidth = newItem.dstRect.width()
                                    newItem.helpBox = RectF(newItem.dstRect)
                                    newItem.resetBounds()
                                    newItem.iconSrcRect = Rect(
                                        0,
                                        0,
                                        StickerItem.controlIcon.width,
                                        StickerItem.controlIcon.height
                                    )
                                    // Each control rect is a square of side 2 * iconHalfSize
                                    // centred on a corner of helpBox; the detect rects start as
                                    // copies of them.
                                    val half = newItem.iconHalfSize
                                    val box = newItem.helpBox
                                    newItem.leftTopRect = RectF(
                                        box.left - half,
                                        box.top - half,
                                        box.left + half,
                                        box.top + half
                                    )
                                    newItem.rightBottomRect = RectF(
                                        box.right - half,
                                        box.bottom - half,
                                        box.right + half,
                                        box.bottom + half
                                    )
                                    newItem.rightTopRect = RectF(
                                        box.right - half,
                                        box.top - half,
                                        box.right + half,
                                        box.top + half
                                    )
                                    newItem.rightBottomDetectRect = RectF(newItem.rightBottomRect)
                                    newItem.leftTopDetectRect = RectF(newItem.leftTopRect)
                                    newItem.rightTopDetectRect = RectF(newItem.rightTopRect)
                                    newItem.originalBitmap = originalBitmap
                                    newItem.resultBitmap = resultBitmap
                                    newItem.text = text
                                    newItem.hasShape = true
                                    newItem.rotateAngle = oldItem.rotateAngle
                                    newItem.matrix.postRotate(
                                        oldItem.rotateAngle,
                                        newItem.dstRect.centerX(),
                                        newItem.dstRect.centerY()
                                    )
                                    newItem.layer = oldItem.layer
                                    newItem.refresh()
                                    // The old id is reused, so later lookups by id, like the loop
                                    // above, find the replacement.
                                    newItem.id = id
                                    // The new item takes the old item's index, keeping its
                                    // position in the list; its layer was copied above.
                                    targetView.stickers[index] = newItem
                                    targetView.selectItem(newItem)
                                    targetView.invalidate()
                                    targetFragment.timelineView.selectLayer(newItem.layerId)
                                    newItem.transitionEntity = entity
                                    newItem.timeInfo = item.timeInfo
                                    (stickerView.listener as EditorStickerListener).onItemReplaced(newItem)
                                }
                            }
                            // The listener's bitmap is recycled after a successful build and must
                            // not be drawn or reused afterwards.
                            editorListener.bitmap.recycle()
                            if (editor.timelineController.isActive) {
                                editor.progressView.hide()
                            }
                        }
                    }
                    editorSingleImageFragment.hideProgress()
                    dismiss()
                }
            }
        } else {
            // Without a saved bitmap nothing is built. If the timeline is active, a
            // DelayedShowRunnable is posted 100 ms later, and the dialog then closes.
            listener?.let {
                val editorListener = it as EditorSquareListener
                if (editorListener.editor.timelineController.isActive) {
                    Handler().postDelayed(DelayedShowRunnable(editorListener), 100L)
                }
            }
            dismiss()
        }
    }

    /**
     * Stores the colour picked in the brush colour list; it is read only in fitBitmapToFrame.
     * Color.parseColor throws IllegalArgumentException for an unknown colour string.
     */
    override fun setColorFromHex(hexColor: String?) {
        frameColor = Color.parseColor(hexColor)
    }

    override fun onDestroy() {
        try {
            // While a render holds the lock, this waits for it to finish; it then releases any
            // helper still held.
            synchronized(eglLock) {
                eglHelper?.release()
                eglHelper = null
            }
            polishSplashView.sticker as SplashSticker
            polishSplashView.currentSticker = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Drops the reference to the source image; the bitmap itself is not recycled here.
        savedBitmap = null

        editorSingleImageFragment.hideProgress()
        // Destroys the banner only if one is held; a failed load has already cleared adView.
        adView?.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Stretches the dialog window over the whole screen with a black background,
            // overriding the default dialog size.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
    }

    override fun onStop() {
        super.onStop()
        adView?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // fitBitmapToFrame reads frameLayout's width, which is 0 until layout, so the call is
        // posted with a short delay instead of being run here. Nothing is sized without a saved
        // bitmap.
        savedBitmap?.let { bitmap ->
            frameLayout?.let { layout ->
                layout.postDelayed({
                    fitBitmapToFrame(layout, bitmap)
                }, 10)
            }
        }

        // Toggling the box reloads the frame of the shape selected in BlurAdapter; with no shape
        // selected, only checkedFlag changes.
        checkBoxShowFrame.setOnCheckedChangeListener { _, isChecked ->
            checkedFlag = isChecked
            blurAdapter?.selectedShape?.let {
                loadShapeFrame(it, isChecked)
            }
        }

        // Enables the editor's save action, and every dismissal of this dialog goes through
        // DismissListener with the editor listener.
        listener?.let {
            val currentDialog = dialog
            val editorListener = it as EditorSquareListener
            editorListener.editor.setSaveEnabled(true)
            currentDialog?.setOnDismissListener(DismissListener(editorListener))
        }

        // Both branches start with the high-price banner ID; for premium users loadBannerAd only
        // clears the container.
        if (EffectMakerApplication.isPremium) {
            ad_view_container.post {
                loadBannerAd(getString(R.string.banner_ad_unit_id_gia_cao))
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                loadBannerAd(getString(R.string.banner_ad_unit_id_gia_cao))
            }, 200)
        }
    }

    /**
     * Has no members. Every use in this class casts it to EditorSquareListener, so another
     * implementation would fail with ClassCastException at those casts.
     */
    interface SquareListener

    /**
     * Declares callbacks for the frame state, a shape selection, a finished download with its file
     * path, and download progress per URL.
     */
    interface ShapeCallback {
        fun isFrameEnabled(): Boolean

        fun onShapeSelected(shapeUrl: String)

        fun onShapeDownloaded(shapeUrl: String, filePath: String)

        fun onShapeProgress(url: String, title: String, progress: Long)
    }
}
