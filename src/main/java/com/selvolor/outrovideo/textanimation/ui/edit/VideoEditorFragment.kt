/*
 * Runs the editor screen where a picture or video gets animated images, texts, Lottie stickers,
 * full-screen effects, a background and music, and is then rendered to a video file. The central
 * state is listPairIdAndLottieView, which pairs each StickerItem with the LottieAnimationView that
 * animates it. Those views live in layoutAnimationView, tagged with the item id, so lookups and
 * removals go through findViewWithTag. onViewCreated builds the controllers, reads the arguments
 * and the draft, and lets reSetLayoutForLottieView fill WIDTH_NEED_SET_DISPLAY and
 * HEIGHT_NEED_SET_DISPLAY, which every later add, draft rescale and export depends on;
 * completedSetDataVideo, when called, rebuilds the draft items and opens the quick-create sheet.
 * The active bottom tab is the companion field menuSelectMenuButton, setStyleBottomSelect redraws
 * the tabs after each change, and savedVideo writes the draft JSON and tears the editor down.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.studyvideoads.listener.AdmobListener
import com.ads.studyvideoads.manager.InterAdManager
import com.ads.studyvideoads.manager.NativeAdManager
import com.ads.studyvideoads.manager.RewardAdManager
import com.ads.studyvideoads.utils.AppBannerAd
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.RenderMode
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.ixlaro.timeline.model.MusicEntity
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.utils.BitmapOptions
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.BuildImageController
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportImageController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.core.JsonEffectExecutor
import com.selvolor.outrovideo.textanimation.core.RenderEngine
import com.selvolor.outrovideo.textanimation.core.Renderer
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.Detail
import com.selvolor.outrovideo.textanimation.data.entities.DraftItemEntity
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.data.entities.FileEntity
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.FragmentVideoEditorBinding
import com.selvolor.outrovideo.textanimation.extension.applyJsonByName
import com.selvolor.outrovideo.textanimation.extension.resetCache
import com.selvolor.outrovideo.textanimation.extension.updateTextAndBitmap
import com.selvolor.outrovideo.textanimation.ui.activity.AudioBrowserActivity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EditorMusicAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.JsonEffectTitleAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.TimeLineSticker
import com.selvolor.outrovideo.textanimation.ui.customview.QuickCreateBottomSheet
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialog
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialogCallback
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.BitmapUtils
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.GifSizeFilter
import com.selvolor.outrovideo.textanimation.utils.Glide4Engine
import com.selvolor.outrovideo.textanimation.utils.RealPathUtil
import com.selvolor.outrovideo.textanimation.utils.SpacesItemDecoration
import com.selvolor.outrovideo.textanimation.utils.Utils
import com.selvolor.outrovideo.textanimation.utils.dialog.CutTimeDialog
import com.selvolor.outrovideo.textanimation.utils.dialog.DownloadEffectDialog
import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment
import com.selvolor.outrovideo.textanimation.utils.showToast
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment.TextEditor
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment.TextFragmentListener
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.Type
import java.net.URI
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Random
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Hilt injects controlDownloadController into this fragment when it attaches, so that field is
 * usable from onViewCreated onward but not in the constructor or in field initializers. Almost
 * every other collaborator is a nullable field created in onViewCreated and dereferenced with !!,
 * so any public method called before onViewCreated has run throws a NullPointerException.
 */
