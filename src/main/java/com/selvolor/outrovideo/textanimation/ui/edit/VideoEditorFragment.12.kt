package com.selvolor.outrovideo.textanimation.ui.edit

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.ExportSingleVideoController
import com.selvolor.outrovideo.textanimation.core.JsonEffectExecutor
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import com.selvolor.outrovideo.textanimation.extension.resetCache
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.JsonEffectTitleAdapter
import com.selvolor.outrovideo.textanimation.utils.SpacesItemDecoration
import com.selvolor.outrovideo.textanimation.utils.showToast
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    private var lottieJsonEffect: String? = null

    private var pathLottieJson: String? = null
    private var file: File? = null
    private var rcvCategories: RecyclerView? = null
    private var rcvEffect: RecyclerView? = null
    var layoutAnimationView: FrameLayout? = null

    var timelineControler: EditorTimelineController? = null
    private var exportSingleVideoController: ExportSingleVideoController? = null
    private var effectAdapter: EffectAdapter? = null
    private var jsonEffectTitleAdapter: JsonEffectTitleAdapter? = null
    private var homeTemplateActivity: HomeTemplateActivity? = null
    private var videoOriginalPath: String? = null

    val listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>> = arrayListOf()

    @JvmField
    var opLottieEffect = 0
    private var jsonEffectLottieSelecting: Pair<String, Boolean>? = null

    /**
     * These sizes live in the companion object, so they are shared by every instance of this
     * fragment.
     */
    companion object {
        private var defaultWith = 0
        private var defaultHeigh = 0
    }

    /**
     * The download runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is
     * destroyed.
     */
    private fun requestDownload(link: String, file: File) {
        lifecycleScope.launch {
            if (viewModel.downloadEffect(link, file) { currentProcess ->
                val index = effectAdapter?.getDataEntities()?.indexOfFirst { it.defaultLink == link } ?: -1
                if (index >= 0) {
                    val progressIncrement = 10
                    // Only refresh the item when the stored value moved by at least progressIncrement
                    effectAdapter?.getDataEntities()?.get(index)?.let {
                        if (index - it.processDownload >= progressIncrement) {
                            effectAdapter?.getDataEntities()?.set(index, it.apply { processDownload = index })
                            // Post to the UI thread
                            rcvEffect?.post { effectAdapter?.updatePercentDownload(index, true) }
                        }
                    }
                }
            }) {
                // The copy runs in a child coroutine on the IO dispatcher and is not awaited, so
                // the toast and downloadSuccess can run before the copy finishes.
                launch(Dispatchers.IO) {
                    copyDownloadedFile(this@VideoEditorFragment, file, link)
                }
                activity?.let { it.showToast("Download successful!") }
                effectAdapter?.downloadSuccess(link)
            } else {
                effectAdapter?.downloadFailed(link)
            }
        }
    }

    /**
     * Drops old listeners and reloads the composition from the JSON text; any exception is only
     * printed, so the view may keep its previous state.
     */
    private fun resetCacheForItemImageTextSticker(lottieAnimationView: LottieAnimationView, lottieSticker: String) {
        try {
            lottieAnimationView.clearAnimation()
            lottieAnimationView.removeAllAnimatorListeners()
            lottieAnimationView.removeAllUpdateListeners()
            // This clears the app-wide composition cache, not just the cache for this view.
            LottieCompositionFactory.clearCache(EffectMakerApplication.instance)
            lottieAnimationView.setCacheComposition(true)
            lottieAnimationView.setRenderMode(RenderMode.SOFTWARE)
            lottieAnimationView.enableMergePathsForKitKatAndAbove(true)
            lottieAnimationView.repeatCount = LottieDrawable.INFINITE
            // The JSON string also serves as its own cache key, so identical JSON shares one
            // cached composition.
            lottieAnimationView.setAnimationFromJson(lottieSticker, lottieSticker)
            lottieAnimationView.setFailureListener { }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only non-effect stickers are reloaded; effect entries are left untouched.
     */
    private fun resetClearAllMemoryStickerImage() {
        if (listPairIdAndLottieView.isNotEmpty()) {
            for (i: Int in 0 until listPairIdAndLottieView.size) {
                val lotti = listPairIdAndLottieView[i].second
                // Throws if any pair has a null sticker.
                val ids = listPairIdAndLottieView[i].first!!
                if (!ids.isEffect) {
                    var lottieSticker = ids.lottieSticker
                    // Falls back to jsonString when lottieSticker is empty; the item is skipped
                    // when both are empty.
                    if (lottieSticker.isEmpty()) {
                        lottieSticker = ids.jsonString
                    }
                    if (lottieSticker.isNotEmpty()) {
                        Log.e("SingleImageFragment", "EditorSingleImageFragment>>savedVideo>>1111")
                        resetCacheForItemImageTextSticker(lotti!!, lottieSticker)
                    }
                }
            }
        }
    }

    private fun saveClick() {
        // Export needs at least one sticker or a selected effect. effectAdapter must already
        // exist, so setDataFilter has to run first.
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
        // On success, the JSON and its path are kept for later use. On failure, files are deleted
        // only when a zip path was given.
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

    private fun setDataFilter(pos: Int, categoryName: String) {
        // The effect adapter and grid are built once. Later calls only rebuild the category
        // adapter and refresh the data.
        if (effectAdapter == null) {
            val dataEntities = ArrayList<MainDataEffectLottieEntity>()
            effectAdapter = EffectAdapter(this@VideoEditorFragment, dataEntities, categoryName).apply {
                setFilterAdapterListener(object : EffectAdapter.FilterAdapterListener {
                    override fun clickItem(pos: Int, dataEntity: MainDataEffectLottieEntity, file: File, name: String) {
                        this@VideoEditorFragment.lifecycleScope.launch { handleClickItem(this@VideoEditorFragment, name, dataEntity, file) }
                    }

                    // Clears the selection state first, so the save icon check sees no selected
                    // effect.
                    override fun removeItemSelecting(position: Int, dataEntity: MainDataEffectLottieEntity) {
                        opLottieEffect = 0
                        jsonEffectLottieSelecting = Pair("", false)
                        checkSaveIconShowing()
                        timelineControler!!.removeItemEffect(listPairIdAndLottieView, dataEntity.defaultLink)?.let { sticker ->
                            (sticker.first as StickerItem).apply {
                                layoutAnimationView!!.findViewWithTag<LottieAnimationView>(id)?.let { itemSelected ->
                                    mainDataEntity?.let {
                                        val lottieJsonEffect = mainDataEntity!!.lottieJsonEffect
                                        val keyCacheLottie = mainDataEntity!!.keyCacheLottie
                                        itemSelected.resetCache(lottieJsonEffect,keyCacheLottie)
                                        lifecycleScope.launch { resetItemSelectingEffect(itemSelected, this@VideoEditorFragment) }
                                    }
                                }
                            }
                        }
                    }

                    override fun downloadFile(position: Int, dataEntity: MainDataEffectLottieEntity, file: File, name: String) {
                        // Only http or https links are downloaded; any other link just shows a
                        // toast.
                        if (dataEntity.defaultLink.contains("http://") || dataEntity.defaultLink.contains("https://")) {
                            requestDownload(dataEntity.defaultLink, file)
                        } else {
                            MatisseUtils.showToast(EffectMakerApplication.application, "Please check data...")
                        }
                    }
                })
            }
            // Effects are shown in a grid of 5 columns.
            val layoutManager = GridLayoutManager(homeTemplateActivity, 5)
            layoutManager.setAutoMeasureEnabled(false)
            rcvEffect?.apply {
                this@apply.layoutManager = layoutManager
                addItemDecoration(SpacesItemDecoration(homeTemplateActivity!!, R.dimen.spacing))
                setHasFixedSize(true)
                // With no item animator, per-item refreshes such as download progress redraw
                // without change animations.
                itemAnimator = null
                adapter = effectAdapter
                isDrawingCacheEnabled = true
                drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            }
        }

        jsonEffectTitleAdapter = JsonEffectTitleAdapter(
            homeTemplateActivity,
            (viewModel.uiState.value as UiState).effectEntities,
        ).apply {
            setJsonEffectTitleAdapterListener { postInt, jsonEffectEntity ->
                refreshEffectData(postInt, jsonEffectEntity.kind)
            }
        }
        val horizontalLayoutManagerAdd = LinearLayoutManager(homeTemplateActivity, LinearLayoutManager.HORIZONTAL, false)
        rcvCategories?.setLayoutManager(horizontalLayoutManagerAdd)
        rcvCategories?.itemAnimator = DefaultItemAnimator()
        rcvCategories?.setAdapter(jsonEffectTitleAdapter)

        // The category row is hidden when there are fewer than 2 categories, since there would be
        // nothing to switch between.
        rcvCategories!!.visibility = if (jsonEffectTitleAdapter!!.itemCount < 2) View.GONE else View.VISIBLE
        // A negative pos sets up the adapters without loading any category's effects.
        if (pos >= 0) refreshEffectData(pos, categoryName)
    }

    private fun setLayoutAndShowImage() {
        // Does nothing when videoOriginalPath is null or empty.
        if (!TextUtils.isEmpty(videoOriginalPath)) {
            timelineControler!!.showLoadingLoadDraft()
            // Sets the base layout size from the ratio mode: portrait is 360x640, square is
            // 480x480, and any other mode is 640x360.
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

}
