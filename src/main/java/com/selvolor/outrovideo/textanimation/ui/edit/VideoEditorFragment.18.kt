package com.selvolor.outrovideo.textanimation.ui.edit

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportImageController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    private var pathBgForDraftSetWhenOpenScreen: String? = null
    private var nameBgFileDraftSetWhenOpenScreen: String? = null
    private var exportImageController: ExportImageController? = null
    private var timelineControler: EditorTimelineController? = null
    /**
     * Pairs each sticker with its lottie view; order here decides the order views are re-added to
     * layoutAnimationView. Getters hand out this same list, so callers change it in place.
     */
    private val listPairIdAndLottieView: MutableList<Pair<StickerItem,LottieAnimationView>> = mutableListOf()
    private var lottieImageViewController: LottieImageViewController? = null
    private var lottieImageProcess: LottieImageProcess? = null
    private var homeTemplateActivity: HomeTemplateActivity? = null
    private var endVideo: Long = 0
    private var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView>? = null

    private var layoutAnimationView: FrameLayout? = null
    private var ivViewer: ImageView? = null
    private var layoutForCapture: FrameLayout? = null
    private var llTimelineMenu: LinearLayout? = null
    private var exportSingleVideoController: ExportSingleVideoController? = null
    private var stickerView: StickerView? = null
    private var currentVideoPath: String? = null
    private var heightScreen: Int = 0
    @Inject
    lateinit var controlDownloadController: ControlDownloadController

    fun closeDialogExportTypeIfShowing() {
        // Throws if the export controller has not been created yet.
        exportSingleVideoController!!.dismissSelectTypeExportDialog()
    }

    fun completedSetDataVideo() = lifecycleScope.launch {
        // Waits briefly after the video data is set before building the template's lottie items.
        delay(100)
        initItemLottieForTemplate()
    }

    fun cropBgSelecting() {
        // An empty selected background path means nothing is selected, so the draft background
        // path stays as it was.
        if (lottieImageViewController!!.getBgPathSelecting().length > 0) {
            this.pathBgForDraftSetWhenOpenScreen =
                homeTemplateActivity!!.cropPic(lottieImageViewController!!.getBgPathSelecting(), this.nameBgFileDraftSetWhenOpenScreen)
        }
    }

    fun dismissDialogExportType(){
        // Pauses the timeline playback when the export type dialog is dismissed.
        timelineControler!!.pause("dismissDialogExportType")
    }

    fun closeChangeOtherImageInTimeline() {
        // Clears the animation layer so the loop below rebuilds it from listPairIdAndLottieView,
        // one lottie view per sticker, in list order.
        layoutAnimationView!!.removeAllViews()
        if(listPairIdAndLottieView.isNotEmpty()){
            // Re-attach every lottie view on top of its sticker, hidden and paused
            for(pair in listPairIdAndLottieView){
                val sticker = pair.first!!
                stickerView!!.addBitImageReturn1(sticker, "1111")
                pair.second?.visibility = View.GONE
                pair.second!!.pauseAnimation()
                // A view can have only one parent; removing it first avoids the exception addView
                // throws for a view that is still attached.
                if (pair.second!!.parent != null) layoutAnimationView!!.removeView(pair.second)
                layoutAnimationView!!.addView(pair.second)
            }
            layoutAnimationView!!.invalidate()
        }
        timelineControler!!.setChangingImageLottie(false)
        // Runs after the loop so the timeline thumb shows the sticker's current bitmap; throws if
        // called when no image change is in progress, since pairImageInTimelineChanging is
        // non-null only then and is cleared right after.
        timelineControler!!.updateBitmapThumbInTimeline(pairImageInTimelineChanging!!.first!!.bitmap1!!, pairImageInTimelineChanging!!.first!!.id)
        pairImageInTimelineChanging = null
    }

    fun clickDownloadShape(
            link: String,
            name: String,
            file: File,
            squareFragmentKtListener: SquareFragment.SquareFragmentKtListener
    ) {
        // Tied to the fragment lifecycle, so the download check is cancelled if the fragment is
        // destroyed.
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

    fun clickLottieStickerItem(
            lottieStickerPathFile: String,
            lottieStickerPathThumb: String,
            jsonStringUpdate: String?
    ) {
        homeTemplateActivity!!.logCustomEvent(homeTemplateActivity!!.LOG_EVENT_EDITOR,"Lottie Tab > Sticker Tab > Choose item ", "")
        lottieImageViewController!!.setVisibleButtonLottieAnimationForImage(false)
        homeTemplateActivity!!.showDialog(getString(R.string.Applying), "clickLottieStickerItem")
        lifecycleScope.launch {
            // Lets the Applying dialog appear before the sticker count and apply run on the main
            // thread.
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
                // The Applying dialog opened before the coroutine must be closed on this path too,
                // because applySticker is not called here.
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

    /**
     * Reads the companion field, so the value is shared by every instance of this fragment.
     */
    fun getMenuSelectMenuButton(): Int {
        return menuSelectMenuButton
    }

    fun getPairImageInTimelineChanging(): Pair<StickerItem, LottieAnimationView>? {
        return pairImageInTimelineChanging
    }

    companion object {
        /**
         * Exposed as a plain static field to Java callers.
         */
        @JvmField
        var menuSelectMenuButton = 0

    }
}
