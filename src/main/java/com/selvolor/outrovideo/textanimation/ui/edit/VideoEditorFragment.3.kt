package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.extension.resetCache
import com.selvolor.outrovideo.textanimation.ui.activity.AudioBrowserActivity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.customview.QuickCreateBottomSheet
import com.selvolor.outrovideo.textanimation.utils.BitmapUtils
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class VideoEditorFragment : ParentFragment<FragmentVideoEditorBinding>() {
    companion object {
        @JvmField
        val TAG = ""
        @JvmField
        var defaultWithForExport = 0
        @JvmField
        var defaultHeighForExport = 0
        private var VIDEO_FOR_EXPORT_HD = 0
        private var VIDEO_FOR_EXPORT_FULL_HD = 0
    }

    private val viewModel by viewModels<VideoEditorViewModel>()

    var opLottieEffect = 0
    var bottomSheet: QuickCreateBottomSheet?= null
    private var seekBarDisplayTime: SeekBar? = null
    private var isVipPackageSelecting = false
    @Inject
    lateinit var controlDownloadController: ControlDownloadController
    private var timelineControler: EditorTimelineController? = null

    private var homeTemplateActivity: HomeTemplateActivity? = null


    private var layoutAnimationView: FrameLayout?= null
    private val listPairIdAndLottieView = mutableListOf<Pair<StickerItem, LottieAnimationView>>()

    private var lottieImageViewController: LottieImageViewController? = null
    private var ivSave: LinearLayout? = null
    private var ivSaveInViewDisplay: LinearLayout? = null
    private var isGetSound = false

    private var exportSingleVideoController: ExportSingleVideoController? = null
    private var file: File?= null

    private var textEditorDialogFragment: TextFragment? = null

    private fun clearListPair(isWithoutEffect: Boolean) {
        if (isWithoutEffect) {//Xóa keyframe không phải effect
            val listStickerWithOutEffect =
                mutableListOf<Pair<StickerItem, LottieAnimationView>>()
            for (item in listPairIdAndLottieView) {
                if (!item.first.isEffect) {
                    listStickerWithOutEffect.add(item)
                }
            }
            // The matches are collected first and removed in a second pass, because removing from
            // listPairIdAndLottieView while iterating it would throw
            // ConcurrentModificationException.
            for (i in listStickerWithOutEffect.indices) {
                listPairIdAndLottieView.remove(listStickerWithOutEffect[i])
                removeView(
                    layoutAnimationView!!.findViewWithTag(listStickerWithOutEffect[i].first.id),
                    "1111"
                )
            }
        } else {
            // One shared listener is attached to every view whose cache gets reset, so load
            // failures are only logged and never thrown.
            val failureListener = LottieListener<Throwable> { result -> //Reset keycache lottie ảnh text
                Log.e(TAG, "onResult: " + result.message)
            }
            for (item in listPairIdAndLottieView) {
                // Items that carry an audio path keep their cached Lottie data. Only their views
                // are dropped, by removeAllView below.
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
                        // The sticker JSON takes precedence, and jsonString is used only when
                        // lottieSticker is empty. The same fallback rule appears in
                        // deleteLottieItemInStickerView.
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
            // The views are removed before the list is cleared. After this call, no pairs and no
            // child views remain under tag "1111".
            removeAllView("1111")
            listPairIdAndLottieView.clear()
        }
    }

    /**
     * Unlike clearListPair, this removes only the views and leaves listPairIdAndLottieView intact,
     * so the pairs stay available afterward.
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

                override fun clickDownloadFont(link: String, name: String, file: File) {
                    lifecycleScope.launch {
                        clickDownloadFontCoroutine(this@VideoEditorFragment,link,file,name)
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
                    // The dialog can be null when the fragment is not shown as a dialog, and in
                    // that case no dismiss listener is attached.
                    if (textEditorDialogFragment!!.dialog != null) {
                        textEditorDialogFragment!!.dialog!!.setOnDismissListener { dialogInterface: DialogInterface? ->
                            if (textEditorDialogFragment != null) {
                                // dismiss() is wrapped in a try because the dialog is already
                                // dismissing when this listener runs, and dismissing again can
                                // throw, for example after state has been saved.
                                try {
                                    textEditorDialogFragment!!.dismiss()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Closing the text editor either way, through close() or a dismiss,
                            // finishes an in-progress image-Lottie change with clickDone.
                            if (timelineControler!!.isChangingImageLottie) {
                                lottieImageViewController!!.clickDone()
                            }
                        }
                    }
                }
            },"editTextStickerItem 1111")
    }

    private fun createVideo() {
        if (isVipPackageSelecting) {
            ivSave!!.isClickable = true
            ivSaveInViewDisplay!!.isClickable = true
            homeTemplateActivity!!.showDialogBuyVipPackage()
        }
    }

    private fun deleteLottieItemInStickerView(stickerItem: StickerItem) {
        // position stays -1 when no pair has a matching id, and in that case nothing is removed or
        // reset.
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
            // The pair is taken out of the list before its view is removed and the timeline is
            // updated, so later lookups by id no longer find it.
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
            // invalidate forces a redraw of the container once the view has been removed.
            layoutAnimationView!!.invalidate()
        }
    }


    private fun exportVideo(typeVideoForExport: Int) {
        // Each branch sets the export size from the ratio mode and quality. Portrait uses
        // 720x1280, 1080x1920, or a 360x640 fallback. Square uses 1080, 1920, or a 480 fallback.
        // Any other mode swaps the portrait sizes to landscape.
        if (FFmpegCommandGenerator.getRatioEditorMode() === FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
            // VIDEO_FOR_EXPORT_HD and VIDEO_FOR_EXPORT_FULL_HD both hold 0, so a type of 0 always
            // matches the HD branch first.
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
        } else if (FFmpegCommandGenerator.getRatioEditorMode() === FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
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

        // Export runs only when at least one Lottie item exists. Otherwise a toast is shown and
        // the size fields keep the values set above.
        if (listPairIdAndLottieView.isNotEmpty()) {
            pauseAnimationAndStopAll()
            exportSingleVideoController!!.startExport()
            // Any previous output file is deleted before baking, so the new export does not
            // collide with stale output.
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



    private fun getDataAndSetUpOpNDisplayTime(style: String?, from: String): Boolean {
        var isAdded = false
        if (style != null && !TextUtils.isEmpty(style)) {
            try {
                val jsonObject = JSONObject(style)
                val fr = if (jsonObject.isNull("fr")) 0 else jsonObject.getInt("fr")
                // Reading "op" also stores it in opLottieEffect as a side effect. When "op" is
                // missing, opLottieEffect keeps whatever value it had before.
                val op = if (jsonObject.isNull("op")) 0 else {
                    opLottieEffect = jsonObject.getInt("op")
                    jsonObject.getInt("op")
                }
                // fr is 0 whenever the "fr" key is absent or null, and integer division by it
                // throws ArithmeticException, which the JSONException catch below does not handle.
                // With fr = 30 and op = 90 the progress becomes 3.
                val opProgress = op / fr

                if(opProgress>= 0){
                    seekBarDisplayTime!!.progress = opProgress
                }
                // isAdded becomes true even when opProgress is negative and the seek bar is left
                // untouched. It stays false only for a null or empty style, or when the JSON fails
                // to parse.
                isAdded = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return isAdded
    }

    private fun getLottieTransitionRandom(): LottieTransitionEntity {
        // These defaults, a fit view with no animation, are used only when the controller has no
        // adapter or the adapter has no items. Otherwise the first transition replaces them.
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
        // isNoAnimation is forced on whichever entity is returned, including one taken from the
        // adapter.
        lottieTransitionEntity.isNoAnimation = true
        return lottieTransitionEntity
    }

   private fun getWidthHeightScaleByBitmapAdded(ratio: Float, ratioOfImageChanging: Float, widthImageInTimelineChanging: Int):Pair<Int,Int> {
        val heightImageInLottie: Int
        // Every branch computes the same value, width divided by ratio, so the height depends only
        // on ratio. With width 540 and ratio 1.5 the height is 360. A ratio of 0 gives Infinity,
        // which Math.round clamps to Int.MAX_VALUE.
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


    private fun goLibraryMusic() {
        // isGetSound blocks repeated launches of the audio browser until it is reset elsewhere.
        // The result comes back under request code 1003.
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


    private fun handleBitmapResource(path:String) {
        // Loading stops early and the loading indicator is left showing if the resized bitmap is
        // null.
        val bitmap = BitmapUtils.resizeBitmap(path,1000) ?: return

        val newItem = updateImageSticker(bitmap,path)
        newItem?.apply {
            bottomSheet?.apply {
                // The bottom sheet is updated only while it is visible, and the new item is marked
                // as not being a shape before it is handed over.
                if(isShowing){
                    newItem.isShape = false
                    bottomSheet!!.updateSelectedSticker(newItem)
                }
            }
        }

        hideLoading()
    }


    private fun handleUriResult(path:String) {
        // showLoading is paired with the hideLoading call at the end of handleBitmapResource.
        showLoading("REQUEST_GALLERY_FOR_GET_IMAGE_USE_FOR_LOTTIE")
        handleBitmapResource(path)

    }

}
