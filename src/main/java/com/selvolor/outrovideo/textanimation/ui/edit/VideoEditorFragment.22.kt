package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EditorMusicAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment.TextEditor
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment.TextFragmentListener
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.ixlaro.timeline.utils.BitmapOptions
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : BaseFragment<FragmentVideoEditorBinding>(), VideoController {

    private var musicAdapter: EditorMusicAdapter? = null
    private var stickerView: StickerView? = null
    private var layoutAnimationView: FrameLayout? = null

    private var effectAdapter: EffectAdapter? = null

    // share text editor
    private var textEditorDialogFragment: TextFragment? = null
    private var textEditor: TextEditor? = null

    // share Lottie view
    private val listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>>
    private val listLottieImagesHashMap: HashMap<String, Pair<StickerItem, LottieAnimationView>>

    private var lottieImageProcess: LottieImageProcess? = null

    // timeline
    private var timelineControler: EditorTimelineController? = null

    // lottie view image
    private var lottieImageViewController: LottieImageViewController? = null

    private var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView>? = null
    private var widthOfBoxImageInTimelineChanging = 0
    private var heightOfBoxImageInTimelineChanging = 0
    private var homeTemplateActivity: HomeTemplateActivity? = null

    private var file: File? = null
    fun openTextFragment(from: String) {
        Log.e("SingleImageFragment", "EditorSingleImageFragment>>openTextFragment>>from: $from")
        textEditorDialogFragment = TextFragment.show(
            homeTemplateActivity!!,
            object : TextFragmentListener() {
                override fun getFolderFont(fileFontZipPath: String): String {
                   return unzipAndGetPath(fileFontZipPath)
                }

                override fun clickDownloadFont(
                    link: String,
                    name: String,
                    file: File
                ) {
                    lifecycleScope.launch {
                        downloadFontFile(
                            this@VideoEditorFragment,
                            link,
                            file,
                            name
                        )
                    }
                }

                override fun close() {
                    // If the editor was opened while replacing an image in a lottie item, closing
                    // it commits that change through clickDone.
                    if (timelineControler!!.isChangingImageLottie) {
                       lottieImageViewController!!.clickDone()
                    }
                    Log.e("SingleImageFragment", "EditorSingleImageFragment>>openTextFragment>> close...")
                }

                override fun onCreatedView() {
                    Log.e("SingleImageFragment", "EditorSingleImageFragment>>openTextFragment>>onCreatedView>> dialog exist: " + (textEditorDialogFragment!!.dialog != null))
                    if (textEditorDialogFragment!!.dialog != null) {
                        // Dismissal can happen without close() being called, so clickDone is also
                        // triggered here. This keeps the image change from staying pending.
                        textEditorDialogFragment!!.dialog!!.setOnDismissListener { dialogInterface ->
                            if (textEditorDialogFragment != null) {
                                // dismiss() is called again from inside the dismiss listener and
                                // may throw if the fragment state was already saved. The exception
                                // is logged and ignored so the timeline step below still runs.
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
        val editor = object : TextEditor() {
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
                // New text goes one above the current highest sort value, so it draws over every
                // existing item.
                stickerItem.sort = timelineControler!!.sortMaxInTimeline() + 1 // insert into top
                lottieImageProcess!!.speedValues = stickerItem.getSpeedValues()
                val lottieTransitionPair: LottieTransitionEntity =
                    getLottieTransitionRandom()
                val lottieView: Pair<LottieAnimationView, String>? =
                    lottieTransitionSelectedItem(lottieTransitionPair,false)
                if (lottieView != null) {
                    // The item and its view are registered and pushed to the timeline only when a
                    // lottie view was built; if not, the sticker stays in the sticker view without
                    // a timeline entry.
                    stickerItem.setJsonString(lottieView.second as String)
                    listPairIdAndLottieView.add(
                        Pair<StickerItem, LottieAnimationView>(
                            stickerItem,
                            lottieView.first
                        )
                    )
                    // The whole list is passed, not just the new pair, so the timeline rebuilds
                    // from every lottie item.
                    timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                }
            }
        }.also { textEditor = it }
        // The editor is attached after show() returns, so callbacks fired during show see no
        // TextEditor yet.
        textEditorDialogFragment?.setOnTextEditorListener(editor)
    }
    fun pauseAnimationAndStopAll() {
        if (listPairIdAndLottieView.isNotEmpty()) {
            for (i in listPairIdAndLottieView.indices) {
                // Views are found by tag equal to the sticker item id; if a view is not found it
                // is skipped, not treated as an error.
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

    fun processImageWhenGetImageFromLocalResult(newBitmap: Bitmap, path: String?) {
        var bitmapImage = newBitmap
        var widthImageRatioWithHeightImage =
            newBitmap.width * 1.0f / newBitmap.height
        // When no image box is being replaced, both box sizes are 0 and this ratio is NaN; it is
        // only read on the replacement branch, where the box sizes have been set.
        val widthImageRatioWithHeightImageChanging =
            widthOfBoxImageInTimelineChanging * 1.0f / heightOfBoxImageInTimelineChanging
            var widthImageInTimeline = 0
            var heightImageInTimeline = 0
            var needResize = false
            // Replacing an image inside an existing lottie item fits the new bitmap to that item's
            // box; a fresh image is instead scaled to a fixed dimension resource.
            if (timelineControler!!.isChangingImageLottie) {
                // Only shrinks when the bitmap reaches the box on either side; a smaller bitmap
                // keeps its own size.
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
                // Bitmaps with either side of 300 px or more are scaled so their longer side
                // equals size_for_image_get_from_device, keeping the aspect ratio. For example a
                // 1200x600 image with a 240 px dimension becomes 240x120, and a 600x1200 one
                // becomes 120x240.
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
                    widthImageInTimeline,
                    heightImageInTimeline
                )
            }
            // A resize that yields an empty bitmap is dropped here, but the play, pause and seek
            // below still run so the loading indicator is hidden.
            if (bitmapImage.width > 0 && bitmapImage.height > 0) {
                // add to sticker view
                if (timelineControler!!.isChangingImageLottie) {
                    if (pairImageInTimelineChanging != null) {

                        // The transition is read before clear() so the replacement item keeps the
                        // same animation as the item it replaces.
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
                        // Rotation, id and sort are copied from the old item so the replacement
                        // keeps its place in the timeline and in the layer order, and still
                        // matches its lottie view by tag.
                        newItemReturn.roatetAngle = pairImageInTimelineChanging!!.first!!.roatetAngle
                        if (newItemReturn.matrix != null) {
                            // The angle is applied to the matrix as well as stored, because the
                            // stored value alone does not rotate the drawn bitmap.
                            newItemReturn.matrix!!.postRotate(pairImageInTimelineChanging!!.first!!.roatetAngle)
                        }
                        lottieImageProcess!!.speedValues = newItemReturn.getSpeedValues()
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
                                newItemReturn.setJsonString(lottieView.second as String)
                                pairImageInTimelineChanging = Pair<StickerItem, LottieAnimationView>(
                                    newItemReturn,
                                    lottieView.first
                                )
                            }
                        }
                        // The "gotoShape" preference defaults to 1, so the shape editor opens
                        // unless the preference was set to something else; otherwise the change is
                        // committed straight away.
                        if (AppSharedPreferences.get<kotlin.Int>(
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
                        addItem.setJsonString(lottieView.second as String)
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
        // The playhead time is saved before play() so the delayed pause can seek back to it; play
        // follows by pause after 100 ms, so the preview renders the new item, then returns to
        // where the user was.
        val stackTime: Long = timelineControler!!.previewManager.currentTime
        timelineControler!!.play()
        // Uses the no-argument Handler constructor, so the callback runs on the looper of the
        // calling thread; this must be called from the main thread for the timeline and
        // hideLoading to be touched safely.
        Handler().postDelayed(
            {
                timelineControler!!.pause("processImageWhenGetImageFromLocalResult")
                timelineControler!!.seekVideoToWish(stackTime)
                hideLoading()
            }, 100
        )
    }

    fun removeEffectSelectFromTimeline(pair: Pair<StickerItem, LottieAnimationView>) {
        if (effectAdapter != null) {
            effectAdapter!!.removeSelectItem(pair)
        }
    }

    fun removeLottieItem(stickerItem: StickerItem) {
        Log.e("SingleImageFragment", "EditorSingleImageFragment>>removeLottieItem>>getId: " + stickerItem.id)
        // Sticker entries, the lottie view and the cached map entry are all keyed by the same id,
        // so all three are removed to keep them in step.
        stickerView!!.removeAllById(stickerItem.id)
        stickerView!!.resetSelectedItem()
        stickerView!!.invalidateView("removeLottieItem")

        // delete lottie item in sticker view
        deleteLottieItemInStickerView(stickerItem)

        // delete view lottie
        val viewLottie: LottieAnimationView? =
            layoutAnimationView!!.findViewWithTag<LottieAnimationView>(stickerItem.id)
        if (viewLottie != null) {
            // The view is hidden before removal so it is not drawn again while removeView
            // completes.
            viewLottie.visibility = View.GONE
            removeView(viewLottie, "13-13-13")
        }
        layoutAnimationView!!.invalidate()

        // delete lottie view in memory
        if (listLottieImagesHashMap.containsKey(stickerItem.id)) {
            listLottieImagesHashMap.remove(stickerItem.id)
        }
    }

    fun removeMusicSelectFromTimeline() {
        setNoMusic()
        // Position 0 of the music adapter is treated as the "no music" entry, matching setNoMusic
        // above.
        musicAdapter!!.pos = 0
    }

    companion object {
        /**
         * These display sizes are shared static state across instances and read when building
         * sticker items; they stay 0 until something assigns them.
         */
        @JvmField
        var WIDTH_NEED_SET_DISPLAY = 0
        @JvmField
        var HEIGHT_NEED_SET_DISPLAY = 0
    }

    init {
        // Both collections are created here rather than at the declaration; since init runs before
        // any method call, they are never null when used.
        listPairIdAndLottieView = ArrayList()
        listLottieImagesHashMap = HashMap()
    }
}
