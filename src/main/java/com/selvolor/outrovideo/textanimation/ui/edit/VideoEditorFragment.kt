package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.reflect.TypeToken
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.controller.BuildImageController
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportImageController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.core.Renderer
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.databinding.FragmentVideoEditorBinding
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EditorMusicAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.JsonEffectTitleAdapter
import com.selvolor.outrovideo.textanimation.ui.customview.QuickCreateBottomSheet
import com.selvolor.outrovideo.textanimation.ui.customview.dialog.ExitDialog
import com.selvolor.outrovideo.textanimation.utils.dialog.CutTimeDialog
import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.ixlaro.timeline.model.MusicEntity
import com.ixlaro.timeline.model.SubTimelineModel
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {

    internal var isCheckWhenLottieMenuEditFromTime: Boolean = false
    private var widthOfBoxImageInTimelineChanging: Int = 0
    private var heightOfBoxImageInTimelineChanging: Int = 0

    private var widthImageRotateInTimelineChanging: Int = 0
    private var heightImageRotateIInTimelineChanging: Int = 0
    private val listSubTimeline: ArrayList<SubTimelineModel> = arrayListOf()



    var musicEntity: MusicEntity? = null
    private var musicEntityBackup: MusicEntity? = null
    private var isGetSound: Boolean = false
    /**
     * These times are the music window passed to ffmpeg. The *Backup pairs hold the previous
     * values so that a cancelled edit can be reverted.
     */
    private var startTimeMusicUseForffmpeg: Long = 0
    private var endTimeMusicDemoForffmpeg: Long = 0

    private var startTimeMusicUseForffmpegBackup: Long = 0
    private var endTimeMusicDemoForffmpegBackup: Long = 0
    private lateinit var layoutForCapture: FrameLayout
    private var textEditor: TextFragment.TextEditor? = null
    private var previousClick: Long = 0


    var editTimelineStickerItemNeedGo: StickerItem? = null

    var ivSave: LinearLayout? = null
    var ivSaveInViewDisplay: LinearLayout? = null
    var bottomSheet: QuickCreateBottomSheet? = null
    var opLottieEffect: Int = 0

    var isClearCacheStickerAdaper: Boolean = false
    private lateinit var lottieJsonEffect:String
    var stickerItemWhenLottieMenuEditFromTime: StickerItem? = null

    private var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView>? = null

    companion object {
        internal val TAG: String = VideoEditorFragment::class.java.getName()
        var menuSelectMenuButton:Int = 8
        private var defaultWith :Int = 640
        private var defaultHeigh :Int = 360

        var WIDTH_NEED_SET_DISPLAY = 0
        /**
         * The export sizes start from the 640x360 defaults. Because they live in the companion
         * object, they are shared across every instance of this fragment and persist between
         * screens for the lifetime of the process.
         */
        var defaultWithForExport :Int = defaultWith
        var defaultHeighForExport :Int = defaultHeigh

        private var VIDEO_FOR_EXPORT_NORMAL: Int = 1

        private var VIDEO_FOR_EXPORT_HD: Int = 2

        private var VIDEO_FOR_EXPORT_FULL_HD: Int = 3

        var HEIGHT_NEED_SET_DISPLAY = 0
        private const val REQUEST_STORAGE_PERMISSIONS = 1002
        private const val REQ_CODE_PICK_SOUNDFILE = 1003
        private const val REQUEST_CODE_TEXT_EDITOR = 1005
        private const val REQUEST_READ_AUDIO = 1006
        private const val TYPE_MENU_BOTTOM_EFFECT = 1
        private const val TYPE_MENU_BOTTOM_MUSIC = 3

        /**
         * TYPE_MENU_BOTTOM_TIMELINE has the same value as menuSelectMenuButton's initial value of
         * 8, so the timeline menu is the starting selection.
         */
        private const val TYPE_MENU_BOTTOM_TIMELINE = 8
        private const val TYPE_MENU_BOTTOM_CHANGE_BG = 9


        const val TYPE_MENU_IMAGE_TEXT_STICKER_ANIMATION = 5

        const val TYPE_MENU_BOTTOM_EFFECT_NOT_SET_USE_FOR_CLICK_DONE = 7

        private const val MEDIA_PIC_VIDEO_GALLERY = 1001
        private const val EXPORT_RESULT = 1004
    }

    private var timelineControler: EditorTimelineController? = null



    private var uriImage: Uri? = null
    private var pathImage: String = ""

    private var currentVideoPath: String = ""
    private var durationOfVideo: Long = 0

    private var updateDatasSuccessed: Boolean = false


    private val viewModel: VideoEditorViewModel by viewModels()

    private var startVideo: Long = 0
    private var endVideo: Long = 0

    /**
     * This holds the reflective Type of DraftVideoEntity so that Gson can serialize and
     * deserialize drafts through the generic-aware API.
     */
    private val draftVideoEntityAdapterGson: Type = object : TypeToken<DraftVideoEntity>() {}.type
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var binding: FragmentVideoEditorBinding? = null
    private var bitmapBlurByCrop: Bitmap? = null
    private var bitmapDisplayByCrop: Bitmap? = null
    private var btCrop: Button? = null
    private var btSelectImage: Button? = null
    private var buildImageController: BuildImageController? = null
    private var checkBoxLoopEffect: CheckBox? = null
    @Inject
    lateinit var controlDownloadController: ControlDownloadController
    private var dialog: ExitDialog? = null
    private var draftVideoEntity: DraftVideoEntity? = null
    private var editorController: EditorController? = null
    private var effectAdapter: EffectAdapter? = null
    private var endTimeMusicDemo: Long = 0
    private var endTimeMusicDemoBackup: Long = 0
    private var exportImageController: ExportImageController? = null
    private var exportSingleVideoController: ExportSingleVideoController? = null
    private var file: File? = null
    private var heightScreen: Int = 0
    private var homeTemplateActivity: HomeTemplateActivity? = null
    private var imageBgForVideo: ImageView? = null
    private var imageShapeDisplayTest: ImageView? = null
    private var imageVip: ImageView? = null
    private var imageVipInViewDisplay: ImageView? = null
    private var imgIconActionBar: ImageView? = null
    private var imgIconViewDisplay: ImageView? = null
    private var isChangeMediaFromEditorScreen: Boolean = false
    private var isHdModeAndCanProcess: Boolean = false
    private var isReturnSetStopSound: Boolean = false
    private var isVideo: Boolean = false
    private var isVipPackageSelecting: Boolean = false
    private var isWaittingProcessApplyLottieForImageNText: Boolean = false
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
    private var ivViewer: ImageView? = null
    private var ivViewerImageType: ImageView? = null
    private var jsonEffectTitleAdapter: JsonEffectTitleAdapter? = null
    private var layoutActionBar: RelativeLayout? = null
    private var layoutActionBarInViewDisplay: RelativeLayout? = null
    private var layoutAnimationView: FrameLayout? = null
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
    private var llTextAnim: LinearLayout? = null
    private var llTimelineMenu: LinearLayout? = null
    private var lottieImageProcess: LottieImageProcess? = null
    private var lottieImageViewController: LottieImageViewController? = null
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
    private var selectTimeDialog: CutTimeDialog? = null
    private var squareFragmentDialog: SquareFragment? = null
    private var startTimeMusicDemo: Long = 0
    private var startTimeMusicDemoBackup: Long = 0
    private var stickerView: StickerView? = null
    private var textEditorDialogFragment: TextFragment? = null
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
    private var videoOriginalPath: String? = null
    private var viewBottomForOther: View? = null
    private var viewMain: View? = null
    private var widthScreen: Int = 0

    private val listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>> = ArrayList()
    /**
     * An empty path paired with false stands for "no JSON effect selected".
     */
    private var jsonEffectLottieSelecting: Pair<String, Boolean> = Pair("", false)
    private val listLottieImagesHashMap: HashMap<String, Pair<StickerItem, LottieAnimationView>> = HashMap()
    private val listLottieViewForImage: MutableList<Pair<LottieAnimationView, Boolean>> = ArrayList()
    private var pathBgForDraftSetWhenOpenScreen: String = ""
    private var nameBgFileDraftSetWhenOpenScreen: String = ""
    private var pathBgForDraft: String = ""
    private val lottieEffectAddedList: MutableList<LottieAnimationView> = ArrayList()
    var isAllowShowCutMusicDialog: Boolean = true
    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment,
     * which is the main thread in normal fragment creation, so mUpdateTimeTask runs on that
     * thread.
     */
    private val mHandler: Handler = Handler()

    // Follows the music position every 100 ms; once the demo end time is reached,
    // it finishes the cut dialog and restarts playback of non-raw music.
    private val mUpdateTimeTask: Runnable = object : Runnable {
        override fun run() {
            // When the player has been released and set to null, the task returns without
            // reposting, and that alone stops the loop.
            if (mediaPlayerForMusic == null) {
                return
            }
            val currentPosition = mediaPlayerForMusic!!.currentPosition.toLong()
            // Positions are compared in whole seconds, so the demo counts as finished once the
            // player is anywhere inside the final second. With an end of 12400 ms, a position of
            // 12000 ms already matches, since 12000/1000 equals 12400/1000.
            if (currentPosition / 1000 >= endTimeMusicDemo / 1000) {
                if (selectTimeDialog != null) {
                    selectTimeDialog!!.setTimeSeek(endTimeMusicDemo, true)
                    selectTimeDialog!!.completeSound()
                }
                // musicEntity is dereferenced with !! here, so this task must only be posted while
                // musicEntity is set; a null entity would throw inside the handler callback. Only
                // entries with rawFile at or below zero are stopped and replayed from the start;
                // entries with a positive rawFile are left as they are.
                if (musicEntity!!.rawFile <= 0) {
                    stopMusic()
                    playMusic(false, false, true, false)
                }
                // Removing the callbacks ends the polling loop. Nothing reposts this task after
                // the end is reached, so a caller has to post it again to resume tracking.
                mHandler.removeCallbacks(this)
            } else {
                if (selectTimeDialog != null) {
                    selectTimeDialog!!.setTimeSeek(currentPosition, false)
                }
                // The task reposts itself every 100 ms until the end is reached or the player
                // becomes null. The cut dialog's seek position therefore lags the real position by
                // up to 100 ms.
                mHandler.postDelayed(this, 100L)
            }
        }
    }
    private val previewManager: PreviewManager = PreviewManager()
    private var isAllowShowShapeScreen: Boolean = true

    /**
     * This restores a sticker's Lottie transition when loading a draft. It returns null when the
     * selection state does not allow it, when the JSON is empty, or when building the view fails,
     * so callers must handle null.
     */
    private fun addLottieForAnimationFromDraft(
        stickerItem: StickerItem,
        lottieTransitionEntity: LottieTransitionEntity
    ): Pair<LottieAnimationView, String>? {
        // The analytics event is logged for any real animation, even when the branch below is
        // skipped and the method ends up returning null.
        if (!lottieTransitionEntity.isNoAnimation) {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR,
                "Lottie Tab > Image Tab > Choose animation item ",
                ""
            )
        }

        // The transition is applied only when an image is selecting and no sticker is selected. In
        // every other case nothing changes, and the method returns null.
        if (stickerView!!.getImageSelecting() != null && !stickerView!!.isStickerSelected()) {
            // The transition is handed to lottieImageProcess before the sticker view is given the
            // animation, and both happen before the JSON check. This means an empty jsonString
            // still leaves the transition set on both.
            lottieImageProcess!!.setLottieTransition(
                lottieTransitionEntity,
                false
            )
            stickerView!!.setLottieAnimation(lottieTransitionEntity)
            // An empty jsonString does not throw. A toast is shown instead, and the method falls
            // through to return null.
            if (!TextUtils.isEmpty(lottieTransitionEntity.jsonString)) {
                try {



                    // This returns the Lottie view paired with a string for the sticker item. Any
                    // exception from building it is printed and swallowed, and the caller receives
                    // null.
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
}