@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {

    /**
     * Set to true by timelineEditStickerItem together with stickerItemWhenLottieMenuEditFromTime;
     * nothing in this class sets it back to false, so it stays true once the timeline has asked to
     * edit an item.
     */
    internal var isCheckWhenLottieMenuEditFromTime: Boolean = false
    /**
     * Box size of the image that is being replaced, rounded from
     * timelineControler.getWidthHeightBitmapInStickerItem by changeOtherImageInTimeline and
     * updateImageSticker. processImageWhenGetImageFromLocalResult compares the newly picked bitmap
     * against this box to decide whether it has to be scaled down.
     */
    private var widthOfBoxImageInTimelineChanging: Int = 0
    private var heightOfBoxImageInTimelineChanging: Int = 0

    /**
     * Rotated size of the image that is being replaced, taken from the second value of each pair
     * that getWidthHeightBitmapInStickerItem returns. lottieImageSelectedItem passes these two
     * numbers to Glide as the override size while timelineControler.isChangingImageLottie is true.
     */
    private var widthImageRotateInTimelineChanging: Int = 0
    private var heightImageRotateIInTimelineChanging: Int = 0
    /**
     * Snapshot of timelineControler.listSubTimeline that changeMedia takes, with each entry's sort
     * renumbered to its index (0, 1, 2, ...). buildImageFile hands it back through setDataVideo,
     * so the timeline order survives a media change.
     */
    private val listSubTimeline: ArrayList<SubTimelineModel> = arrayListOf()



    /**
     * Track picked in the music tab, or null when there is none. mUpdateTimeTask and the cut
     * dialog callbacks dereference it with !!, so they must not run after setNoMusic has cleared
     * it.
     */
    var musicEntity: MusicEntity? = null
    /**
     * Copy of the track as it stood at the last accepted cut. The cancel branch of
     * showCutMusicDialog restores musicEntity from it when the dialog was opened from an activity
     * result.
     */
    private var musicEntityBackup: MusicEntity? = null
    /**
     * Guard that stops goLibraryMusic from launching the audio browser a second time before the
     * first result arrives; the 1003 branch of onActivityResult clears it.
     */
    private var isGetSound: Boolean = false
    /**
     * Trim range in milliseconds that CutTimeDialog opens with and that clickUseSoundCut stores.
     * The *Demo pair below holds the range used for preview playback; the two pairs usually move
     * together.
     */
    private var startTimeMusicUseForffmpeg: Long = 0
    private var endTimeMusicDemoForffmpeg: Long = 0

    /**
     * Values restored by the cut dialog's cancel. They are written when a cut is accepted and by
     * timelineEditMusic, and setNoMusic zeroes them.
     */
    private var startTimeMusicUseForffmpegBackup: Long = 0
    private var endTimeMusicDemoForffmpegBackup: Long = 0
    /**
     * Frame that holds the preview. reSetLayoutForLottieView gives it exactly
     * WIDTH_NEED_SET_DISPLAY by HEIGHT_NEED_SET_DISPLAY pixels, and bakeIntoMp4 hands it to
     * Renderer as the surface to capture.
     */
    internal lateinit var layoutForCapture: FrameLayout
    /**
     * Keeps a reference to the TextEditor callback that was last installed on the text dialog,
     * whether for a new text, an edit in the sticker view or an edit from the bottom sheet.
     */
    private var textEditor: TextFragment.TextEditor? = null
    /**
     * Time of the last effect download that went through the no-dialog branch of showDialogEffect;
     * it throttles reward-ad preloading to at most one request every 3000 ms.
     */
    private var previousClick: Long = 0


    /**
     * Item that the timeline asked to edit, stored by timelineEditStickerItem.
     */
    var editTimelineStickerItemNeedGo: StickerItem? = null

    /**
     * Two save buttons exist because reSetLayoutForLottieView shows the action bar in landscape
     * and the in-display bar in square and portrait; every place that toggles saving updates both
     * buttons.
     */
    var ivSave: LinearLayout? = null
    var ivSaveInViewDisplay: LinearLayout? = null
    /**
     * Quick-create sheet. initBottomSheet replaces it with a new instance on each call, and the
     * sheet callbacks read whichever instance is current.
     */
    var bottomSheet: QuickCreateBottomSheet? = null
    /**
     * The Lottie "op" (out-point frame) of the last effect parsed by
     * getDataAndSetUpOpNDisplayTime; removing the selected effect resets it to 0.
     */
    var opLottieEffect: Int = 0

    /**
     * Set by savedVideo right before the sticker and transition adapters are detached from their
     * lists.
     */
    var isClearCacheStickerAdaper: Boolean = false
    /**
     * JSON of the effect most recently applied; set only by setDataAnimAndSetDataEffect when
     * getDataAndSetUpOpNDisplayTime accepts the JSON, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lottieJsonEffect:String
    /**
     * Item the timeline asked to edit, stored next to isCheckWhenLottieMenuEditFromTime.
     */
    var stickerItemWhenLottieMenuEditFromTime: StickerItem? = null

    /**
     * Pair being replaced while timelineControler.isChangingImageLottie is true. The sticker-view
     * callbacks then work on this pair instead of searching listPairIdAndLottieView. Dismissing
     * the bottom sheet and closeChangeOtherImageInTimeline set it back to null.
     */
    internal var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView>? = null

    /**
     * Companion fields are shared by every instance of this fragment and outlive a single screen,
     * so the menu state and the display and export sizes written by one editor session are still
     * there for the next one.
     */
    companion object {
        internal val TAG: String = VideoEditorFragment::class.java.getName()
        /**
         * The active bottom tab, compared against the MENU_SELECT_* constants by every tab
         * listener and by setStyleBottomSelect. changeMedia writes -1 and savedVideo writes 7, two
         * values that match no tab, so the next llTimelineMenu click always gets past its early
         * return.
         */
        var menuSelectMenuButton:Int = MENU_SELECT_MENU_MAIN_TIME_LINE
        /**
         * Base output size for the current ratio, set by setLayoutAndShowImage: 640 by 360 for
         * landscape, 360 by 640 for portrait and 480 by 480 for square.
         */
        private var defaultWith :Int = 640
        private var defaultHeigh :Int = 360

        /**
         * Width in pixels of the preview frame, filled in by reSetLayoutForLottieView. Every added
         * sticker, every draft rescale and saveDraftTemplate read it, and it stays 0 until that
         * layout pass has run.
         */
        var WIDTH_NEED_SET_DISPLAY = 0
        /**
         * Export size. It starts from defaultWith and defaultHeigh when the companion is
         * initialised, and exportVideo overwrites both values before every render.
         */
        var defaultWithForExport :Int = defaultWith
        var defaultHeighForExport :Int = defaultHeigh

        /**
         * Quality codes that ExportSingleVideoController passes back through exportVideo.
         * exportVideo treats any value other than HD and FULL_HD like this normal one.
         */
        var VIDEO_FOR_EXPORT_NORMAL: Int = 1

        /**
         * Code for the 720p row in exportVideo, which gives 720 by 1280 in portrait, 1080 by 1080
         * in square and 1280 by 720 in landscape.
         */
        var VIDEO_FOR_EXPORT_HD: Int = 2

        /**
         * Code for the 1080p row in exportVideo, which gives 1080 by 1920 in portrait, 1920 by
         * 1920 in square and 1920 by 1080 in landscape.
         */
        var VIDEO_FOR_EXPORT_FULL_HD: Int = 3

        /**
         * Height in pixels of the preview frame, the partner of WIDTH_NEED_SET_DISPLAY, also 0
         * until reSetLayoutForLottieView runs.
         */
        var HEIGHT_NEED_SET_DISPLAY = 0
        /**
         * The permission and result code paths below use the literals 1002, 1003, 1005 and 1006
         * instead of these names, so a change to a constant here has to be made at those literals
         * as well.
         */
        private const val REQUEST_STORAGE_PERMISSIONS = 1002
        private const val REQ_CODE_PICK_SOUNDFILE = 1003
        private const val REQUEST_CODE_TEXT_EDITOR = 1005
        private const val REQUEST_READ_AUDIO = 1006
        // values of menuSelectMenuButton, one per bottom menu tab
        /**
         * MENU_SELECT_MENU_MAIN_TIME_LINE is menuSelectMenuButton's initial value, so the timeline
         * menu is the starting selection.
         */
        const val MENU_SELECT_MENU_MAIN_TIME_LINE = 0x08

        /**
         * Each tab needs its own value, because setStyleBottomSelect shows and hides panels by
         * comparing menuSelectMenuButton with these constants one at a time.
         */
        const val MENU_SELECT_MENU_MAIN_MUSIC = 0x03
        const val MENU_SELECT_MENU_MAIN_EFFECT = 0x01
        const val MENU_SELECT_MENU_MAIN_TEXT = 0x05
        const val MENU_SELECT_MENU_CHANGE_BG = 0x09

        /**
         * Same number as the literal 7 that savedVideo writes into menuSelectMenuButton.
         */
        const val TYPE_MENU_BOTTOM_EFFECT_NOT_SET_USE_FOR_CLICK_DONE = 7

        /**
         * onActivityResult matches the literals 1001, 1004 and 24932. It also handles 24931 (image
         * for an animated item) and 24933 (replacement image from the quick-create sheet), which
         * have no constants.
         */
        private const val MEDIA_PIC_VIDEO_GALLERY = 1001
        private const val EXPORT_RESULT = 1004
        private const val REQUEST_CODE_CHOOSE = 24932
    }

    /**
     * Created in onViewCreated. Nearly every method dereferences it with !!, so calling them
     * before onViewCreated throws.
     */
    internal var timelineControler: EditorTimelineController? = null



    /**
     * Read from the "imageUri" argument.
     */
    private var uriImage: Uri? = null
    /**
     * Picture path from the "pathImage" argument. buildImageFile and initTemplateDraft dereference
     * it with !!, so a missing argument throws there.
     */
    private var pathImage: String? = null

    /**
     * Only bakeIntoMp4 writes this; exportVideo always passes "".
     */
    private var currentVideoPath: String = ""
    /**
     * Values from the arguments, passed on to timelineControler.setDataVideo and copied into a new
     * draft by initTemplateDraft.
     */
    private var durationOfVideo: Long = 0

    /**
     * Read from the "updateDatasSuccessed" argument.
     */
    private var updateDatasSuccessed: Boolean = false


    /**
     * Fragment-scoped view model. It supplies the effect categories, the effect downloads and the
     * file a draft is saved to.
     */
    private val viewModel: VideoEditorViewModel by viewModels()

    /**
     * Trim range of the source video in milliseconds, read from the arguments and exposed through
     * startVideoCut and endVideoCut.
     */
    private var startVideo: Long = 0
    private var endVideo: Long = 0

    /**
     * Gson needs this captured generic Type to turn the JSON saved next to the video back into a
     * DraftVideoEntity in onViewCreated.
     */
    private val draftVideoEntityAdapterGson: Type = object : TypeToken<DraftVideoEntity>() {}.type
    /**
     * Disposed in onDestroy if it has not been disposed yet.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Set in onCreateView. checkViewWhenPaid checks isInitialized before using it because purchase
     * callbacks can arrive before the view exists.
     */
    private lateinit var binding: FragmentVideoEditorBinding
    /**
     * Bitmaps that onDestroy recycles and clears when they are non-null.
     */
    private var bitmapBlurByCrop: Bitmap? = null
    private var bitmapDisplayByCrop: Bitmap? = null
    private var btCrop: Button? = null
    private var btSelectImage: Button? = null
    private var buildImageController: BuildImageController? = null
    private var checkBoxLoopEffect: CheckBox? = null
    /**
     * Injected downloader and unzipper for effects, fonts, stickers, shapes, icons and
     * backgrounds, also used to read saved sticker files when a draft is rebuilt.
     */
    @Inject
    lateinit var controlDownloadController: ControlDownloadController
    /**
     * Exit dialog shown while an export runs. onBackPressed checks isShowing so that repeated back
     * presses do not stack dialogs.
     */
    private var dialog: ExitDialog? = null
    /**
     * Draft for this session: taken from the arguments for a template draft, read from the JSON
     * beside the video, or built new by initTemplateDraft. initItemLottieForTemplate rebuilds the
     * items from it and saveDraftTemplate writes it back.
     */
    private var draftVideoEntity: DraftVideoEntity? = null
    private var editorController: EditorController? = null
    private var effectAdapter: EffectAdapter? = null
    private var endTimeMusicDemo: Long = 0
    private var endTimeMusicDemoBackup: Long = 0
    private var exportImageController: ExportImageController? = null
    private var exportSingleVideoController: ExportSingleVideoController? = null
    /**
     * Last rendered output; exportVideo deletes it before a new render starts.
     */
    internal var file: File? = null
    /**
     * Screen size from the display metrics, read in onViewCreated. reSetLayoutForLottieView and
     * the draft code use it, and saveDraftTemplate stores it so a later load can tell whether the
     * screen changed.
     */
    private var heightScreen: Int = 0
    /**
     * Host activity, cast in onViewCreated. Callbacks dereference it with !!, so they must not
     * fire before onViewCreated or after the fragment has detached.
     */
    internal var homeTemplateActivity: HomeTemplateActivity? = null
    private var imageBgForVideo: ImageView? = null
    private var imageShapeDisplayTest: ImageView? = null
    private var imageVip: ImageView? = null
    private var imageVipInViewDisplay: ImageView? = null
    private var imgIconActionBar: ImageView? = null
    private var imgIconViewDisplay: ImageView? = null
    private var isChangeMediaFromEditorScreen: Boolean = false
    private var isHdModeAndCanProcess: Boolean = false
    private var isReturnSetStopSound: Boolean = false
    /**
     * Picture versus video source. It decides whether ivViewer shows during a render and which
     * background path BuildImageController takes.
     */
    private var isVideo: Boolean = false
    private var isVipPackageSelecting: Boolean = false
    /**
     * While true, addItemPairWhenCompleteMoveAndRotateAppliedLottie calls clickDone once the
     * pending count it receives drops to 0 or below, and then clears this flag.
     */
    internal var isWaittingProcessApplyLottieForImageNText: Boolean = false
    private var ivAddFromDeviceBg: ImageView? = null
    private var ivCancel: ImageView? = null
    private var ivCancelInViewDisplay: ImageView? = null
    private var ivChangeBgMenu: ImageView? = null
    private var ivClearBg: ImageView? = null
    private var ivEffectMenu: ImageView? = null
    private var ivMusicMenu: ImageView? = null
    private var ivNoMusic: RelativeLayout? = null
    private var ivTextAnim: ImageView? = null
    private var ivTimelineMenu: ImageView? = null
    /**
     * Shown over the preview while a video source is rendered, hidden again on completion, on
     * error and on cancel.
     */
    internal var ivViewer: ImageView? = null
    private var ivViewerImageType: ImageView? = null
    private var jsonEffectTitleAdapter: JsonEffectTitleAdapter? = null
    private var layoutActionBar: RelativeLayout? = null
    private var layoutActionBarInViewDisplay: RelativeLayout? = null
    /**
     * Parent of every LottieAnimationView on the preview. Each view's tag is its item id, which
     * findViewWithTag and removeView rely on.
     */
    internal var layoutAnimationView: FrameLayout? = null
    private var layoutBgSelected: LinearLayout? = null
    private var layoutBuyVipInViewDisplay: LinearLayout? = null
    private var layoutContainAllBottom: LinearLayout? = null
    private var layoutContainEffectAndMusic: LinearLayout? = null
    private var layoutDisplayTimeEffect: LinearLayout? = null
    private var layoutLibrary: LinearLayout? = null
    private var layoutMainEditPanel: View? = null
    private var layoutMainTimelineLayout: LinearLayout? = null
    private var layoutMenuBottom: LinearLayout? = null
    private var layoutMenuBottomLottieImage: LinearLayout? = null
    private var layoutNotVip: LinearLayout? = null
    private var layoutNotVipInViewDisplay: LinearLayout? = null
    private var layoutTrimVideo: LinearLayout? = null
    private var llChangeBgMenu: LinearLayout? = null
    private var llEffectMenu: LinearLayout? = null
    private var llEffectSelected: LinearLayout? = null
    private var llMusicMenu: LinearLayout? = null
    private var llMusicSelected: LinearLayout? = null
    private var llQuickCreate: LinearLayout? = null
    internal var llTextAnim: LinearLayout? = null
    internal var llTimelineMenu: LinearLayout? = null
    internal var lottieImageProcess: LottieImageProcess? = null
    internal var lottieImageViewController: LottieImageViewController? = null
    private var mediaPlayerForMusic: MediaPlayer? = null
    private var musicAdapter: EditorMusicAdapter? = null
    private var pathLottieJson: String? = null
    private var pathSource: String? = null
    private var rcvCategories: RecyclerView? = null
    private var rcvEffect: RecyclerView? = null
    private var rcvMusic: RecyclerView? = null
    private var renderer: Renderer? = null
    private var rlIndex: RelativeLayout? = null
    private var seekBarDisplayTime: SeekBar? = null
    private var seekBarLoopCount: SeekBar? = null
    private var seekBarSpeed: SeekBar? = null
    /**
     * Cut dialog currently open. mUpdateTimeTask moves its seek marker and ends its demo.
     */
    private var selectTimeDialog: CutTimeDialog? = null
    private var squareFragmentDialog: SquareFragment? = null
    private var startTimeMusicDemo: Long = 0
    private var startTimeMusicDemoBackup: Long = 0
    /**
     * Canvas that holds the StickerItems, their selection and their drag and rotate handles; its
     * listener below connects gestures to listPairIdAndLottieView.
     */
    internal var stickerView: StickerView? = null
    /**
     * Text dialog currently shown. onBackPressed checks whether its dialog is showing before doing
     * anything else.
     */
    internal var textEditorDialogFragment: TextFragment? = null
    private var textTitle: TextView? = null
    private var textTitleInViewDisplay: TextView? = null
    private var textViewSpeed: TextView? = null
    private var tvChangeBgMenu: TextView? = null
    private var tvEffectMenu: TextView? = null
    private var tvMusicMenu: TextView? = null
    private var tvNoMusic: TextView? = null
    private var tvOtherEffect: TextView? = null
    private var tvTimelineMenu: TextView? = null
    private var txtExportActionBar: TextView? = null
    private var txtExportViewDisplay: TextView? = null
    /**
     * Video path from the "addEffectPicture" argument. Replacing ".mp4" with ".json" in it gives
     * the path of the draft saved beside it.
     */
    internal var videoOriginalPath: String? = null
    private var viewBottomForOther: View? = null
    private var viewMain: View? = null
    /**
     * Full screen width. reSetLayoutForLottieView derives the preview size from it.
     */
    private var widthScreen: Int = 0

    /**
     * Live list of item and animation pairs in insertion order. addDataAndSaveLottieViewForImage
     * writes each index into the sticker's positionOfPair, so removing or reordering entries
     * afterwards makes those stored indexes stale until it runs again.
     */
    internal val listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>> = ArrayList()
    /**
     * JSON and rotate flag of the chosen effect; an empty JSON means no effect is chosen, and
     * checkSaveIconShowing hides the save buttons only when that holds and no pairs exist.
     */
    private var jsonEffectLottieSelecting: Pair<String, Boolean> = Pair("", false)
    /**
     * Item id to pair map that addDataAndSaveLottieViewForImage rebuilds, keeping the first pair
     * seen for each id; removeLottieItem drops entries and clearAllLottieItems receives it.
     */
    private val listLottieImagesHashMap: HashMap<String, Pair<StickerItem, LottieAnimationView>> = HashMap()
    /**
     * Views handed to Renderer, each paired with true for a Lottie sticker and false for an image
     * or text animation; rebuilt by addDataAndSaveLottieViewForImage and cleared by savedVideo and
     * initItemLottieForTemplate.
     */
    private val listLottieViewForImage: MutableList<Pair<LottieAnimationView?, Boolean?>> = ArrayList()
    /**
     * Background paths: the first is the crop result for the picked background, the second is the
     * file name given to that crop ("Template_Bg_" plus the current milliseconds), and the last is
     * the path written into the draft.
     */
    private var pathBgForDraftSetWhenOpenScreen: String = ""
    private var nameBgFileDraftSetWhenOpenScreen: String = ""
    private var pathBgForDraft: String = ""
    /**
     * setUIWhenClickItem and its draft version look here for a view whose String tag equals the
     * effect id, so that view is reused instead of a new one being created.
     */
    private val lottieEffectAddedList: MutableList<LottieAnimationView> = ArrayList()
    /**
     * Guard that keeps a second cut dialog from opening; showCutMusicDialog sets it to false when
     * it opens one.
     */
    var isAllowShowCutMusicDialog: Boolean = true
    /**
     * Built on the thread that constructs the fragment, the main thread, so mUpdateTimeTask runs
     * there and may touch views.
     */
    private val mHandler: Handler = Handler()

    // Follows the music position every 100 ms; once the demo end time is reached,
    // it finishes the cut dialog and restarts playback of non-raw music.
    private val mUpdateTimeTask: Runnable = object : Runnable {
        // Returns without rescheduling when the player is null, so stopMusic from any path ends
        // the polling at the next tick.
        override fun run() {
            if (mediaPlayerForMusic == null) {
                return
            }
            val currentPosition = mediaPlayerForMusic!!.currentPosition.toLong()
            // Both sides are whole seconds, so with an end of 15000 ms a position of 14900 ms
            // keeps polling, and any position from 15000 to 15999 ms ends the demo.
            if (currentPosition / 1000 >= endTimeMusicDemo / 1000) {
                if (selectTimeDialog != null) {
                    selectTimeDialog!!.setTimeSeek(endTimeMusicDemo, true)
                    selectTimeDialog!!.completeSound()
                }
                if (musicEntity!!.rawFile <= 0) {
                    stopMusic()
                    // Replays from startTimeMusicDemo, because playMusicLambda seeks there
                    // whenever that value is above 0.
                    playMusic(false, false, true, false)
                }
                mHandler.removeCallbacks(this)
            } else {
                if (selectTimeDialog != null) {
                    selectTimeDialog!!.setTimeSeek(currentPosition, false)
                }
                // Polls again 100 ms later; updateProgressBar starts the first tick after 1000 ms.
                mHandler.postDelayed(this, 100L)
            }
        }
    }
    /**
     * This class's own preview manager, which savedVideo pauses. Time positions come from
     * timelineControler.previewManager instead.
     */
    private val previewManager: PreviewManager = PreviewManager()
    /**
     * The setter calls checkNotNull on lottieImageViewController, so assigning this before
     * loadDataTextAnims has created the controller throws IllegalStateException.
     */
    var isAllowShowShapeScreen: Boolean = true
        set(value) {
            field = value
            checkNotNull(lottieImageViewController).enableClickForShapeButton()
        }

    private fun addLottieForAnimationFromDraft(
        stickerItem: StickerItem,
        lottieTransitionEntity: LottieTransitionEntity
    ): Pair<LottieAnimationView, String>? {
        // Only real animations are logged; the default no-animation entry is not.
        if (!lottieTransitionEntity.isNoAnimation) {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Lottie Tab > Image Tab > Choose animation item ",
                ""
            )
        }

        // An animation is built only when stickerView has an image selected and that selection is
        // not a Lottie sticker; in any other case the method returns null.
        if (stickerView!!.imageSelecting != null && !stickerView!!.isStickerSelected) {
            // Gives the transition to both the process and the sticker view before the view is
            // built, so that getAnimationSize3 builds from it.
            lottieImageProcess!!.setLottieTransition(
                lottieTransitionEntity,
                false
            )
            stickerView!!.setLottieAnimation(lottieTransitionEntity)
            if (!TextUtils.isEmpty(lottieTransitionEntity.jsonString)) {
                try {



                    // Returns the new view and its JSON. Exceptions are printed and the method
                    // falls through to null, so the draft loop then skips the pair for this item.
                    return lottieImageProcess!!.getAnimationSize3(
                        lottieTransitionEntity,
                        stickerItem, false
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                MatisseUtils.showToast(
                    EffectMakerApplication.getApplication(),
                    "lottieTransitionEntity.getJsonString() empty"
                )
            }

        }

        return null
    }

    /**
     * Opens the shape editor on a private copy of the item's original bitmap. A saved shape is
     * scaled to the box width the item has in the timeline and written back through
     * updateBitmapForItemSelecting. While an image is being replaced, every way out of the dialog
     * (close, dismiss, null result, saved result) ends in clickDone.
     */
    private fun addShapeForImage(bitmapInput: Bitmap?, stickerItem: StickerItem) {
        Log.e(
            "SingleImageFragment",
            "EditorSingleImageFragment>>addShapeForImage>>sort: " + stickerItem.sort
        )
        // With no usable bitmap it re-enables the shape button and returns, so no dialog opens.
        if (bitmapInput == null || bitmapInput.width <= 0 || bitmapInput.height <= 0) {
            isAllowShowShapeScreen = true
            return
        }
        // The copy keeps the bitmap's own config and falls back to ARGB_8888 when the config is
        // null; it is immutable and is recycled after a saved result, which leaves the item's own
        // bitmap untouched.
        val copyBitmap =
            bitmapInput.copy(bitmapInput.config ?: Bitmap.Config.ARGB_8888, false)
        squareFragmentDialog = SquareFragment().show(this, copyBitmap!!,
            stickerItem.polishText != null,
            object : SquareFragment.SplashDialogListener {
                override fun close() {
                    Log.e(
                        "SingleImageFragment",
                        "EditorSingleImageFragment>>addShapeForImage>>close()"
                    )
                    // clickDone runs 100 ms after close instead of inside the callback.
                    if (timelineControler!!.isChangingImageLottie) {
                        Handler().postDelayed(
                            { lottieImageViewController!!.clickDone() },
                            100
                        )
                    }
                }

                override fun onViewCreated(mDialog: Dialog?) {
                    isAllowShowShapeScreen = true
                    // Dismissing the dialog also dismisses the SquareFragment, with exceptions
                    // swallowed, and finishes the replacement 100 ms later.
                    mDialog?.setOnDismissListener { di: DialogInterface? ->
                        Log.e(
                            "SingleImageFragment",
                            "EditorSingleImageFragment>>addShapeForImage>>onDismiss()"
                        )
                        if (squareFragmentDialog != null) {
                            try {
                                squareFragmentDialog!!.dismiss()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                        if (timelineControler!!.isChangingImageLottie) {
                            Handler().postDelayed(
                                { lottieImageViewController!!.clickDone() },
                                100
                            )
                        }
                    }
                }

                // The preview image is updated first; a null result only ends the replacement.
                override fun onSaveBlurBackground(bitmapOriginal: Bitmap?) {
                    imageShapeDisplayTest!!.setImageBitmap(bitmapOriginal)
                    if (bitmapOriginal == null) {
                        if (timelineControler!!.isChangingImageLottie) {
                            lottieImageViewController!!.clickDone()
                        }
                        return
                    }
                    if (bitmapOriginal.width > 0 && bitmapOriginal.height > 0) {
                        // Example: an 800 by 600 result gives a ratio of 1.333.
                        val ratio =
                            bitmapOriginal.width * 1f / bitmapOriginal.height
                        // The first pair holds the box width and the rotated width, the second the
                        // box height and the rotated height; this code uses only the box values.
                        val widthHeightBitmapInStickerItem =
                            timelineControler!!.getWidthHeightBitmapInStickerItem(
                                stickerItem
                            )
                        val widthImageInTimelineChanging = Math.round(
                            ((widthHeightBitmapInStickerItem.first as Pair<*, *>).first as Number).toFloat()
                        )
                        val ratioOfImageChanging =
                            widthImageInTimelineChanging * 1f / Math.round(
                                ((widthHeightBitmapInStickerItem.second as Pair<*, *>).first as Number).toFloat()
                            )
                        // With a box width of 400 and a ratio of 1.333, this yields 400 by 300,
                        // since getWidthHeightScaleByBitmapAdded keeps the width and divides it by
                        // the ratio.
                        val scale = getWidthHeightScaleByBitmapAdded(
                            ratio,
                            ratioOfImageChanging,
                            widthImageInTimelineChanging
                        )
                        val bitmapResize = BitmapOptions.resizeBitmap(
                            bitmapOriginal, scale.first.toFloat(), scale.second.toFloat()
                        )
                        // Stores both the full-size result and the version resized to the box.
                        stickerView!!.updateBitmapForItemSelecting(
                            stickerItem, bitmapOriginal, bitmapResize
                        )
                    }
                    copyBitmap.recycle()
                    if (timelineControler!!.isChangingImageLottie) {
                        lottieImageViewController!!.clickDone()
                    }
                }
            }, true)
        squareFragmentDialog!!.show(
            homeTemplateActivity!!.supportFragmentManager, TAG
        )
    }

    /**
     * Bottom-sheet version of addShapeForImage. It never calls clickDone; instead, after a save it
     * marks the returned item as a shape and hands it to the sheet while the sheet is showing.
     */
    private fun addShapeForImageInBottomSheet(bitmapInput: Bitmap?, stickerItem: StickerItem) {
        if (bitmapInput == null || bitmapInput.width <= 0 || bitmapInput.height <= 0) {
            isAllowShowShapeScreen = true
            return
        }
        val copyBitmap =
            bitmapInput.copy(bitmapInput.config ?: Bitmap.Config.ARGB_8888, false)
        squareFragmentDialog = SquareFragment().show(
            this,
            copyBitmap!!,
            stickerItem.polishText != null,
            object : SquareFragment.SplashDialogListener {
                override fun close() {
                }

                override fun onViewCreated(dialog: Dialog?) {
                    isAllowShowShapeScreen = true
                    // The dismiss listener closes the SquareFragment, and runCatching swallows any
                    // exception from that.
                    dialog?.setOnDismissListener { di: DialogInterface? ->
                        kotlin.runCatching {
                            squareFragmentDialog?.dismiss()
                        }
                    }
                }

                override fun onSaveBlurBackground(bitmap: Bitmap?) {
                    if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                        val ratio = bitmap.width * 1f / bitmap.height
                        val widthHeightBitmapInStickerItem =
                            timelineControler!!.getWidthHeightBitmapInStickerItem(
                                stickerItem
                            )
                        val widthImageInTimelineChanging = Math.round(
                            ((widthHeightBitmapInStickerItem.first as Pair<*, *>).first as Number).toFloat()
                        )
                        val ratioOfImageChanging =
                            widthImageInTimelineChanging * 1f / Math.round(
                                ((widthHeightBitmapInStickerItem.second as Pair<*, *>).first as Number).toFloat()
                            )
                        // Same sizing as in addShapeForImage: the width is the box width and the
                        // height is that width divided by the result's ratio.
                        val scale = getWidthHeightScaleByBitmapAdded(
                            ratio,
                            ratioOfImageChanging,
                            widthImageInTimelineChanging
                        )
                        val bitmapShow = BitmapOptions.resizeBitmap(
                            bitmap,
                            scale.first.toFloat(),
                            scale.second.toFloat()
                        )
                        // updateBitmapForItem returns the item it updated, or null; only a
                        // non-null item goes on to the sheet.
                        val stickerItemByUpdate =
                            stickerView?.updateBitmapForItem(
                                stickerItem,
                                bitmap,
                                bitmapShow!!
                            )
                        // The sheet is refreshed only while it is on screen; a closed sheet is
                        // left alone.
                        if (stickerItemByUpdate != null && bottomSheet != null && bottomSheet!!.isShowing) {
                            stickerItemByUpdate.isShape = true
                            bottomSheet?.updateSelectedSticker(stickerItemByUpdate)
                        }
                    }
                    copyBitmap.recycle()
                }
            }, true)
        if (squareFragmentDialog != null) {
            squareFragmentDialog!!.show(
                homeTemplateActivity!!.supportFragmentManager, TAG
            )
        }
    }

    /**
     * Passes the media arguments and the sub-timeline snapshot to the timeline first. For a
     * picture it then builds the image into ivViewerImageType, or, when the file is gone, falls
     * back to savedVideo, which closes the editor. For a video it hides ivViewerImageType.
     */
    private fun buildImageFile() {
        lottieImageViewController!!.setTransitionData()
        timelineControler!!.setDataVideo(
            videoOriginalPath!!, durationOfVideo, startVideo, endVideo, isVideo, pathImage!!,
            isChangeMediaFromEditorScreen, listSubTimeline, "11111"
        )
        // A video source does not need the image view.
        if (!isVideo && pathImage != null) {
            imageBgForVideo!!.setImageResource(0)
            // Runs in post so that the view has been laid out and its width and height, which
            // buildImage receives, are measured values.
            ivViewerImageType!!.post {
                ivViewerImageType?.visibility = View.VISIBLE
                homeTemplateActivity!!.showDialog(
                    getString(R.string.Applying),
                    "ivViewerImageType"
                )

                if (File(pathImage!!).exists()) {
                    Log.e("buildImage", "buildImage>>1231231111>>11111")
                    buildImageController!!.buildImage(
                        ivViewerImageType!!, pathImage!!, ivViewerImageType!!.width,
                        ivViewerImageType!!.height
                    )
                } else {
                    savedVideo()
                }
            }
        } else {
            if (ivViewerImageType != null) {
                ivViewerImageType!!.visibility = View.GONE
            }
        }
    }

    /**
     * Only Android 13 (TIRAMISU) and newer have READ_MEDIA_AUDIO. Older versions return true
     * without any check, and a false return means a request went out with code 1006, which
     * onRequestPermissionsResult matches to continue into goLibraryMusic.
     */
    private fun checkPermissionReadAudio(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_MEDIA_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(), permissions, 1006
                )
                return false
            }
        }
        return true
    }

    /**
     * Returns true only when everything needed is granted: READ_MEDIA_IMAGES on Android 13 and
     * newer, or both storage permissions below that. Only the missing permissions are requested,
     * with code 1002; callers stop on false.
     */
    private fun checkPermissionStorage(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions =
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            val listPermissionsNeed: MutableList<String> = ArrayList()
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    listPermissionsNeed.add(permission)
                }
            }
            if (listPermissionsNeed.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    listPermissionsNeed.toTypedArray(), 1002
                )
                return false
            }
        } else {
            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val listPermissionsNeed: MutableList<String> = ArrayList()
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    listPermissionsNeed.add(permission)
                }
            }
            if (listPermissionsNeed.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    listPermissionsNeed.toTypedArray(), 1002
                )
                return false
            }
        }
        return true
    }

    /**
     * Undoes a failed effect download: deletes the zip, then the extracted JSON file and its
     * parent folder, then unselects the adapter item that has this link. File.delete on a folder
     * succeeds only when the folder is empty, and any exception is printed. The error toast shows
     * in every case.
     */
    private fun clearFileEffectLottieWhenError(
        pathSavedZipFile: String,
        s: String,
        posCurrentStr: String
    ) {
        try {
            if (pathSavedZipFile.isNotEmpty()) {
                val fileZip = File(pathSavedZipFile)
                if (fileZip.exists()) {
                    fileZip.delete()
                }
            }
            val fileDir = File(s)
            if (fileDir.exists()) {
                val parentFile = fileDir.parentFile
                fileDir.delete()
                parentFile!!.delete()
            }
            if (effectAdapter != null) {
                effectAdapter!!.removeSelectItemWhenError(
                    posCurrentStr,
                    "1111"
                )
                effectAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MatisseUtils.showToast(
            EffectMakerApplication.application,
            getString(R.string.error_when_apply_effect_lottie)
        )
    }

    /**
     * With isWithoutEffect true it removes only image, text and sticker pairs, from the list and
     * from layoutAnimationView. With false it resets the Lottie cache of every non-audio pair,
     * removes every view and empties the list.
     */
    private fun clearListPair(isWithoutEffect: Boolean) {
        if (isWithoutEffect) {//Xóa keyframe không phải effect
            val listStickerWithOutEffect =
                mutableListOf<Pair<StickerItem, LottieAnimationView>>()
            for (item in listPairIdAndLottieView) {
                if (!item.first.isEffect) {
                    listStickerWithOutEffect.add(item)
                }
            }
            // Matches are gathered first and removed in a second pass, because removing from
            // listPairIdAndLottieView while iterating over it would throw
            // ConcurrentModificationException.
            for (i in listStickerWithOutEffect.indices) {
                listPairIdAndLottieView.remove(listStickerWithOutEffect[i])
                removeView(
                    layoutAnimationView!!.findViewWithTag(listStickerWithOutEffect[i].first.id),
                    "1111"
                )
            }
        } else {
            val failureListener = LottieListener<Throwable> { result -> //Reset keycache lottie ảnh text
                Log.e(TAG, "onResult: " + result.message)
            }
            for (item in listPairIdAndLottieView) {
                // An item with an audioPath is an audio entry, which has no animation to reset, so
                // it is skipped.
                if (item.first.audioPath.isEmpty()) {
                    if (item.first.isEffect) {
                        item.second.setFailureListener(failureListener)
                        if (item.first.mainDataEntity != null) { //Reset keycache lottie effect
                            item.second.resetCache(
                                item.first.mainDataEntity!!.lottieJsonEffect,
                                item.first.mainDataEntity!!.keyCacheLottie
                            )
                        }
                    } else {
                        // The sticker JSON is preferred; image and text items carry theirs in
                        // jsonString instead.
                        var lottieJsonString = item.first.lottieSticker
                        if (lottieJsonString.isEmpty()) {
                            lottieJsonString = item.first.jsonString
                        }
                        item.second.setFailureListener(failureListener)
                        resetCacheForItemImageTextSticker(
                            item.second,
                            lottieJsonString
                        )
                    }
                }
            }
            removeAllView("1111")
            listPairIdAndLottieView.clear()
        }
    }

    /**
     * Same split as clearListPair, but only the views are detached; listPairIdAndLottieView keeps
     * every pair, so the items can be attached again later.
     */
    fun clearViewContainLottieView(isWithoutEffect: Boolean, from: String) {
        if (isWithoutEffect) {
            val listStickerWithOutEffect =
                mutableListOf<Pair<StickerItem, LottieAnimationView>>()
            for (item in listPairIdAndLottieView) {
                if (!item.first.isEffect) {
                    listStickerWithOutEffect.add(item)
                }
            }
            for (i in listStickerWithOutEffect.indices) {
                removeView(
                    layoutAnimationView!!.findViewWithTag(listStickerWithOutEffect[i].first.id),
                    "2222"
                )
            }
        } else {
            removeAllView("2222")
        }
    }


    /**
     * Shows the text dialog for a copy of the item's text. Closing or dismissing the dialog ends
     * an image replacement through clickDone, fonts download in lifecycleScope, and font zips are
     * unzipped on request.
     */
    private fun createTextEditorDialogFragment(polishText: Text): TextFragment {
        return TextFragment.show(
            homeTemplateActivity as AppCompatActivity,
            polishText,
            object : TextFragment.TextFragmentListener {
                override fun close() {
                    if (timelineControler!!.isChangingImageLottie) {
                        lottieImageViewController!!.clickDone()
                    }
                }

                // The outer clickDownloadFont is a different function, the extension taking this
                // fragment; the call is not recursive.
                override fun clickDownloadFont(link: String, name: String, file: File) {
                    lifecycleScope.launch {
                        clickDownloadFont(this@VideoEditorFragment,link,file,name)
                    }
                }

                override fun getFolderFont(fileFontZipPath: String): String {
                    return controlDownloadController.unzip(
                        homeTemplateActivity as Context,
                        fileFontZipPath,
                        "",
                        true
                    )
                }

                override fun onCreatedView() {
                    // The dialog object exists only after the fragment has created its view, which
                    // is why the dismiss listener is set in onCreatedView.
                    if (textEditorDialogFragment!!.dialog != null) {
                        textEditorDialogFragment!!.dialog!!.setOnDismissListener { dialogInterface: DialogInterface? ->
                            if (textEditorDialogFragment != null) {
                                try {
                                    textEditorDialogFragment!!.dismiss()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            if (timelineControler!!.isChangingImageLottie) {
                                lottieImageViewController!!.clickDone()
                            }
                        }
                    }
                }
            },"editTextStickerItem 1111")
    }

    /**
     * Does something only when isVipPackageSelecting is true: it makes both save buttons clickable
     * again and opens the purchase dialog.
     */
    private fun createVideo() {
        if (isVipPackageSelecting) {
            ivSave!!.isClickable = true
            ivSaveInViewDisplay!!.isClickable = true
            homeTemplateActivity!!.showDialogBuyVipPackage()
        }
    }

    /**
     * Finds the first pair with the item's id. If one exists it removes that pair, detaches its
     * view, removes the timeline entry, reloads the view from the item's JSON (sticker JSON first,
     * jsonString otherwise) and redraws; if none exists nothing happens.
     */
    private fun deleteLottieItemInStickerView(stickerItem: StickerItem) {
        var position = -1
        run {
            var i = 0
            val listPairIdAndLottieViewSize = listPairIdAndLottieView.size
            while (i < listPairIdAndLottieViewSize) {
                if (listPairIdAndLottieView[i].first.id == stickerItem.id) {
                    position = i
                    break
                }
                i++
            }
        }
        if (position >= 0) {
            val lottieItem =
                listPairIdAndLottieView[position]
            listPairIdAndLottieView.removeAt(position)
            removeView(
                lottieItem.second,
                "44444"
            )
            timelineControler!!.removeItemSticker(lottieItem.first)
            var lottieJsonString = stickerItem.lottieSticker
            if (stickerItem.lottieSticker.isEmpty()) {
                lottieJsonString = stickerItem.jsonString
            }
            resetCacheForItemImageTextSticker(
                lottieItem.second,
                lottieJsonString
            )
            layoutAnimationView!!.invalidate()
        }
    }


    /**
     * Picks the output size from the ratio mode and the quality code, then renders only when
     * listPairIdAndLottieView holds at least one pair; otherwise a toast asks for items.
     */
    private fun exportVideo(typeVideoForExport: Int) {
        // Example: portrait with code 2 renders at 720 by 1280, and portrait with any code other
        // than 2 or 3 renders at 360 by 640.
        if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
            if (typeVideoForExport == VIDEO_FOR_EXPORT_HD) {
                defaultWithForExport = 720
                defaultHeighForExport = 1280
            } else if (typeVideoForExport == VIDEO_FOR_EXPORT_FULL_HD) {
                defaultWithForExport = 1080
                defaultHeighForExport = 1920
            } else{
                defaultWithForExport = 360
                defaultHeighForExport = 640
            }
        } else if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
            if (typeVideoForExport == VIDEO_FOR_EXPORT_HD) {
                defaultWithForExport = 1080
                defaultHeighForExport = 1080
            } else if (typeVideoForExport == VIDEO_FOR_EXPORT_FULL_HD) {
                defaultWithForExport = 1920
                defaultHeighForExport = 1920
            } else {
                defaultWithForExport = 480
                defaultHeighForExport = 480
            }
        } else {
            if (typeVideoForExport == VIDEO_FOR_EXPORT_HD) {
                defaultWithForExport = 1280  //Xuatra720
                defaultHeighForExport = 720
            } else if (typeVideoForExport == VIDEO_FOR_EXPORT_FULL_HD) {
                defaultWithForExport = 1920   //xuat1080
                defaultHeighForExport = 1080
            } else{
                defaultWithForExport = 640   //xuat360p
                defaultHeighForExport = 360
            }
        }

        // Animations are paused and the previous output deleted before bakeIntoMp4 starts a new
        // render.
        if (listPairIdAndLottieView.isNotEmpty()) {
            pauseAnimationAndStopAll()
            exportSingleVideoController!!.startExport()
            if (file != null) {
                if (file!!.exists()) {
                    file!!.delete()
                }
            }
            bakeIntoMp4("")
        } else {
            MatisseUtils.showToast(
                EffectMakerApplication.getApplication(),
                "Please add new items for video"
            )
        }
    }



    /**
     * Reads the Lottie frame rate "fr" and out-point frame "op" from the effect JSON and sets the
     * display-time bar to op / fr in whole seconds, for example op 150 and fr 30 give 5. Returns
     * true only when the JSON parsed; null, empty or invalid JSON gives false.
     */
    private fun getDataAndSetUpOpNDisplayTime(style: String?, from: String): Boolean {
        var isAdded = false
        if (style != null && !TextUtils.isEmpty(style)) {
            try {
                val jsonObject = JSONObject(style)
                val fr = if (jsonObject.isNull("fr")) 0 else jsonObject.getInt("fr")
                val op = if (jsonObject.isNull("op")) 0 else {
                    // opLottieEffect keeps the raw out-point as well.
                    opLottieEffect = jsonObject.getInt("op")
                    jsonObject.getInt("op")
                }
                val opProgress = op / fr

                // A negative quotient leaves the bar as it was.
                if(opProgress>= 0){
                    seekBarDisplayTime!!.progress = opProgress
                }
                isAdded = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return isAdded
    }

    /**
     * Starts from the default no-animation entry (noanimation.json, FIT, rotated bitmap,
     * removable) and, once the transition adapter has items, takes the adapter's first item
     * instead. Both results leave here with isNoAnimation set, so callers do not log them as a
     * chosen animation.
     */
    private fun getLottieTransitionRandom(): LottieTransitionEntity {
        var lottieTransitionEntity = LottieTransitionEntity()
        lottieTransitionEntity.fileJson = "noanimation.json"
        lottieTransitionEntity.jsonString = FFmpegCommandGenerator.getAnimationStringAdefault()
        lottieTransitionEntity.viewType = "FIT"
        lottieTransitionEntity.isRotateBitmap = true
        lottieTransitionEntity.isRemoveAnimation = true
        if (lottieImageViewController != null) {
            if (lottieImageViewController!!.adapter != null) {
                if (lottieImageViewController!!.adapter.itemCount > 0) {
                    lottieTransitionEntity = lottieImageViewController!!.adapter.getLottieTransitionSelected(0)
                }
            }
        }
        lottieTransitionEntity.isNoAnimation = true
        return lottieTransitionEntity
    }

   /**
    * Every branch computes the same pair: the width stays widthImageInTimelineChanging and the
    * height becomes round(width / ratio), so ratioOfImageChanging does not affect the result.
    * Example: width 400 with ratio 2.0 gives 400 by 200, and with ratio 0.5 gives 400 by 800.
    */
   private fun getWidthHeightScaleByBitmapAdded(ratio: Float, ratioOfImageChanging: Float, widthImageInTimelineChanging: Int):Pair<Int,Int> {
        val heightImageInLottie: Int
        if(ratio > 1){
            heightImageInLottie = if(ratioOfImageChanging > 1){
                Math.round(widthImageInTimelineChanging / ratio) // Bitmap Add Vuong hoac ngang
            }else{
                Math.round(widthImageInTimelineChanging / ratio)
            }
        }else{
            heightImageInLottie = if(ratioOfImageChanging > 1) {
                Math.round(widthImageInTimelineChanging / ratio) // Bitmap Add Vuong hoac ngang
            } else{
                Math.round(widthImageInTimelineChanging / ratio)
            }
        }
        return Pair<Int,Int>(widthImageInTimelineChanging,heightImageInLottie)

    }


    /**
     * Opens the audio browser with code 1003 at most once until its result comes back; the result
     * branch of onActivityResult clears isGetSound.
     */
    private fun goLibraryMusic() {
        if (!isGetSound) {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR, "Select Audio From Device",
                "layoutLibrary click"
            )
            isGetSound = true
            startActivityForResult(
                Intent(homeTemplateActivity, AudioBrowserActivity::class.java),
                1003
            )
        }
    }


    /**
     * Scales the picked file through BitmapUtils.resizeBitmap with the size argument 1000 and
     * turns it into a replacement item; when the sheet is open the item goes to the sheet
     * unshaped. The loading dialog is dismissed on every path.
     */
    private fun handleBitmapResource(path:String) {
        // Loading stops early, hiding the loading indicator, if the resized bitmap is null.
        val bitmap = BitmapUtils.resizeBitmap(path,1000) ?: run {
            hideLoading()
            return
        }

        val newItem = updateImageSticker(bitmap,path)
        newItem?.apply {
            bottomSheet?.apply {
                if(isShowing){
                    newItem.isShape = false
                    bottomSheet!!.updateSelectedSticker(newItem)
                }
            }
        }

        hideLoading()
    }


    /**
     * Shows the loading dialog that handleBitmapResource dismisses on every path.
     */
    private fun handleUriResult(path:String) {
        showLoading("REQUEST_GALLERY_FOR_GET_IMAGE_USE_FOR_LOTTIE")
        handleBitmapResource(path)

    }

    // Sets up the quick create bottom sheet and wires its dismiss, replace, remove and shape callbacks.
    private fun initBottomSheet(context: Context, stickers: ArrayList<StickerItem>) {
        // The sheet gets the timeline's sub-timeline list and the stickers now in the timeline;
        // its apply callback shows loading and runs applyBottomSheetAfterDelay in lifecycleScope.
        bottomSheet = QuickCreateBottomSheet(
                context, timelineControler!!.listSubTimeline,
                stickers,
                { videos, images, textVideo, texts ->
                    showLoading("Bottom sheet")

                    lifecycleScope.launch {
                        applyBottomSheetAfterDelay(videos, images, textVideo, texts)
                    }
                }
        )
        // Closing the sheet ends any replacement that started from it.
        bottomSheet!!.setOnDismissListener {
            pairImageInTimelineChanging = null
            timelineControler!!.isChangingImageLottie = false
        }
        // Image rows start a replacement: the matching pair is remembered in
        // pairImageInTimelineChanging and the picker opens only when such a pair exists. Text rows
        // open the text editor.
        bottomSheet!!.setOnReplaceTimeLine { item ->
            if (item.timelineModel.isImage()) {
                val nexImage = listPairIdAndLottieView.find { pair ->
                    pair.first!!.id == item.timelineModel.idStickerItem
                }

                for (pairIdAndLottieView in listPairIdAndLottieView) {
                    if (pairIdAndLottieView.first!!.id == item.timelineModel.idStickerItem) {
                        pairImageInTimelineChanging = pairIdAndLottieView
                        break
                    }
                }
                if (nexImage != null) {
                    onChangeOtherImageInBottomSheet()
                }
            } else {
                onEditTextInBottomSheet(item.stickerItem)
            }
        }
        // noAutoDismiss keeps the dialog open on taps outside the buttons; each button dismisses
        // it itself, and only OK removes the sheet's selected item.
        bottomSheet!!.setOnRemoveListener {
            MaterialDialog(homeTemplateActivity!!).apply {
                cornerRadius(10f, com.intuit.sdp.R.dimen._10sdp)
                setCancelable(false)
                noAutoDismiss()
                message(
                        R.string.delete_item_timeline,
                        getString(R.string.delete_item_timeline),
                        null
                )
                positiveButton(com.zhihu.matisse.R.string.OK, getString(com.zhihu.matisse.R.string.OK)) { dialog ->
                    bottomSheet!!.removeSelectingItem()
                    dialog.dismiss()
                }
                negativeButton(R.string.Cancel, getString(R.string.Cancel)) { dialog ->
                    dialog.dismiss()
                }
                show()
            }
        }
        bottomSheet!!.setOnShapeTimeLine { item ->
            onShapeInBottomSheet(item)
        }
    }

    // Rebuilds the stickers, lottie animations, effects, audio and background from the
    // saved draft, then shows the quick-create sheet.
    private fun initItemLottieForTemplate() {
        // The render list is cleared so that the draft rebuild starts from nothing.
        listLottieViewForImage.clear()

        // Without a draft or with an empty item list, the rebuild is skipped and the code goes
        // straight to closing the loading dialog and preparing the sheet.
        if (draftVideoEntity != null && draftVideoEntity!!.draftItemEntity != null && draftVideoEntity!!.draftItemEntity.size > 0) {

            val listDraft = draftVideoEntity!!.draftItemEntity
            //set Bg
            if (draftVideoEntity!!.pathBgForDraft.isNotEmpty()) {
                // changeBgPathSelecting returns whether the crop icon should be hidden for this
                // background.
                timelineControler!!.setHiddenIconCrop(
                    lottieImageViewController!!.changeBgPathSelecting(
                        draftVideoEntity!!.pathBgForDraft
                    )
                )
                if (isVideo) {
                    buildImageController!!.setBackgroundForImage(
                        imageBgForVideo!!,
                        ivViewerImageType!!,
                        draftVideoEntity!!.pathBgForDraft, isVideo
                    )
                } else {
                    buildImageController!!.setBackgroundForImage(
                        imageBgForVideo!!,
                        ivViewerImageType!!,
                        draftVideoEntity!!.pathBgForDraft, isVideo
                    )
                }

            }

            // Display size stored when the draft was saved; item positions and sizes are taken
            // relative to it.
            val widthDisplayBackground = draftVideoEntity!!.widthDisplay
            val heightDisplayBackground = draftVideoEntity!!.heightDisplay

            // Screen size stored with the draft; 1440 and 2792 are used when the draft holds 0 or
            // less.
            val widthItemScreenEndInLoad =
                if (draftVideoEntity!!.widthScreen > 0) draftVideoEntity!!.widthScreen else 1440
            val heightItemScreenEndInLoad =
                if (draftVideoEntity!!.heightScreen > 0) draftVideoEntity!!.heightScreen else 2792

            // Each entry is restored as one of three kinds: an image-based item (text, Lottie
            // sticker or picture) from base64, an effect from its saved JSON path, or an audio
            // track from its file.
            for (i in listDraft.indices) {
                val itemDraft = listDraft[i]
                var x = itemDraft.positionX
                var y = itemDraft.positionY
                if (itemDraft.imageBase64 != null) {
                    // When decoding fails the result is null, and the checks below then skip the
                    // entry without a message.
                    val decodedString = Base64.decode(itemDraft.imageBase64, Base64.DEFAULT)
                    var decodedByte =
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    if (decodedByte != null && decodedByte.width > 0 && decodedByte.height > 0) {
                        // The saved bitmap is first brought to the size of its saved help box.
                        if (itemDraft.helpBox != null && itemDraft.helpBox!!.width() > 0.0f && itemDraft.helpBox!!.height() > 0.0f) {
                            decodedByte =
                                BitmapOptions.resizeBitmap(decodedByte, itemDraft.helpBox!!.width(), itemDraft.helpBox!!.height())
                        }
                        // the draft was saved on a screen of another size: rescale position and bitmap
                        if(widthScreen != widthItemScreenEndInLoad || heightScreen != heightItemScreenEndInLoad){

                            // Example: x 320 on a saved display of 640, with a current
                            // WIDTH_NEED_SET_DISPLAY of 1080, moves to 0.5 times 1080 = 540, and a
                            // 200 pixel wide bitmap becomes round(200 / 640 times 1080) = 338.
                            val widthItemScreenEnd =
                                itemDraft.positionX.toFloat() / widthDisplayBackground.toFloat()
                            val heightItemScreenEnd =
                                itemDraft.positionY.toFloat() / heightDisplayBackground.toFloat()

                            x = widthItemScreenEnd * WIDTH_NEED_SET_DISPLAY
                            y = heightItemScreenEnd * HEIGHT_NEED_SET_DISPLAY

                            val widthBitmapScreenEnd = decodedByte.width * 1.0f / widthDisplayBackground.toFloat()
                            val heightBitmapScreenEnd = decodedByte.height * 1.0f / heightDisplayBackground.toFloat()

                            // update scale
                            decodedByte =
                                BitmapOptions.resizeBitmap(
                                    decodedByte,
                                    (widthBitmapScreenEnd * WIDTH_NEED_SET_DISPLAY).roundToInt().toFloat(),
                                    (heightBitmapScreenEnd * HEIGHT_NEED_SET_DISPLAY).roundToInt().toFloat()
                                )
                        }

                        //lottie template re update
                        if (itemDraft.polishText != null) {
                            // A text keeps its saved transition only when that transition has a
                            // name; an empty JSON is then refilled from the name by
                            // applyJsonByName, and otherwise the default entry is used.
                            var lottieEntity: LottieTransitionEntity? = getLottieTransitionRandom()
                            itemDraft.lottieTransitionEntity?.let {
                                if (it.name != null) {
                                    lottieEntity = itemDraft.lottieTransitionEntity
                                    if (lottieEntity!!.jsonString.length == 0) {
                                        lottieEntity!!.applyJsonByName()
                                    }
                                }
                            }
                            val lottie = stickerView!!.addBitImageReturnForTextDraft(
                                "", decodedByte, decodedByte,
                                WIDTH_NEED_SET_DISPLAY, HEIGHT_NEED_SET_DISPLAY,
                                true, x, y
                            )
                            lottie.polishText = itemDraft.polishText
                            lottie.lottieTransition = lottieEntity

                            // Speed is copied to both the process and the item, so the view built
                            // next uses the saved speed.
                            lottieImageProcess?.speedValues = itemDraft.speed
                            lottie.speedValues = itemDraft.speed
                            lottie.startInTimeline = itemDraft.fromTime
                            lottie.endInTimeline = itemDraft.endTime
                            //reset sort
                            if (itemDraft.sort < 0) {
                                // Example: a saved sort of -1 with a highest existing sort of 4
                                // becomes 5; when no item has a sort yet, the highest is negative
                                // and the item gets 0.
                                if (timelineControler!!.sortMaxInListPair() < 0) {
                                    lottie.sort = 0
                                } else {
                                    lottie.sort = timelineControler!!.sortMaxInListPair() + 1
                                }
                            } else {
                                lottie.sort = itemDraft.sort
                            }

                            // The angle is stored and also applied to the item's matrix.
                            if (itemDraft.roatetAngle != null) {
                                lottie.roatetAngle = itemDraft.roatetAngle!!
                                lottie.postRotateAboutCentre(itemDraft.roatetAngle!!.toFloat())
                            }

                            //add objectLottieAnimation
                            val lottieAnimationView = lottieTransitionSelectedItem(lottieEntity!!, false)
                            if (lottieAnimationView != null) {
                                lottieAnimationView.first.pauseAnimation()
                                lottieAnimationView.first.visibility = View.GONE
                                lottie.jsonString = lottieAnimationView.second
                                listPairIdAndLottieView.add(
                                    Pair(
                                        lottie,
                                        lottieAnimationView.first
                                    )
                                )
                                layoutAnimationView!!.invalidate()
                            }


                        } else if (itemDraft.lottieStickerPathFile.length > 0 && itemDraft.lottieStickerPathThumb.length > 0) {
                            // A Lottie sticker is rebuilt from its saved file, read as a stream by
                            // the download controller.
                            val inputStream =
                                controlDownloadController.getInputStreamFromFile(homeTemplateActivity!!, itemDraft.lottieStickerPathFile)
                            val stickers =
                                stickerView!!.addBitImageReturnStickerDraft(
                                    decodedByte, decodedByte,
                                    x,
                                    y,
                                    WIDTH_NEED_SET_DISPLAY,
                                    HEIGHT_NEED_SET_DISPLAY,
                                    inputStream
                                )

                            stickers.startInTimeline = itemDraft.fromTime
                            stickers.endInTimeline = itemDraft.endTime
                            //reset sort
                            if (itemDraft.sort < 0) {
                                if (timelineControler!!.sortMaxInListPair() < 0) {
                                    stickers.sort = 0
                                } else {
                                    stickers.sort = timelineControler!!.sortMaxInListPair() + 1
                                }
                            } else {
                                stickers.sort = itemDraft.sort
                            }
                            stickers.lottieStickerPathThumb = itemDraft.lottieStickerPathThumb
                            stickers.lottieStickerPathFile = itemDraft.lottieStickerPathFile
                            stickers.lottieStickerAngle = itemDraft.lottieStickerAngle

                            if (itemDraft.roatetAngle != null) {
                                stickers.roatetAngle = itemDraft.roatetAngle!!
                                stickers.postRotateAboutCentre(itemDraft.roatetAngle!!.toFloat())
                            }

                            //add objectLottieAnimation

                            val sticker =
                                lottieImageProcess!!.getAnimationForSticker(stickers, false)!!
                            val pathJson = sticker.first
                            pathJson?.let {
                                stickers.lottieSticker = pathJson
                            }
                            listPairIdAndLottieView.add(
                                Pair(
                                    stickers,
                                    sticker.second
                                )
                            )
                            sticker.second!!.pauseAnimation()
                            sticker.second!!.visibility = View.GONE
                            layoutAnimationView!!.invalidate()
                        } else {
                            // sticker image

                            var lottieEntity: LottieTransitionEntity? = getLottieTransitionRandom()
                            itemDraft.lottieTransitionEntity?.let {
                                if (it.name != null) {
                                    lottieEntity = itemDraft.lottieTransitionEntity
                                    if (lottieEntity!!.jsonString.length == 0) {
                                        lottieEntity!!.applyJsonByName()
                                    }
                                }
                            }
                            val lottie = stickerView!!.addBitImageReturnForImageDraft(
                                "",
                                decodedByte,
                                WIDTH_NEED_SET_DISPLAY,
                                HEIGHT_NEED_SET_DISPLAY,
                                true,
                                x,
                                y,
                                lottieEntity
                            )
                            lottieImageProcess!!.speedValues = itemDraft.speed
                            lottie.lottieTransition = lottieEntity
                            lottie.speedValues = itemDraft.speed
                            lottie.startInTimeline = itemDraft.fromTime
                            lottie.endInTimeline = itemDraft.endTime
                            //reset sort
                            if (itemDraft.sort < 0) {
                                if (timelineControler!!.sortMaxInListPair() < 0) {
                                    lottie.sort = 0
                                } else {
                                    lottie.sort = timelineControler!!.sortMaxInListPair() + 1
                                }
                            } else {
                                lottie.sort = itemDraft.sort
                            }

                            if (itemDraft.roatetAngle != null) {
                                lottie.roatetAngle = itemDraft.roatetAngle!!
                                lottie.postRotateAboutCentre(itemDraft.roatetAngle!!.toFloat())
                            }

                            // The item is added to the sticker view before its animation is built,
                            // because addLottieForAnimationFromDraft builds only for
                            // stickerView.imageSelecting and returns null without it.
                            stickerView!!.addStickerItem(lottie)

                            //add objectLottieAnimation

                            val lottieAnimationView =
                                addLottieForAnimationFromDraft(lottie, lottieEntity!!)

                            if (lottieAnimationView != null) {
                                lottieAnimationView.let {
                                    // The id tag is what findViewWithTag and removeView match on
                                    // later.
                                    val viewAnimationID = lottie.id
                                    it.first.tag = viewAnimationID
                                    it.first.pauseAnimation()
                                    it.first.visibility = View.GONE
                                    lottie.jsonString = it.second
                                    listPairIdAndLottieView.add(
                                        Pair(
                                            lottie,
                                            it.first
                                        )
                                    )
                                    layoutAnimationView!!.invalidate()
                                }
                            }

                        }

                    }

                } else if (itemDraft.effectThumb.length > 0 && itemDraft.mainDataEntity != null) {

                    // effectDefaultLink holds the default link first and the saved JSON path
                    // second; an entry whose JSON file is gone is skipped without a message.
                    val file = (itemDraft.effectDefaultLink.second as String?)
                    if (file == null || file.isEmpty() || !File(file).exists()) {

                    } else {
                        var path: String = file
                        // rewrite the package name in the saved path
                        if (path.contains("com.libraproduction.VideoMaker.RomanticEffects", false)) {
                            path = path.replace(
                                "com.libraproduction.VideoMaker.RomanticEffects",
                                "com.libraproduction.invitationmaker.storymaker", false
                            )
                        }
                        // The effect is marked selected in the adapter, keyed by its link, before
                        // its view is rebuilt.
                        effectAdapter?.addItemSelected(itemDraft.effectDefaultLink.first as String, "1111")
                        setUIWhenClickItemForDraft(
                            itemDraft,
                            itemDraft.mainDataEntity!!,
                            path,
                            itemDraft.sort,
                            itemDraft.effectThumbBase64
                        )
                    }

                } else if (itemDraft.audioPath.length > 0 && File(itemDraft.audioPath).exists()) {
                    // The draft keeps one file for both the full and the cut track, so path and
                    // pathCut get the same value.
                    val musicEntity = MusicEntity()
                    musicEntity.path = itemDraft.audioPath
                    musicEntity.pathCut =itemDraft.audioPath
                    musicEntity.name = itemDraft.audioName
                    timelineControler!!.addAudioDraft(musicEntity, itemDraft.audioPath, itemDraft)
                }
            }
            // Once every entry is in listPairIdAndLottieView, the timeline gets its rows, the
            // selection is cleared and the views are attached again in one pass.
            timelineControler!!.addSubTimelineLottieItemDraft(listPairIdAndLottieView)
            stickerView?.resetSelectedItem()
            timelineControler!!.reAddListLottieAnimationView()

            ivSave?.visibility = View.VISIBLE
            ivSaveInViewDisplay?.visibility = View.VISIBLE

            timelineControler!!.dismissLoadingLoadDraft()

            // 100 ms later the item visibility is refreshed for time 0, so only the items active
            // at the start show.
            lifecycleScope.launch {
                delay(100)
                timelineControler!!.checkHiddenItemLottieWhenFinishScroll(0, false)
            }

        }
        // This runs on both paths, so with a draft the loading dialog is dismissed a second time.
        timelineControler!!.dismissLoadingLoadDraft()

        // After 200 ms the sheet is built from the stickers now in the timeline and shown when the
        // "quickCreate" preference is true, which is also its default.
        layoutAnimationView!!.postDelayed({
            val listSticker = ArrayList<StickerItem>()
            timelineControler!!.getListStickerShowingInTimeline()
                .forEach { pair ->
                    val first = pair.first
                    if (null != first) {
                        listSticker.add(first)
                    }
                }
            initBottomSheet(requireContext(), listSticker)

            if (AppSharedPreferences.get("quickCreate", true)) {
                bottomSheet!!.show()
            }
        }, 200)

    }

    /**
     * Builds a new draft from the arguments; pathImage and videoOriginalPath are dereferenced with
     * !!, so a missing argument throws into onViewCreated's catch, which calls savedVideo.
     */
    private fun initTemplateDraft() {
        draftVideoEntity = DraftVideoEntity()

        draftVideoEntity!!.pathSource = videoOriginalPath!!
        draftVideoEntity!!.pathImage = pathImage!!
        draftVideoEntity!!.isVideo = isVideo
        draftVideoEntity!!.durationOfVideo = durationOfVideo
        draftVideoEntity!!.startVideo = startVideo
        draftVideoEntity!!.endVideo = endVideo

    }

    /**
     * Binds the preview views, installs the sticker-view listener and finishes with
     * loadDataTextAnims, which needs layoutAnimationView to be bound already.
     */
    private fun initUI(view: View) {
        tvOtherEffect = view.findViewById(R.id.tvOtherEffect)
        rlIndex = view.findViewById(R.id.rlIndex)
        imageShapeDisplayTest = view.findViewById(R.id.imageShapeDisplayTest)
        ivViewer = view.findViewById(R.id.ivViewer)
        ivViewerImageType = view.findViewById(R.id.ivViewerImageType)
        imageBgForVideo = view.findViewById(R.id.imageBgForVideo)
        btSelectImage = view.findViewById(R.id.btSelectImage)
        btCrop = view.findViewById(R.id.btCrop)

        layoutAnimationView = view.findViewById(R.id.layout_animation_view)
        layoutForCapture = view.findViewById(R.id.layout_for_capture)

        layoutMenuBottom = view.findViewById(R.id.layoutMenuBottom)
        layoutMenuBottomLottieImage = view.findViewById(R.id.layoutMenuBottomLottieImage)
        viewBottomForOther = view.findViewById(R.id.viewBottomForOther)

        layoutMainEditPanel = view.findViewById(R.id.layout_main_edit_panel)

        layoutBgSelected = view.findViewById(R.id.layoutBgSelected)

        stickerView = view.findViewById<StickerView>(R.id.sticker_panel)

        stickerView?.setStickerViewListener(object : StickerView.StickerViewListener {

            // Runs when an item becomes current: outside editing mode it switches to the text tab,
            // it picks the sticker or image sub-tab, shows the animation button only for
            // non-sticker items and copies the item's speed into lottieImageProcess. Returns the
            // item's transition, or null for a null item.
            override fun currentStickerItem(stickerItem: StickerItem?): LottieTransitionEntity? {
                stickerItem?.let { it ->
                    val lottieTransitionEntity = stickerItem.lottieTransition
                    val isNewSticker = if (!StickerView.isEditingView) {
                        if(llTextAnim != null)
                            llTextAnim!!.performClick()
                        true
                    } else {
                        false
                    }
                    if(stickerItem.isSticker) {
                        lottieImageViewController?.setStickerTab()
                    }
                    else {
                        lottieImageViewController?.setImageTab()
                    }
                    lottieImageViewController?.setVisibleButtonLottieAnimationForImage(stickerItem.lottieSticker.isEmpty())

                    if(!timelineControler!!.isChangingImageLottie||pairImageInTimelineChanging == null) {
                        var posSticker = -1
                        // return@forEachIndexed only ends the current lambda call; the posSticker
                        // < 0 check is what keeps the first match.
                        listPairIdAndLottieView.forEachIndexed { index, pair ->
                            if (posSticker < 0 && pair.first?.id == stickerItem.id) {
                                posSticker = index
                                return@forEachIndexed
                            }
                        }

                        if (posSticker >= 0) {
                            lottieImageProcess!!.speedValues = listPairIdAndLottieView[posSticker].first!!.speedValues
                        }
                    }
                    else {
                        lottieImageProcess!!.speedValues = pairImageInTimelineChanging!!.first!!.speedValues
                    }

                    if (isNewSticker) {
                        stickerView?.reSetDrawBoxTool()
                    }

                    return lottieTransitionEntity
                }
                return null
            }

            override fun updateItemSticker(currentItem: StickerItem) {
                currentItem ?: return
                var posSticker = -1
                var pairItemSticker: Pair<StickerItem, LottieAnimationView>? = null
                // The loop does not stop at a match, so with duplicate ids the last pair is the
                // one replaced; the view stays and only the item changes.
                listPairIdAndLottieView.forEachIndexed { index, pair ->
                    if(pair.first!!.id == currentItem.id) {
                        posSticker = index
                        pairItemSticker = pair
                    }
                }
                if(posSticker >= 0 && pairItemSticker != null) {
                    listPairIdAndLottieView[posSticker] = Pair(currentItem, pairItemSticker!!.second)
                }
            }

            override fun addImageLottieWhenAddShape(stickerItemChange: StickerItem, stickerId: String, pathImage:String, bitmapOriginalShape: Bitmap, bitmap: Bitmap,
                                                    xPositionImage: Float, yPositionImage: Float, pos: Int, lottieTransition: LottieTransitionEntity,
                                                    bitmapOrgirinal: Bitmap, polishText: Text?): StickerItem? {

                // Builds the shaped replacement item with the given position and transition and
                // copies its speed into the process.
                val sticker = stickerView?.addBitImageReturnForImageUpdateShape(stickerItemChange, stickerId, pathImage, bitmapOriginalShape, bitmap, bitmapOrgirinal, polishText,
                     WIDTH_NEED_SET_DISPLAY, HEIGHT_NEED_SET_DISPLAY, false, 0F, 0F, lottieTransition, pos, xPositionImage, yPositionImage)
                sticker?.speedValues?.let { lottieImageProcess!!.speedValues = it }
                sticker?.lottieTransition = lottieTransition
                return sticker
            }

            // Can be called off the main thread, so the button update is posted with
            // runOnUiThread.
            override fun selectedItem(stickerItem: StickerItem?) {
                stickerItem?.let { it ->
                    homeTemplateActivity!!.runOnUiThread {
                        lottieImageViewController!!.setVisibleButtonLottieAnimationForImage(
                            stickerItem.lottieSticker.isEmpty()
                        )
                    }
                }
            }

            // While an item is dragged its animation view is hidden and detached so that only the
            // static item is drawn; in replace mode every view is removed first.
            override fun doingMoveAndRotate(currentItem: StickerItem?) {
                currentItem ?: return
                if(timelineControler!!.isChangingImageLottie) {
                    layoutAnimationView?.removeAllViews()
                    layoutAnimationView?.invalidate()
                }
                if(!timelineControler!!.isChangingImageLottie||pairImageInTimelineChanging == null) {
                    var pos = -1
                    var viewRemoveItemSticker: LottieAnimationView? = null
                    listPairIdAndLottieView.forEachIndexed { index, pair ->
                        if (pos < 0 && pair.first?.id == currentItem.id) {
                            pos = index
                            return@forEachIndexed
                        }
                    }

                    if (pos >= 0) {

                        listPairIdAndLottieView[pos].let { pairItemLottieAndId ->
                            viewRemoveItemSticker = pairItemLottieAndId.second
                            if (pairItemLottieAndId.first!!.id == currentItem.id) {
                                viewRemoveItemSticker!!.visibility = View.GONE
                                layoutAnimationView?.invalidate()
                            }
                        }

                        removeView(viewRemoveItemSticker!!, "666662222")
                    }

                }
                else {
                    val viewRemoveItemSticker = pairImageInTimelineChanging!!.second
                    if (pairImageInTimelineChanging!!.first!!.id == currentItem.id) {
                        viewRemoveItemSticker!!.visibility = View.GONE
                        layoutAnimationView?.invalidate()
                    }

                    removeView(viewRemoveItemSticker!!, "66666111")
                }

            }

            // Rebuilds the animation after a drag. In replace mode only the changing pair is
            // rebuilt; otherwise a sticker gets a new view at once, while an image pair is removed
            // and handed to getAnimationSize3WhenCallCompleteMoveAndRotate, and this method does
            // not add it back.
            override fun completeMoveAndRotate(currentChangingItem: StickerItem?) {
                currentChangingItem ?: return

                if(timelineControler!!.isChangingImageLottie) {
                    layoutAnimationView?.removeAllViews()
                    layoutAnimationView?.invalidate()
                }
                var newResIdAnim: Int? = null
                val lottieTransitionEntityChange = currentChangingItem.lottieTransition
                if(timelineControler!!.isChangingImageLottie&&pairImageInTimelineChanging != null) {
                    removeView(pairImageInTimelineChanging!!.second, "7777")
                    if(!currentChangingItem.isSticker) {
                        // getIdentifier looks up "raw/" plus the JSON file name with its ".json"
                        // part removed; an unknown name gives 0, not null.
                        if (lottieTransitionEntityChange != null) {
                            // Raw resource of the transition's JSON file, used to mark it as selected in the list
                            val newRes = homeTemplateActivity?.resources?.getIdentifier(
                                "raw/" + lottieTransitionEntityChange.fileJson?.replace(Regex(".json"), ""), null, homeTemplateActivity!!.packageName)
                            newResIdAnim = newRes

                            if (newResIdAnim != null) {
                                lottieImageViewController?.adapter?.setLottieTransitionSelected(newResIdAnim)
                            }

                            val lottieTransitionResult = lottieImageProcess!!.getAnimationSize3(
                                lottieTransitionEntityChange,
                                currentChangingItem,
                                false
                            )
                            // The rebuilt view and JSON replace the changing pair, so clickDone
                            // later works on the new view.
                            currentChangingItem.jsonString = lottieTransitionResult!!.second as String
                            pairImageInTimelineChanging =
                                Pair(currentChangingItem, lottieTransitionResult!!.first)
                        } else {

                            lottieImageViewController!!.adapter.setLottieTransitionSelected(-1)
                        }
                    }
                }
                else {
                    var pos = -1
                    listPairIdAndLottieView.forEachIndexed { index, pair ->
                        if (pos < 0 && pair.first!!.id == currentChangingItem.id) {
                            pos = index
                        }
                    }

                    if (pos >= 0) {
                        listPairIdAndLottieView[pos].let { pairItemLottieAndId ->
                            if (currentChangingItem.isSticker) {
                                val pairAnims = lottieImageProcess!!.getAnimationForSticker(pairItemLottieAndId.first!!, false)!!
                                val lottieView = pairAnims.second
                                currentChangingItem.lottieSticker = pairAnims.first!!
                                // -1 resets the stored sticker angle; an item with a negative sort
                                // takes the sort of the pair it replaces.
                                currentChangingItem.lottieStickerAngle = -1f
                                if(currentChangingItem.sort < 0) currentChangingItem.sort = pairItemLottieAndId.first!!.sort
                                listPairIdAndLottieView[pos] = Pair(currentChangingItem, lottieView)
                            }
                            else if (lottieTransitionEntityChange != null) {
                                listPairIdAndLottieView.removeAt(pos)
                                // Raw resource of the transition's JSON file, used to mark it as selected in the list
                                val newRes = homeTemplateActivity?.resources?.getIdentifier(
                                    "raw/" + lottieTransitionEntityChange.fileJson?.replace(Regex(".json"), ""),
                                    null,
                                    homeTemplateActivity!!.packageName
                                )
                                newResIdAnim = newRes
                                newResIdAnim?.let { lottieImageViewController!!.adapter.setLottieTransitionSelected(it) }

                                // The current time in milliseconds goes along with the request.
                                lottieImageProcess!!.getAnimationSize3WhenCallCompleteMoveAndRotate(lottieTransitionEntityChange, currentChangingItem, false,
                                    System.currentTimeMillis()
                                )
                            }
                            else {
                                lottieImageViewController!!.adapter.setLottieTransitionSelected(-1)
                            }
                        }
                    }

                }
                // After either path the timeline attaches its animation views again.
                timelineControler!!.reAddListLottieAnimationView()
            }

            override fun deleteStickerItem(stickerItem: StickerItem) {
                stickerItem ?: return

                removeLottieItem(stickerItem)
            }

            // Opens the text dialog only for a text item whose text is non-empty. The editor gets
            // the matching pair's item, its index (-1 when there is none) and its view.
            override fun editTextStickerItem(stickerItem: StickerItem, posStickerItem: Int) {
                stickerItem ?: return

                var pairItemEdit: LottieAnimationView? = null
                var pos = -1
                listPairIdAndLottieView.forEachIndexed { index, pair ->
                    if (pos < 0 && pair.first!!.id == stickerItem.id) {
                        pairItemEdit = listPairIdAndLottieView[index].second
                        pos = index
                        return@forEachIndexed
                    }
                }
                var pairResult = if(pos >= 0) listPairIdAndLottieView[pos].first else null
                if(stickerItem.polishText != null && (stickerItem.polishText?.text) != null
                    && (stickerItem.polishText?.text)!!.isNotEmpty()) {
                    textEditorDialogFragment =
                        TextFragment.show(
                            homeTemplateActivity!!,
                            stickerItem.polishText,
                            EditTextStickerListener(this@VideoEditorFragment),
                            "editTextStickerItem 1111"
                        )
                    textEditor =
                        EditTextStickerEditor(this@VideoEditorFragment, stickerItem, pairResult, pos, pairItemEdit)
                    textEditorDialogFragment?.setOnTextEditorListener(textEditor)
                }
            }
        })


        loadDataTextAnims(view)

    }

    // Binds the editor's views, wires their click listeners and sets the VIP and banner-ad visibility.
    private fun initUIBefore(view: View) {

        // Clearing the background empties the selected path, updates the crop icon and removes the
        // background from both the video and the picture views.
        ivClearBg = view.findViewById(R.id.ivClearBg)
        ivAddFromDeviceBg = view.findViewById(R.id.ivAddFromDeviceBg)
        ivClearBg?.setOnClickListener {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Bg Tab > clear Bg",
                "ivClearBg click"
            )
            val isHiddenIconCrop: Boolean =
                lottieImageViewController!!.changeBgPathSelecting("")!!
            timelineControler!!.setHiddenIconCrop(isHiddenIconCrop)
            buildImageController!!
                .removeBg(imageBgForVideo!!, ivViewerImageType!!, isVideo)
        }
        ivAddFromDeviceBg?.setOnClickListener {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Bg Tab > get image Bg from device",
                "ivAddFromDeviceBg click"
            )
            Log.d(TAG, "initUIBefore: 1")
            // The background picker returns under REQUEST_CODE_CHOOSE (24932), and
            // onActivityResult crops the picked image. The GIF filter limit is 5 times Filter.K
            // times Filter.K bytes.
            Matisse.from(this, EffectMakerApplication.isCheckedPayVipPackage(), AdsConfig.nativeAd, AppSharedPreferences.get("introNativeAdsValueLevel", ""))
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .countable(false)
                .maxOriginalSize(1)
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())
                .autoHideToolbarOnSingleTap(true)
                .setClickableThumbToPreview(false)
                .forResult(REQUEST_CODE_CHOOSE, false)
        }
        layoutContainAllBottom = view.findViewById(R.id.layoutContainAllBottom)
        layoutActionBar = view.findViewById(R.id.layoutActionBar)
        layoutActionBarInViewDisplay = view.findViewById(R.id.layoutActionBarInViewDisplay)
        layoutMainTimelineLayout =
            view.findViewById(R.id.layout_main_timeline_layout)
        llTimelineMenu = view.findViewById(R.id.llTimelineMenu)
        llQuickCreate = view.findViewById(R.id.llQuickCreate)
        ivTimelineMenu = view.findViewById(R.id.ivTimelineMenu)
        tvTimelineMenu = view.findViewById(R.id.tvTimelineMenu)

        llTimelineMenu?.setOnClickListener {
            // menuSelectMenuButton holds the active bottom tab. Each tab listener returns early
            // when its tab is already active, so repeated taps do nothing.
            if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_TIME_LINE) {
                // Leaving the effect tab seeks the timeline back to its start before it pauses.
                if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) {
                    timelineControler!!.seekToStartTimelineMin()
                }
                menuSelectMenuButton = MENU_SELECT_MENU_MAIN_TIME_LINE
                timelineControler!!.onPauseVideo()
                pauseAnimationAndStopAll()
                setStyleBottomSelect()
            }
        }

        llQuickCreate?.setOnClickListener { onButtonQuickCreateClick() }



        llTextAnim = view.findViewById(R.id.llTextAnim)
        ivTextAnim = view.findViewById(R.id.ivTextAnim)
        ivEffectMenu = view.findViewById(R.id.ivEffectMenu)
        llEffectMenu = view.findViewById(R.id.llEffectMenu)
        ivEffectMenu = view.findViewById(R.id.ivEffectMenu)
        tvEffectMenu = view.findViewById(R.id.tvEffectMenu)

        llMusicMenu = view.findViewById(R.id.llMusicMenu)
        ivMusicMenu = view.findViewById(R.id.ivMusicMenu)
        tvMusicMenu = view.findViewById(R.id.tvMusicMenu)


        // check config show effect
        if (homeTemplateActivity!!.getMemoryOfDevice() >= AppSharedPreferences.get(
                "introShowEffectValueLevel",
                2
            ) * 1000L
        ) {
            llEffectMenu?.visibility = View.VISIBLE
        } else llEffectMenu?.visibility = View.GONE

        layoutContainEffectAndMusic =
            view.findViewById(R.id.layoutContainEffectAndMusic)

        llEffectSelected = view.findViewById(R.id.llEffectSelected)
        llMusicSelected = view.findViewById(R.id.llMusicSelected)
        rcvEffect = view.findViewById(R.id.rcvEffect)
        rcvCategories = view.findViewById(R.id.rcvCategories)
        tvNoMusic = view.findViewById(R.id.tvNoMusic)
        ivNoMusic = view.findViewById(R.id.ivNoMusic)
        rcvMusic = view.findViewById(R.id.rcvMusic)
        ivSave = view.findViewById(R.id.ivSave)
        txtExportActionBar = view.findViewById(R.id.txtExportActionBar)
        txtExportViewDisplay = view.findViewById(R.id.txtExportViewDisplay)
        imgIconActionBar = view.findViewById(R.id.imgIconActionBar)
        imgIconViewDisplay = view.findViewById(R.id.imgIconViewDisplay)
        ivSaveInViewDisplay = view.findViewById(R.id.ivSaveInViewDisplay)
        layoutTrimVideo = view.findViewById(R.id.layoutTrimVideo)

        // Opened with false, so cancelling this cut dialog keeps the current music instead of
        // restoring the backup.
        layoutTrimVideo?.setOnClickListener { v: View? ->
            showCutMusicDialog(
                false
            )
        }

        llEffectMenu?.setOnClickListener {
            if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_EFFECT) {
                // With an effect chosen, the preview is redrawn 100 ms after the switch and item
                // visibility is refreshed at the current time.
                if (!TextUtils.isEmpty(jsonEffectLottieSelecting.first)) {
                    Handler().postDelayed({
                        layoutAnimationView!!.invalidate()
                        timelineControler!!
                            .checkHiddenItemLottieWhenFinishScroll(
                                timelineControler!!.previewManager.currentTime,
                                true
                            )
                    }, 100)
                }
                menuSelectMenuButton = MENU_SELECT_MENU_MAIN_EFFECT
                setStyleBottomSelect()
            }
        }
        llMusicMenu?.setOnClickListener {
            if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_MUSIC) {
                menuSelectMenuButton = MENU_SELECT_MENU_MAIN_MUSIC
                setStyleBottomSelect()
            }
        }
        // The text tab is prepared inside a coroutine by applyTextAnimationSelection.
        llTextAnim?.setOnClickListener {
            lifecycleScope.launch { applyTextAnimationSelection() }
        }
        llChangeBgMenu = view.findViewById(R.id.llChangeBgMenu)

        ivChangeBgMenu = view.findViewById(R.id.ivChangeBgMenu)
        tvChangeBgMenu = view.findViewById(R.id.tvChangeBgMenu)
        llChangeBgMenu?.setOnClickListener{
            if (menuSelectMenuButton != MENU_SELECT_MENU_CHANGE_BG) {
                menuSelectMenuButton = MENU_SELECT_MENU_CHANGE_BG
                setStyleBottomSelect()
            }
        }

        // layout library
        layoutLibrary = view.findViewById(R.id.layoutLibrary)
        // Audio browsing waits for the permission; a denied request continues in
        // onRequestPermissionsResult.
        layoutLibrary?.setOnClickListener {
            if (checkPermissionReadAudio()) {
                goLibraryMusic()
            }
        }
        ivNoMusic?.setOnClickListener { setNoMusic() }
        ivCancel = view.findViewById(R.id.ivCancel)
        ivCancelInViewDisplay = view.findViewById(R.id.ivCancelInViewDisplay)
        // Both close buttons reset the export labels and icons, then either bring back the hidden
        // bottom panel or go through onBackPressed.
        ivCancel?.setOnClickListener {
            txtExportActionBar?.setText(R.string.Export_video)
            txtExportViewDisplay?.setText(R.string.Export_video)
            imgIconViewDisplay?.visibility = View.VISIBLE
            imgIconActionBar?.visibility = View.VISIBLE

            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Close Screen",
                "ivCancel click"
            )
            ivCancelClick()

        }
        ivCancelInViewDisplay?.setOnClickListener {
            txtExportActionBar?.setText(R.string.Export_video)
            txtExportViewDisplay?.setText(R.string.Export_video)
            imgIconViewDisplay?.visibility = View.VISIBLE
            imgIconActionBar?.visibility = View.VISIBLE

            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Close Screen",
                "ivCancel click"
            )
            ivCancelClick()

        }
        layoutBuyVipInViewDisplay = view.findViewById(R.id.layoutBuyVipInViewDisplay)
        layoutNotVip = view.findViewById(R.id.layoutNotVip)
        layoutNotVipInViewDisplay = view.findViewById(R.id.layoutNotVipInViewDisplay)
        textTitle = view.findViewById(R.id.textTitle)
        textTitleInViewDisplay = view.findViewById(R.id.textTitleInViewDisplay)
        imageVip = view.findViewById(R.id.imageVip)
        imageVipInViewDisplay = view.findViewById(R.id.imageVipInViewDisplay)
        layoutBuyVipInViewDisplay?.visibility = View.GONE
        textTitle?.visibility = View.GONE
        textTitleInViewDisplay?.visibility = View.GONE
        // VIP users see the VIP badge and no banner; other users see the upgrade buttons and get a
        // banner loaded into binding.adViewContainer.
        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            imageVip?.visibility = View.VISIBLE
            imageVipInViewDisplay?.visibility = View.VISIBLE
            layoutNotVip?.visibility = View.GONE
            layoutNotVipInViewDisplay?.visibility = View.GONE
            binding.flBanner.visibility = View.GONE
        } else {
            imageVip?.visibility = View.GONE
            imageVipInViewDisplay?.visibility = View.GONE
            layoutNotVip?.visibility = View.VISIBLE
            layoutNotVipInViewDisplay?.visibility = View.VISIBLE
            if(!EffectMakerApplication.isCheckedPayVipPackage()){
                AppBannerAd.loadBannerWithFallback(
                    requireActivity() as AppCompatActivity,
                    AdsConfig.bannerHomeHight,
                    AdsConfig.bannerHome,
                    binding.adViewContainer,
                    binding.includeBanner!!.shimmerContainerBanner,
                    VideoEditorBannerAdListener()
                )
            }

        }
        layoutNotVip?.setOnClickListener { layoutNotVipClick() }
        layoutNotVipInViewDisplay?.setOnClickListener {
            layoutNotVipClick()
        }

        // Both save buttons check the connection first and then save only while they are visible.
        ivSave?.setOnClickListener(View.OnClickListener {
            Log.e("SingleImageFragment", "EditorSingleImageFragment>>ivSave click")
            homeTemplateActivity!!.checkInternet()
            if (ivSave?.visibility == View.VISIBLE) onSave()
        })
        ivSaveInViewDisplay?.setOnClickListener(View.OnClickListener {
            homeTemplateActivity!!.checkInternet()
            if (ivSaveInViewDisplay?.visibility == View.VISIBLE) onSave()
        })
    }

    /**
     * A hidden bottom panel is shown again instead of leaving the screen.
     */
    private fun ivCancelClick() {
        if (layoutContainAllBottom!!.visibility == View.GONE) {
            layoutContainAllBottom!!.visibility = View.VISIBLE
        } else {
            onBackPressed()
        }
    }

    /**
     * Already-VIP users get nothing; everyone else gets the purchase dialog.
     */
    private fun layoutNotVipClick() {
        if (EffectMakerApplication.isCheckedPayVipPackage()) {
            return
        }
        homeTemplateActivity!!.showDialogBuyVipPackage()
    }

    /**
     * Creates LottieImageViewController with the transition list and its listener, then
     * LottieImageProcess bound to layoutAnimationView and the speed bar. isAllowShowShapeScreen
     * needs the controller, so setting it before this call throws.
     */
    private fun loadDataTextAnims(view: View?) {
        seekBarSpeed = view!!.findViewById(R.id.seek_bar_speed)
        textViewSpeed = view.findViewById(R.id.textViewSpeed)

        lottieImageViewController =
            LottieImageViewController(
                this@VideoEditorFragment,
                view,
                FFmpegCommandGenerator.getDataLottieTransition(),
                object :
                    LottieImageViewController.LottieImageViewControllerListener {
                    override fun tabTextSelected() {

                    }

                    override fun tabImageSelected() {

                    }

                    override fun tabStickerSelected() {}
                    override fun tabAnimationSelected() {}
                    override fun addText() {
                        openTextFragment("addText()")
                    }

                    // Cancel goes back to the timeline tab and puts every pair back on the
                    // preview.
                    override fun clickCancel() {
                        llTimelineMenu!!.performClick()
                        closeChangeOtherImageInTimeline()
                    }

                    // After confirmation it resets the caches, clears all sticker-view items and
                    // removes image, text and sticker pairs; effect pairs stay in
                    // listPairIdAndLottieView.
                    override fun clickClearAllEditorLottie() {
                        MaterialDialog(homeTemplateActivity!!, MaterialDialog.DEFAULT_BEHAVIOR).show {
                            title(text = "Warning")
                            message(text = "Do you want clear all items animation?")
                            cancelable(true)
                            cancelOnTouchOutside(false)
                            positiveButton(text = "Yes") { dialog ->
                                dialog.dismiss()
                                resetClearAllMemoryStickerImage()
                                stickerView!!.clear(true)
                                stickerView!!.setHiddenDrawHelpToolCurrentItem("clickClearAllEditorLottie")
                                clearListPair(true)

                                lottieImageProcess!!.setLottieTransition(null, false)
                                timelineControler!!.clearAllLottieItems(listLottieImagesHashMap)
                            }
                            negativeButton(text = "No") { dialog ->
                                dialog.dismiss()
                            }
                        }
                        Log.e("MainActivity", "MainActivity>>onBackPressed().....")
                    }

                    // Shows loading and finishes the edit inside a coroutine with finishClickDone.
                    override fun clickDone() {
                        editorController!!.showLoading()
                        lifecycleScope.launch {
                            finishClickDone()
                        }
                    }
                },
            )

        lottieImageProcess = LottieImageProcess()
        lottieImageProcess!!.initLottieImageProcess(
            this,
            layoutAnimationView!!,
            seekBarSpeed!!,
            textViewSpeed!!,
        )

        lottieImageProcess!!.setLottieImageProcessListener(object : LottieImageProcess.LottieImageProcessListener {
            // Entering edit mode shows the sticker view and detaches every non-effect animation
            // view.
            override fun editClickLottieForImage() {
                stickerView!!.visibility = View.VISIBLE
                clearViewContainLottieView(true, "2222")
            }

            override fun saveChangeLottieForImage() {}
            override fun updateLottieTransitionForCurrentStickerItem(lottieTransition: LottieTransitionEntity?) {}

            // Speed changes apply only while an item is selected.
            override fun updateSpeedValuesForCurrentStickerItem(progress: Int) {
                if (stickerView!!.imageSelecting != null) {
                    updateSpeedTimeAnimation(progress, stickerView!!.imageSelecting!!, false)
                }
            }
        })


    }

    /**
     * Reads a file path, not an asset, joining lines with newline characters: lines "a" and "b"
     * give "a\nb\n". Any error returns what was read before it, which can be "".
     */
    fun loadJSONFromAsset(jsonPath: String?): String {
        var text = ""
        val stringBuilder = StringBuilder()
        try {
            val fileData = File(jsonPath)
            val bufferedReader = BufferedReader(FileReader(fileData))

            while (bufferedReader.readLine().also {
                    if (it != null) {
                        stringBuilder.appendLine(it)
                    }
                } != null) {
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        text = stringBuilder.toString()
        return text
    }

    // Selects the first effect category, or clears the filter when the list is empty.
    private fun observeEffectEntities() {
        // flowWithLifecycle collects only while the fragment is at least STARTED and resumes
        // collecting when it returns there.
        val flow = viewModel.uiState.map { it.effectEntities }
        flow.flowWithLifecycle(lifecycle)
            .onEach {
                if(it.isNotEmpty()){
                    // A non-empty list opens its first category; an empty one builds the adapters
                    // with pos -1, which shows no effects.
                    setDataFilter(0, it[0].kind)
                }
                else{
                    setDataFilter(-1, "")

                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Walks stickerView's list backwards and removes any item already seen, so removals by index
     * do not shift entries that are still unvisited. Then it rebuilds the animations of the
     * updated images and texts, removes the items the sheet deleted, and calls clickDone.
     */
    internal fun onBottomSheetApply(images: List<TimeLineSticker>, texts: List<TimeLineSticker>, removedImages: List<TimeLineSticker>, removedTexts: List<TimeLineSticker>) {
        val mapStcikerItem = HashSet<StickerItem>()
        var i = stickerView!!.listItem.size - 1
        while (i >= 0) {
            val tmp = stickerView!!.listItem[i]
            if (mapStcikerItem.contains(tmp)) {
                stickerView!!.removeItemByPosition(i)
            } else {
                mapStcikerItem.add(tmp)
            }
            i--
        }
        // Only entries whose timeline model is an image are handled in this pass.
        val listImageUpdate: MutableCollection<TimeLineSticker> = ArrayList()
        for (itemTimeline in images) {
            if (itemTimeline.timelineModel!!.isImage) {
                listImageUpdate.add(itemTimeline)
            }
        }
        for (itemTimeline in listImageUpdate) {
            val stickerItem = itemTimeline.stickerItem
            stickerItem.desc = "Image onBottomSheetApply"
            val id = stickerItem.id
            val indexPairView = listPairIdAndLottieView.indexOfFirst { s -> s.first!!.id == id }
            // Items without a pair are skipped; for the others the old view is detached before
            // anything else.
            if (indexPairView >= 0) {
                removeView(listPairIdAndLottieView[indexPairView].second!!, "Quick Edit")
                val itemLottieTransition = stickerItem.lottieTransition
                // An image without a transition keeps its pair as it is, with its old view already
                // detached.
                if (itemLottieTransition == null) {
                    continue
                }
                if (listPairIdAndLottieView.size > indexPairView) {
                    val pairIdAndLottieView = lottieImageProcess!!.getAnimationSize3(itemLottieTransition, stickerItem, false)
                    if (stickerItem.bitmap1 != null) {
                        timelineControler!!.updateBitmapThumbInTimeline(stickerItem.bitmap1!!, stickerItem.id)
                    }

                    // The new view and JSON replace the pair in place, and the render list and
                    // views are rebuilt after each image.
                    if (pairIdAndLottieView != null) {
                        val newAnimationView = pairIdAndLottieView.first
                        stickerItem.jsonString = pairIdAndLottieView.second as String
                        listPairIdAndLottieView[indexPairView] = Pair(stickerItem, newAnimationView)
                        stickerView!!.updateItem(stickerItem, false, "onBottomSheetApply 22222")
                        addDataAndSaveLottieViewForImage("Bottom sheet")
                    }
                }
            }
        }
        var indexList = 0
        val sizeOfListTextUpdate = texts.size
        while (indexList < sizeOfListTextUpdate) {
            if (texts[indexList].timelineModel!!.isText) {
                // A text takes its start and end from its timeline row, so the rebuilt animation
                // matches the row.
                val stickerItem = texts[indexList].stickerItem
                stickerItem.desc = "Text onBottomSheetApply"
                stickerView!!.updateItem(stickerItem, false, "onBottomSheetApply 1111")
                val id = stickerItem.id
                if (stickerItem.polishText != null) {
                    val text = stickerItem.polishText!!.text
                    timelineControler!!.updateTextTimeline(text, id)
                }
                val indexPairView = listPairIdAndLottieView.indexOfFirst { s -> s.first!!.id == id }
                if (indexPairView >= 0) {
                    val itemPairIdLottie = listPairIdAndLottieView[indexPairView]
                    itemPairIdLottie.second?.let { s -> removeView(s, "editTextStickerItem") }
                    val itemTimeline = timelineControler!!.getItemTimelineByStickerId(id)
                    if (itemTimeline != null) {
                        stickerItem.startInTimeline = itemTimeline.startDuration
                        stickerItem.endInTimeline = itemTimeline.endDuration
                    }
                    if (stickerItem.polishText != null) {
                        val text = stickerItem.polishText!!.text
                        timelineControler!!.updateTextTimeline(text, id)
                    }
                    val itemLottieTransition = stickerItem.lottieTransition
                    if (itemLottieTransition != null) {
                        if (listPairIdAndLottieView.size > indexPairView) {
                            val pairIdAndLottieView: Pair<LottieAnimationView, String>? = lottieImageProcess!!.getAnimationSize3ForEditText(itemLottieTransition, stickerItem, false)
                            if (pairIdAndLottieView != null) {
                                val newAnimationView = pairIdAndLottieView.first
                                stickerItem.jsonString = pairIdAndLottieView.second!!
                                listPairIdAndLottieView[indexPairView] = Pair(stickerItem, newAnimationView)
                            }
                        }
                    }
                }
            }
            indexList++
        }

        //remove view
        val listAnimationInStickerView = listPairIdAndLottieView.filter { s ->
            val id = s.first?.id
            removedImages.any { it.stickerItem.id == id } || removedTexts.any { it.stickerItem.id == id }
        }.map { it.first!! }
        for (sticker in listAnimationInStickerView) {
            removeLottieItem(sticker)
        }

        lottieImageViewController!!.clickDone()
        stickerView!!.invalidateView("editTextStickerItem")

    }

    /**
     * Builds a new sheet from the stickers now in the timeline, clears the timeline selection and
     * shows the sheet; does nothing without a context.
     */
    private fun onButtonQuickCreateClick() {
        context?.let { _context ->
            val pairIdAndLottieView: MutableList<StickerItem> = ArrayList()
            val listItemTimeline = timelineControler!!.getListStickerShowingInTimeline()

            Log.e("EditorFragment", "EditorSingleImageFragment>>onButtonQuickCreateClick pairList size: " + listItemTimeline.size + "---stickerView size:" + stickerView!!.listItem.size)
            for (timeLineSticker in listItemTimeline) {
                timeLineSticker.first?.let { pairIdAndLottieView.add(it) }
            }
            initBottomSheet(_context, ArrayList(pairIdAndLottieView))
            timelineControler!!.clearSelected()
            bottomSheet!!.show()
        }
    }

    /**
     * Returns under 24933; onActivityResult then sends the image through handleUriResult, which
     * replaces pairImageInTimelineChanging.
     */
    private fun onChangeOtherImageInBottomSheet() {
        if (checkPermissionStorage()) {
            Log.d("TAG", "onChangeOtherImageInBottomSheet: 2")
            Matisse.from(this, EffectMakerApplication.isCheckedPayVipPackage, AdsConfig.nativeAd, AppSharedPreferences.get("introNativeAdsValueLevel", ""))
                    .choose(MimeType.ofImage(), false)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxOriginalSize(1)
                    .maxSelectable(1)
                    .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(Glide4Engine())
                    .forResult(24933, false)
        }
    }

    /**
     * The dialog edits a copy of the text, and only Done writes it back through updateTextSticker,
     * so a cancelled edit leaves the item as it was.
     */
    private fun onEditTextInBottomSheet(stickerItem: StickerItem) {

        val currentTextEditable = stickerItem.polishText?.text
        if (stickerItem.polishText != null && !currentTextEditable.isNullOrEmpty()) {

            val copiedPolishText = stickerItem.polishText!!.copy()
            textEditorDialogFragment = createTextEditorDialogFragment(copiedPolishText)

            textEditor = object : TextFragment.TextEditor {
                override fun onBackButton() {}
                override fun onDone(text: Text, bitmapUpdate: Bitmap)  {

                    // Update
                    val stickerUpdateNew = updateTextSticker(text, bitmapUpdate, stickerItem)

                    // Update to bottom sheet
                    if (stickerUpdateNew == null || bottomSheet == null) return
                    if (bottomSheet!!.isShowing) bottomSheet!!.updateSelectedSticker(stickerUpdateNew)

                }
            }
            textEditorDialogFragment!!.setOnTextEditorListener(textEditor!!)

        }

    }

    /**
     * A null row only re-enables the shape button.
     */
    private fun onShapeInBottomSheet(stickerItem: TimeLineSticker?) {
        if (stickerItem != null) {
            addShapeForImageInBottomSheet(stickerItem.stickerItem.bitmapOrgirinal, stickerItem.stickerItem)
        } else {
            isAllowShowShapeScreen = true
        }
    }

    /**
     * VIP and other users get the same result: a log entry and saveClick.
     */
    private fun onSave() {
        if (!EffectMakerApplication.isCheckedPayVipPackage) {
            homeTemplateActivity!!.logCustomEvent(homeTemplateActivity!!.LOG_EVENT_EDITOR, "Select type export dialog", "ivSave click")
            saveClick()
        } else {
            homeTemplateActivity!!.logCustomEvent(homeTemplateActivity!!.LOG_EVENT_EDITOR, "Select type export dialog", "ivSave click")
            saveClick()
        }
    }

    /**
     * Plays only when the track's file exists. MediaPlayer.create returns null on failure, hence
     * the safe calls. The flags reach playMusicLambda in a different order: isSetDuration,
     * setPlay, fromMusicAsset, isEdit. An error listener that returns true marks the error as
     * handled.
     */
    internal fun playMusic(isSetDuration: Boolean, fromMusicAsset: Boolean, setPlay: Boolean, isEdit: Boolean) {
        if (musicEntity != null) {
            if (!TextUtils.isEmpty(musicEntity!!.path)) {
                val phatPath = musicEntity!!.path
                if (File(phatPath).exists()) {
                    layoutTrimVideo!!.visibility = View.VISIBLE
                    try {
                        mediaPlayerForMusic = MediaPlayer.create(homeTemplateActivity, Uri.fromFile(File(musicEntity!!.path)))
                        mediaPlayerForMusic?.setOnPreparedListener { mediaPlayer: MediaPlayer ->
                            playMusicLambda(isSetDuration, setPlay, fromMusicAsset, isEdit, mediaPlayer)
                        }
                        mediaPlayerForMusic?.setOnErrorListener { mp: MediaPlayer, what: Int, extra: Int -> true }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Runs in post so the screen size is known. Landscape: height is 9/16 of the width and the
     * frame is capped to it; for width 1080 the height is 607, round(607.5) = 608 exceeds it, so
     * the frame becomes 1079 by 607. Portrait of width 1080 gives 608 by 1080; square takes the
     * smaller side.
     */
    private fun reSetLayoutForLottieView(loadImage: Boolean) {
        if (rlIndex == null) {
            return
        }
        rlIndex!!.post {
            var width: Int = widthScreen
            if (resources.getString(R.string.type_phone_1) == "tablet" && FFmpegCommandGenerator.ratioEditorMode != FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE) {
                // Tablets outside landscape use width minus width / 4.5, for example 1200 becomes
                // 933.
                width = (width - width / 4.5f).toInt()
            }
            var height: Int
            if (FFmpegCommandGenerator.ratioEditorMode !== FFmpegCommandGenerator.RatioEditorMode.SQUARE && FFmpegCommandGenerator.ratioEditorMode !== FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                layoutActionBar!!.visibility = View.VISIBLE
                layoutActionBarInViewDisplay!!.visibility = View.GONE
                height = (9 * width / 16.0f).toInt()
            } else {
                layoutActionBar!!.visibility = View.GONE
                layoutActionBarInViewDisplay!!.visibility = View.VISIBLE
                layoutBuyVipInViewDisplay!!.visibility = View.INVISIBLE
                textTitleInViewDisplay!!.visibility = View.INVISIBLE
                height = width
            }
            Log.e(
                "SingleImageFragment",
                "EditorSingleImageFragment>>width: " + width + "---height: " + height + "---RatioEditorMode: " + FFmpegCommandGenerator.ratioEditorMode
            )
            // The container spans the full screen width; only layoutForCapture gets the computed
            // display size.
            val layoutParams = LinearLayout.LayoutParams(widthScreen, height)
            rlIndex!!.layoutParams = layoutParams
            rlIndex!!.invalidate()
            if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                Log.e("setStyleBottomSelect", "setStyleBottomSelect>>heightByRatio111: $width")
                if (width > height) {
                    WIDTH_NEED_SET_DISPLAY = height
                    HEIGHT_NEED_SET_DISPLAY = height
                } else {
                    WIDTH_NEED_SET_DISPLAY = width
                    HEIGHT_NEED_SET_DISPLAY = width
                }
                Log.e(
                    "setStyleBottomSelect",
                    "setStyleBottomSelect>>widthNeedSet169: $WIDTH_NEED_SET_DISPLAY---heightNeedSet: $HEIGHT_NEED_SET_DISPLAY"
                )
            } else if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                HEIGHT_NEED_SET_DISPLAY = height
                WIDTH_NEED_SET_DISPLAY = Math.round(9 * height / 16.0f)
            } else {
                WIDTH_NEED_SET_DISPLAY = width
                HEIGHT_NEED_SET_DISPLAY = Math.round(9 * width / 16.0f)
                if (HEIGHT_NEED_SET_DISPLAY > height) {
                    HEIGHT_NEED_SET_DISPLAY = height
                    WIDTH_NEED_SET_DISPLAY = Math.round(16 * height / 9.0f)
                }
            }
            val relativePram = RelativeLayout.LayoutParams(WIDTH_NEED_SET_DISPLAY, HEIGHT_NEED_SET_DISPLAY)
            relativePram.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            layoutForCapture!!.layoutParams = relativePram
            // The image is built after the sizes are set, since buildImageFile measures
            // ivViewerImageType.
            if (loadImage) {
                buildImageFile()
            }
        }
    }

    /**
     * A new track resets both ranges to the full duration, and trimming is offered from 3000 ms
     * up. Playback seeks to a positive demo start. With showCutDialog and useSavedTrimTime, the
     * ranges come back from the entity's start and end before the dialog opens.
     */
    private fun playMusicLambda(
        isNewMusic: Boolean,
        startPlayback: Boolean,
        showCutDialog: Boolean,
        useSavedTrimTime: Boolean,
        player: MediaPlayer?
    ) {
        if (isNewMusic && player != null) {
            startTimeMusicUseForffmpeg = 0
            endTimeMusicDemoForffmpeg = player.duration.toLong()
            startTimeMusicDemo = 0
            endTimeMusicDemo = player.duration.toLong()
            musicEntity!!.setDutation(player.duration.toLong())
            // Trimming is only offered for tracks of at least 3 seconds
            if (endTimeMusicDemoForffmpeg < 3000L) {
                layoutTrimVideo!!.visibility = View.INVISIBLE
            } else {
                layoutTrimVideo!!.visibility = View.VISIBLE
            }
        }
        if (startTimeMusicDemo > 0) {
            player!!.seekTo(startTimeMusicDemo.toInt())
        }
        if (startPlayback) {
            updateProgressBar()
            mediaPlayerForMusic?.start()
        }
        if (showCutDialog) {
            musicEntity!!.setDutation(endTimeMusicDemo)
            if (useSavedTrimTime) {
                startTimeMusicUseForffmpeg = musicEntity!!.startTime
                endTimeMusicDemoForffmpeg = musicEntity!!.endTime
                startTimeMusicDemo = musicEntity!!.startTime
                endTimeMusicDemo = musicEntity!!.endTime
                musicEntity!!.setDutation(player!!.duration.toLong())
            }
            showCutMusicDialog(true)
        }
    }
    /**
     * callFrom is not used; every child of layoutAnimationView is removed.
     */
    private fun removeAllView(callFrom: String) {
        layoutAnimationView!!.removeAllViews()
    }
    /**
     * Removes the first child whose tag, as a string, equals view.tag, so views are matched by
     * item id rather than by identity; a null view or an untagged one removes nothing.
     */
    internal fun removeView(view: LottieAnimationView?, callFrom: String) {
        var viewForRemove = -1
        for (i in 0 until layoutAnimationView!!.childCount)
            if (view!=null && view.tag != null && layoutAnimationView!!.getChildAt(i).tag != null &&
                layoutAnimationView!!.getChildAt(i).tag.toString() == view.tag
            ) {
                viewForRemove = i
                break
            }
        if (viewForRemove >= 0) {
            layoutAnimationView!!.removeViewAt(viewForRemove)
            layoutAnimationView!!.invalidate()
        }
    }


    /**
     * Preloads the native ad only for users without VIP.
     */
    private fun preloadNativeAds() {
        if (!EffectMakerApplication.isCheckedPayVipPackage()) {
            val adNativeAd: String =
                AdsConfig.nativeAd
            NativeAdManager.getInstance().loadWithFallback(
                requireContext(), "native_ads",
                AdsConfig.nativeAdHight,
                adNativeAd
            )
        }
    }

    /**
     * Keeps the category's effects that have a detail for the current ratio (for example "9x16" in
     * portrait), sets their progress to -1 and uses the detail's link. Any effect whose folder is
     * missing installs the ad dialog callback for non-VIP users. setDataFilter calls this only
     * with pos of 0 or more.
     */
    private fun refreshEffectData(posCategory: Int, categoryName: String) {
        val arrayList = ArrayList<MainDataEffectLottieEntity>()
        val str: String
        if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
            str = "9x16"
        } else if (FFmpegCommandGenerator.ratioEditorMode === FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
            str = "1x1"
        } else {
            str = "16x9"
        }
        val listEffect =
            viewModel.uiState.value.effectEntities
        if (listEffect.size > posCategory) for (mainDataEffectLottieEntity in listEffect[posCategory].data) {
            val first =
                mainDataEffectLottieEntity.detail.firstOrNull { it.kind == str }

            if (first != null) {
                mainDataEffectLottieEntity.processDownload = -1
                if (first.linkFile.length > 0) mainDataEffectLottieEntity.defaultLink =
                    first.linkFile
                arrayList.add(mainDataEffectLottieEntity)
            }
        }
        if (effectAdapter != null) {
            effectAdapter!!.setData(arrayList, categoryName)
        }
        var havingAlllEffectHadDowloaded = true
        if (effectAdapter != null && effectAdapter!!.dataEntities != null) {
            for (mainDataEffectLottieEntity in effectAdapter!!.dataEntities!!) {
                // The folder name comes from the URL-encoded link; a failure gives "".
                val fileName = try {
                    val uri = URI(URLEncoder.encode(mainDataEffectLottieEntity.defaultLink, "UTF-8"))
                    File(uri.path).name
                } catch (e: Throwable) {
                    ""
                }
                if (!isPathFolderEffectByNameExist(
                        requireContext(),
                        fileName
                    )
                ) {
                    havingAlllEffectHadDowloaded = false
                    break
                }
            }
        }
        if (!havingAlllEffectHadDowloaded) {
            if (!EffectMakerApplication.isCheckedPayVipPackage()) {
                Log.e(TAG, "refreshEffectData: call here 2")
                effectAdapter?.callback = object : EffectAdapter.ItemCallback {
                    override fun onShowDialog(callback: EffectAdapter.DialogCallback) { showDialogEffect(callback) }
                }
            }
        }
    }

    /**
     * Reports download progress to the adapter in steps of at least 10: with the stored value at
     * -1 the first update comes at 9, then at 19 or more. On success it finishes the file on
     * Dispatchers.IO, shows a toast and marks the link done; on failure it marks the link failed.
     */
    private fun requestDownload(link: String, file: File) {
        lifecycleScope.launch {
            if (viewModel.downloadEffect(link, file) { currentProcess ->
                val index = effectAdapter?.dataEntities?.indexOfFirst { it.defaultLink == link } ?: -1
                if (index >= 0) {
                    val progressIncrement = 10
                    // Only refresh the item when the stored value moved by at least progressIncrement
                    effectAdapter?.dataEntities?.get(index)?.let {
                        if (currentProcess - it.processDownload >= progressIncrement) {
                            effectAdapter?.dataEntities?.set(index, it.apply { processDownload = currentProcess })
                            // Post to the UI thread
                            rcvEffect?.post { effectAdapter?.updatePercentDownload(index, true) }
                        }
                    }
                }
            }) {
                launch(Dispatchers.IO) {
                    requestDownload(this@VideoEditorFragment, file, link)
                }
                activity?.let { it.showToast("Download successful!") }
                effectAdapter?.downloadSuccess(link)
            } else {
                effectAdapter?.downloadFailed(link)
            }
        }
    }

    /**
     * Clears the view's listeners and the global composition cache, then reloads the view from the
     * given JSON, with the JSON itself as the cache key, in software rendering with endless
     * repeat. Exceptions are printed.
     */
    private fun resetCacheForItemImageTextSticker(lottieAnimationView: LottieAnimationView, lottieSticker: String) {
        try {
            lottieAnimationView.clearAnimation()
            lottieAnimationView.removeAllAnimatorListeners()
            lottieAnimationView.removeAllUpdateListeners()
            LottieCompositionFactory.clearCache(EffectMakerApplication.instance)
            lottieAnimationView.setCacheComposition(true)
            lottieAnimationView.setRenderMode(RenderMode.SOFTWARE)
            lottieAnimationView.enableMergePathsForKitKatAndAbove(true)
            lottieAnimationView.repeatCount = LottieDrawable.INFINITE
            lottieAnimationView.setAnimationFromJson(lottieSticker, lottieSticker)
            lottieAnimationView.setFailureListener { }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads the view of every non-effect pair from its JSON, the sticker JSON first and
     * jsonString second; pairs without any JSON are skipped.
     */
    private fun resetClearAllMemoryStickerImage() {
        if (listPairIdAndLottieView.isNotEmpty()) {
            for (i: Int in 0 until listPairIdAndLottieView.size) {
                val lottieView = listPairIdAndLottieView[i].second
                val stickerItem = listPairIdAndLottieView[i].first!!
                if (!stickerItem.isEffect) {
                    var lottieSticker = stickerItem.lottieSticker
                    if (lottieSticker.isEmpty()) {
                        lottieSticker = stickerItem.jsonString
                    }
                    if (lottieSticker.isNotEmpty()) {
                        Log.e("SingleImageFragment", "EditorSingleImageFragment>>savedVideo>>1111")
                        resetCacheForItemImageTextSticker(lottieView!!, lottieSticker)
                    }
                }
            }
        }
    }

    /**
     * Export needs at least one pair or a selected effect; the timeline pauses before the quality
     * dialog opens.
     */
    private fun saveClick() {
        if (listPairIdAndLottieView.size > 0 || effectAdapter!!.existSelectedItem()) {
            timelineControler!!.pause("saveClick>>exportSingleVideoController.showDialog()")
            exportSingleVideoController!!.showDialog()
        } else {
            MatisseUtils.showToast(
                EffectMakerApplication.application,
                getString(R.string.please_select_one_for_export)
            )
        }
    }


    // Applies the json effect, or clears the downloaded files when the data can't be used
    private fun setDataAnimAndSetDataEffect(
        pathSavedZipFile: String, lottieJsonEffect: String, isRotate: Boolean, pathLottieJson: String,
        from: String, animationViewEffect: LottieAnimationView, mainDataEntity: MainDataEffectLottieEntity
    ) {
        // Accepted JSON is stored and applied to the view. Otherwise the downloaded files are
        // deleted only when a zip path was given, and the draft version passes "", so it never
        // deletes.
        if (getDataAndSetUpOpNDisplayTime(lottieJsonEffect, from)) {
            this.lottieJsonEffect = lottieJsonEffect
            this.pathLottieJson = pathLottieJson
            JsonEffectExecutor.getInstance().applyNewJsonEffect(lottieJsonEffect, isRotate, animationViewEffect, mainDataEntity)
        } else {
            if (pathSavedZipFile.isNotEmpty()) {
                val posCurrentStr = mainDataEntity.defaultLink
                clearFileEffectLottieWhenError(pathSavedZipFile, pathLottieJson, posCurrentStr)
            }
        }
    }

    /**
     * The effect adapter and its five-column grid are built once; the category adapter is rebuilt
     * on every call, and the category row hides when there are fewer than 2 categories.
     */
    private fun setDataFilter(pos: Int, categoryName: String) {
        if (effectAdapter == null) {
            val dataEntities = ArrayList<MainDataEffectLottieEntity>()
            effectAdapter = EffectAdapter(this@VideoEditorFragment, dataEntities, categoryName).apply {
                setFilterAdapterListener(object : EffectAdapter.FilterAdapterListener {
                    override fun clickItem(pos: Int, dataEntity: MainDataEffectLottieEntity?, file: File?, name: String?) {
                        this@VideoEditorFragment.lifecycleScope.launch { clickItem(this@VideoEditorFragment, name!!, dataEntity!!, file!!) }
                    }

                    // Deselecting the current effect resets its state, removes its pair through
                    // the timeline, reloads the tagged view's cache and hands that view to
                    // removeItemSelecting.
                    override fun removeItemSelecting(position: Int, dataEntity: MainDataEffectLottieEntity?) {
                        opLottieEffect = 0
                        jsonEffectLottieSelecting = Pair("", false)
                        checkSaveIconShowing()
                        timelineControler!!.removeItemEffect(listPairIdAndLottieView, dataEntity!!.defaultLink)?.let { sticker ->
                            (sticker.first as StickerItem).apply {
                                layoutAnimationView!!.findViewWithTag<LottieAnimationView>(id)?.let { itemSelected ->
                                    mainDataEntity?.let {
                                        val lottieJsonEffect = mainDataEntity!!.lottieJsonEffect
                                        val keyCacheLottie = mainDataEntity!!.keyCacheLottie
                                        itemSelected.resetCache(lottieJsonEffect,keyCacheLottie)
                                        lifecycleScope.launch { removeItemSelecting(itemSelected, this@VideoEditorFragment) }
                                    }
                                }
                            }
                        }
                    }

                    // Only http and https links are downloaded; anything else shows a toast.
                    override fun downloadFile(position: Int, dataEntity: MainDataEffectLottieEntity?, file: File?, name: String?) {
                        if (dataEntity!!.defaultLink.contains("http://") || dataEntity.defaultLink.contains("https://")) {
                            requestDownload(dataEntity.defaultLink, file!!)
                        } else {
                            MatisseUtils.showToast(EffectMakerApplication.application, "Please check data...")
                        }
                    }
                })
            }
            val layoutManager = GridLayoutManager(homeTemplateActivity, 5)
            layoutManager.setAutoMeasureEnabled(false)
            rcvEffect?.apply {
                this@apply.layoutManager = layoutManager
                addItemDecoration(SpacesItemDecoration(homeTemplateActivity!!, R.dimen.spacing))
                setHasFixedSize(true)
                itemAnimator = null
                adapter = effectAdapter
                isDrawingCacheEnabled = true
                drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            }
        }

        jsonEffectTitleAdapter = JsonEffectTitleAdapter(
            homeTemplateActivity,
            viewModel.uiState.value.effectEntities,
        ).apply {
            setJsonEffectTitleAdapterListener { postInt, jsonEffectEntity ->
                refreshEffectData(postInt, jsonEffectEntity.kind)
            }
        }
        val horizontalLayoutManagerAdd = LinearLayoutManager(homeTemplateActivity, LinearLayoutManager.HORIZONTAL, false)
        rcvCategories?.setLayoutManager(horizontalLayoutManagerAdd)
        rcvCategories?.itemAnimator = DefaultItemAnimator()
        rcvCategories?.setAdapter(jsonEffectTitleAdapter)

        rcvCategories!!.visibility = if (jsonEffectTitleAdapter!!.itemCount < 2) View.GONE else View.VISIBLE
        if (pos >= 0) refreshEffectData(pos, categoryName)
    }

    /**
     * Runs only with a video path: it shows the draft loader, sets the base size for the ratio and
     * lays out the preview, which then builds the image.
     */
    private fun setLayoutAndShowImage() {
        if (!TextUtils.isEmpty(videoOriginalPath)) {
            timelineControler!!.showLoadingLoadDraft()
            when (FFmpegCommandGenerator.ratioEditorMode) {
                FFmpegCommandGenerator.RatioEditorMode.PORTRAIT  -> {
                    defaultWith = 360
                    defaultHeigh = 640
                }

                FFmpegCommandGenerator.RatioEditorMode.SQUARE -> {
                    defaultWith = 480
                    defaultHeigh = 480
                }

                else                      -> {
                    defaultWith = 640
                    defaultHeigh = 360
                }
            }
            reSetLayoutForLottieView(true)
        }
    }

    /**
     * Clears the music tab: label, track, backups and trim button, then stops the player. The demo
     * and cut ranges keep their values.
     */
    private fun setNoMusic() {
        // reset music
        tvNoMusic!!.text = ""
        musicEntity = null
        musicEntityBackup = null
        startTimeMusicDemoBackup = 0
        endTimeMusicDemoBackup = 0
        startTimeMusicUseForffmpegBackup = 0
        endTimeMusicDemoForffmpegBackup = 0

        layoutTrimVideo!!.visibility = View.INVISIBLE

        if (musicAdapter != null) musicAdapter!!.setPos(-1)
        stopMusic()
    }

    /**
     * Plays or pauses every pair's view; a null view throws.
     */
    private fun setPlayLottieAnimation(setPlayTrue: Boolean) {
        val size = listPairIdAndLottieView.size
        for (i in 0 until size) {
            if (setPlayTrue) {
                listPairIdAndLottieView[i].second!!.playAnimation()
            } else {
                listPairIdAndLottieView[i].second!!.pauseAnimation()
            }
        }

    }

    /**
     * Restarts music only on the music tab; other tabs stop it and its polling. The timeline
     * pauses except on the timeline tab. Then each tab's background, icon and text colour and each
     * panel's visibility follow menuSelectMenuButton, and the text tab hides layoutMenuBottom
     * while showing the edit panel.
     */
    internal fun setStyleBottomSelect() {

        if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_MUSIC) {
            stopMusic()
            mHandler.removeCallbacks(mUpdateTimeTask)
        } else {
            stopMusic()
            playMusic(isSetDuration = false, fromMusicAsset = false, setPlay = true, isEdit = false)
        }
        if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_TIME_LINE) timelineControler!!.pause("EditorSingleImageFragment>>setStyleBottomSelect")

        llTimelineMenu!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE) R.drawable.tab_background_selected else R.drawable.tab_background)
        llEffectMenu!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) R.drawable.tab_background_selected else R.drawable.tab_background)
        llMusicMenu!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) R.drawable.tab_background_selected else R.drawable.tab_background)

        tvTimelineMenu!!.setTextColor(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE) resources.getColor(R.color.white) else resources.getColor(R.color.menu_item_text_color_unselect))
        tvEffectMenu!!.setTextColor(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) resources.getColor(R.color.white) else resources.getColor(R.color.menu_item_text_color_unselect))
        tvMusicMenu!!.setTextColor(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) resources.getColor(R.color.white) else resources.getColor(R.color.menu_item_text_color_unselect))


        ivTimelineMenu!!.setImageResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE) R.drawable.ic_editor_main_timeline else R.drawable.ic_editor_main_timeline_deactivce)
        ivEffectMenu!!.setImageResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) R.drawable.ic_heart_active_bottom_menu_main else R.drawable.ic_heart_deactive_menu_bottom)
        ivMusicMenu!!.setImageResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) R.drawable.ic_music_active_bottom_menu else R.drawable.ic_music_deactive_bottom_menu)

        llMusicSelected!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) View.VISIBLE else View.GONE
        llEffectSelected!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT) View.VISIBLE else View.GONE

        llTextAnim!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TEXT) R.drawable.tab_background_selected else R.drawable.tab_background)
        ivTextAnim!!.setImageResource(R.drawable.ic_menu_more)

        layoutMainEditPanel!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TEXT) View.VISIBLE else View.GONE
        layoutMainTimelineLayout!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE) View.VISIBLE else View.GONE
        layoutContainEffectAndMusic!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT || menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC) View.VISIBLE else View.GONE
        layoutDisplayTimeEffect!!.visibility = View.GONE
        layoutMenuBottom!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TIME_LINE || menuSelectMenuButton == MENU_SELECT_MENU_MAIN_EFFECT || menuSelectMenuButton == MENU_SELECT_MENU_MAIN_MUSIC || menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) View.VISIBLE else View.GONE
        layoutMenuBottomLottieImage!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TEXT) View.VISIBLE else View.GONE
        layoutMainEditPanel!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_MAIN_TEXT) View.VISIBLE else View.GONE
        this.viewBottomForOther!!.visibility = View.GONE


        llChangeBgMenu!!.setBackgroundResource(if (menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) R.drawable.tab_background_selected else R.drawable.tab_background)
        ivChangeBgMenu!!.setImageResource(if (menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) R.drawable.ic_menu_background_selected else R.drawable.ic_menu_background_normal)
        tvChangeBgMenu!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) View.VISIBLE else View.GONE
        layoutBgSelected!!.visibility = if (menuSelectMenuButton == MENU_SELECT_MENU_CHANGE_BG) View.VISIBLE else View.GONE

        if (menuSelectMenuButton != MENU_SELECT_MENU_MAIN_TEXT) {
            layoutContainAllBottom!!.visibility = View.VISIBLE
        }

    }

    // Music
    @Throws(IOException::class)
    private fun setUpListMusicDefault() {
        // Each file in the sound_effect_app asset folder becomes a track with one of three
        // thumbnails; nextInt(3) must stay equal to the number of thumbnails.
        val list: MutableList<MusicEntity?> = ArrayList()

        val listThumbMusic: MutableList<String> = ArrayList()
        listThumbMusic.add("thumb/thumb_music_1.jpg")
        listThumbMusic.add("thumb/thumb_music_2.jpg")
        listThumbMusic.add("thumb/thumb_music_3.jpg")

        val random = Random()
        if (context != null) context!!.assets?.list("sound_effect_app")?.let { listNameMusic ->
            for (nameMusic in listNameMusic) {

                val musicName = nameMusic
                val musicMergePath = "sound_effect_app" + File.separator + musicName + ""
                val musicFullName = "$musicName.mp3"
                val musicThumb = listThumbMusic[random.nextInt(3)]

                val musicEntity = MusicEntity(musicName, musicFullName, musicThumb, musicMergePath)

                list.add(musicEntity)
            }
        }

        musicAdapter = EditorMusicAdapter(homeTemplateActivity, this, list)
        // A tap copies the track into musicEntity and shows Applying; a track without a path is
        // prepared by the setUpListMusicDefault extension in lifecycleScope.
        musicAdapter!!.setMainMusicAdapterListener(EditorMusicAdapter.MainMusicAdapterListener { position: Int, musicEntity: MusicEntity ->

            this.homeTemplateActivity?.logCustomEvent(this.homeTemplateActivity!!.LOG_EVENT_EDITOR, "Music Tab > choose music item", "")
            // trimIndent leaves two lines: the Playing label and the track name.
            tvNoMusic!!.text = """
                        ${getString(R.string.Playing)}
                        ${musicEntity.name}
                        """.trimIndent()

            // clone music touched
            this.musicEntity = MusicEntity()
            this.musicEntity!!.cloneObject(this.musicEntity, musicEntity)
            this.homeTemplateActivity!!.showDialog(getString(R.string.Applying), "musicAdapter>>clickItemMusic")
            if (musicEntity.path.isNullOrEmpty()) {
                lifecycleScope.launch {
                    setUpListMusicDefault(this@VideoEditorFragment, musicEntity)
                }
            }
        })

        val horizontalMusic = LinearLayoutManager(homeTemplateActivity)

        rcvMusic!!.layoutManager = horizontalMusic
        rcvMusic!!.itemAnimator = DefaultItemAnimator()
        rcvMusic!!.addItemDecoration(
            SpacesItemDecoration(homeTemplateActivity!!, R.dimen.spacing_0)
        )
        rcvMusic!!.adapter = musicAdapter

    }

    private fun setupForTabEffect(view: View) {
        // The loop box starts checked, so isLoopEffect returns true until the user unchecks it.
        checkBoxLoopEffect = view.findViewById<CheckBox>(R.id.checkBoxLoopEffect)
        checkBoxLoopEffect?.isChecked = true
        layoutDisplayTimeEffect = view.findViewById<LinearLayout>(R.id.layoutDisplayTimeEffect)
        seekBarDisplayTime = view.findViewById<SeekBar>(R.id.seekBarDisplayTime)
        seekBarLoopCount = view.findViewById<SeekBar>(R.id.seekBarLoopCount)
    }

    /**
     * Opens only while isAllowShowCutMusicDialog is true and a track exists. The dialog gets the
     * duration, the name, the cut range and the video length.
     */
    private fun showCutMusicDialog(isFromForResult: Boolean) {
        if (!isAllowShowCutMusicDialog) return
        isAllowShowCutMusicDialog = false
        selectTimeDialog = null
        if (musicEntity != null) {
            selectTimeDialog = CutTimeDialog(
                requireContext(),
                musicEntity!!.dutation,
                musicEntity!!.name,
                startTimeMusicUseForffmpeg,
                endTimeMusicDemoForffmpeg,
                timelineControler!!.getDurationVideo()
            )
            selectTimeDialog!!.setSelectTimeDialogListenr(object :
                CutTimeDialog.SelectTimeDialogListenr {
                // With isFromForResult the track and both ranges go back to the last accepted cut
                // and the label matches that track; in every case the dialog closes and music
                // stops.
                override fun clickCancel() {
                    getHomeTemplateActivity()!!.logCustomEvent(
                        getHomeTemplateActivity()!!.LOG_EVENT_EDITOR,
                        "Music Tab > Cancel cut",
                        ""
                    )
                    if (isFromForResult) {
                        // Restore the state saved by the last accepted cut
                        musicEntity = musicEntityBackup
                        startTimeMusicDemo = startTimeMusicDemoBackup
                        endTimeMusicDemo = endTimeMusicDemoBackup
                        startTimeMusicUseForffmpeg = startTimeMusicUseForffmpegBackup
                        endTimeMusicDemoForffmpeg = endTimeMusicDemoForffmpegBackup

                        musicAdapter!!.setPos(-1)

                        if (musicEntity == null) {
                            tvNoMusic!!.text = ""
                            layoutTrimVideo!!.visibility = View.INVISIBLE
                        } else {
                            if (musicEntity!!.name != null && !TextUtils.isEmpty(musicEntity!!.name)) {
                                tvNoMusic!!.text = """
                            ${getString(R.string.Playing)}
                            ${musicEntity!!.name}
                            """.trimIndent()

                            } else {
                                tvNoMusic!!.text = getString(R.string.Playing)
                            }
                        }
                    }
                    selectTimeDialog!!.dismiss()
                    stopMusic()
                }

                // Playing a demo replays the chosen range from its start.
                override fun clickPlayDemo(start: Int, end: Int) {
                    Log.e(TAG, "clickPlayDemo")
                    startTimeMusicDemo = start.toLong()
                    endTimeMusicDemo = end.toLong()
                    stopMusic()
                    playMusic(false, false, true, false)
                }

                override fun createdView() {
                }

                override fun clickStopDemo() {
                }

                // Stores the cut and a backup, closes the dialog, hands the cut to the timeline
                // and switches to the timeline tab. setNoMusic then resets musicEntity and the
                // backups, so the music tab starts empty. With no track, only the backup is
                // cleared.
                override fun clickUseSoundCut(start: Long, end: Long, name: String) {
                    startTimeMusicUseForffmpeg = start
                    endTimeMusicDemoForffmpeg = end

                    startTimeMusicDemo = start
                    endTimeMusicDemo = end

                    if (musicEntity != null) {
                        getHomeTemplateActivity()!!.logCustomEvent(
                            getHomeTemplateActivity()!!.LOG_EVENT_EDITOR,
                            "Music Tab > Use cut",
                            ""
                        )
                        // Remember the accepted cut so a later cancel can return to it
                        musicEntityBackup = MusicEntity()
                        musicEntityBackup!!.path = musicEntity!!.path
                        musicEntityBackup!!.name = musicEntity!!.name
                        musicEntityBackup!!.dutation = musicEntity!!.dutation
                        startTimeMusicDemoBackup = startTimeMusicDemo
                        endTimeMusicDemoBackup = endTimeMusicDemo
                        startTimeMusicUseForffmpegBackup = startTimeMusicUseForffmpeg
                        endTimeMusicDemoForffmpegBackup = endTimeMusicDemoForffmpeg

                        selectTimeDialog!!.dismiss()
                        stopMusic()
                        mHandler.removeCallbacks(mUpdateTimeTask)

                        musicEntity!!.startTime = start
                        musicEntity!!.endTime = end
                        timelineControler!!.cutAudio(musicEntity, start, end)
                        if (getLlTimelineMenu() != null) {
                            getLlTimelineMenu()!!.performClick()
                        }
                        setNoMusic()
                        musicAdapter!!.setPos(-1)
                    } else {
                        musicEntityBackup = null
                    }
                }
            })
            selectTimeDialog!!.setOnShowListener {
                // Re-enables the guard one second later through lifecycleScope, so the flag is set
                // on the fragment's lifecycle scope rather than directly inside the listener.
                lifecycleScope.launch {
                    showCutMusicDialog(this@VideoEditorFragment)
                }
            }
            selectTimeDialog!!.show()
        }
    }

    /**
     * For non-VIP users with a reward ad ready, the dialog's download button shows the ad and
     * calls onDownload right away. Otherwise it downloads at once and preloads a reward ad, at
     * most every 3000 ms, when none is ready.
     */
    private fun showDialogEffect(callback: EffectAdapter.DialogCallback) {
        if (context != null && !EffectMakerApplication.Companion.isCheckedPayVipPackage &&
            RewardAdManager.getInstance().isAdAvailable("reward_ads")
        ) {
            DownloadEffectDialog(requireContext(), {
                RewardAdManager.getInstance().show(
                    homeTemplateActivity!!,
                    "reward_ads",
                    AdsConfig.rewardSpecial, AdsConfig.adRewardEffect, true, AdmobListener()
                )
                callback.onDownload()
            }, {
                callback.onCancel()
            }).show()
        } else {
            callback.onDownload()
            val currentClick = System.currentTimeMillis()
            // Preload the reward ad at most once every 3 seconds when none is ready
            if ((previousClick == 0L || currentClick - previousClick > 3000) && !RewardAdManager.getInstance()
                    .isAdAvailable("reward_ads")
            ) {
                Log.e("refreshEffectData", "refreshEffectData: call here 4")
                RewardAdManager.getInstance().loadWithFallback(
                    requireContext(),
                    "reward_ads",
                    AdsConfig.rewardSpecial,
                    AdsConfig.adRewardEffect
                )
            }
            previousClick = currentClick
        }
    }

    /**
     * Stops the player if it is playing, releases it and drops it, so repeated calls do nothing.
     */
    fun stopMusic() {
        if (mediaPlayerForMusic != null) {
            if (mediaPlayerForMusic!!.isPlaying) {
                mediaPlayerForMusic!!.stop()
            }
            mediaPlayerForMusic!!.release()
            mediaPlayerForMusic = null
        }
    }

    /**
     * Works only on the sheet's selected row. A bitmap smaller than the box in both directions is
     * kept, others are scaled to the box width; with a 400 by 300 box, 200 by 100 stays and 1000
     * by 500 becomes 400 by 200. The new item takes position, rotation, transition, id and sort
     * from pairImageInTimelineChanging.
     */
    private fun updateImageSticker(newBitmap: Bitmap, path: String): StickerItem? {
        bottomSheet?.selectedItem?.let { sticker ->

            val (widthMax, heightMax) = timelineControler!!.getWidthHeightBitmapInStickerItem(sticker.stickerItem)
            widthOfBoxImageInTimelineChanging = Math.round(widthMax.first)
            widthImageRotateInTimelineChanging = Math.round(widthMax.second)
            heightOfBoxImageInTimelineChanging = Math.round(heightMax.first)
            heightImageRotateIInTimelineChanging = Math.round(heightMax.second)

            val ratio = (newBitmap.width * 1.0f) / (newBitmap.height)
            val ratioOfImageChanging = (widthOfBoxImageInTimelineChanging * 1f) / (heightOfBoxImageInTimelineChanging)

            var widthNeedConvert: Int
            var heightNeedConvert: Int
            var runConvertBitmap = false

            if (newBitmap.width < widthOfBoxImageInTimelineChanging && newBitmap.height < heightOfBoxImageInTimelineChanging) {
                widthNeedConvert = newBitmap.width
                heightNeedConvert = newBitmap.height
            } else {
                runConvertBitmap = true
                val scaleWHHave1 = getWidthHeightScaleByBitmapAdded(
                    ratio,
                    ratioOfImageChanging, widthOfBoxImageInTimelineChanging
                )
                widthNeedConvert = scaleWHHave1.first
                heightNeedConvert = scaleWHHave1.second
            }

            val bitmap = if (runConvertBitmap) {
                BitmapOptions.resizeBitmap(newBitmap, widthNeedConvert.toFloat(), heightNeedConvert.toFloat())
            } else {
                newBitmap
            }

            // No pair to replace, or an empty bitmap, gives null.
            if (bitmap.width <= 0 || bitmap.height <= 0 || pairImageInTimelineChanging == null) {
                return null
            }

            val lottieTransition = pairImageInTimelineChanging!!.first.lottieTransition
            val newSticker = stickerView!!.getStickerItemFromImageSheetBottom(
                path,
                newBitmap,
                bitmap,
                WIDTH_NEED_SET_DISPLAY,
                HEIGHT_NEED_SET_DISPLAY,
                true,
                pairImageInTimelineChanging!!.first.xPositionImage,
                pairImageInTimelineChanging!!.first.yPositionImage,
                lottieTransition,
                ratio
            )

            newSticker.roatetAngle = pairImageInTimelineChanging!!.first.roatetAngle
            newSticker.postRotateAboutCentre(pairImageInTimelineChanging!!.first.roatetAngle)
            newSticker.lottieTransition = lottieTransition
            newSticker.id = pairImageInTimelineChanging!!.first.id
            newSticker.sort = pairImageInTimelineChanging!!.first.sort
            newSticker.updatePosIconControl()
            return newSticker
        }
        return null
    }

    /**
     * Updates the existing item in place when either side is above 0 and returns it; otherwise it
     * ends a replacement and returns null.
     */
    private fun updateTextSticker(polishText: Text, bitmapUpdate: Bitmap, oldSticker: StickerItem): StickerItem? {
        if (bitmapUpdate.width > 0 || bitmapUpdate.height > 0) {
            oldSticker.updateTextAndBitmap(
                polishText,
                bitmapUpdate,
                Size(WIDTH_NEED_SET_DISPLAY, HEIGHT_NEED_SET_DISPLAY)
            )
            return oldSticker
        } else {
            if (timelineControler!!.isChangingImageLottie)
                lottieImageViewController!!.clickDone()
        }
        return null
    }

    /**
     * Rebuilds the render list and the preview views from listPairIdAndLottieView in timeline
     * order. positionOfPair records each pair's index. Sticker views are attached again and
     * played, image and text views are rebuilt from their transition, effects are attached again.
     * The speed then resets to 45 and the transition clears.
     */
    fun addDataAndSaveLottieViewForImage(from: String) {
        listLottieViewForImage.clear()
        clearViewContainLottieView(true, "3333")
        LottieCompositionFactory.clearCache(homeTemplateActivity)
        listLottieImagesHashMap.clear()

        if (listPairIdAndLottieView.isNotEmpty()) {
            for (index in listPairIdAndLottieView.indices) {
                val sticker = listPairIdAndLottieView[index].first
                val lottieAnimationView = listPairIdAndLottieView[index].second
                sticker.positionOfPair = index
                // Only the first pair seen for each id goes into the map.
                if (!listLottieImagesHashMap.containsKey(sticker.id))
                    listLottieImagesHashMap[sticker.id] = Pair(sticker, lottieAnimationView)
            }
        }

        val listStickerNormal = arrayListOf<StickerItem>()
        val listStickerItem = arrayListOf<StickerItem>().also {
            it.addAll(stickerView!!.listItem)
        }
        val listImageIdText = listPairIdAndLottieView.map { pair -> pair.first.id }.toMutableList()
        listPairIdAndLottieView.forEach { pair -> Log.i("TAG1111", "addDataAndSaveLottieViewForImage: ${pair.first.id}") }

        if (listImageIdText.isNotEmpty()) {
            for (sticker in listStickerItem) {
                // Text items with no pair and a null text are removed.
                if (!listImageIdText.contains(sticker.id) && sticker.polishText != null && sticker.polishText?.text == null) {
                    stickerView!!.removeAllById(sticker.id)
                }
            }
        }

        listStickerNormal.addAll(stickerView!!.listItem)

        if (listStickerNormal.isNotEmpty()) {
            // The map supplies each item's index, speed and transition.
            for (sticker in timelineControler!!.sortListStickerItem(listStickerNormal)) {
                val lottiePair = listLottieImagesHashMap[sticker.id]
                lottiePair?.let {
                    sticker.positionOfPair = it.first.positionOfPair
                }
                if (!sticker.isEffect) {
                    lottiePair?.let {
                        sticker.speedValues = it.first.speedValues
                        sticker.lottieTransition = it.first.lottieTransition
                    }
                    when {
                        sticker.isSticker -> {
                            // Stickers are marked true for the renderer; their view is detached,
                            // attached again, shown and played.
                            listLottieViewForImage.add(Pair(lottiePair!!.second, true))
                            lottiePair.second?.let { lottieView ->
                                layoutAnimationView!!.removeView(lottieView)
                            }
                            layoutAnimationView!!.addView(lottiePair.second)
                            if (lottiePair.second.visibility != View.VISIBLE) lottiePair.second.visibility =
                                View.VISIBLE
                            lottiePair.second.playAnimation()
                            if (sticker.positionOfPair >= 0) {
                                listPairIdAndLottieView[sticker.positionOfPair] =
                                    Pair(sticker, lottiePair.second)
                            }
                        }
                        sticker.isEffect -> {

                            lottiePair?.let {
                                it.second?.let { animationView ->
                                    if (animationView.parent != null)
                                        removeView(animationView, "12-12-12")
                                    layoutAnimationView!!.addView(lottiePair.second)
                                }
                            }

                            if (sticker.positionOfPair >= 0) {
                                listPairIdAndLottieView[sticker.positionOfPair] =
                                    Pair(sticker, lottiePair!!.second)
                            }
                            if (sticker.positionOfPair >= 0) {
                                listPairIdAndLottieView[sticker.positionOfPair] =
                                    Pair(sticker, lottiePair!!.second)
                            }
                        }
                        sticker.lottieTransition != null -> {
                            // Image and text animations are built fresh and marked false for the
                            // renderer.
                            val (lottieViewNew, _) = lottieImageProcess!!.getAnimationSize3(
                                sticker.lottieTransition!!,
                                sticker,
                                false
                            )!!
                            if (lottieViewNew != null) {
                                listLottieViewForImage.add(Pair(lottieViewNew, false))
                                if (sticker.positionOfPair >= 0 && sticker.positionOfPair < listPairIdAndLottieView.size) {
                                    listPairIdAndLottieView[sticker.positionOfPair] =
                                        Pair(sticker, lottieViewNew)
                                }
                            }
                        }
                    }
                } else {
                    // Effect views are detached from their old parent and attached again in
                    // timeline order.
                    lottiePair?.let {
                        try {
                            if (it.first.isEffect) {
                                if (it.second.parent != null)
                                    layoutAnimationView!!.removeView(it.second)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        layoutAnimationView!!.addView(it.second)
                        listPairIdAndLottieView[sticker.positionOfPair] = Pair(sticker, it.second)
                    }
                }
            }
            layoutAnimationView!!.invalidate()
        }

        lottieImageProcess!!.speedValues = 45
        lottieImageProcess!!.setLottieTransition(null, false)
        stickerView!!.setHiddenDrawHelpToolCurrentItem("addDataAndSaveLottieViewForImage")
    }

    /**
     * Adds the pair only if stickerView still holds the item, then attaches views again; when
     * waiting and the count is 0 or less, it ends with one clickDone.
     */
    fun addItemPairWhenCompleteMoveAndRotateAppliedLottie(
        animationViewAnJsonString: Pair<LottieAnimationView, String>,
        currentItem: StickerItem,
        sizeListTimeForDoApplyLottie: Int
    ) {
        if (stickerView!!.checkExistStickerItem(currentItem.id)) {
            currentItem.jsonString = animationViewAnJsonString.second!!
            listPairIdAndLottieView.add(Pair(currentItem, animationViewAnJsonString.first))
        }
        timelineControler!!.reAddListLottieAnimationView()
        if (isWaittingProcessApplyLottieForImageNText && sizeListTimeForDoApplyLottie <= 0) {
            isWaittingProcessApplyLottieForImageNText = false
            lottieImageViewController!!.clickDone()
        }
    }

    /**
     * Adds the item to stickerView only; listPairIdAndLottieView is not changed.
     */
    fun addStickerItem(stickerItem: StickerItem) {
        stickerView!!.addStickerItem(stickerItem)
    }

    /**
     * Creates the output folder and a Renderer over layoutForCapture and a copy of
     * listLottieViewForImage. Progress, completion and errors are posted to the main thread. Music
     * stops before setSource, and only IllegalStateException is caught.
     */
    fun bakeIntoMp4(str: String) {
        try {
            ivViewer?.visibility = if (isVideo) View.VISIBLE else View.GONE

            currentVideoPath = str
            val folder = FileUtils.getPathSavePicture(homeTemplateActivity) + "/"

            val folderSave = File(folder)

            folderSave.mkdirs()

            renderer =
                Renderer(this, layoutForCapture!!, listLottieViewForImage.toList(), timelineControler!!, ivViewer!!)
            renderer!!.interfaceRenderEngine = object : RenderEngine.InterfaceRenderEngine {
                override fun onProgressChange(percent: Float) {
                    homeTemplateActivity?.runOnUiThread {
                        exportSingleVideoController!!.exportProgressChange(percent)
                    }
                }

                override fun onRendered(file: File) {
                    homeTemplateActivity?.runOnUiThread {
                        homeTemplateActivity!!.dismissDialog("1717171")
                        this@VideoEditorFragment.file = file
                        Log.e(TAG, "onRendered: " + file.absolutePath)
                        ivViewer!!.visibility = View.GONE
                        exportSingleVideoController!!.completeExport(
                            file,
                            timelineControler
                        )
                    }
                }

                override fun onRenderError(exc: Exception) {

                    homeTemplateActivity?.runOnUiThread {

                        ivViewer!!.visibility = View.GONE
                        exportSingleVideoController!!.dismissView()
                    }
                }
            }
            stopMusic()

            renderer!!.setSource(folderSave)
        } catch (illegalStateException: IllegalStateException) {
            illegalStateException.fillInStackTrace()
        }
    }


    /**
     * The draft background becomes the latest crop result; pictures also get a transparent
     * backing.
     */
    fun changeBg(uri: Uri) {
        pathBgForDraft =
            pathBgForDraftSetWhenOpenScreen

        Utils.loadImageGlide(
            homeTemplateActivity,
            imageBgForVideo,
            uri
        )

        if (!isVideo) ivViewerImageType!!.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.transparent))

    }

    /**
     * Clears the tab state, snapshots the timeline rows with sort set to their index, and asks the
     * activity for other media.
     */
    fun changeMedia() {
        menuSelectMenuButton = -1
        listSubTimeline.clear()
        for (i in timelineControler!!.listSubTimeline.indices) {
            val subTimelineModel =
                timelineControler!!.listSubTimeline[i]
            subTimelineModel.sort = i
            listSubTimeline.add(subTimelineModel)
        } //set set sort for subTimelineModel

        homeTemplateActivity!!.getOtherMedia()
    }

    /**
     * Starts replacing an image: records the box sizes, switches to the text tab and the image
     * sub-tab, enables editing at the current time, shows only this item, shows its animation at
     * the last frame, and opens the picker (24931).
     */
    fun changeOtherImageInTimeline(it: Pair<StickerItem, LottieAnimationView>?) {
        if (it != null) {

            var pairSubStiker = timelineControler!!.getWidthHeightBitmapInStickerItem(it.first!!)
            widthOfBoxImageInTimelineChanging = Math.round(pairSubStiker.first!!.first!!.toFloat())

            widthImageRotateInTimelineChanging = Math.round(pairSubStiker.first!!.second!!.toFloat())

            heightOfBoxImageInTimelineChanging = Math.round(pairSubStiker.second!!.first!!.toFloat())

            heightImageRotateIInTimelineChanging = Math.round(pairSubStiker.second!!.second!!.toFloat())



            // The text menu must be set before setStyleBottomSelect, which styles the bottom bar
            // from it.
            menuSelectMenuButton = MENU_SELECT_MENU_MAIN_TEXT
            setStyleBottomSelect()

            if( lottieImageViewController?.llImageLottieImage != null) lottieImageViewController!!.llImageLottieImage.performClick()
            stickerView!!.enableEditting(true,timelineControler!!.previewManager!!.currentTime,"changeOtherImageInTimeline")

            pairImageInTimelineChanging = it
            lottieImageViewController!!.changeOtherImageInTimeline()
            stickerView!!.clear(false)
            stickerView!!.addStickerItem(it.first!!)
            layoutAnimationView!!.removeAllViews()
            lottieImageProcess!!.speedValues = it.first!!.speedValues
            val lottieAnimationViewPairDefault =
                lottieImageProcess!!.getAnimationSize3(it.first!!.lottieTransition!!, stickerItem = it.first, false)!!

            lottieAnimationViewPairDefault.first.frame = lottieAnimationViewPairDefault.first.maxFrame.toInt()
            layoutAnimationView!!.invalidate()
            lottieImageSelectedItem("GET_FROM_PHONE")
        }

    }


    /**
     * The save buttons hide only when no effect is chosen and no pairs exist.
     */
    fun checkSaveIconShowing() {
        if (TextUtils.isEmpty(jsonEffectLottieSelecting?.first) && listPairIdAndLottieView.size <= 0) {
            ivSave!!.visibility = View.GONE
            ivSaveInViewDisplay!!.visibility = View.GONE
        } else {
            ivSave!!.visibility = View.VISIBLE
            ivSaveInViewDisplay!!.visibility = View.VISIBLE
        }
    }

    /**
     * Called during playback for each item: outside the item's range its view hides, and entering
     * the range shows it. Unless exporting, it positions the frame: in the first cycle frame =
     * progress; looping stickers and effects use the frame inside the current cycle; others use
     * the raw progress.
     */
    fun checkStickerItemWithCurrentTime(
        imageID: String?,
        timeCurrent: Long,
        subTimelineModel: SubTimelineModel,
        startTimeStampStickerItem: Long
    ) {
        val isDrawImage = timeCurrent >= subTimelineModel.startDuration && timeCurrent <= subTimelineModel.endDuration
        if (!StickerView.isEditingView) {
            val findItem = layoutAnimationView!!.findViewWithTag<LottieAnimationView>(imageID)
            if (findItem != null) {
                if (isDrawImage) {
                    if (findItem.visibility != View.VISIBLE) {
                        if (!exportSingleVideoController!!.exporting()) {

                            val diffTimeNotStartAnimation =
                                timeCurrent - subTimelineModel.startDuration
                            var currentFrameTimeline = 0f
                            if (diffTimeNotStartAnimation > 0) {
                                currentFrameTimeline =
                                    timelineControler!!.getFrameCurrentOfItemLottie(
                                        diffTimeNotStartAnimation
                                    )
                            }
                            if (currentFrameTimeline < findItem.maxFrame) {
                                findItem.frame = Math.round(currentFrameTimeline)
                            }


                            val maxFrame = findItem.maxFrame
                            if (maxFrame > 0) {
                                if (currentFrameTimeline < maxFrame) {
                                    findItem.frame = Math.round(currentFrameTimeline)
                                } else {



                                    if (subTimelineModel.isSticker || subTimelineModel.isEffect) {
                                        val startTimeStampItemStickerOrEffect =
                                            timelineControler!!.getFrameCurrentOfItemLottie(
                                                startTimeStampStickerItem
                                            )

                                        // Example: start stamp 100 frames, maxFrame 60:
                                        // round(1.67) = 2 plus 1 for the remainder 40 gives 3
                                        // cycles. At frame 150 the first multiple of 60 at or past
                                        // it is 180, so timeClone is 120 and the frame becomes 30.
                                        var numberCloneLoopAnimation =
                                            Math.round(startTimeStampItemStickerOrEffect / maxFrame)
                                        val remainderDiv = startTimeStampItemStickerOrEffect % maxFrame

                                        if (remainderDiv > 0) {
                                            numberCloneLoopAnimation++
                                        }

                                        if (numberCloneLoopAnimation > 0) {
                                            // find the loop cycle that holds the current frame
                                            var timeClone = -1F
                                            var timeCurrentAfter = -1F
                                            for (i in 0 until numberCloneLoopAnimation) {
                                                val time = maxFrame * (i + 1)
                                                if (time >= currentFrameTimeline) {
                                                    timeCurrentAfter = time
                                                    timeClone = time - maxFrame

                                                    break
                                                }
                                            }
                                            if ((timeClone >= 0 && timeCurrentAfter > 0)) {
                                                if (currentFrameTimeline >= timeClone) findItem.frame =
                                                    Math.round(currentFrameTimeline - timeClone)


                                            }


                                        } else if (remainderDiv > 0) {
                                            findItem.frame =
                                                Math.round(currentFrameTimeline - maxFrame)
                                        }


                                    } else findItem.frame =
                                        Math.round(currentFrameTimeline)

                                }
                            }
                            // Playback continues from the frame set above.
                            findItem.playAnimation()


                        }
                        findItem.visibility = View.VISIBLE
                        layoutAnimationView!!.invalidate()
                    }

                } else {
                    if (findItem.visibility != View.GONE) {
                        findItem.visibility = View.GONE
                        layoutAnimationView!!.invalidate()
                    }
                }
            }
        }
    }

    /**
     * Called when scrolling stops: outside the range the view hides. While playing it only
     * resumes. Otherwise it shows the frame for the current time and pauses: looping items wrap
     * into their cycle and non-looping items show their last frame.
     */
    fun checkStickerItemWithCurrentTimeWhenFinishScroll(
        imageID: String?,
        isTypeLoopTimeline: Boolean,
        timeCurrent: Long,
        subTimelineModel: SubTimelineModel,
        startTimeStampStickerItem: Long,
        from: String?
    ) {
        val isDrawImage = timeCurrent >= subTimelineModel.startDuration && timeCurrent <= subTimelineModel.endDuration
        if (!StickerView.isEditingView) {
            val findItem = layoutAnimationView!!.findViewWithTag<LottieAnimationView>(imageID)
            if (findItem != null) {
                if (isDrawImage) {
                    // During playback the frame is left to the running animation.
                    if (timelineControler!!.isPlaying) {
                        if (!findItem.isAnimating) {
                            findItem.resumeAnimation()
                            layoutAnimationView!!.invalidate()
                        }
                        return
                    }
                    findItem.visibility = View.VISIBLE
                    val diffTimeNotStartAnimation = timeCurrent - subTimelineModel.startDuration
                    var currentFrameTimeline = 0f
                    if (diffTimeNotStartAnimation > 0) {
                        currentFrameTimeline =
                            timelineControler!!.getFrameCurrentOfItemLottie(diffTimeNotStartAnimation)
                    }
                    if (currentFrameTimeline < findItem.maxFrame) {
                        findItem.frame = Math.round(currentFrameTimeline)
                    }

                    val maxFrame = findItem.maxFrame
                    if (maxFrame > 0) {
                        if (currentFrameTimeline < maxFrame) {
                            findItem.frame = Math.round(currentFrameTimeline)
                        } else if (isTypeLoopTimeline) {
                            val startTimeStampItemStickerOrEffect =
                                timelineControler!!.getFrameCurrentOfItemLottie(
                                    startTimeStampStickerItem
                                )

                            var numberCloneLoopAnimation =
                                Math.round(startTimeStampItemStickerOrEffect / maxFrame)
                            val remainderDiv = startTimeStampItemStickerOrEffect % maxFrame
                            if (remainderDiv > 0) {
                                numberCloneLoopAnimation++
                            }
                            if (numberCloneLoopAnimation > 0) {
                                // find the loop cycle that holds the current frame
                                var timeClone = -1F
                                var timeCurrentAfter = -1F
                                for (i in 0 until numberCloneLoopAnimation) {
                                    val time = maxFrame * (i + 1)
                                    if (time >= currentFrameTimeline) {
                                        timeCurrentAfter = time
                                        timeClone = time - maxFrame

                                        break
                                    }
                                }
                                if (timeClone >= 0 && timeCurrentAfter > 0) {
                                    if (currentFrameTimeline >= timeClone) findItem.frame =
                                        Math.round(currentFrameTimeline - timeClone)
                                }


                            } else if (remainderDiv > 0) {
                                findItem.frame = Math.round(currentFrameTimeline - maxFrame)
                            }
                        } else {  //vẽ ở frame cuối cùng của Lottie
                            findItem.frame = Math.round(maxFrame)
                        }
                    }


                    findItem.pauseAnimation()
                    layoutAnimationView!!.invalidate()
                } else {
                    findItem.visibility = View.GONE
                    layoutAnimationView!!.invalidate()
                }
            }
        }
    }

	/**
	 * Posts the VIP state to the badge and upgrade views and hides export ads.
	 */
	fun checkViewWhenHistoryPurchased() {
		Log.e("BaseActivity", "BaseActivity>>onPurchaseCompleted...>>>checkViewWhenHistoryPurchased>> Fragment checkViewWhenHistoryPurchased")
		imageVip!!.post {
			imageVip?.visibility = View.VISIBLE
		}
		imageVipInViewDisplay!!.post {
			imageVipInViewDisplay?.visibility = View.VISIBLE
		}
		layoutNotVip!!.post {
			layoutNotVip?.visibility = View.GONE
		}
		layoutNotVipInViewDisplay!!.post {
			layoutNotVipInViewDisplay?.visibility = View.GONE
		}
		if (timelineControler != null) exportSingleVideoController!!.hideAds()
	}
	
	/**
	 * Same as after a purchase, 50 ms later, and also sets the banner from the VIP flag and
	 * removes the effect ad callback.
	 */
	fun checkViewWhenPaid() {
		imageVip?.postDelayed({
			imageVip?.visibility = View.VISIBLE
		}, 50)
		imageVipInViewDisplay?.postDelayed({
			imageVipInViewDisplay?.visibility = View.VISIBLE
		}, 50)
		layoutNotVip?.postDelayed({
			layoutNotVip?.visibility = View.GONE
		}, 50)
		layoutNotVipInViewDisplay?.postDelayed({
			layoutNotVipInViewDisplay?.visibility = View.GONE
		}, 50)
		if (timelineControler != null) exportSingleVideoController?.hideAds()
		if (::binding.isInitialized) {
			binding.flBanner.visibility = if (!EffectMakerApplication.isCheckedPayVipPackage()) View.VISIBLE else View.GONE
			effectAdapter?.callback = null
			effectAdapter?.notifyDataSetChanged()
		}
	}
	
	/**
	 * Puts the badge and upgrade buttons back for a refunded user.
	 */
	fun checkViewWhenRefune() {
		Log.e("BaseActivity", "BaseActivity>>onPurchaseCompleted...>>>checkViewWhenRefune>> Fragment checkViewWhenRefune")
		imageVip!!.post {
			imageVip?.visibility = View.GONE
		}
		imageVipInViewDisplay!!.post {
			imageVipInViewDisplay?.visibility = View.GONE
		}
		layoutNotVip!!.post {
			layoutNotVip?.visibility = View.VISIBLE
		}
		layoutNotVipInViewDisplay!!.post {
			layoutNotVipInViewDisplay?.visibility = View.VISIBLE
		}
	}
	
	fun clickBackgroundItem(pathFile: String, jsonString: String?, name: String) {
		when (name) {
			"@REMOVE@" -> {
				pathBgForDraft = ""
				val hiddenIconCrop: Boolean? = lottieImageViewController!!.changeBgPathSelecting("")
				timelineControler!!.setHiddenIconCrop(hiddenIconCrop!!)
				buildImageController!!.removeBg(imageBgForVideo!!, ivViewerImageType!!, isVideo)
			}
			"@GET_DEVICE@" -> {
				Log.d(TAG, "clickBackgroundItem: 4")
				Matisse.from(this@VideoEditorFragment, EffectMakerApplication.isCheckedPayVipPackage(), AdsConfig.nativeAd, AppSharedPreferences["introNativeAdsValueLevel", ""])
					.choose(MimeType.ofImage(), false)
					.showSingleMediaType(true)
					.countable(false)
					.maxOriginalSize(1)
					.maxSelectable(1)
					.addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
					.thumbnailScale(0.85f)
					.imageEngine(Glide4Engine()).autoHideToolbarOnSingleTap(true).setClickableThumbToPreview(false)
					.forResult(24932, false)
			}
			else -> {
				homeTemplateActivity!!.logCustomEvent(homeTemplateActivity!!.LOG_EVENT_EDITOR, "Bg Tab >> choose item", pathFile)
				pathBgForDraft = pathFile
				timelineControler!!.setHiddenIconCrop(lottieImageViewController!!.changeBgPathSelecting(pathFile))
				buildImageController!!.setBackgroundForImage(imageBgForVideo!!, ivViewerImageType!!, pathFile, isVideo)
			}
		}
	}
	
	/**
	 * Each download runs in lifecycleScope and is cancelled when the fragment is destroyed.
	 */
	fun clickDownloadBackground(link: String, name: String, file: File) {
		lifecycleScope.launch {
			controlDownloadController.checkDownloadBackground(homeTemplateActivity!!, link, file, name, lottieImageViewController!!)
		}
	}
	
	fun clickDownloadIcon(link: String, name: String, file: File): Job = lifecycleScope.launch {
		controlDownloadController.checkDownloadIcon(homeTemplateActivity!!, link, file, name, lottieImageViewController!!)
	}
	

    fun closeDialogExportTypeIfShowing() {
        exportSingleVideoController!!.dismissSelectTypeExportDialog()
    }

    /**
     * Waits 100 ms and then rebuilds the draft items.
     */
    fun completedSetDataVideo() = lifecycleScope.launch {
        delay(100)
        initItemLottieForTemplate()
    }

    /**
     * Crops the selected background into the file name chosen in onViewCreated.
     */
    fun cropBgSelecting() {
        if (lottieImageViewController!!.getBgPathSelecting().length > 0) {
            this.pathBgForDraftSetWhenOpenScreen =
                homeTemplateActivity!!.cropPic(lottieImageViewController!!.getBgPathSelecting(), this.nameBgFileDraftSetWhenOpenScreen)
        }
    }

    fun dismissDialogExportType(){
        timelineControler!!.pause("dismissDialogExportType")
    }

    /**
     * Attaches every pair's item and its hidden, paused view again, ends replace mode and
     * refreshes the thumbnail; pairImageInTimelineChanging must be non-null or !! throws.
     */
    fun closeChangeOtherImageInTimeline() {
        layoutAnimationView!!.removeAllViews()
        if(listPairIdAndLottieView.isNotEmpty()){
            // Re-attach every lottie view on top of its sticker, hidden and paused
            for(pair in listPairIdAndLottieView){
                val sticker = pair.first!!
                stickerView!!.addBitImageReturn1(sticker, "1111")
                pair.second?.visibility = View.GONE
                pair.second!!.pauseAnimation()
                if (pair.second!!.parent != null) layoutAnimationView!!.removeView(pair.second)
                layoutAnimationView!!.addView(pair.second)
            }
            layoutAnimationView!!.invalidate()
        }
        timelineControler!!.isChangingImageLottie = false
        timelineControler!!.updateBitmapThumbInTimeline(pairImageInTimelineChanging!!.first!!.bitmap1!!, pairImageInTimelineChanging!!.first!!.id)
        pairImageInTimelineChanging = null
    }

    fun clickDownloadShape(
            link: String,
            name: String,
            file: File,
            squareFragmentKtListener: SquareFragment.SquareFragmentKtListener
    ) {
        lifecycleScope.launch {
            controlDownloadController.checkDownloadShape(homeTemplateActivity!!, link, file, name, squareFragmentKtListener)
        }
    }

    fun clickDownloadSticker(
            link: String,
            name: String,
            file: File
    ) = lifecycleScope.launch {
        controlDownloadController.checkDownloadSticker(homeTemplateActivity!!, link, file, name, lottieImageViewController!!)
    }

    /**
     * Counts Lottie stickers among the pairs after 100 ms and applies the new one only while there
     * are fewer than 5; otherwise it closes the dialog and shows the limit toast.
     */
    fun clickLottieStickerItem(
            lottieStickerPathFile: String,
            lottieStickerPathThumb: String,
            jsonStringUpdate: String?
    ) {
        homeTemplateActivity!!.logCustomEvent(homeTemplateActivity!!.LOG_EVENT_EDITOR,"Lottie Tab > Sticker Tab > Choose item ", "")
        lottieImageViewController!!.setVisibleButtonLottieAnimationForImage(false)
        homeTemplateActivity!!.showDialog(getString(R.string.Applying), "clickLottieStickerItem")
        lifecycleScope.launch {
            delay(100)
            var size = 0
            for(pair in listPairIdAndLottieView){
                val stickerItem = pair.first!!
                if(stickerItem.isSticker) size ++
            }
            // At most 5 stickers may be applied at once
            if(size < 5) {
                controlDownloadController.applySticker(this@VideoEditorFragment, lottieStickerPathFile, stickerView!!, lottieImageProcess!!, listPairIdAndLottieView, lottieStickerPathThumb)
            } else {
                homeTemplateActivity!!.dismissDialog("clickLottieStickerItem sticker_limit_message")
                MatisseUtils.showToast(
                    EffectMakerApplication.application,
                    getString(R.string.sticker_limit_message)
                )
            }
        }
    }
    fun dismissLoadDraftDataDialog(){
        homeTemplateActivity!!.dismissLoadDraftDataDialog("...hideLoading()...")
    }

    fun getStickerView(): StickerView? {
        return stickerView
    }

    fun getLayoutForCapture(): FrameLayout? {
        return layoutForCapture
    }

    fun getCurrentVideoPath(): String? {
        return currentVideoPath
    }

    fun getLayoutAnimationView(): FrameLayout? {
        return layoutAnimationView
    }

    fun getLottieImageViewController(): LottieImageViewController? {
        return lottieImageViewController
    }

    fun getLottieImageProcess(): LottieImageProcess? {
        return lottieImageProcess
    }

    fun getHeightScreen(): Int {
        return heightScreen
    }

    fun endVideoCut(): Long {
        return endVideo
    }

    /**
     * Returns the live list; callers that change it change this fragment's state.
     */
    fun getListPairIdAndLottieView(): MutableList<Pair<StickerItem, LottieAnimationView>> {
        return listPairIdAndLottieView
    }

    fun getHomeTemplateActivity(): HomeTemplateActivity? {
        return homeTemplateActivity
    }

    fun getExportImageController(): ExportImageController? {
        return exportImageController
    }

    fun getExportSingleVideoController(): ExportSingleVideoController? {
        return exportSingleVideoController
    }

    fun getIvViewer(): ImageView? {
        return ivViewer
    }

    fun getLlTimelineMenu(): LinearLayout? {
        return llTimelineMenu
    }

    fun getMenuSelectMenuButton(): Int {
        return menuSelectMenuButton
    }

    fun getPairImageInTimelineChanging(): Pair<StickerItem, LottieAnimationView>? {
        return pairImageInTimelineChanging
    }

    /**
     * Hides the view tagged with the id; the pair stays in the list.
     */
    fun hiddenStickerItemByStickerId(idStickerItem: String?) {
        if (idStickerItem != null) {
            //hide the lottieAnimationView tagged with the sticker id
            layoutAnimationView!!.findViewWithTag<LottieAnimationView>(idStickerItem)?.visibility = View.GONE
            layoutAnimationView!!.invalidate()
        }
    }

    fun hideLoading() {
        homeTemplateActivity!!.dismissDialog("...hideLoading()...")
    }

    /**
     * The box starts checked in setupForTabEffect.
     */
    fun isLoopEffect(): Boolean {
        return checkBoxLoopEffect!!.isChecked
    }


    fun isPathFolderEffectByNameExist(context: Context, name: String): Boolean {
        return controlDownloadController.isPathFolderEffectByNameExist(context, name)
    }

    /**
     * Applies a transition to the selected image. In replace mode it updates the changing pair;
     * otherwise it replaces the matching pair, moves it to the end of the list and refreshes the
     * timeline.
     */
    fun lottieAnimationItemClick(lottieTransitionEntity: LottieTransitionEntity) {

        if (!lottieTransitionEntity.isNoAnimation) {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR, "Lottie Tab > Image Tab > Choose animation item ", ""
            )
        }
        if (stickerView!!.imageSelecting == null || stickerView!!.isStickerSelected) {
            return
        }
        lottieImageProcess!!.setLottieTransition(lottieTransitionEntity, false)

        stickerView!!.setLottieAnimation(lottieTransitionEntity)

        var pairReturnLottieSize: Pair<LottieAnimationView, String>? = null
        if (!TextUtils.isEmpty(lottieTransitionEntity.jsonString)) {
            try {
                pairReturnLottieSize =
                    lottieImageProcess!!.getAnimationSize3(lottieTransitionEntity, stickerView!!.imageSelecting, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            MatisseUtils.showToast(
                EffectMakerApplication.application,
                "lottieTransitionEntity.getJsonString() empty"
            )
        }

        // Nothing changes when the view could not be built.
        if (pairReturnLottieSize == null) return

        if (timelineControler!!.isChangingImageLottie && pairImageInTimelineChanging != null) {
            val stickerItem = pairImageInTimelineChanging!!.first
            stickerItem!!.jsonString = pairReturnLottieSize.second
            stickerItem.lottieTransition = lottieTransitionEntity
            val oldLottieAnimationView = pairImageInTimelineChanging!!.second
            layoutAnimationView!!.removeView(oldLottieAnimationView)
            removeView(oldLottieAnimationView, "10-10-10")

            pairImageInTimelineChanging = Pair(stickerItem, pairReturnLottieSize.first)

        } else {

            if (listPairIdAndLottieView.isNotEmpty()) {
                val size = listPairIdAndLottieView.size
                var index = -1
                for (i in 0 until size) {
                    val stickerItem = listPairIdAndLottieView[i].first!!
                    if (stickerItem.id == stickerView!!.imageSelecting?.id) {
                        index = i
                        break
                    }
                }
                if (index >= 0) {
                    val stickerItem: StickerItem? = listPairIdAndLottieView[index].first
                    stickerItem!!.jsonString = pairReturnLottieSize.second
                    stickerItem.lottieTransition = lottieTransitionEntity

                    val oldLottieAnimationView = listPairIdAndLottieView[index].second
                    removeView(oldLottieAnimationView, "10-10-10")

                    // Removing and adding at the end changes the index; positionOfPair is
                    // recomputed later by addDataAndSaveLottieViewForImage.
                    listPairIdAndLottieView.removeAt(index)
                    listPairIdAndLottieView.add(Pair(stickerItem, pairReturnLottieSize.first))
                    timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                    timelineControler!!.reAddListLottieAnimationView()
                }
            }
        }
    }

    /**
     * "GET_FROM_PHONE" opens the picker (24931) after the permission check. Any other value is
     * loaded with Glide, at the rotated box size in replace mode, and outside replace mode becomes
     * a new image with the default transition.
     */
    fun lottieImageSelectedItem(data: String) {
        lottieImageProcess!!.setLottieTransition(null, false)
        if (data == "GET_FROM_PHONE") {
            if (checkPermissionStorage()) {
                homeTemplateActivity!!.logCustomEvent(
                    homeTemplateActivity!!.LOG_EVENT_EDITOR, "Lottie Tab > Image Tab > Get image from device ", ""
                )
                Log.d(TAG, "lottieImageSelectedItem: 3")
                Matisse.from(
                    this@VideoEditorFragment,
                    EffectMakerApplication.isCheckedPayVipPackage(),
                    AdsConfig.nativeAd,
                    AppSharedPreferences.get("introNativeAdsValueLevel",""))
                    .choose(MimeType.ofImage(), false)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxOriginalSize(1)
                    .maxSelectable(1)
                    .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(Glide4Engine())
                    // request code of the picked-image result
                    .forResult(24931, false)
            }

        } else {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Lottie Tab > Image Tab > Choose Item ", ""
            )

            homeTemplateActivity!!.showDialog(
                getString(R.string.Applying),
                "lottieImageSelectedItem"
            )

            val requestBuilder = Glide.with(this)
                .asBitmap()
                .load(data)

            if (timelineControler!!.isChangingImageLottie) {
                requestBuilder.override(
                    widthImageRotateInTimelineChanging,
                    heightImageRotateIInTimelineChanging
                )
            }
            requestBuilder.into(
                object : CustomTarget<Bitmap?>() {

                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        homeTemplateActivity!!.dismissDialog("1212121212")
                        val transitionRandom: LottieTransitionEntity = getLottieTransitionRandom()
                        // In replace mode the loaded bitmap only closes the dialog; no item is
                        // added.
                        if (!timelineControler!!.isChangingImageLottie) {
                            val stickerItem = stickerView!!.addBitImageReturnForImage(
                                data, bitmap, WIDTH_NEED_SET_DISPLAY,
                                HEIGHT_NEED_SET_DISPLAY, false, 0f, 0f,
                                transitionRandom
                            )
                            // New images go above every existing timeline item.
                            stickerItem.sort = timelineControler!!.sortMaxInTimeline() + 1
                            lottieImageProcess!!.speedValues = stickerItem.speedValues


                            stickerItem.lottieTransition = transitionRandom
                            val pairReturnLottieSize: Pair<LottieAnimationView, String>? =
                                lottieTransitionSelectedItem(transitionRandom, false)
                            if (pairReturnLottieSize != null) {
                                stickerItem.jsonString = pairReturnLottieSize.second
                                listPairIdAndLottieView.add(Pair(stickerItem, pairReturnLottieSize.first))
                                timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                            }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        homeTemplateActivity!!.dismissDialog("131313")
                    }
                })
        }
    }

    /**
     * Like lottieAnimationItemClick but returns the new view and JSON, and updates the lists only
     * when isUpdateItemList is true; callers passing false add the pair themselves.
     */
    fun lottieTransitionSelectedItem(
        lottieTransitionEntity: LottieTransitionEntity,
        isUpdateItemList: Boolean /*whether to update the sub-timeline list*/
    ): Pair<LottieAnimationView, String>? {
        /*Lottie Image Selected Item*/
        if (!lottieTransitionEntity.isNoAnimation) {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR, "Lottie Tab > Image Tab > Choose animation item ", ""
            )
        }
        if (stickerView!!.imageSelecting == null || stickerView!!.isStickerSelected) {
            return null
        }
        lottieImageProcess!!.setLottieTransition(lottieTransitionEntity, false)
        stickerView!!.setLottieAnimation(lottieTransitionEntity)

        var pairReturnLottieSize: Pair<LottieAnimationView, String>? = null
        if (!TextUtils.isEmpty(lottieTransitionEntity.jsonString)) {
            try {
                pairReturnLottieSize =
                    lottieImageProcess!!.getAnimationSize3(lottieTransitionEntity, stickerView!!.imageSelecting, false)
            } catch (e: Exception) {
                Log.e("SingleImageFragment", "EditorSingleImageFragment>>lottieTransitionSelectedItem>>Exception: $e")
                e.printStackTrace()
            }
        } else {
            MatisseUtils.showToast(
                EffectMakerApplication.application,
                "lottieTransitionEntity.getJsonString() empty"
            )
        }

        if (isUpdateItemList && pairReturnLottieSize != null) {
            if (timelineControler!!.isChangingImageLottie && pairImageInTimelineChanging != null) {
                val stickerItem: StickerItem? =
                    pairImageInTimelineChanging!!.first
                stickerItem!!.jsonString = pairReturnLottieSize.second
                stickerItem.lottieTransition = lottieTransitionEntity
                val oldLottieAnimationView = pairImageInTimelineChanging!!.second
                layoutAnimationView!!.removeView(oldLottieAnimationView)
                removeView(oldLottieAnimationView, "10-10-10")

                pairImageInTimelineChanging = Pair(stickerItem, pairReturnLottieSize.first)

            } else {
                if (listPairIdAndLottieView.isNotEmpty()) {
                    val size = listPairIdAndLottieView.size
                    var index = -1
                    for (i in 0 until size) {
                        val stickerItem: StickerItem? = listPairIdAndLottieView[i].first
                        if (stickerItem!!.id == stickerView!!.imageSelecting?.id) {
                            index = i
                            break
                        }
                    }
                    if (index >= 0) {
                        val stickerItem: StickerItem? = listPairIdAndLottieView[index].first
                        stickerItem!!.jsonString = pairReturnLottieSize.second
                        stickerItem.lottieTransition = lottieTransitionEntity

                        val oldLottieAnimationView = listPairIdAndLottieView[index].second
                        removeView(oldLottieAnimationView, "10-10-10")

                        listPairIdAndLottieView.removeAt(index)
                        listPairIdAndLottieView.add(Pair(stickerItem, pairReturnLottieSize.first))
                        timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                    }
                }
            }
        }
        return pairReturnLottieSize
    }

    /**
     * Dispatches on the literal request codes: 1004 ends export and finishes the activity on
     * success, 1003 loads a chosen track, 1001 is the chooser after the storage prompt, 24933
     * replaces an image in the sheet, 24931 adds or replaces an animated image, and 24932 crops a
     * background.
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
            1004 -> {
                ivSave!!.isClickable = true
                ivSaveInViewDisplay!!.isClickable = true
                isReturnSetStopSound = true
                stopMusic()
                if (resultCode == Activity.RESULT_OK) {
                    homeTemplateActivity!!.finish()
                }
            }
            1003 -> {
                isGetSound = false
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The audio browser returns a FileEntity as the "data" extra.
                        val fileEntity = data.getSerializableExtra("data") as FileEntity?
                        if (fileEntity != null && !TextUtils.isEmpty(fileEntity.path) && File(
                                fileEntity.path
                            ).exists()
                        ) {
                            val uri = Uri.fromFile(File(fileEntity.path))
                            if (musicEntity == null) {
                                musicEntity = MusicEntity()
                            }
                            musicEntity!!.path = fileEntity.path
                            musicEntity!!.name = fileEntity.title
                            musicEntity!!.dutation = fileEntity.duration
                            if (uri != null) {
                                if (fileEntity.title != null && !TextUtils.isEmpty(fileEntity.title)) {
                                    tvNoMusic!!.text = """
                                        ${getString(R.string.Playing)}
                                        ${fileEntity.title}
                                        """.trimIndent()
                                } else {
                                    tvNoMusic!!.text = getString(R.string.Playing)
                                }
                                // A new file starts with the full track as both ranges, plays, and
                                // opens the cut dialog with restore-on-cancel.
                                startTimeMusicDemo = 0
                                endTimeMusicDemo = fileEntity.duration
                                startTimeMusicUseForffmpeg = 0
                                endTimeMusicDemoForffmpeg = fileEntity.duration
                                musicAdapter!!.setPos(-1)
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
                        // Without data, or after a cancel, the previous track plays again.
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
            // The picture picked after the storage prompt (1002) goes where the gallery picker's
            // pictures go: into the quick-create sheet while it shows, else onto the editor.
            1001 -> if (resultCode == Activity.RESULT_OK && data?.data != null) {
                val realPath = RealPathUtil.getRealPath(homeTemplateActivity, data.data)
                if (realPath != null && File(realPath).exists()) {
                    if (bottomSheet?.isShowing == true) handleUriResult(realPath)
                    else timelineControler!!.getBitmapWhenTakeImageDevice(this, realPath)
                }
            }
            24933 -> if (resultCode == Activity.RESULT_OK && data != null && Matisse.obtainResult(data) != null) {

                val pathFiles = Matisse.obtainResult(data)
                if (pathFiles != null && pathFiles.size > 0) {
                    val realPath = RealPathUtil.getRealPath(
                        homeTemplateActivity,
                        pathFiles[0]
                    )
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
                        // An empty pick or a cancel ends any replacement; a cancel does so 100 ms
                        // later.
                        if (timelineControler!!.isChangingImageLottie) {
                            lottieImageViewController!!.clickDone()
                        }
                    }
                } else {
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
                    // A path that cannot be resolved, is empty or no longer exists shows a toast,
                    // as for the pictures picked under 24933, and is never used.
                    if (realPath == null || realPath.isEmpty() || !File(realPath).exists()) {
                        MatisseUtils.showToast(
                            EffectMakerApplication.application,
                            "Image format error, please choose another image."
                        )
                        return
                    }
                    // The crop icon follows the new background, and the crop result becomes the
                    // draft background path.
                    timelineControler!!.setHiddenIconCrop(
                        lottieImageViewController!!.changeBgPathSelecting(
                            realPath
                        )
                    )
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
        // The binding is set here, and initUIBefore reads binding.flBanner.
        binding = FragmentVideoEditorBinding.inflate(inflater, container, false)
        viewMain = binding.root
        return viewMain
    }



    /**
     * Export running: one exit dialog that can cancel both exports. Text dialog open: nothing.
     * Edit panel open: clickDone. Sort panel: hide it. Image export: cancel it. Otherwise the exit
     * dialog saves and closes via savedVideo after 100 ms. The export labels reset every time
     * except while exporting.
     */
    fun onBackPressed() {
        var isShow = true
        if (exportSingleVideoController != null) {
            if (exportSingleVideoController!!.isExporting()) {
                if (dialog != null && dialog!!.isShowing()) {
                    return
                }
                dialog = ExitDialog(
                    homeTemplateActivity!!,
                    object : ExitDialogCallback {
                        override fun onCancel() {}
                        override fun onApply() {
                            exportImageController!!.cancelExport()
                            exportSingleVideoController!!.cancelExport()
                        }
                    })
                (dialog as ExitDialog).show()
                return
            }
            if (textEditorDialogFragment != null && textEditorDialogFragment!!.dialog != null && textEditorDialogFragment!!.dialog!!.isShowing) {
                Log.e("MainActivity", "MainActivity>>onBackPressed()>> showing dialog")
                isShow = false
            } else if (layoutMenuBottom!!.visibility != View.VISIBLE) {
                lottieImageViewController!!.clickDone()
                isShow = false
            } else {
                if (timelineControler!!.llSortTimeline.visibility == View.VISIBLE) {
                    timelineControler!!.llSortTimeline.visibility = View.GONE
                    isShow = false
                } else {
                    if (exportImageController!!.exporting()) {
                        exportImageController!!.cancelExport()
                        isShow = false
                    }
                }
            }
        }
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
                    Handler().postDelayed({ savedVideo() }, 100)
                }
            }).show()
        }

        Log.e("MainActivity", "MainActivity>>onBackPressed().....")
    }

    /**
     * Recycles each item's bitmap and the shared edit, delete and rotate icons, clears stickerView
     * and the composition cache, and recycles crop bitmaps before super.onDestroy.
     */
    override fun onDestroy() {
        lottieImageViewController!!.clearDataAdapter()
        exportSingleVideoController?.onDestroy()
        if (!compositeDisposable.isDisposed)  compositeDisposable.dispose()
        stopMusic()

        stickerView!!.apply {
            if (listItem.size > 0) {
                for (i in 0 until listItem.size) {
                    if (listItem[i].bitmap1 != null) {
                        listItem[i].bitmap1?.recycle()
                    }
                    // The shared icons are static, so they are recycled and cleared once, on the
                    // first pass.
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
        LottieCompositionFactory.clearCache(EffectMakerApplication.instance)
        if (bitmapBlurByCrop != null) {
            bitmapBlurByCrop!!.recycle()
            bitmapBlurByCrop = null
        }
        if (bitmapDisplayByCrop != null) {
            bitmapDisplayByCrop!!.recycle()
            bitmapDisplayByCrop = null
        }
        super.onDestroy()
        System.gc()
    }

    /**
     * Music stops and the timeline pauses whenever the screen leaves the foreground.
     */
    override fun onPause() {
        stopMusic()
        timelineControler!!.pause("EditorSingleImageFragment>>onPause()")
        super.onPause()
    }

    /**
     * Only the first result decides: code 1002 opens the picture chooser with 1001, and code 1006
     * opens the audio browser. Below Android 13 the second storage permission is not checked here.
     */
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
        val isPermissionGranted =
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        Log.e("SingleImageFragment", "EditorSingleImageFragment>>onRequestPermissionsResult>>requestCode: $requestCode")
        when (requestCode) {
            1002 -> {
                if (isPermissionGranted) {
                    val photoPickerIntent = Intent()
                    photoPickerIntent.type = "image/*"
                    photoPickerIntent.action = Intent.ACTION_PICK
                    // Always show the chooser (if there are multiple options available)
                    startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.Select_Picture)), 1001)
                }
            }
            1006 -> {
                if (isPermissionGranted) {
                    goLibraryMusic()
                }
            }
        }
    }


    /**
     * Save buttons become clickable again; during export the help-tool hiding is skipped.
     */
    override fun onResume() {
        super.onResume()
        ivSave?.setClickable(true)
        ivSaveInViewDisplay?.setClickable(true)
        if (exportSingleVideoController?.exporting() == true) {
            return
        }
        stickerView?.setHiddenDrawHelpToolCurrentItem("onResume()")
    }

    /**
     * Animations pause when the screen is no longer visible; any exception is printed.
     */
    override fun onStop() {
        super.onStop()
        try {
            setPlayLottieAnimation(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /******* init UI *******/
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: effects are fetched and observed, ads preload, the tab resets, and the
        // controllers are built. setupForTabEffect binds layoutDisplayTimeEffect before
        // setStyleBottomSelect can run, and the screen size is read before the layout pass. Any
        // exception from the arguments or music setup ends the session through savedVideo.
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchEffects()
        observeEffectEntities()
        preloadNativeAds()
        // Sets the shared companion menu state to the timeline menu each time this view is
        // created.
        menuSelectMenuButton = MENU_SELECT_MENU_MAIN_TIME_LINE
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

        timelineControler = EditorTimelineController()
        timelineControler!!.init(view, this, homeTemplateActivity!!)

        setupForTabEffect(view)
        initUIBefore(view)
        val displayMetrics = DisplayMetrics()
        homeTemplateActivity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        widthScreen = displayMetrics.widthPixels
        heightScreen = displayMetrics.heightPixels
        buildImageController = BuildImageController(this)
        buildImageController!!.setExportSingleVideoControllerListener(
            object : BuildImageController.BuildImageControllerListener {
                override fun buildImageSuccess(path: String) {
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
        // Landscape base size until setLayoutAndShowImage picks the one for the ratio.
        defaultWith = 640
        defaultHeigh = 360
        initUI(view)
        ivViewer!!.setImageBitmap(null)
        try {
            if (arguments != null) {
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

                // A template draft comes from the arguments: as a Parcelable on Android 13 and
                // newer, as a Serializable below that.
                if (requireArguments().getBoolean("isFromTemplateDraft", false)) {
                    draftVideoEntity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requireArguments().getParcelable(
                            "draftVideoEntity",
                            DraftVideoEntity::class.java
                        )
                    } else {
                        requireArguments().getSerializable("draftVideoEntity") as DraftVideoEntity?
                    }
                } else {
                    // Example: "/movies/clip.mp4" gives "/movies/clip.json"; every ".mp4" in the
                    // path is replaced.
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
                    // An unreadable or empty JSON leaves the draft null, so a new one is built.
                    if (draftVideoEntity == null) initTemplateDraft()
                    draftVideoEntity!!.pathSource = pathSource!!
                    draftVideoEntity!!.widthVideo = widthVideo
                    draftVideoEntity!!.heightVideo = heightVideo
                }
                timelineControler!!.widthVideo = widthVideo
                timelineControler!!.heightVideo = heightVideo
                setLayoutAndShowImage()
            }
            // The built-in music list loads even without arguments.
            setUpListMusicDefault()
        } catch (ex: Exception) {
            ex.printStackTrace()
            savedVideo()
        }
    }

    fun openEditText(stickerId: String?) {
        if (stickerId != null) {
            stickerView!!.openEditText(stickerId)
        }
    }

    /**
     * Opens the text dialog for a new text; on Done the text becomes a new top item with the
     * default transition and its pair is added to the timeline.
     */
    fun openTextFragment(from: String) {
        Log.e("SingleImageFragment", "EditorSingleImageFragment>>openTextFragment>>from: $from")
        textEditorDialogFragment = TextFragment.show(
            homeTemplateActivity!!,
            object : TextFragmentListener {
                override fun getFolderFont(fileFontZipPath: String): String {
                   return unzipAndGetPath(fileFontZipPath)
                }

                override fun clickDownloadFont(
                    link: String,
                    name: String,
                    file: File
                ) {
                    lifecycleScope.launch {
                        clickDownloadFont(
                            this@VideoEditorFragment,
                            link,
                            file,
                            name
                        )
                    }
                }

                override fun close() {
                    if (timelineControler!!.isChangingImageLottie) {
                       lottieImageViewController!!.clickDone()
                    }
                    Log.e("SingleImageFragment", "EditorSingleImageFragment>>openTextFragment>> close...")
                }

                override fun onCreatedView() {
                    Log.e("SingleImageFragment", "EditorSingleImageFragment>>openTextFragment>>onCreatedView>> dialog exist: " + (textEditorDialogFragment!!.dialog != null))
                    if (textEditorDialogFragment!!.dialog != null) {
                        textEditorDialogFragment!!.dialog!!.setOnDismissListener { dialogInterface ->
                            if (textEditorDialogFragment != null) {
                                try {
                                    textEditorDialogFragment!!.dismiss()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            Log.e(
                                "SingleImageFragment",
                                "EditorSingleImageFragment>>openTextFragment>>onDismiss..."
                            )
                            if (timelineControler!!.isChangingImageLottie) {
                                lottieImageViewController!!.clickDone()
                            }
                        }
                    }
                }
            },
            from
        )
        val editor = object : TextEditor {
            override fun onBackButton() {
                Log.e("SingleImageFragment", "EditorSingleImageFragment>>openTextFragment>>onBackButton...")
            }

            override fun onDone(polishText: Text, bitmap: Bitmap) {
                Log.e("openTextFragment", "openTextFragment>>onDone....")
                val stickerItem: StickerItem = stickerView!!.addBitImageReturnForText(
                    "",
                    bitmap,
                    bitmap,
                    WIDTH_NEED_SET_DISPLAY,
                    HEIGHT_NEED_SET_DISPLAY,
                    false,
                    0f,
                    0f
                )
                stickerItem.polishText = polishText
                stickerItem.sort = timelineControler!!.sortMaxInTimeline() + 1 // insert into top
                lottieImageProcess!!.speedValues = stickerItem.speedValues
                val lottieTransitionPair: LottieTransitionEntity =
                    getLottieTransitionRandom()
                val lottieView: Pair<LottieAnimationView, String>? =
                    lottieTransitionSelectedItem(lottieTransitionPair,false)
                if (lottieView != null) {
                    stickerItem.jsonString = lottieView.second as String
                    listPairIdAndLottieView.add(
                        Pair<StickerItem, LottieAnimationView>(
                            stickerItem,
                            lottieView.first
                        )
                    )
                    timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                }
            }
        }.also { textEditor = it }
        textEditorDialogFragment?.setOnTextEditorListener(editor)
    }
    /**
     * Pauses the views found by each pair's id tag; pairs without an attached view are skipped.
     */
    fun pauseAnimationAndStopAll() {
        if (listPairIdAndLottieView.isNotEmpty()) {
            for (i in listPairIdAndLottieView.indices) {
                val lottieAnimationView = layoutAnimationView!!.findViewWithTag(
                    listPairIdAndLottieView[i].first!!.id
                ) as LottieAnimationView?
                lottieAnimationView?.let {
                    it.pauseAnimation()
                }
            }
            layoutAnimationView!!.invalidate()
        }
    }

    /**
     * In replace mode an image as large as the box in either direction is scaled to the box width,
     * and the new item takes the old one's place, id and sort, then opens the shape editor when
     * the "gotoShape" preference is 1. Otherwise an image of 300 px or more is scaled to the
     * size_for_image_get_from_device dimension and added as a top item.
     */
    fun processImageWhenGetImageFromLocalResult(newBitmap: Bitmap, path: String?) {
        var bitmapImage = newBitmap
        var widthImageRatioWithHeightImage =
            newBitmap.width * 1.0f / newBitmap.height
        val widthImageRatioWithHeightImageChanging =
            widthOfBoxImageInTimelineChanging * 1.0f / heightOfBoxImageInTimelineChanging
            var widthImageInTimeline = 0
            var heightImageInTimeline = 0
            var needResize = false
            if (timelineControler!!.isChangingImageLottie) {
                if (newBitmap.width >= widthOfBoxImageInTimelineChanging || newBitmap.height >= heightOfBoxImageInTimelineChanging) {
                    val widthHeightScaleResize =
                        getWidthHeightScaleByBitmapAdded(
                            widthImageRatioWithHeightImage,
                            widthImageRatioWithHeightImageChanging,
                            widthOfBoxImageInTimelineChanging
                        )
                    widthImageInTimeline = widthHeightScaleResize.first
                    heightImageInTimeline = widthHeightScaleResize.second
                    needResize = true
                } else {
                    widthImageInTimeline = newBitmap.width
                    heightImageInTimeline = newBitmap.height
                    needResize = false
                }
            } else {
                // Example with a dimension of 600: 1200 by 800 (ratio 1.5) becomes 600 by 400, and
                // 600 by 1200 (ratio 0.5) becomes 300 by 600.
                if (newBitmap.width >= 300 || newBitmap.height >= 300) {
                    widthImageInTimeline =
                        resources.getDimensionPixelSize(R.dimen.size_for_image_get_from_device)
                    if (widthImageRatioWithHeightImage > 1) {
                        heightImageInTimeline =
                            Math.round(widthImageInTimeline / widthImageRatioWithHeightImage)
                    } else {
                        heightImageInTimeline =
                            widthImageInTimeline
                        widthImageInTimeline =
                            Math.round(widthImageInTimeline * widthImageRatioWithHeightImage)
                    }
                    needResize = true
                } else {
                    widthImageInTimeline = newBitmap.width
                    heightImageInTimeline = newBitmap.height
                    needResize = false
                }
            }
            if (needResize) {
                bitmapImage = BitmapOptions.resizeBitmap(
                    newBitmap,
                    widthImageInTimeline.toFloat(),
                    heightImageInTimeline.toFloat()
                )
            }
            if (bitmapImage.width > 0 && bitmapImage.height > 0) {
                // add to sticker view
                if (timelineControler!!.isChangingImageLottie) {
                    if (pairImageInTimelineChanging != null) {

                        val lottieTransitionPair = pairImageInTimelineChanging!!.first!!.lottieTransition
                        stickerView!!.clear(false)
                        // init new sticker view
                        val newItemReturn: StickerItem = stickerView!!.getStickerItemFromImage(
                            path,
                            newBitmap,
                            bitmapImage,
                            WIDTH_NEED_SET_DISPLAY,
                            HEIGHT_NEED_SET_DISPLAY,
                            true,
                            pairImageInTimelineChanging!!.first!!.xPositionImage,
                            pairImageInTimelineChanging!!.first!!.yPositionImage,
                            lottieTransitionPair,
                            widthImageRatioWithHeightImage
                        )
                        newItemReturn.roatetAngle = pairImageInTimelineChanging!!.first!!.roatetAngle
                        if (newItemReturn.matrix != null) {
                            newItemReturn.postRotateAboutCentre(pairImageInTimelineChanging!!.first!!.roatetAngle)
                        }
                        lottieImageProcess!!.speedValues = newItemReturn.speedValues
                        newItemReturn.lottieTransition = lottieTransitionPair
                        newItemReturn.id = pairImageInTimelineChanging!!.first!!.id
                        newItemReturn.sort = pairImageInTimelineChanging!!.first!!.sort
                        newItemReturn.updatePosIconControl()

                        // update lottie view
                        stickerView!!.setSelectingItem(
                            newItemReturn,
                            "case ImageExtension.REQUEST_GALLERY_FOR_GET_IMAGE_USE_FOR_LOTTIE"
                        )
                        // add json file
                        if (lottieTransitionPair != null) {
                            val lottieView: Pair<LottieAnimationView, String>? =
                                lottieImageProcess!!.getAnimationSize3(
                                    lottieTransitionPair,
                                    newItemReturn,
                                    true
                                )
                            if (lottieView != null) {
                                newItemReturn.jsonString = lottieView.second as String
                                pairImageInTimelineChanging = Pair<StickerItem, LottieAnimationView>(
                                    newItemReturn,
                                    lottieView.first
                                )
                            }
                        }
                        if (AppSharedPreferences.get(
                                "gotoShape",
                                1
                            ) == 1
                        ) {
                            lottieImageViewController!!.openShape()
                        } else {
                            lottieImageViewController!!.clickDone()
                        }
                    }
                } else {
                    // add image into timeline
                    val addItem: StickerItem =
                        stickerView!!.addBitImageKeepOriginalSizeReturn(
                            path,
                            newBitmap,
                            bitmapImage,
                            WIDTH_NEED_SET_DISPLAY,
                            HEIGHT_NEED_SET_DISPLAY,
                            false,
                            0f,
                            0f,
                            widthImageRatioWithHeightImage
                        )

                    addItem.sort = timelineControler!!.sortMaxInTimeline() + 1 // insert into top
                    val lottieTransitionPair: LottieTransitionEntity =
                        getLottieTransitionRandom()
                    val lottieView: Pair<LottieAnimationView, String>? =
                        lottieTransitionSelectedItem(lottieTransitionPair,false)
                    if (lottieView != null) {
                        addItem.jsonString = lottieView.second as String
                        listPairIdAndLottieView.add(
                            Pair<StickerItem, LottieAnimationView>(
                                addItem,
                                lottieView.first
                            )
                        )
                        timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                    }

                }
            }
        // A short play, then a pause and a seek back after 100 ms, redraws the preview at the same
        // time.
        val stackTime: Long = timelineControler!!.previewManager.currentTime
        timelineControler!!.play()
        Handler().postDelayed(
            {
                timelineControler!!.pause("processImageWhenGetImageFromLocalResult")
                timelineControler!!.seekVideoToWish(stackTime)
                hideLoading()
            }, 100
        )
    }

    /**
     * Clears the adapter's selection for this effect pair, if the adapter exists.
     */
    fun removeEffectSelectFromTimeline(pair: Pair<StickerItem, LottieAnimationView>) {
        if (effectAdapter != null) {
            effectAdapter!!.removeSelectItem(pair)
        }
    }

    /**
     * Removes the item from stickerView, its pair, its tagged view and its map entry.
     */
    fun removeLottieItem(stickerItem: StickerItem) {
        Log.e("SingleImageFragment", "EditorSingleImageFragment>>removeLottieItem>>getId: " + stickerItem.id)
        stickerView!!.removeAllById(stickerItem.id)
        stickerView!!.resetSelectedItem()
        stickerView!!.invalidateView("removeLottieItem")

        // delete lottie item in sticker view
        deleteLottieItemInStickerView(stickerItem)

        // delete view lottie
        val viewLottie: LottieAnimationView? =
            layoutAnimationView!!.findViewWithTag<LottieAnimationView>(stickerItem.id)
        if (viewLottie != null) {
            viewLottie.visibility = View.GONE
            removeView(viewLottie, "13-13-13")
        }
        layoutAnimationView!!.invalidate()

        // delete lottie view in memory
        if (listLottieImagesHashMap.containsKey(stickerItem.id)) {
            listLottieImagesHashMap.remove(stickerItem.id)
        }
    }

    /**
     * setNoMusic sets the adapter position to -1, then it is set to 0.
     */
    fun removeMusicSelectFromTimeline() {
        setNoMusic()
        musicAdapter!!.pos = 0
    }

    /**
     * Stores the display size and background, lets the timeline controller fill the item data from
     * a copy of the pairs, and gives the draft a "Template_" id once. The same JSON goes to the
     * file for the source and to the template folder; any error shows its message as a toast.
     */
    fun saveDraftTemplate() {
        if (draftVideoEntity == null) {
            draftVideoEntity = DraftVideoEntity()
        }
        checkNotNull(draftVideoEntity).widthDisplay =
            WIDTH_NEED_SET_DISPLAY
        checkNotNull(draftVideoEntity).heightDisplay =
            HEIGHT_NEED_SET_DISPLAY
        checkNotNull(draftVideoEntity).pathBgForDraft = (pathBgForDraft)
        checkNotNull(timelineControler).filterDataLottieImageTextEffect(
            listPairIdAndLottieView.toList(),
            checkNotNull(draftVideoEntity),
            widthScreen,
            heightScreen
        )
        if (checkNotNull(draftVideoEntity).id.isEmpty()) {
            checkNotNull(draftVideoEntity).id = "Template_${System.currentTimeMillis()}"
        }

        val myJSON: String = checkNotNull(homeTemplateActivity).gson.toJson(draftVideoEntity)
        try {
            File("${FileUtils.getPathSaveTemplateEditor(homeTemplateActivity)}/").mkdirs()
            val file = viewModel.getSavedFileFromSource(checkNotNull(draftVideoEntity).pathSource)
            val writer = BufferedWriter(FileWriter(file))
            writer.write(myJSON)
            writer.close()
            // Home's drafts tab lists the template folder, one draft per id.
            File(FileUtils.getPathSaveTemplateEditor(homeTemplateActivity), "${checkNotNull(draftVideoEntity).id}.json").writeText(myJSON)
            MatisseUtils.showToast(EffectMakerApplication.application, "saved!")
        } catch (ex: Exception) {
            MatisseUtils.showToast(EffectMakerApplication.application, ex.message)
        }
    }

    /**
     * Ends the session: hides save, saves the draft before the pairs are cleared, releases
     * timeline items, music and adapters, switches to the timeline tab, clears caches, lists and
     * selections, then hides the editor and reloads ads in a coroutine.
     */
    fun savedVideo() {
        checkNotNull(layoutNotVip).visibility = View.GONE
        checkNotNull(layoutNotVipInViewDisplay).visibility = View.GONE
        checkNotNull(ivSave).visibility = View.GONE
        checkNotNull(ivSaveInViewDisplay).visibility = View.GONE
        saveDraftTemplate()

        checkNotNull(timelineControler).setHiddenIconCrop(true)

        exportSingleVideoController?.onDestroy()

        checkNotNull(ivViewer).visibility = View.GONE
        checkNotNull(ivViewerImageType).visibility = View.GONE
        checkNotNull(timelineControler).clearAndReleaseAllTimelineItem()

        checkNotNull(imageBgForVideo).setImageResource(0)

        setNoMusic()
        isClearCacheStickerAdaper = true
        checkNotNull(lottieImageViewController).rvLottieStickerList.adapter = null
        checkNotNull(lottieImageViewController).rvLottieTransitionList.adapter = null

        // 7 matches no tab, so the timeline tab click below is not skipped.
        menuSelectMenuButton = 7
        checkNotNull(stickerView).enableEditting(
            false,
            -1,
            "savedVideo()"
        )
        llTimelineMenu?.performClick()

        resetClearAllMemoryStickerImage()
        checkNotNull(stickerView).setHiddenDrawHelpToolCurrentItem("savedVideo()")
        checkNotNull(stickerView).clear(false)

        checkNotNull(ivSave).isClickable = true
        checkNotNull(ivSaveInViewDisplay).isClickable = true

        isReturnSetStopSound = true
        stopMusic()

        checkNotNull(buildImageController).clearCacheGlide(checkNotNull(homeTemplateActivity))
        clearListPair(isWithoutEffect = false)
        listLottieImagesHashMap.clear()
        listLottieViewForImage.clear()
        checkNotNull(lottieImageViewController).lottieStickerAdapter.resetPosition()
        checkNotNull(lottieImageViewController).adapter.resetPosition()
        effectAdapter?.clearPosSelecting()

        previewManager.pause("savedVideo()")

        lifecycleScope.launch {
            checkNotNull(homeTemplateActivity).dismissDialog("141414")
            checkNotNull(homeTemplateActivity).hideLayoutEditor()
            pathBgForDraft = ""
            homeTemplateActivity?.reloadRewardAd()
            homeTemplateActivity?.reloadInterDownload()
        }
    }

    fun setExportImageController(exportImageController: ExportImageController?) {
        this.exportImageController = exportImageController
    }

    fun setExportSingleVideoController(exportSingleVideoController: ExportSingleVideoController?) {
        this.exportSingleVideoController = exportSingleVideoController
    }


    fun setHeightScreen(heightScreen: Int) {
        this.heightScreen = heightScreen
    }

    fun setStickerView(stickerView: StickerView?) {
        this.stickerView = stickerView
    }

    fun setTextEditor(textEditor: TextFragment.TextEditor?) {
        this.textEditor = textEditor
    }

    fun setTextEditorDialogFragment(textEditorDialogFragment: TextFragment?) {
        this.textEditorDialogFragment = textEditorDialogFragment
    }

    // endregion

    // region UI Setup Methods

    /**
     * Shows the Lottie animation of the clicked effect on the preview and adds it
     * to the sticker view and the timeline.
     */
    suspend fun setUIWhenClickItem(
        mainDataEntity: MainDataEffectLottieEntity,
        pathSavedZipFile: String,
        nameFile: String
    ) {
        // Determine rotation from detail list based on ratio mode
        var isNeedRotateLottieView = false

        // Reuse the lottie view already added for this item, if any
        var indexviewRemove = -1
        // A previously added view with this effect's id is reused; otherwise a new one is created.
        for (index in lottieEffectAddedList.indices) {
            val view = lottieEffectAddedList[index]
            if (view.tag != null && view.tag is String &&
                view.tag.toString() == mainDataEntity.getIdStr()
            ) {
                indexviewRemove = index
                break
            }
        }

        val lottieView = if (indexviewRemove >= 0) {
            lottieEffectAddedList[indexviewRemove]
        } else {
            LottieAnimationView(activity as Context)
        }

        lottieView.visibility = View.VISIBLE

        Log.e("SingleImageFragment", "EditorSingleImageFragment>>setUIWhenClickItem")

        // Unzip the effect and get the path of its lottie json
        Log.e(
            "setUIWhenClickItem",
            "setUIWhenClickItem>>show effect lottie on UI...>>nameFile: " +
                    nameFile + "--path: " + pathSavedZipFile
        )
        val profileID = ""
        // Unzipping runs on Dispatchers.IO, and the result is the path of the effect's Lottie
        // JSON.
        val pathLottieJson =
            withContext(Dispatchers.IO) {
                controlDownloadController.unzipEffect(
                    homeTemplateActivity!!,
                    pathSavedZipFile,
                    profileID,
                    true
                )
            }
        Log.e(
            "setUIWhenClickItem",
            "setUIWhenClickItem>>show effect lottie on UI...>>pathLottieJson: $pathLottieJson"
        )

        // Find the detail matching the current editor ratio
        val dataDetailEntity = mainDataEntity
        var detailForRatio: Detail? = null
        // The first detail whose kind matches the ratio wins. Without a match the view uses FIT_XY
        // with no rotation.
        run {
            val detailList = dataDetailEntity.getDetail()
            var i = 0
            val size = detailList.size
            while (i < size) {
                val element = detailList[i]
                if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                    if (element.getKind() == "9x16") {
                        detailForRatio = element
                        break
                    }
                } else if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                    if (element.getKind() == "1x1") {
                        detailForRatio = element
                        break
                    }
                } else {
                    // landscape
                    if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE) {
                        if (element.getKind() == "16x9") {
                            detailForRatio = element
                            break
                        }
                    }
                }
                i++
            }
        }

        if (detailForRatio != null) {
            Log.e(
                "setUIWhenClickItem",
                "setUIWhenClickItem>>detail getKind: " +
                        detailForRatio!!.getKind() + "----getAction: " + detailForRatio!!.getAction()
            )
            // Set up seekBarLoopCount value
            seekBarLoopCount!!.progress = detailForRatio!!.getDefaultRepeat()

            // Set up ImageView data for view
            if (detailForRatio!!.getAction() ==
                "CROP"
            ) {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 11111")
                // CROP fills and crops, ROTATE fits and sets the rotate flag without resetting
                // rotation, CENTER fits, anything else stretches.
                lottieView.rotation = 0.0f
                lottieView.scaleType = ImageView.ScaleType.CENTER_CROP
            } else if (detailForRatio!!.getAction() ==
                "ROTATE"
            ) {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 22222")
                lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
                isNeedRotateLottieView = true
            } else if (detailForRatio!!.getAction() ==
                "CENTER"
            ) {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 22222")
                lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 333333>>")
                lottieView.rotation = 0.0f
                lottieView.scaleType = ImageView.ScaleType.FIT_XY
            }
        } else {
            Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail NULLLLL")
            lottieView.rotation = 0.0f
            lottieView.scaleType = ImageView.ScaleType.FIT_XY
        }

        // Read json file to string
        val overlayAssetName =
            withContext(Dispatchers.IO) { lottieJsonEffect(this@VideoEditorFragment, pathLottieJson) }

        // If overlayAssetName empty
        if (overlayAssetName.isEmpty()) {
            // Need clear any saved entity if json file has problem (extracting error)
            clearFileEffectLottieWhenError(
                pathSavedZipFile,
                pathLottieJson,
                dataDetailEntity.getDefaultLink()
            )
        } else {
            // Json effect to save
            jsonEffectLottieSelecting = Pair(overlayAssetName, isNeedRotateLottieView)

            // Save data entity & folder path to check exist after this
            dataDetailEntity.setLottieJsonEffect(overlayAssetName)
            // Adding the current milliseconds gives each application a distinct cache key.
            dataDetailEntity.setPathLottieJson(pathLottieJson)
            dataDetailEntity.setKeyCacheLottie(
                dataDetailEntity.getIdStr() + "-" + System.currentTimeMillis().toString()
            )

            // Config lottieView with input data
            setDataAnimAndSetDataEffect(
                pathSavedZipFile,
                overlayAssetName,
                isNeedRotateLottieView,
                pathLottieJson,
                "position 2",
                lottieView,
                dataDetailEntity
            )

            // Create sticker item
            val stickerItem = stickerView!!.addEffectStickerItem(requireContext(), dataDetailEntity)

            // Detach lottieView from its current parent
            if (lottieView.parent != null) {
                removeView(lottieView, "3333")
            }

            // Save data StickerItem
            stickerItem.effectDefaultLinkAndLinKFolder =
                Pair(dataDetailEntity.getDefaultLink(), pathLottieJson)
            stickerItem.effectThumb = dataDetailEntity.getThumb()
            // New effects go above every timeline item.
            stickerItem.sort = timelineControler!!.sortMaxInTimeline() + 1

            // Set duration of effect animation
            stickerItem.timeForEffect =
                JsonEffectExecutor.getInstance().getEffectDurationMillis(overlayAssetName)
            Log.e(
                TAG,
                "EditorSingleImageFragment>>setUIWhenClickItem>>timeForEffect: " +
                        stickerItem.timeForEffect
            )

            // Set tag for LottieRootView to render later
            lottieView.tag = dataDetailEntity.getIdStr()

            // Re-attach lottieView to the animation layout
            if (lottieView.parent != null) {
                layoutAnimationView!!.removeView(lottieView)
            }
            layoutAnimationView!!.addView(lottieView)

            // Save StickerItem and Lottie pair
            listPairIdAndLottieView.add(Pair(stickerItem, lottieView))
            Log.e(
                TAG,
                "EditorSingleImageFragment>>layoutAnimationView count view: " +
                        layoutAnimationView!!.childCount + "----listPairIdAndLottieView size: " +
                        listPairIdAndLottieView.size
            )

            // Add subTimeline for effect
            timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
        }
    }

    /**
     * Restores an effect of a draft: shows its Lottie animation on the preview
     * and adds it to the sticker view with the saved timeline range.
     */
    fun setUIWhenClickItemForDraft(
        draftItemEntity: DraftItemEntity,
        mainDataEntity: MainDataEffectLottieEntity,
        pathLottieJson: String,
        sort: Int,
        effectThumbBase64: String?
    ) {
        // Reuse the lottie view already added for this item, if any
        var indexviewRemove = -1
        // Same flow as setUIWhenClickItem, but reading the JSON on the calling thread, keeping the
        // saved sort, time range and thumbnail, and pausing the view.
        for (index in lottieEffectAddedList.indices) {
            val view = lottieEffectAddedList[index]
            if (view.tag != null && view.tag is String &&
                view.tag.toString() == mainDataEntity.getIdStr()
            ) {
                indexviewRemove = index
                break
            }
        }

        val lottieView = if (indexviewRemove >= 0) {
            lottieEffectAddedList[indexviewRemove]
        } else {
            LottieAnimationView(activity as Context)
        }

        lottieView.visibility = View.VISIBLE

        // Find the detail matching the current editor ratio
        val dataDetailEntity = mainDataEntity
        var detailForRatio: Detail? = null
        run {
            for (element in dataDetailEntity.getDetail()) {
                if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                    if (element.getKind() == "9x16") {
                        detailForRatio = element
                        break
                    }
                } else if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                    if (element.getKind() == "1x1") {
                        detailForRatio = element
                        break
                    }
                } else {
                    if (FFmpegCommandGenerator.ratioEditorMode == FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE) {
                        if (element.getKind() == "16x9") {
                            detailForRatio = element
                            break
                        }
                    }
                }
            }
        }

        var isNeedRotateLottieView = false
        // The loop count starts from the detail's default repeat.
        if (detailForRatio != null) {
            // Set up seekBarLoopCount value
            seekBarLoopCount!!.progress = detailForRatio!!.getDefaultRepeat()

            // Set up ImageView data for view with CROP/ROTATE/CENTER/default
            if (detailForRatio!!.getAction() == "CROP") {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 11111")
                lottieView.rotation = 0.0f
                lottieView.scaleType = ImageView.ScaleType.CENTER_CROP
            } else if (detailForRatio!!.getAction() == "ROTATE") {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 22222")
                lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
                isNeedRotateLottieView = true
            } else if (detailForRatio!!.getAction() == "CENTER") {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 22222")
                lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 333333>>")
                lottieView.rotation = 0.0f
                lottieView.scaleType = ImageView.ScaleType.FIT_XY
            }
        } else {
            Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail NULLLLL")
            lottieView.rotation = 0.0f
            lottieView.scaleType = ImageView.ScaleType.FIT_XY
        }

        // Read json file to string
        val overlayAssetName = loadJSONFromAsset(pathLottieJson)

        // Only show the effect if its json could be read
        if (overlayAssetName.isNotEmpty()) {
            // Json effect to save
            jsonEffectLottieSelecting = Pair(overlayAssetName, isNeedRotateLottieView)

            // Save data entity & folder path to check exist after this
            dataDetailEntity.setLottieJsonEffect(overlayAssetName)
            dataDetailEntity.setPathLottieJson(pathLottieJson)
            dataDetailEntity.setKeyCacheLottie(
                dataDetailEntity.getIdStr() + "-" + System.currentTimeMillis().toString()
            )

            // Config lottieView with input data
            setDataAnimAndSetDataEffect(
                "",
                overlayAssetName,
                isNeedRotateLottieView,
                pathLottieJson,
                "position 2",
                lottieView,
                dataDetailEntity
            )

            // Create sticker item
            val stickerItem = stickerView!!.addEffectStickerItem(requireContext(), dataDetailEntity)

            // Detach lottieView from its current parent
            if (lottieView.parent != null) {
                removeView(lottieView, "3333")
            }

            // Save data StickerItem
            stickerItem.effectDefaultLinkAndLinKFolder =
                Pair(dataDetailEntity.getDefaultLink(), pathLottieJson)
            stickerItem.effectThumb = dataDetailEntity.getThumb()
            stickerItem.sort = sort

            // Set start and end time in timeline
            stickerItem.startInTimeline = draftItemEntity.fromTime
            stickerItem.endInTimeline = draftItemEntity.endTime

            if (effectThumbBase64 != null) {
                stickerItem.effectThumbBase64 = effectThumbBase64
            }

            // Set tag for LottieRootView to render later
            lottieView.tag = dataDetailEntity.getIdStr()

            // Re-attach lottieView to the animation layout
            if (lottieView.parent != null) {
                layoutAnimationView!!.removeView(lottieView)
            }
            layoutAnimationView!!.addView(lottieView)
            lottieView.pauseAnimation()

            // Save StickerItem and Lottie pair
            listPairIdAndLottieView.add(Pair(stickerItem, lottieView))

            // Update canvas
            layoutAnimationView!!.invalidate()
        }
    }

    /**
     * Opens the shape editor for the selected item, or only re-enables the shape button when none
     * is selected.
     */
    fun shapeAction() {
        val item = stickerView!!.imageSelecting
        if (item != null) {
            addShapeForImage(item.bitmapOrgirinal, item)
        } else {
            isAllowShowShapeScreen = true
        }
    }

    /**
     * The timeline pauses only when it can give a bitmap for the current time.
     */
    fun showExportImage() {
        if (timelineControler!!.getBitmapCurrentTime() != null) {
            timelineControler!!.pause("showExportImage()")
        }
        homeTemplateActivity!!.logCustomEvent(homeTemplateActivity!!.LOG_EVENT_EDITOR, "show Export Image Screen", "")
        exportImageController!!.showLayoutExport(timelineControler!!.getBitmapCurrentTime())
    }

    fun showLoadDraftDataDialog(from: String) {
        homeTemplateActivity!!.showLoadDraftDataDialog(
            "Loading data....",
            from
        )
    }


    fun showLoading(from: String) {
        homeTemplateActivity!!.showDialog(getString(R.string.processing_data), from)
    }

    fun startVideoCut(): Long {
        return startVideo
    }

    /**
     * Switches to the music tab, loads the timeline's track and range, and plays it. Its flags
     * make playMusicLambda first reset the range, then restore the saved start and end before the
     * cut dialog opens.
     */
    fun timelineEditMusic(lbMusicEntity: MusicEntity) {
        if (llMusicMenu != null) {
            llMusicMenu!!.performClick()
        }
        tvNoMusic!!.text = """
            ${getString(R.string.Playing)}
            ${lbMusicEntity.name}
            """.trimIndent()
        musicEntity = MusicEntity()
        musicEntity!!.cloneObject(musicEntity, lbMusicEntity)
        musicEntity!!.path = lbMusicEntity.path
        homeTemplateActivity!!.dismissDialog("8888")
        startTimeMusicUseForffmpeg = lbMusicEntity.startTime
        endTimeMusicDemoForffmpeg = lbMusicEntity.endTime
        startTimeMusicDemo = lbMusicEntity.startTime
        endTimeMusicDemo = lbMusicEntity.endTime
        startTimeMusicUseForffmpeg = lbMusicEntity.startTime
        endTimeMusicDemoForffmpeg = lbMusicEntity.endTime

        startTimeMusicDemoBackup = startTimeMusicDemo
        endTimeMusicDemoBackup = endTimeMusicDemo

        startTimeMusicUseForffmpegBackup = startTimeMusicUseForffmpeg
        endTimeMusicDemoForffmpegBackup = endTimeMusicDemoForffmpeg

        stopMusic()
        playMusic(true, true, true, true)
    }

    fun timelineEditStickerItem(stickerItem: StickerItem?) {
        Log.e("SingleImageFragment","EditorSingleImageFragment>>timelineEditStickerItem...")
        editTimelineStickerItemNeedGo = stickerItem
        layoutAnimationView!!.invalidate()
        isCheckWhenLottieMenuEditFromTime = true
        stickerItemWhenLottieMenuEditFromTime = stickerItem
        if (!stickerItem!!.isSticker) {
            lottieImageProcess!!.speedValues = stickerItem.speedValues
        }
        if (llTextAnim != null) llTextAnim!!.performClick()
    }


    /**
     * Calls unzipSticker; openTextFragment uses this for font zips.
     */
    fun unzipAndGetPath(fileFontZipPath: String): String {
        return controlDownloadController.unzipSticker(
            homeTemplateActivity as Context, fileFontZipPath, "", true
        )
    }

    fun unzipAndGetPathBackground(fileFontZipPath: String): String? {
        return controlDownloadController.unzipbackground(
            homeTemplateActivity as Context, fileFontZipPath, "", true
        )
    }

    fun unzipAndGetPathIcon(fileFontZipPath: String): String? {
        return controlDownloadController.unzipIcon(
            homeTemplateActivity as Context, fileFontZipPath, "", true
        )
    }

    /**
     * The first progress tick comes after 1000 ms; later ticks come every 100 ms.
     */
    fun updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 1000)
    }

    /**
     * Sets the speed on the matching pair and rebuilds its animation when it has a transition; a
     * change from the timeline also redraws every item and leaves the new view hidden. Without a
     * transition the pair keeps its view.
     */
    fun updateSpeedTimeAnimation(progress: Int, stickerItemUpdate: StickerItem, isFromTimeline: Boolean) {
        if(listPairIdAndLottieView.isNullOrEmpty()) return
        var index = -1
        for (i in 0 until listPairIdAndLottieView.size) {
            if (listPairIdAndLottieView[i].first.id == stickerItemUpdate.id) {
                index = i
                break
            }
        }
        if (index >= 0) {
            val pair = listPairIdAndLottieView[index]
            val stickerItemInList = pair.first
            val lottieAnimationViewInList = pair.second

            stickerItemInList.speedValues = progress
            if (stickerItemInList.lottieTransition != null) {
                removeView(
                    lottieAnimationViewInList, "11-11-11"
                )
                val ret = lottieImageProcess!!.getAnimationSize3(
                    stickerItemInList.lottieTransition!!, stickerItemUpdate, false
                )
                stickerItemInList.jsonString = ret!!.second
                stickerItemInList.id = stickerItemUpdate.id
                val animationView: LottieAnimationView = ret.first
                animationView.tag = stickerItemUpdate.id
                listPairIdAndLottieView[index] = Pair(stickerItemInList, animationView)

                if (isFromTimeline) {
                    removeAllView("11111")
                    timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                    pauseAnimationAndStopAll()

                    if (animationView.visibility != View.GONE) {
                        animationView.visibility = View.GONE
                    }
                    layoutAnimationView!!.invalidate()
                }
                return
            }
            listPairIdAndLottieView[index] = Pair(stickerItemInList, lottieAnimationViewInList)
        }
    }
}
