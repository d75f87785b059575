/*
 * Runs a full-screen dialog in which the user types a piece of text and styles it with font,
 * color, background, shadow, alignment, padding, size and opacity, while a preview TextView shows
 * the result. One Text object, polishText, holds the state: every control writes into it and
 * updates the preview, and initPreviewText rebuilds the preview and the controls from it. A host
 * must open the dialog through one of the companion show overloads and call
 * setOnTextEditorListener; otherwise the save button renders the preview but hands it to no one.
 * Font categories come from JSON stored in preferences, with a "Default" category placed in front
 * of them. A category that is not on disk shows a download panel; the host starts the download and
 * then reports progress and the result back through updatePercentDownload, downloadFailed and
 * downloadSuccess.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.JsonFontEntity
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.zhihu.matisse.utils.MatisseUtils

import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale
import java.util.Objects

/**
 * Acts as the click listener for every toolbar view, and as the callback for the font, shadow,
 * text color and background adapters, so each selection arrives here, is written into polishText
 * and is applied to the preview at once.
 */
class TextFragment : DialogFragment(), View.OnClickListener,
    FontAdapter.ItemClickListener,
    ShadowAdapter.ShadowItemClickListener, TextColorAdapter.ColorListener,
    TextBackgroundAdapter.BackgroundColorListener {

    /**
     * Every show overload creates a new instance, stores the activity as a fallback context, sets
     * the listener and commits the dialog under TAG; the from argument is only logged.
     */
    companion object {
        const val TAG = "TextFragment"
        /**
         * Bundle keys used by the text-and-color overload when it builds the fragment arguments.
         */
        const val EXTRA_INPUT_TEXT = "extra_input_text"
        const val EXTRA_COLOR_CODE = "extra_color_code"

        // call this method to create fragment for default add text
        fun show(
            appCompatActivity: AppCompatActivity,
            textFragmentListener: TextFragmentListener?,
            from: String
        ): TextFragment {
            Log.e(TAG, "TextFragment>>show() 3333")
            // Opens the dialog for new text by delegating to the text-and-color overload, with the
            // starting string "Test" and the white color resource resolved against the activity.
            return TextFragment.show(
                appCompatActivity, "Test",
                ContextCompat.getColor(appCompatActivity, R.color.white),
                textFragmentListener, from
            )
        }

        // call this method to create fragment for editing earlier added text
        fun show(
            appCompatActivity: AppCompatActivity,
            addTextProperties: Text?, textFragmentListener: TextFragmentListener?, from: String
        ): TextFragment {
            Log.e(TAG, "TextFragment>>show() 2222 >> from: $from")
            val fragment = TextFragment()
            fragment.setHomeTemplateActivity(appCompatActivity)
            fragment.textFragmentListener = textFragmentListener
            // Assigned before show() commits the transaction, so onViewCreated finds a non-null
            // polishText and edits it instead of building default properties.
            fragment.polishText = addTextProperties
            fragment.show(appCompatActivity.supportFragmentManager, TAG)
            return fragment
        }

        fun show(
            appCompatActivity: AppCompatActivity,
            inputText: String, colorCode: Int, textFragmentListener: TextFragmentListener?,
            from: String
        ): TextFragment {
            Log.e(TAG, "TextFragment>>show() 1111 >> from: $from")
            // Puts the text and color into arguments; the default Text is still built in
            // onViewCreated from the saved preferences.
            val args = Bundle()
            args.putString(EXTRA_INPUT_TEXT, inputText)
            args.putInt(EXTRA_COLOR_CODE, colorCode)
            val fragment = TextFragment()
            fragment.setHomeTemplateActivity(appCompatActivity)
            fragment.textFragmentListener = textFragmentListener
            fragment.arguments = args
            fragment.show(appCompatActivity.supportFragmentManager, TAG)
            return fragment
        }
    }

    /**
     * Gson reads a generic list through this Type, which keeps the JsonFontEntity element type
     * that erasure would otherwise drop when parsing the "DATA_FONT" preference.
     */
    private val typelistFontEntity: Type = object : TypeToken<List<JsonFontEntity?>?>() {}.type
    /**
     * The model being edited. It stays null until show() passes one in or onViewCreated builds
     * defaults, and every listener checks or dereferences it before writing a changed value.
     */
    var polishText: Text? = null
    var textViewPreviewEffect: TextView? = null
    var image_view_adjust: ImageView? = null
    private var ivCancel: ImageView? = null
    private var inputMethodManager: InputMethodManager? = null
    var image_view_save_change: ImageView? = null
    var scroll_view_change_font_layout: LinearLayout? = null
    var scroll_view_change_font_adjust: ScrollView? = null
    private var fontAdapter: FontAdapter? = null
    private var textColorAdapter: TextColorAdapter? = null
    private var textBackgroundAdapter: TextBackgroundAdapter? = null
    private var shadowAdapter: ShadowAdapter? = null
    private var fontCategoryAdapter: FontCategoryAdapter? = null
    var imageViewKeyboard: ImageView? = null
    var image_view_color: ImageView? = null
    var image_view_align_left: ImageView? = null
    var image_view_align_center: ImageView? = null
    var image_view_align_right: ImageView? = null
    var addTextEditText: EditText? = null
    var textViewFont: TextView? = null
    var textViewColor: TextView? = null
    var textViewBg: TextView? = null
    var textViewShadow: TextView? = null
    var relativeLayoutBg: RelativeLayout? = null
    var textViewSeekBarSize: TextView? = null
    var textViewSeekBarColor: TextView? = null
    var textViewSeekBarBackground: TextView? = null
    var textViewSeekBarRadius: TextView? = null
    var textViewSeekBarWith: TextView? = null
    var textViewSeekBarHeight: TextView? = null
    var seekbarBackgroundOpacity: SeekBar? = null
    private var layoutCategories: FrameLayout? = null
    private var layoutDownload: LinearLayout? = null
    private var rcvCategories: RecyclerView? = null
    private var buttonDownloadFont: TextView? = null
    private var viewOnFontCatList: View? = null
    private var progressCircular: ProgressBar? = null
    private var textPercent: TextView? = null
    private var layoutFont: LinearLayout? = null
    var recyclerViewShadow: RecyclerView? = null
    var recyclerViewColor: RecyclerView? = null
    var recyclerViewBackground: RecyclerView? = null
    var recyclerViewFonts: RecyclerView? = null
    var textColorOpacity: SeekBar? = null
    var linear_layout_edit_text_tools: ConstraintLayout? = null
    var textFragmentListener: TextFragmentListener? = null

    var linear_layout_preview: LinearLayout? = null
    var checkboxBackground: CheckBox? = null
    var seekbarWidth: SeekBar? = null
    var seekbarHeight: SeekBar? = null
    var seekbarTextSize: SeekBar? = null
    var seekbarRadius: SeekBar? = null
    /**
     * Receives onDone with the model and the rendered bitmap, or onBackButton when saving empty
     * text; it is set only through setOnTextEditorListener.
     */
    private var textEditor: TextEditor? = null

    /**
     * Last fallback in getContextInApp, used only while the activity has not been destroyed.
     */
    private var appCompatActivity: AppCompatActivity? = null

    /**
     * Category whose download is running. setUpDownloadFont sets it, and it is cleared on failure,
     * on success, or when the user picks another category that is not yet downloaded.
     */
    private var fontDownloading: JsonFontEntity? = null
    /**
     * Set to true only when the user switches away from a category whose download is running;
     * downloadFailed and downloadSuccess reset it to false.
     */
    var isCancelDownload = false
    /**
     * Parsed font categories. When the list is not empty, onViewCreated inserts a "Default" entry
     * at index 0, so adapter position 0 always means the bundled fonts.
     */
    private var jsonFontEntityList: MutableList<JsonFontEntity> = ArrayList()

    /**
     * Only restores the unselected background and white tint on the three toolbar tabs; nothing is
     * dismissed or shown. onViewCreated must have bound the three views, because they are
     * dereferenced with !!.
     */
    fun dismissAndShowSticker() {
        imageViewKeyboard!!.setBackgroundResource(R.drawable.background_unslelected)
        image_view_adjust!!.setBackgroundResource(R.drawable.background_unslelected)
        image_view_color!!.setBackgroundResource(R.drawable.background_unslelected)
        imageViewKeyboard!!.setColorFilter(resources.getColor(R.color.white))
        image_view_adjust!!.setColorFilter(resources.getColor(R.color.white))
        image_view_color!!.setColorFilter(resources.getColor(R.color.white))
    }

    /**
     * Hides the soft keyboard through the window token of the given view. It does nothing before
     * onViewCreated has fetched the InputMethodManager.
     */
    private fun hiddenKeyboard(v: View) {
        Log.e(TAG, "TextFragment>>hiddenKeyboard....")
        if (inputMethodManager != null) {
            inputMethodManager!!.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Without this call the save button still renders and dismisses, but no onDone or onBackButton
     * is delivered.
     */
    fun setOnTextEditorListener(textEditor: TextEditor?) {
        this.textEditor = textEditor
    }

    /**
     * Registers this fragment on each toolbar view so that onClick can dispatch by id. Both option
     * panels are hidden here, so the screen starts with neither the style panel nor the adjust
     * panel open.
     */
    private fun initAddTextLayout() {
        if (imageViewKeyboard != null) {
            imageViewKeyboard!!.setOnClickListener(this)
        }
        if (textViewFont != null) {
            textViewFont!!.setOnClickListener(this)
        }
        if (textViewColor != null) {
            textViewColor!!.setOnClickListener(this)
        }
        if (textViewBg != null) {
            textViewBg!!.setOnClickListener(this)
        }
        if (textViewShadow != null) {
            textViewShadow!!.setOnClickListener(this)
        }
        if (image_view_adjust != null) {
            image_view_adjust!!.setOnClickListener(this)
        }
        if (image_view_color != null) {
            image_view_color!!.setOnClickListener(this)
        }
        if (image_view_save_change != null) {
            image_view_save_change!!.setOnClickListener(this)
        }
        if (image_view_align_left != null) {
            image_view_align_left!!.setOnClickListener(this)
        }
        if (image_view_align_center != null) {
            image_view_align_center!!.setOnClickListener(this)
        }
        if (image_view_align_right != null) {
            image_view_align_right!!.setOnClickListener(this)
        }

        if (scroll_view_change_font_layout != null) {
            scroll_view_change_font_layout!!.setVisibility(View.GONE)
        }
        if (scroll_view_change_font_adjust != null) {
            scroll_view_change_font_adjust!!.setVisibility(View.GONE)
        }
        // The width seekbar listener is attached later in onViewCreated, so this setProgress only
        // moves the bar and neither pads the preview nor writes back into polishText.
        if (polishText != null) {
            if (seekbarWidth != null) {
                seekbarWidth!!.setProgress(polishText!!.paddingWidth)
            }
        }
    }

    /**
     * Base look of the input field: 20sp (the textSize property is in scaled pixels), centered
     * text and opaque white.
     */
    private fun setDefaultStyleForEdittext() {
        addTextEditText!!.textSize = 20f
        addTextEditText!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
        addTextEditText!!.setTextColor(Color.parseColor("#ffffff"))
    }

    /**
     * requestFeature must run before the dialog receives its content, which is why it is called
     * here, before the layout is inflated and attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return inflater.inflate(R.layout.fragment_text, container, false)
    }

    /**
     * Once super.onStart has shown the dialog, its window is stretched to match the parent in both
     * directions and given a transparent background, so the layout fills the screen without the
     * default dialog frame.
     */
    override fun onStart() {
        Log.e(TAG, "TextFragment>>onStart()...")
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Binds the views, loads the fonts and categories, attaches every listener, and only then
     * calls initPreviewText, so the values that initPreviewText pushes into the seekbars pass
     * through live listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val lstListFont: List<String>
        val context: Context? = getContextInApp()
        var fontDefault = ""
        // The bundled fonts in the application font folder; they fill the font grid at first and
        // again whenever the "Default" category is chosen.
        lstListFont = FontFileAssetKt().getListFonts(File(EffectMakerApplication.linkFontFolder))
        // Picks the default font. With no saved preference, the first bundled font is used and
        // saved: for fonts [a.ttf, b.ttf] it becomes "a.ttf", and later font picks in onItemClick
        // overwrite the preference. If no fonts exist, fontDefault stays empty and nothing is
        // saved.
        if (AppSharedPreferences["FONT_DEFAULT_FOR_EDIT_TEXT", ""]!!.isEmpty()) {
            if (lstListFont.isNotEmpty()) {
                fontDefault = lstListFont[0]
                Log.e(
                    "TextFragment",
                    "TextFragment>>onViewCreated>>CheckFontDefault>>1111>>>fontDefault: $fontDefault"
                )
                AppSharedPreferences["FONT_DEFAULT_FOR_EDIT_TEXT"] = fontDefault
            }
        } else {
            fontDefault =
                AppSharedPreferences["FONT_DEFAULT_FOR_EDIT_TEXT", ""]!!
            Log.e(
                "TextFragment",
                "TextFragment>>onViewCreated>>CheckFontDefault>>22222>>>fontDefault: $fontDefault"
            )
        }

        // Only new text gets defaults; these combine the resolved font with the last text color
        // stored by onColorSelected.
        if (polishText == null) {
            polishText = Text.getDefaultProperties(
                getContextInApp(),
                fontDefault,
                AppSharedPreferences["FONT_COLOR_DEFAULT_FOR_EDIT_TEXT", ""]
            )
        }

        // The stored category JSON is read only when a context is available; otherwise
        // resultString stays empty and the list stays empty.
        var resultString = ""
        if (context != null) {
            resultString = PreferenceUtil.getStringPreference(context, "DATA_FONT")
        }
        if (!TextUtils.isEmpty(resultString)) {
            // If the stored JSON cannot be parsed, the preference is cleared and an empty list is
            // used, so the same broken value is not parsed again on the next open.
            try {
                jsonFontEntityList = Gson().fromJson(resultString, typelistFontEntity)
            } catch (ex: Exception) {
                ex.printStackTrace()
                PreferenceUtil.setStringPreference(getContextInApp(), "DATA_FONT", "")
                jsonFontEntityList = ArrayList()
            }
        }

        ivCancel = view.findViewById(R.id.ivCancel)
        // The cancel button hides the keyboard, calls close() on the listener and dismisses. A
        // listener must have been supplied, because it is dereferenced with !!.
        ivCancel?.setOnClickListener { view1 ->
            hiddenKeyboard(view)
            textFragmentListener!!.close()
            dismiss()
        }
        // EditText is not imported from android.widget, so it resolves to a class of this package;
        // it is given a reference to this fragment further down.
        addTextEditText = view.findViewById<EditText>(R.id.add_text_edit_text)
        imageViewKeyboard = view.findViewById<ImageView>(R.id.image_view_keyboard)
        image_view_color = view.findViewById<ImageView>(R.id.image_view_color)
        image_view_align_left = view.findViewById<ImageView>(R.id.imageViewAlignLeft)
        image_view_align_center = view.findViewById<ImageView>(R.id.imageViewAlignCenter)
        image_view_align_right = view.findViewById<ImageView>(R.id.imageViewAlignRight)
        textViewFont = view.findViewById<TextView>(R.id.textViewFont)
        textViewColor = view.findViewById<TextView>(R.id.textViewColor)
        textViewBg = view.findViewById<TextView>(R.id.textViewBg)
        textViewShadow = view.findViewById<TextView>(R.id.textViewShadow)
        relativeLayoutBg = view.findViewById<RelativeLayout>(R.id.relativeLayoutBg)
        textViewSeekBarSize = view.findViewById<TextView>(R.id.seekbarSize)
        textViewSeekBarColor = view.findViewById<TextView>(R.id.seekbarColor)
        textViewSeekBarBackground = view.findViewById<TextView>(R.id.seekbarBackground)
        textViewSeekBarRadius = view.findViewById<TextView>(R.id.seekbarRadius)
        textViewSeekBarWith = view.findViewById<TextView>(R.id.seekbarWith)
        textViewSeekBarHeight = view.findViewById<TextView>(R.id.seekbarHeight)
        image_view_adjust = view.findViewById<ImageView>(R.id.image_view_adjust)
        image_view_save_change = view.findViewById<ImageView>(R.id.image_view_save_change)
        scroll_view_change_font_layout =
            view.findViewById<LinearLayout>(R.id.scroll_view_change_font_layout)
        if (scroll_view_change_font_layout != null) {
            scroll_view_change_font_layout!!.visibility = View.GONE
        }
        // The adjust panel field is bound to the scroll_view_change_color_adjust id.
        scroll_view_change_font_adjust =
            view.findViewById(R.id.scroll_view_change_color_adjust)
        linear_layout_edit_text_tools =
            view.findViewById(R.id.linear_layout_edit_text_tools)
        recyclerViewFonts = view.findViewById(R.id.recycler_view_fonts)
        // These views are cast without a null check, so the layout must contain every one of them
        // or the cast throws.
        rcvCategories = view.findViewById<View>(R.id.rcvCategories) as RecyclerView
        viewOnFontCatList = view.findViewById<View>(R.id.viewOnFontCatList)
        layoutCategories = view.findViewById<View>(R.id.layoutCategories) as FrameLayout
        layoutDownload = view.findViewById<View>(R.id.layoutDownload) as LinearLayout
        progressCircular = view.findViewById<View>(R.id.progressCircular) as ProgressBar
        textPercent = view.findViewById<View>(R.id.textPercent) as TextView
        buttonDownloadFont = view.findViewById<View>(R.id.buttonDownloadFont) as TextView
        // The overlay becomes visible while a font download runs and is hidden again when the
        // download ends; tapping it only shows a wait message.
        viewOnFontCatList!!.setOnClickListener(View.OnClickListener { v ->
            MatisseUtils.showToast(
                EffectMakerApplication.application,
                getString(R.string.Font_loading_please_wait_for_the_process_to_complete)
            )
        })
        // Downloads whatever category the category adapter currently has selected.
        buttonDownloadFont!!.setOnClickListener(View.OnClickListener { v ->
            setUpDownloadFont(
                fontCategoryAdapter!!.getItemSelecting()
            )
        })
        layoutFont = view.findViewById<View>(R.id.layoutFont) as LinearLayout
        recyclerViewShadow = view.findViewById(R.id.recycler_view_shadow)
        textColorOpacity = view.findViewById(R.id.seekbar_text_opacity)
        textViewPreviewEffect = view.findViewById(R.id.text_view_preview_effect)
        linear_layout_preview = view.findViewById(R.id.linear_layout_preview)
        checkboxBackground = view.findViewById(R.id.checkbox_background)
        seekbarWidth = view.findViewById(R.id.seekbar_width)
        seekbarHeight = view.findViewById(R.id.seekbar_height)
        seekbarBackgroundOpacity = view.findViewById(R.id.seekbar_background_opacity)
        seekbarTextSize = view.findViewById(R.id.seekbar_text_size)
        seekbarRadius = view.findViewById(R.id.seekbar_radius)
        recyclerViewColor = view.findViewById(R.id.recyclerViewColor)
        // Text colors, backgrounds, fonts and shadows each use a grid of five columns.
        recyclerViewColor?.setLayoutManager(
            GridLayoutManager(
                getContextInApp(),
                5
            )
        )
        // The color adapter is given the saved default color string, the same value used to build
        // default properties above.
        textColorAdapter = TextColorAdapter(
            getContextInApp(),
            this, AppSharedPreferences["FONT_COLOR_DEFAULT_FOR_EDIT_TEXT", ""]
        )
        recyclerViewColor?.setAdapter(textColorAdapter)

        //Bg
        recyclerViewBackground = view.findViewById(R.id.recyclerViewBg)
        recyclerViewBackground?.setLayoutManager(
            GridLayoutManager(
                getContextInApp(),
                5
            )
        )
        textBackgroundAdapter = TextBackgroundAdapter(
            getContextInApp(), this
        )
        recyclerViewBackground?.setAdapter(textBackgroundAdapter)
        addTextEditText?.setTextFragment(this@TextFragment)

        // Needs an attached context, because it is dereferenced with !!; until this line runs,
        // hiddenKeyboard and showKeyboard do nothing.
        inputMethodManager =
            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        setDefaultStyleForEdittext()
        recyclerViewFonts?.setLayoutManager(
            GridLayoutManager(
                getContextInApp(),
                5
            )
        )
        //set category
        if (jsonFontEntityList!!.size > 0) {
            if (jsonFontEntityList!!.size > 1) {
                layoutCategories!!.setVisibility(View.VISIBLE)
            } else {
                layoutCategories!!.setVisibility(View.GONE)
            }
            val jsonEffectEntity = JsonFontEntity()
            jsonEffectEntity.setName("Default")
            // The "Default" entry points at the bundled font folder and has an empty link, which
            // the click listener never reads because position 0 is handled first.
            jsonEffectEntity.setPathFolder(EffectMakerApplication.linkFontFolder)
            jsonEffectEntity.setLink("")
            jsonFontEntityList!!.add(0, jsonEffectEntity)
            val categoriesLayoutManager =
                LinearLayoutManager(getContextInApp(), RecyclerView.HORIZONTAL, false)
            rcvCategories!!.setLayoutManager(categoriesLayoutManager)
            rcvCategories!!.setItemAnimator(DefaultItemAnimator())
            fontCategoryAdapter =
                FontCategoryAdapter(getContextInApp(), jsonFontEntityList!!)
            // Called when the user picks a category. Position 0 shows the bundled fonts; any other
            // position either lists fonts already on disk or shows the download panel.
            fontCategoryAdapter!!.setJsonEffectTitleAdapterListener(FontCategoryAdapter.FontCategoryAdapterListener { pos: Int, jsonFontEntity: JsonFontEntity ->
                Log.e("TextFragment", "TextFragment>>pos: $pos---jsonFontEntity name: ${jsonFontEntity.name}")
                if (pos == 0) {
                    recyclerViewFonts?.setVisibility(View.VISIBLE)
                    layoutDownload!!.setVisibility(View.GONE)
                    fontAdapter!!.setData(lstListFont)
                } else {
                    // Builds a folder name from the link. The link is URL-encoded so that URI
                    // accepts it, and getPath decodes it again; the name is the last path segment,
                    // lowercased, with ".zip" removed. For example, "fonts/Set.zip" gives
                    // "Set.zip" and then "set". URLEncoder turns a space into "+", which getPath
                    // keeps.
                    var fileName: String? = null
                    try {
                        val encodedURL: String = URLEncoder.encode(jsonFontEntity.getLink(), "UTF-8")
                        val uri = URI(encodedURL)
                        fileName = File(uri.path).name
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                    fileName = fileName!!.lowercase(Locale.getDefault()).replace(".zip", "")
                    var fileEmoji: File? = null
                    if (context != null) {
                        fileEmoji = File(
                            FileUtils.getPathSaveLottieFont(context) + "/" + fileName
                        )
                    }
                    // A category counts as downloaded when its folder exists and is not empty; the
                    // first entry that listFiles returns is passed to FontFileAsset.getListFonts
                    // as the font source.
                    if (fileEmoji != null && fileEmoji.exists()
                        && fileEmoji.listFiles().size > 0
                    ) {
                        recyclerViewFonts?.setVisibility(View.VISIBLE)
                        layoutDownload!!.setVisibility(View.GONE)
                        Log.e(
                            "TextFragment",
                            "TextFragment>>Font click not default>>folder: " + fileEmoji.absolutePath
                        )
                        val lstFiles: MutableList<String> =
                            ArrayList()
                        val lstListFontFolder: List<String> =
                            context?.let {
                                FontFileAsset.getListFonts(
                                    it, fileEmoji.listFiles()[0]
                                )
                            }!!
                        lstFiles.addAll(lstListFontFolder)
                        fontAdapter!!.setData(lstFiles)
                    } else {
                        // Picking a category that is not on disk drops any running download by
                        // forgetting it and raising isCancelDownload, then shows the download
                        // button with an empty font grid and hides the progress.
                        if (fontDownloading != null) {
                            fontDownloading = null
                            isCancelDownload = true
                        }
                        recyclerViewFonts?.setVisibility(View.GONE)
                        layoutDownload!!.setVisibility(View.VISIBLE)
                        fontAdapter!!.setData(ArrayList())
                        buttonDownloadFont!!.setVisibility(View.VISIBLE)
                        textPercent!!.setVisibility(View.GONE)
                        progressCircular!!.setVisibility(View.GONE)
                    }
                }
            })
            rcvCategories!!.setAdapter(fontCategoryAdapter)
        } else {
            layoutCategories!!.setVisibility(View.GONE)
        }
        initAddTextLayout()
        // The font adapter has to exist before initPreviewText runs, because that method reads
        // fontForException from it with !!; the category listener looks it up only when a click
        // happens.
        fontAdapter = FontAdapter(getContextInApp(), lstListFont)
        fontAdapter!!.setClickListener(this@TextFragment)
        recyclerViewFonts?.setAdapter(fontAdapter)
        recyclerViewShadow?.setLayoutManager(
            GridLayoutManager(
                getContextInApp(),
                5
            )
        )
        // Built from Text.getLstTextShadow(), which onShadowItemClick indexes again, so adapter
        // positions map straight to entries in that list.
        shadowAdapter = ShadowAdapter(getContextInApp(), Text.getLstTextShadow())
        shadowAdapter!!.setClickListener(this@TextFragment)
        recyclerViewShadow?.setAdapter(shadowAdapter)
        // Text opacity is inverted: progress 0 is fully opaque, and progress 55 gives alpha 200.
        // The label shows the raw progress, and the alpha is stored in polishText.textAlpha.
        textColorOpacity?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val progressFinal = progress.toString()
                textViewSeekBarColor?.setText(progressFinal)
                val alpha = 255 - progress
                textViewPreviewEffect?.setTextColor(
                    Color.argb(
                        alpha,
                        Color.red(polishText!!.textColor),
                        Color.green(polishText!!.textColor),
                        Color.blue(polishText!!.textColor)
                    )
                )
                if (polishText == null) return
                polishText!!.textAlpha = alpha
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        addTextEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int, count: Int, after: Int
            ) {
            }

            // Each keystroke is copied to the preview and to polishText.text, so the model always
            // holds what was typed even while the input is hidden.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (textViewPreviewEffect != null) {
                    textViewPreviewEffect!!.setText(s.toString())
                }
                if (polishText == null) return
                polishText!!.text = s.toString()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Unchecking removes the preview background and resets the preview to wrap_content.
        checkboxBackground?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                if (polishText != null) {
                    polishText!!.isShowBackground = false
                }
                if (textViewPreviewEffect != null) {
                    textViewPreviewEffect!!.setBackgroundResource(0)
                }
                if (textViewPreviewEffect != null) {
                    textViewPreviewEffect!!.setLayoutParams(
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            } else {
                // A check that the user did not press, arriving while the model says there is no
                // background, is reversed. The nested setChecked(false) runs this listener again
                // through the unchecked branch. onBackgroundColorSelected sets isShowBackground
                // before it checks the box, so that case goes through to the show path.
                if ((checkboxBackground == null || !checkboxBackground!!.isPressed()) && !polishText!!.isShowBackground) {
                    if (checkboxBackground != null) {
                        checkboxBackground!!.setChecked(false)
                    }
                    if (polishText != null) {
                        polishText!!.isShowBackground = false
                    }
                    initPreviewText()
                } else {
                    if (polishText != null) {
                        polishText!!.isShowBackground = true
                    }
                    initPreviewText()
                }
            }
        }
        // Progress is treated as dp of left and right padding, converted by SystemUtil.dpToPx for
        // the preview, while polishText stores the raw dp value.
        seekbarWidth?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progresss: Int, fromUser: Boolean) {
                val progressFinal = progresss.toString()
                textViewSeekBarWith?.setText(progressFinal)
                Log.e("TextFragment", "TextFragment>>seekbar_width change>>i: $progresss")
                if (textViewPreviewEffect != null) {
                    textViewPreviewEffect!!.setPadding(
                        SystemUtil.dpToPx(requireContext(), progresss),
                        textViewPreviewEffect!!.getPaddingTop(),
                        SystemUtil.dpToPx(requireContext(), progresss),
                        textViewPreviewEffect!!.getPaddingBottom()
                    )
                }
                if (polishText == null) return
                polishText!!.paddingWidth = progresss
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Same as the width bar, applied to top and bottom padding and stored in paddingHeight.
        seekbarHeight?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progresss: Int, fromUser: Boolean) {
                val progressFinal = progresss.toString()
                Log.e("TextFragment", "TextFragment>>seekbar_height change>>i: $progresss")
                textViewSeekBarHeight?.setText(progressFinal)
                if (textViewPreviewEffect != null) {
                    textViewPreviewEffect!!.setPadding(
                        textViewPreviewEffect!!.getPaddingLeft(),
                        SystemUtil.dpToPx(requireContext(), progresss),
                        textViewPreviewEffect!!.getPaddingRight(),
                        SystemUtil.dpToPx(requireContext(), progresss)
                    )
                }
                if (polishText == null) return
                polishText!!.paddingHeight = progresss
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Background opacity is inverted like text opacity: progress 100 gives alpha 155. The
        // background is rebuilt as a GradientDrawable that keeps the current color and corner
        // radius.
        seekbarBackgroundOpacity?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progresss: Int, fromUser: Boolean) {
                val progressFinal = progresss.toString()
                textViewSeekBarBackground?.setText(progressFinal)
                val drawable = GradientDrawable()
                if (polishText == null) return
                polishText!!.backgroundAlpha = 255 - progresss
                drawable.setColor(
                    Color.argb(
                        polishText!!.backgroundAlpha,
                        Color.red(polishText!!.backgroundColor),
                        Color.green(polishText!!.backgroundColor),
                        Color.blue(polishText!!.backgroundColor)
                    )
                )
                drawable.cornerRadius = SystemUtil.dpToPx(
                    requireContext(),
                    polishText!!.backgroundBorder
                ).toFloat()
                if (textViewPreviewEffect != null) {
                    textViewPreviewEffect!!.background = drawable
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        seekbarTextSize?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progresss: Int, fromUser: Boolean) {
                Log.e(
                    "TextFragment",
                    "TextFragment>>initPreviewText>>seekbar_text_size progress: $progresss"
                )
                val progressFinal = progresss.toString()
                textViewSeekBarSize?.setText(progressFinal)
                var i2 = progresss
                // Text size never goes below 15: progress 8 applies and stores 15 while the label
                // still shows 8. The value is in sp, the unit of TextView.setTextSize(float).
                if (i2 < 15) {
                    i2 = 15
                }
                Log.e(
                    "TextFragment",
                    "TextFragment>>initPreviewText>>seekbar_text_size progress i2: $i2"
                )
                if (textViewPreviewEffect != null) {
                    textViewPreviewEffect!!.setTextSize(i2.toFloat())
                }
                if (polishText == null) return
                polishText!!.textSize = i2
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        seekbarRadius?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progresss: Int, fromUser: Boolean) {
                val progressFinal = progresss.toString()
                textViewSeekBarRadius?.setText(progressFinal)
                // The corner radius is stored as raw dp, and the background is rebuilt with the
                // current background alpha and color so that changing the radius keeps both.
                if (polishText == null) return
                polishText!!.backgroundBorder = progresss
                val drawable = GradientDrawable()
                drawable.cornerRadius = SystemUtil.dpToPx(
                    requireContext(),
                    progresss
                ).toFloat()
                drawable.setColor(
                    Color.argb(
                        polishText!!.backgroundAlpha,
                        Color.red(polishText!!.backgroundColor),
                        Color.green(polishText!!.backgroundColor),
                        Color.blue(polishText!!.backgroundColor)
                    )
                )
                if (textViewPreviewEffect != null) {
                    textViewPreviewEffect!!.background = drawable
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        if (PreferenceUtil.getKeyboard(requireContext()) > 0) { // keyboard height is saved
            // The saved keyboard height becomes the bottom margin of the tool row, so the row
            // starts out placed above the keyboard.
            updateAddTextBottomToolbarHeight(
                PreferenceUtil.getKeyboard(
                    context
                )
            )
        }
        // Because the listeners are already attached, every seekbar value set inside
        // initPreviewText that differs from the bar's current progress runs its listener and
        // writes the value back into polishText, clamped where the listener clamps.
        initPreviewText()
        if (textFragmentListener != null) {
            // Tells the host that the views are bound and the preview is filled.
            textFragmentListener!!.onCreatedView()
        }

        // The click is posted so that it runs after the view is laid out; the dialog then opens in
        // typing mode through the same path as a tap on the keyboard tab.
        imageViewKeyboard?.post {
            imageViewKeyboard?.performClick()
        }
    }

    /**
     * Rebuilds the preview and the controls from polishText in a fixed order: padding, text,
     * shader, alignment icons, color selections, background, dp padding, color, size, font,
     * shadow. Later steps replace what earlier steps set, so changing the order changes the
     * result.
     */
    fun initPreviewText() {
        if (polishText == null) return
        if (polishText != null) {
            if (polishText!!.paddingHeight > 0) {
                // Raw values are used here; the horizontal padding is overwritten further down
                // with the dp-converted width.
                textViewPreviewEffect!!.setPadding(
                    textViewPreviewEffect!!.paddingLeft,
                    polishText!!.paddingHeight, textViewPreviewEffect!!.paddingRight,
                    polishText!!.paddingHeight
                )
                seekbarHeight!!.setProgress(polishText!!.paddingHeight)
            }
        }
        if (polishText != null) {
            if (polishText!!.paddingWidth > 0) {
                textViewSeekBarWith!!.setText("" + polishText!!.paddingWidth)
                textViewPreviewEffect!!.setPadding(
                    polishText!!.paddingWidth, textViewPreviewEffect!!.paddingTop,
                    polishText!!.paddingWidth, textViewPreviewEffect!!.paddingBottom
                )
                seekbarWidth!!.setProgress(polishText!!.paddingWidth)
            }
        }
        if (polishText != null) {
            if (polishText!!.text != null) {
                textViewPreviewEffect!!.text = polishText!!.text
                // Setting the input text runs the TextWatcher, which copies the same text back
                // into the preview and the model.
                addTextEditText!!.setText(polishText!!.text)
            }
        }
        if (polishText != null) {
            // The preview is switched to a software layer before the shader is set on its paint.
            if (polishText!!.textShader != null) {
                textViewPreviewEffect!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                textViewPreviewEffect!!.paint.setShader(polishText!!.textShader)
            }
        }
        if (polishText != null) {
            // Exactly one of the three alignment icons gets its selected drawable; with a value
            // other than the three it handles, all three stay plain.
            image_view_align_left!!.setImageDrawable(
                if (polishText!!.textAlign == View.TEXT_ALIGNMENT_TEXT_START) ContextCompat.getDrawable(
                    getContextInApp()!!, R.drawable.ic_format_align_left_select
                ) else ContextCompat.getDrawable(
                    getContextInApp()!!, R.drawable.ic_format_align_left
                )
            )
            image_view_align_center!!.setImageDrawable(
                if (polishText!!.textAlign == View.TEXT_ALIGNMENT_CENTER) ContextCompat.getDrawable(
                    getContextInApp()!!, R.drawable.ic_format_align_center_select
                ) else ContextCompat.getDrawable(
                    getContextInApp()!!, R.drawable.ic_format_align_center
                )
            )
            image_view_align_right!!.setImageDrawable(
                if (polishText!!.textAlign == View.TEXT_ALIGNMENT_TEXT_END) ContextCompat.getDrawable(
                    getContextInApp()!!, R.drawable.ic_format_align_right_select
                ) else ContextCompat.getDrawable(
                    getContextInApp()!!, R.drawable.ic_format_align_right
                )
            )
        }
        if (textBackgroundAdapter != null) {
            // Background selection uses the stored color string when there is one, and otherwise
            // falls back to the integer color.
            if (polishText!!.backgroundColorStr != null && polishText!!.backgroundColorStr!!.isNotEmpty()) {
                textBackgroundAdapter!!.setSelectedColorIndex(polishText!!.backgroundColorStr)
            } else {
                textBackgroundAdapter!!.setSelectedColorIndex(polishText!!.backgroundColor)
            }
        }
        if (polishText != null) {
            // Each background step replaces the previous one: a plain color when it is not 0, then
            // the same color with the stored alpha when alpha is below 255, then a rounded
            // drawable when the border is above 0. For alpha 255 and border 0, only the plain
            // color applies. When the flag is off, no existing background is removed here.
            if (polishText!!.isShowBackground) {
                if (polishText!!.backgroundColor != 0) {
                    textViewPreviewEffect!!.setBackgroundColor(polishText!!.backgroundColor)
                }
                if (polishText!!.backgroundAlpha < 255) {
                    textViewPreviewEffect!!.setBackgroundColor(
                        Color.argb(
                            polishText!!.backgroundAlpha,
                            Color.red(polishText!!.backgroundColor),
                            Color.green(polishText!!.backgroundColor),
                            Color.blue(polishText!!.backgroundColor)
                        )
                    )
                }
                if (polishText!!.backgroundBorder > 0) {
                    val drawable = GradientDrawable()
                    drawable.cornerRadius = SystemUtil.dpToPx(
                        requireContext(),
                        polishText!!.backgroundBorder
                    ).toFloat()
                    drawable.setColor(
                        Color.argb(
                            polishText!!.backgroundAlpha,
                            Color.red(polishText!!.backgroundColor),
                            Color.green(polishText!!.backgroundColor),
                            Color.blue(polishText!!.backgroundColor)
                        )
                    )
                    textViewPreviewEffect!!.background = drawable
                }
            }
        }
        if (polishText != null) {
            // Horizontal padding ends up as dpToPx of paddingWidth, the same conversion the width
            // seekbar uses.
            textViewPreviewEffect!!.setPadding(
                SystemUtil.dpToPx(getContextInApp(), polishText!!.paddingWidth),
                textViewPreviewEffect!!.paddingTop,
                SystemUtil.dpToPx(getContextInApp(), polishText!!.paddingWidth),
                textViewPreviewEffect!!.paddingBottom
            )
            textViewPreviewEffect!!.setTextColor(polishText!!.textColor)
            Log.e(
                "TextFragment",
                "TextFragment>>initPreviewText>>getTextColor: ${polishText!!.textColor}"
            )
            if (textColorAdapter != null) {
                if (polishText!!.textColorStr != null && polishText!!.textColorStr!!.isNotEmpty()) {
                    textColorAdapter!!.setSelectedColorIndex(polishText!!.textColorStr)
                } else {
                    textColorAdapter!!.setSelectedColorIndex(polishText!!.textColor)
                }
            }
            textViewPreviewEffect!!.textAlignment = polishText!!.textAlign
            textViewPreviewEffect!!.textSize = polishText!!.textSize.toFloat()
            Log.e(
                "TextFragment",
                "TextFragment>>initPreviewText>>getTextSize: ${polishText!!.textSize}"
            )
            Log.d("TextFragment", "initPreviewText: "+polishText?.fontName)
            // Moving the size bar runs its listener, which applies the clamped size again and
            // stores it.
            seekbarTextSize!!.progress = polishText!!.textSize
            // The font is applied by name with fontForException as the fallback; the font object
            // returned marks the matching item in the font grid.
            if (polishText?.fontName?.isNotEmpty() == true) {
                val fa = FontFileAsset.setFontByName(
                    textViewPreviewEffect,
                    polishText!!.fontName,
                    fontAdapter!!.fontForException
                )
                if (fa != null && fontAdapter != null) {
                    fontAdapter!!.setSelectedItem(fa)
                }
            }
        }
        if (polishText != null) {
            val textShadow: Text.TextShadow? = polishText!!.textShadow
            // The shadow layer is applied only when a shadow is stored; otherwise the preview
            // keeps the shadow it had before.
            if (polishText!!.textShadow != null) {
                textViewPreviewEffect!!.setShadowLayer(
                    textShadow!!.radius, textShadow.dx, textShadow.dy,
                    textShadow.colorShadow
                )
            }
        }
        textViewPreviewEffect!!.invalidate()
    }

    /**
     * In dialog mode, left, right and bottom system insets are subtracted before the decor view
     * applies them, so only the top inset reaches the decor; the tool row is lifted by
     * updateAddTextBottomToolbarHeight instead.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG, "TextFragment>>onResume()...")
        if (showsDialog) {
            val dialog = dialog!!
            val window = dialog.window
            val decorView = window!!.decorView
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { v, insets->
                val currentDialog = this.dialog!!
                ViewCompat.onApplyWindowInsets(
                    currentDialog.window!!.decorView, insets.inset(
                        insets.systemWindowInsetLeft, 0,
                        insets.systemWindowInsetRight, insets.systemWindowInsetBottom
                    )
                )
            }
        }
    }

    /**
     * Sets the bottom margin of the tool row to i pixels. The change is posted so that layout
     * params exist, and both option panels must already be bound because they are invalidated with
     * !!.
     */
    fun updateAddTextBottomToolbarHeight(i: Int) {
        if (linear_layout_edit_text_tools != null) {
            linear_layout_edit_text_tools!!.post {
                val layoutParams = linear_layout_edit_text_tools!!.layoutParams
                        as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = i
                linear_layout_edit_text_tools!!.layoutParams = layoutParams
                linear_layout_edit_text_tools!!.invalidate()
                scroll_view_change_font_layout!!.invalidate()
                scroll_view_change_font_adjust!!.invalidate()
            }
        }
    }

    /**
     * Turns focus, touch focus and clicks on the input on or off together; from only appears in
     * the log.
     */
    private fun toggleTextEditEditable(b: Boolean, from: String) {
        Log.e("TextFragment", "TextFragment>>toggleTextEditEditable>>focusable: $b---from: $from")
        addTextEditText!!.isFocusable = b
        addTextEditText!!.isFocusableInTouchMode = b
        addTextEditText!!.isClickable = b
    }

    /**
     * Dispatches by view id. The four style tabs each show one panel and hide the other three; the
     * alignment buttons, the adjust and color tabs, save, and the keyboard tab each change the
     * mode or the model.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.textViewFont) {
            textViewFont!!.setBackgroundResource(R.drawable.background_selected)
            textViewShadow!!.setBackgroundResource(R.drawable.background_unslelected)
            textViewColor!!.setBackgroundResource(R.drawable.background_unslelected)
            textViewBg!!.setBackgroundResource(R.drawable.background_unslelected)
            layoutFont!!.setVisibility(View.VISIBLE)
            recyclerViewShadow!!.setVisibility(View.GONE)
            recyclerViewColor!!.setVisibility(View.GONE)
            relativeLayoutBg!!.setVisibility(View.GONE)
        } else if (view.id == R.id.textViewShadow) {
            textViewFont!!.setBackgroundResource(R.drawable.background_unslelected)
            textViewShadow!!.setBackgroundResource(R.drawable.background_selected)
            textViewColor!!.setBackgroundResource(R.drawable.background_unslelected)
            textViewBg!!.setBackgroundResource(R.drawable.background_unslelected)
            layoutFont!!.setVisibility(View.GONE)
            recyclerViewShadow!!.setVisibility(View.VISIBLE)
            recyclerViewColor!!.setVisibility(View.GONE)
            relativeLayoutBg!!.setVisibility(View.GONE)
        } else if (view.id == R.id.textViewColor) {
            textViewFont!!.setBackgroundResource(R.drawable.background_unslelected)
            textViewColor!!.setBackgroundResource(R.drawable.background_selected)
            textViewShadow!!.setBackgroundResource(R.drawable.background_unslelected)
            textViewBg!!.setBackgroundResource(R.drawable.background_unslelected)
            layoutFont!!.setVisibility(View.GONE)
            recyclerViewShadow!!.setVisibility(View.GONE)
            recyclerViewColor!!.setVisibility(View.VISIBLE)
            relativeLayoutBg!!.setVisibility(View.GONE)
        } else if (view.id == R.id.textViewBg) {
            textViewFont!!.setBackgroundResource(R.drawable.background_unslelected)
            textViewBg!!.setBackgroundResource(R.drawable.background_selected)
            textViewColor!!.setBackgroundResource(R.drawable.background_unslelected)
            textViewShadow!!.setBackgroundResource(R.drawable.background_unslelected)
            layoutFont!!.setVisibility(View.GONE)
            recyclerViewShadow!!.setVisibility(View.GONE)
            recyclerViewColor!!.setVisibility(View.GONE)
            relativeLayoutBg!!.setVisibility(View.VISIBLE)
        } else if (view.id == R.id.imageViewAlignLeft) {
            if (polishText == null) return
            // The alignment changes only when it differs; tapping the active button, or any value
            // other than the three handled ones, leaves the model and icons as they are but still
            // re-applies the alignment.
            if (polishText!!.textAlign == View.TEXT_ALIGNMENT_TEXT_END || (polishText!!.textAlign == View.TEXT_ALIGNMENT_CENTER)) {
                polishText!!.textAlign = View.TEXT_ALIGNMENT_TEXT_START
                image_view_align_left!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_left_select
                    )
                )
                image_view_align_center!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_center
                    )
                )
                image_view_align_right!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_right
                    )
                )
            }
            textViewPreviewEffect!!.textAlignment = polishText!!.textAlign
            // The text is set twice, once with a trailing space and once without, so the preview
            // is laid out again with the new alignment. The preview also loses leading and
            // trailing whitespace while polishText.text keeps it.
            textViewPreviewEffect!!.text = textViewPreviewEffect!!.text.toString().trim { it <= ' ' } + " "
            textViewPreviewEffect!!.text = textViewPreviewEffect!!.text.toString().trim { it <= ' ' }
        } else if (view.id == R.id.imageViewAlignCenter) {
            if (polishText == null) return
            if (polishText!!.textAlign == View.TEXT_ALIGNMENT_TEXT_START || (polishText!!.textAlign == View.TEXT_ALIGNMENT_TEXT_END)) {
                polishText!!.textAlign = View.TEXT_ALIGNMENT_CENTER
                image_view_align_center!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_center_select
                    )
                )
                image_view_align_left!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_left
                    )
                )
                image_view_align_right!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_right
                    )
                )
            }
            textViewPreviewEffect!!.textAlignment = polishText!!.textAlign
            textViewPreviewEffect!!.text = textViewPreviewEffect!!.text.toString().trim { it <= ' ' } + " "
            textViewPreviewEffect!!.text = textViewPreviewEffect!!.text.toString().trim { it <= ' ' }
        } else if (view.id == R.id.imageViewAlignRight) {
            if (polishText == null) return
            if (polishText!!.textAlign == View.TEXT_ALIGNMENT_CENTER || (polishText!!.textAlign == View.TEXT_ALIGNMENT_TEXT_START)) {
                polishText!!.textAlign = View.TEXT_ALIGNMENT_TEXT_END
                image_view_align_right!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_right_select
                    )
                )
                image_view_align_left!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_left
                    )
                )
                image_view_align_center!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContextInApp()!!, R.drawable.ic_format_align_center
                    )
                )
            }
            textViewPreviewEffect!!.textAlignment = polishText!!.textAlign
            textViewPreviewEffect!!.text = textViewPreviewEffect!!.text.toString().trim { it <= ' ' } + " "
            textViewPreviewEffect!!.text = textViewPreviewEffect!!.text.toString().trim { it <= ' ' }
        } else if (view.id == R.id.image_view_adjust) {
            // The adjust tab hides the keyboard, shows the sliders and loads them from the model,
            // inverting the two opacities back to progress. Each change runs a live listener, so
            // the preview is restyled and the model rewritten, with text size clamped to at least
            // 15.
            if (polishText == null) return
            imageViewKeyboard!!.setBackgroundResource(R.drawable.background_unslelected)
            image_view_adjust!!.setBackgroundResource(R.drawable.background_selected_color)
            image_view_color!!.setBackgroundResource(R.drawable.background_unslelected)
            imageViewKeyboard!!.setColorFilter(resources.getColor(R.color.white))
            image_view_adjust!!.setColorFilter(resources.getColor(R.color.colorAccentText))
            image_view_color!!.setColorFilter(resources.getColor(R.color.white))
            hiddenKeyboard(view)
            scroll_view_change_font_adjust!!.visibility = View.VISIBLE
            scroll_view_change_font_layout!!.visibility = View.GONE
            seekbarBackgroundOpacity!!.setProgress(
                255 - polishText!!
                    .backgroundAlpha
            )
            seekbarTextSize!!.progress = polishText!!.textSize
            seekbarRadius!!.progress = polishText!!.backgroundBorder
            seekbarWidth!!.progress = polishText!!.paddingWidth
            seekbarHeight!!.progress = polishText!!.paddingHeight
            textColorOpacity!!.progress = 255 - polishText!!.textAlpha
            toggleTextEditEditable(false, "22222")
        } else if (view.id == R.id.image_view_color) {
            if (polishText == null) return
            // Padding is captured before the checkbox is synced and restored afterwards, because a
            // check runs initPreviewText and an uncheck resets the layout params, and either can
            // disturb the preview size.
            val px: Int = textViewPreviewEffect!!.paddingLeft
            val py: Int = textViewPreviewEffect!!.paddingTop
            val px2: Int = textViewPreviewEffect!!.paddingRight
            val py2: Int = textViewPreviewEffect!!.paddingBottom
            imageViewKeyboard!!.setBackgroundResource(R.drawable.background_unslelected)
            image_view_adjust!!.setBackgroundResource(R.drawable.background_unslelected)
            image_view_color!!.setBackgroundResource(R.drawable.background_selected_color)
            imageViewKeyboard!!.setColorFilter(resources.getColor(R.color.white))
            image_view_adjust!!.setColorFilter(resources.getColor(R.color.white))
            image_view_color!!.setColorFilter(resources.getColor(R.color.colorAccentText))
            hiddenKeyboard(view)
            scroll_view_change_font_layout!!.visibility = View.VISIBLE
            scroll_view_change_font_adjust!!.visibility = View.GONE
            toggleTextEditEditable(false, "33333")
            // The input is hidden while styling; the keyboard tab shows it again.
            addTextEditText!!.visibility = View.GONE
            shadowAdapter!!.setSelectedItem(polishText!!.textShadowIndex)
            checkboxBackground!!.setChecked(polishText!!.isShowBackground)
            checkboxBackground!!.setChecked(polishText!!.isShowBackground)
            textViewPreviewEffect!!.setPadding(px, py, px2, py2)
        } else if (view.id == R.id.image_view_save_change) {
            // Saving requires non-empty text; otherwise the dialog hides the keyboard, calls
            // onBackButton if a TextEditor is set, and dismisses.
            if (polishText != null && polishText!!.text != null && (polishText != null) && !polishText!!.text.isNullOrEmpty()
            ) {
                // The measured size of the preview is stored in the model before the render, which
                // is posted to run after pending layout.
                polishText!!.textWidth = textViewPreviewEffect!!.measuredWidth
                polishText!!.textHeight = textViewPreviewEffect!!.measuredHeight
                hiddenKeyboard(view)
                // render the measured preview into a bitmap after layout
                textViewPreviewEffect!!.post {
                    val bitmap = Bitmap.createBitmap(
                        textViewPreviewEffect!!.measuredWidth,
                        textViewPreviewEffect!!.measuredHeight, Bitmap.Config.ARGB_8888
                    )
                    Log.e(
                        TAG,
                        "text_view_preview_effect>>width: ${textViewPreviewEffect!!.measuredWidth}---text_view_preview_effect>>height: ${textViewPreviewEffect!!.measuredHeight}"
                    )
                    val canvas = Canvas(bitmap)
                    // The preview is laid out at its current bounds and drawn into an ARGB_8888
                    // bitmap of its measured size; onDone gets it only when both sides are
                    // positive, and the dialog dismisses either way.
                    textViewPreviewEffect!!.layout(
                        textViewPreviewEffect!!.left, textViewPreviewEffect!!.top,
                        textViewPreviewEffect!!.right, textViewPreviewEffect!!.bottom
                    )
                    textViewPreviewEffect!!.draw(canvas)
                    if (bitmap.width > 0 && bitmap.height > 0) {
                        if (polishText != null && textEditor != null) {
                            textEditor!!.onDone(polishText!!, bitmap)
                        }
                    }
                    dismiss()
                }
            } else {
                hiddenKeyboard(view)
                if (textEditor != null) textEditor!!.onBackButton()
                dismiss()
            }
        } else if (view.id == R.id.image_view_keyboard) {
            // The keyboard tab shows the input, makes it editable and closes both panels. After
            // 200 ms, on a Handler bound to the current thread's looper, it requests the keyboard
            // and places the cursor at the length of the preview text.
            scroll_view_change_font_layout!!.visibility = View.GONE
            imageViewKeyboard!!.setBackgroundResource(R.drawable.background_selected_color)
            image_view_adjust!!.setBackgroundResource(R.drawable.background_unslelected)
            image_view_color!!.setBackgroundResource(R.drawable.background_unslelected)
            imageViewKeyboard!!.setColorFilter(resources.getColor(R.color.colorAccentText))
            image_view_adjust!!.setColorFilter(resources.getColor(R.color.white))
            image_view_color!!.setColorFilter(resources.getColor(R.color.white))
            addTextEditText!!.visibility = View.VISIBLE
            addTextEditText!!.requestFocus()
            scroll_view_change_font_layout!!.visibility = View.GONE
            scroll_view_change_font_adjust!!.visibility = View.GONE
            linear_layout_edit_text_tools!!.invalidate()
            toggleTextEditEditable(true, "11111")
            Handler().postDelayed({
                showKeyboard()
                toggleTextEditEditable(true, "11111")
                if (textViewPreviewEffect!!.text.isNotEmpty()) {
                    addTextEditText!!.setSelection(textViewPreviewEffect!!.text.length)
                }
            }, 200)
        }
    }

    private fun showKeyboard() {
        Log.e(TAG, "TextFragment>>showKeyboard")
        if (inputMethodManager != null) {
            Log.e(TAG, "TextFragment>>showKeyboard>>111")
            // toggleSoftInput flips the keyboard rather than only opening it, so the delayed call
            // depends on the keyboard being hidden at that moment.
            inputMethodManager!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
        Log.e(TAG, "TextFragment>>showKeyboard>>2222")
    }

    /**
     * The font is applied to the preview even when there is no model, then saved as the default
     * for future dialogs and stored as the model's fontName.
     */
    override fun onItemClick(view: View, value: String) {
        FontFileAsset.setFontByName(textViewPreviewEffect, value, fontAdapter!!.fontForException)
        if (polishText == null) return
        Log.e(
            "TextFragment",
            "TextFragment>>onViewCreated>>CheckFontDefault>>3333>>>fontDefault: $value"
        )
        AppSharedPreferences["FONT_DEFAULT_FOR_EDIT_TEXT"] = value
        polishText!!.fontName = value
    }

    override fun onShadowItemClick(view: View, position: Int) {
        // Negative positions are ignored. The index is kept in textShadowIndex so the color tab
        // can select the same item in the shadow adapter again.
        if (position < 0) return
        val textShadow: Text.TextShadow = Text.getLstTextShadow()[position]
        textViewPreviewEffect!!.setShadowLayer(
            textShadow.radius, textShadow.dx, textShadow.dy,
            textShadow.colorShadow
        )
        textViewPreviewEffect!!.invalidate()
        if (polishText == null) return
        polishText!!.textShadow = textShadow
        polishText!!.textShadowIndex = position
    }

    override fun onColorSelected(colorStr: String, colorView: TextColorAdapter.SquareView) {
        // Saves the chosen color string as the default for new text, before the branch runs.
        AppSharedPreferences["FONT_COLOR_DEFAULT_FOR_EDIT_TEXT"] = colorView.textColorStr

        // Both branches do the same thing: remove any gradient shader so the solid color shows,
        // apply drawableId as the text color and store it in the model. The preview shows that
        // color as given, without applying polishText.textAlpha again.
        if (colorView.isColor) {
            Log.e("TextFragment", "TextFragment>onColorSelected>>11111>>>11111")
            textViewPreviewEffect!!.paint.shader = null
            textViewPreviewEffect!!.setTextColor(colorView.drawableId)
            if (polishText != null) {
                polishText!!.textShader = null
                polishText!!.textColor = colorView.drawableId
                polishText!!.textColorStr = colorView.textColorStr
            }
        } else {
            Log.e("TextFragment", "TextFragment>onColorSelected>>11111>>>222222")
            textViewPreviewEffect!!.paint.shader = null
            textViewPreviewEffect!!.setTextColor(colorView.drawableId)
            if (polishText != null) {
                polishText!!.textShader = null
                polishText!!.textColor = colorView.drawableId
                polishText!!.textColorStr = colorView.textColorStr
            }
        }
    }

    override fun onBackgroundColorSelected(
        colorStr: String,
        colorView: TextBackgroundAdapter.SquareView
    ) {
        // Padding is captured first and restored at the end, because the checkbox listener can run
        // initPreviewText, which resets the horizontal padding.
        if (polishText == null) return
        var px: Int = textViewPreviewEffect!!.paddingLeft
        var py: Int = textViewPreviewEffect!!.paddingTop
        var px2: Int = textViewPreviewEffect!!.paddingRight
        var py2: Int = textViewPreviewEffect!!.paddingBottom
        if (colorView.isColor) {
            textViewPreviewEffect!!.setBackgroundColor(colorView.drawableId)
            polishText!!.backgroundColor = colorView.drawableId
            polishText!!.backgroundColorStr = colorView.bgColorStr
            seekbarRadius!!.setEnabled(true)
            // isShowBackground is set before setChecked(true), so the checkbox listener takes its
            // show path instead of reverting the check.
            polishText!!.isShowBackground = true
            if (checkboxBackground!!.isChecked() == false) {
                checkboxBackground!!.setChecked(true)
            }
            // Replaces the plain color with a rounded drawable that uses the current background
            // alpha and border, so choosing a new color keeps the opacity and radius the user
            // already set.
            val drawable = GradientDrawable()
            drawable.setColor(
                Color.argb(
                    polishText!!.backgroundAlpha,
                    Color.red(polishText!!.backgroundColor),
                    Color.green(polishText!!.backgroundColor),
                    Color.blue(polishText!!.backgroundColor)
                )
            )
            drawable.cornerRadius =
                SystemUtil.dpToPx(requireContext(), polishText!!.backgroundBorder).toFloat()
            textViewPreviewEffect!!.background = drawable
        } else {
            textViewPreviewEffect!!.setBackgroundColor(colorView.drawableId)
            polishText!!.backgroundColor = colorView.drawableId
            polishText!!.backgroundColorStr = colorView.bgColorStr
            seekbarRadius!!.setEnabled(true)
            polishText!!.isShowBackground = true
            if (checkboxBackground!!.isChecked() == false) {
                checkboxBackground!!.setChecked(true)
            }
            val drawable = GradientDrawable()
            drawable.setColor(
                Color.argb(
                    polishText!!.backgroundAlpha,
                    Color.red(polishText!!.backgroundColor),
                    Color.green(polishText!!.backgroundColor),
                    Color.blue(polishText!!.backgroundColor)
                )
            )
            drawable.cornerRadius =
                SystemUtil.dpToPx(requireContext(), polishText!!.backgroundBorder).toFloat()
            textViewPreviewEffect!!.background = drawable
        }
        // Color, alignment, size and font are applied again from the model after the background
        // change, before the saved padding is restored and the preview is redrawn.
        textViewPreviewEffect!!.setTextColor(polishText!!.textColor)
        textViewPreviewEffect!!.textAlignment = polishText!!.textAlign
        textViewPreviewEffect!!.textSize = polishText!!.textSize.toFloat()
        FontFileAsset.setFontByName(
            textViewPreviewEffect,
            polishText!!.fontName,
            fontAdapter!!.fontForException
        )
        textViewPreviewEffect!!.setPadding(
            px,
            py,
            px2,
            py2
        )
        textViewPreviewEffect!!.invalidate()
    }

    /**
     * Callbacks from the save button: onDone receives the model together with the preview rendered
     * as a bitmap, and onBackButton is called when there was no text to save.
     */
    interface TextEditor {
        fun onDone(properties: Text, textAddBitmap: Bitmap)
        fun onBackButton()
    }

    /**
     * Host callbacks. clickDownloadFont is a no-op by default, so a host has to override it for
     * downloads to start; the public download methods below are where it reports progress and
     * results.
     */
    interface TextFragmentListener {
        fun onCreatedView()
        fun close()
        fun getFolderFont(s: String): String? {
            return "";
        }

        fun clickDownloadFont(link: String, name: String, f: File) {
        }
    }

    /**
     * Tries the fragment's context first, then its activity, then the stored activity, skipping
     * the activity once it is destroyed; it returns null when none are available.
     */
    private fun getContextInApp(): Context? {
        val context: Context? = if (context != null) {
            context
        } else if (activity != null) {
            activity
        } else {
            if (appCompatActivity != null && !appCompatActivity!!.isDestroyed) appCompatActivity
            else null
        }
        return context
    }

    private fun setHomeTemplateActivity(appCompatActivity: AppCompatActivity) {
        this.appCompatActivity = appCompatActivity
    }


    /**
     * Does nothing for a null entry. The zip name is derived like the folder name but keeps its
     * case and extension: "fonts/Set.zip" gives "Set.zip", saved under the font download
     * directory. The UI shows 0% and the overlay, and the entry is remembered as the running
     * download.
     */
    private fun setUpDownloadFont(jsonFontEntity: JsonFontEntity?) {
        if (jsonFontEntity != null) {
            var fileNameZip: String? = null
            try {
                val encodedURL: String = URLEncoder.encode(jsonFontEntity.getLink(), "UTF-8")
                val uri = URI(encodedURL)
                fileNameZip = File(uri.path).getName()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            buttonDownloadFont!!.setVisibility(View.GONE)
            textPercent!!.setVisibility(View.VISIBLE)
            progressCircular!!.setVisibility(View.VISIBLE)
            textPercent!!.setText("0%")
            fontDownloading = jsonFontEntity
            viewOnFontCatList!!.setVisibility(View.VISIBLE)
            // Without a context the UI stays in the progress state, but the listener is never
            // asked to download.
            if (getContextInApp() != null) {
                val fileDownload =
                    File(FileUtils.getPathSaveLottieFont(getContextInApp()), fileNameZip!!)
                if (textFragmentListener != null) {
                    textFragmentListener!!.clickDownloadFont(
                        jsonFontEntity.getLink(),
                        jsonFontEntity.getName(),
                        fileDownload
                    )
                }
            }
        }
    }

    /**
     * Updates the percentage only when the link belongs to the category currently selected;
     * progress 42 shows as "42%".
     */
    fun updatePercentDownload(link: String, title: String, progress: Long) {
        if (fontCategoryAdapter!!.getItemSelecting() != null
            && link == fontCategoryAdapter!!.getItemSelecting()!!
                .getLink()
        ) {
            textPercent!!.setText("$progress%")
        }
    }

    /**
     * The download state and the overlay are always cleared; the download button comes back only
     * when the failed link belongs to the category still selected.
     */
    fun downloadFailed(linkDownload: String) {
        fontDownloading = null
        isCancelDownload = false
        viewOnFontCatList!!.setVisibility(View.GONE)
        if (fontCategoryAdapter!!.getItemSelecting() != null
            && linkDownload == fontCategoryAdapter!!.getItemSelecting()!!.getLink()
        ) {
            buttonDownloadFont!!.setVisibility(View.VISIBLE)
            textPercent!!.setVisibility(View.GONE)
            progressCircular!!.setVisibility(View.GONE)
        }
    }

    /**
     * The folder name comes from linkFileZip while the match against the selected category uses
     * linkDownloadCopy: a zip path ending in "Set.zip" maps to folder "set". fontDownloading is
     * cleared whether or not the selection matches.
     */
    fun downloadSuccess(
        linkFileZip: String,
        linkDownloadCopy: String
    ) {
        Log.e(
            "TextFragment",
            "TextFragment>>downloadSuccess" + ">>linkDownloadCopy: " + linkDownloadCopy
                    + "---linkFile: " + linkFileZip
        )
        isCancelDownload = false
        viewOnFontCatList!!.setVisibility(View.GONE)
        if (fontCategoryAdapter!!.getItemSelecting() != null
            && linkDownloadCopy == fontCategoryAdapter!!.getItemSelecting()!!.getLink()
        ) {
            Log.e("TextFragment", "TextFragment>>downloadSuccess>>11111")
            var fileName: String? = null
            try {
                val encodedURL: String = URLEncoder.encode(linkFileZip, "UTF-8")
                val uri = URI(encodedURL)
                fileName = File(uri.path).getName()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            if (!fileName.isNullOrEmpty()) {
                val folderName = fileName.lowercase(Locale.getDefault()).replace(
                    ".zip", ""
                )
                if (getContextInApp() != null) {
                    val fileEmoji =
                        File(FileUtils.getPathSaveLottieFont(getContextInApp()) + "/" + folderName)
                    // The grid is refreshed only when the extracted folder exists and is not
                    // empty, using the first entry listFiles returns, as the category listener
                    // does.
                    if (fileEmoji.exists() && fileEmoji.listFiles().size > 0) {
                        val lstListFontFolder =
                            FontFileAsset.getListFonts(
                                getContextInApp(), Objects.requireNonNull(fileEmoji.listFiles())[0]
                            )
                        fontAdapter!!.setData(lstListFontFolder)
                    }
                }
            }
            layoutDownload!!.setVisibility(View.GONE)
            recyclerViewFonts!!.setVisibility(View.VISIBLE)
        }
        fontDownloading = null
    }
}
