package com.selvolor.outrovideo.textanimation.ui.edit

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.controller.BuildImageController
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportImageController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.utils.FileUtils
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.PreviewManager
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    private val listPairIdAndLottieView =
        Collections.synchronizedList(mutableListOf<Pair<StickerItem, LottieAnimationView>>())
    private val listLottieImagesHashMap = HashMap<String, Pair<StickerItem, LottieAnimationView>>()
    private val listLottieViewForImage = mutableListOf<Pair<LottieAnimationView, Boolean>>()
    private lateinit var previewManager: PreviewManager
    /**
     * Every assignment, including false, calls the controller, which must already be set or
     * checkNotNull throws.
     */
    var isAllowShowShapeScreen: Boolean = false
        set(value) {
            field = value
            checkNotNull(lottieImageViewController).enableClickForShapeButton()
        }
    private var layoutNotVip: LinearLayout? = null
    private var layoutNotVipInViewDisplay: LinearLayout? = null
    internal var ivSave: LinearLayout? = null
    internal var ivSaveInViewDisplay: LinearLayout? = null
    private var ivViewer: ImageView? = null
    private var ivViewerImageType: ImageView? = null
    private var imageBgForVideo: ImageView? = null
    private var stickerView: StickerView? = null
    private var textEditorDialogFragment: TextFragment? = null
    private var textEditor: TextFragment.TextEditor? = null
    private var lottieImageViewController: LottieImageViewController? = null
    private var buildImageController: BuildImageController? = null
    lateinit var currentVideoPath: String
    private var timelineControler: EditorTimelineController? = null
    private var exportImageController: ExportImageController? = null
    private var exportSingleVideoController: ExportSingleVideoController? = null
    private var effectAdapter: EffectAdapter? = null
    @Inject
    lateinit var controlDownloadController: ControlDownloadController
    private var isReturnSetStopSound: Boolean = false
    private var widthScreen: Int = 0
    private var heightScreen: Int = 0

    private var llTimelineMenu: LinearLayout? = null
    private var draftVideoEntity: DraftVideoEntity? = null
    private var pathBgForDraft: String? = null
    private var homeTemplateActivity: HomeTemplateActivity? = null
    @JvmField
    var isClearCacheStickerAdaper: Boolean = false

    fun saveDraftTemplate() {
        if (draftVideoEntity == null) {
            draftVideoEntity = DraftVideoEntity()
        }
        checkNotNull(draftVideoEntity).widthDisplay =
            WIDTH_NEED_SET_DISPLAY
        checkNotNull(draftVideoEntity).heightDisplay =
            HEIGHT_NEED_SET_DISPLAY
        checkNotNull(draftVideoEntity).pathBgForDraft = (pathBgForDraft)
        // A snapshot copy of the synchronized list is passed, so the controller iterates a plain
        // list that later changes to listPairIdAndLottieView cannot affect.
        checkNotNull(timelineControler).filterDataLottieImageTextEffect(
            listPairIdAndLottieView.toList(),
            checkNotNull(draftVideoEntity),
            widthScreen,
            heightScreen
        )
        // An id is assigned once and kept on later saves, so re-saving the same draft overwrites
        // it instead of creating another template.
        if (checkNotNull(draftVideoEntity).id.isEmpty()) {
            checkNotNull(draftVideoEntity).id = "Template_${System.currentTimeMillis()}"
        }

        // The draft is serialised only after the display size, background path, filtered sticker
        // data and id are all set, so the JSON holds the final values; moving this line earlier
        // would save stale fields.
        val myJSON: String = checkNotNull(homeTemplateActivity).gson.toJson(draftVideoEntity)
        try {
            // Creates the template folder before writing; mkdirs returns false without throwing
            // when the folder already exists.
            File("${FileUtils.getPathSaveTemplateEditor(homeTemplateActivity)}/").mkdirs()
            val file = viewModel.getSavedFileFromSource(checkNotNull(draftVideoEntity).pathSource)
            // The writer is closed only on success; if write throws, the catch shows the message
            // and the stream stays open.
            val writer = BufferedWriter(FileWriter(file))
            writer.write(myJSON)
            writer.close()
            MatisseUtils.showToast(EffectMakerApplication.application, "saved!")
        } catch (ex: Exception) {
            // Any failure, including one from the file lookup, is reported as a toast with the
            // exception message instead of propagating, so callers cannot tell whether the save
            // worked.
            MatisseUtils.showToast(EffectMakerApplication.application, ex.message)
        }
    }

    fun savedVideo() {
        checkNotNull(layoutNotVip).visibility = View.GONE
        checkNotNull(layoutNotVipInViewDisplay).visibility = View.GONE
        checkNotNull(ivSave).visibility = View.GONE
        checkNotNull(ivSaveInViewDisplay).visibility = View.GONE
        // The draft is written before the timeline items, stickers and lists below are cleared,
        // because saving reads listPairIdAndLottieView and the timeline controller.
        saveDraftTemplate()

        checkNotNull(timelineControler).setHiddenIconCrop(isHidden = true)

        exportSingleVideoController?.onDestroy()

        checkNotNull(ivViewer).visibility = View.GONE
        checkNotNull(ivViewerImageType).visibility = View.GONE
        checkNotNull(timelineControler).clearAndReleaseAllTimelineItem()

        checkNotNull(imageBgForVideo).setImageResource(0)

        setNoMusic()
        isClearCacheStickerAdaper = true
        checkNotNull(lottieImageViewController).rvLottieStickerList.adapter = null
        checkNotNull(lottieImageViewController).rvLottieTransitionList.adapter = null

        // This is a companion field, so the value is shared by every instance of the fragment, not
        // just this one.
        menuSelectMenuButton = 7
        checkNotNull(stickerView).enableEditting(
            isEnable = false,
            timeCurrentVideoPlay = -1,
            "savedVideo()"
        )
        // Safe call: when the timeline menu view is absent, the simulated click is skipped.
        llTimelineMenu?.performClick()

        resetClearAllMemoryStickerImage()
        checkNotNull(stickerView).setHiddenDrawHelpToolCurrentItem(name = "savedVideo()")
        checkNotNull(stickerView).clear(isCheckVideo = false)

        checkNotNull(ivSave).isClickable = true
        checkNotNull(ivSaveInViewDisplay).isClickable = true

        // The flag is set before stopMusic so that call sees it.
        isReturnSetStopSound = true
        stopMusic()

        checkNotNull(buildImageController).clearCacheGlide(checkNotNull(homeTemplateActivity))
        // Sticker and effect pairs are cleared only after the sticker view has been emptied above,
        // so views are not dropped while still drawn.
        clearListPair(isWithoutEffect = false)
        listLottieImagesHashMap.clear()
        listLottieViewForImage.clear()
        checkNotNull(lottieImageViewController).lottieStickerAdapter.resetPosition()
        checkNotNull(lottieImageViewController).adapter.resetPosition()
        effectAdapter?.clearPosSelecting()

        previewManager.pause(name = "savedVideo()")

        // The dialog dismissal, editor hiding and ad reloads run in a coroutine tied to the
        // fragment lifecycle, so they are cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            checkNotNull(homeTemplateActivity).dismissDialog(key = "141414")
            checkNotNull(homeTemplateActivity).hideLayoutEditor()
            // Reset so the next draft does not carry over this background path.
            pathBgForDraft = ""
            homeTemplateActivity?.reloadRewardAd()
            homeTemplateActivity?.reloadInterDownload()
        }
    }

    companion object {
        @JvmField
        var WIDTH_NEED_SET_DISPLAY = 0
        @JvmField
        var HEIGHT_NEED_SET_DISPLAY = 0
        @JvmField
        var menuSelectMenuButton = 0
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

}
