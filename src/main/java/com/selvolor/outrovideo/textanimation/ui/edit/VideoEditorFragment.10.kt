package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.TimeLineSticker
import com.selvolor.outrovideo.textanimation.ui.customview.QuickCreateBottomSheet
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.GifSizeFilter
import com.selvolor.outrovideo.textanimation.utils.Glide4Engine
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.ixlaro.timeline.model.MusicEntity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

// Excerpt: part of VideoEditorFragment. This section covers the bottom sheet
// apply flow, quick-create, the text editor hookup, and music playback.
// Members used here but declared in other parts of the class:
//   private fun addShapeForImageInBottomSheet(bitmapInput: Bitmap, stickerItem: StickerItem)
//   private fun checkPermissionStorage(): Boolean
//   private fun createTextEditorDialogFragment(polishText: Text): TextFragment
//   private fun initBottomSheet(context: Context, stickers: ArrayList<StickerItem>)
//   private fun playMusicPrepared(isSetDuration: Boolean, setPlay: Boolean, fromMusicAsset: Boolean, isEdit: Boolean, player: MediaPlayer)
//   internal fun removeView(lottieAnimationView: LottieAnimationView, from: String)
//   private fun saveClick()
//   private fun updateTextSticker(polishText: Text, bitmapUpdate: Bitmap, oldSticker: StickerItem): StickerItem?
//   fun addDataAndSaveLottieViewForImage(from: String)
//   fun removeLottieItem(stickerItem: StickerItem)
//   fun setAllowShowShapeScreen(allowShowShapeScreen: Boolean)
@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    private var homeTemplateActivity: HomeTemplateActivity? = null
    private var stickerView: StickerView? = null
    private var mediaPlayerForMusic: MediaPlayer? = null
    private var textEditor: TextFragment.TextEditor? = null
    private var lottieImageViewController: LottieImageViewController? = null
    internal var bottomSheet: QuickCreateBottomSheet? = null
    private val listPairIdAndLottieView: MutableList<Pair<StickerItem?, LottieAnimationView?>> = mutableListOf()
    private var layoutTrimVideo: LinearLayout? = null
    private var textEditorDialogFragment: TextFragment? = null
    private var lottieImageProcess: LottieImageProcess? = null
    private var timelineControler: EditorTimelineController? = null
    internal var musicEntity: MusicEntity? = null

    /**
     * Applies the edits made in the quick-create bottom sheet: drops duplicate stickers, rebuilds
     * the Lottie views of changed images and texts, then removes the stickers deleted in the
     * sheet.
     */
    internal fun onBottomSheetApply(images: List<TimeLineSticker>, texts: List<TimeLineSticker>, removedImages: List<TimeLineSticker>, removedTexts: List<TimeLineSticker>) {
        val mapStcikerItem = HashSet<StickerItem>()
        // Walks the sticker list from the end so that removing a duplicate does not shift the
        // indices still to be visited; the first occurrence met from the back (the last in the
        // list) is kept and earlier equal entries are removed.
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
        // Only entries whose timeline model is an image go on; text entries passed in this list
        // are left untouched here.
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
            // Pairs are matched by sticker id, not by object identity, because the bottom sheet
            // hands back its own StickerItem instances.
            val indexPairView = listPairIdAndLottieView.indexOfFirst { s -> s.first!!.id == id }
            if (indexPairView >= 0) {
                removeView(listPairIdAndLottieView[indexPairView].second!!, "Quick Edit")
                val itemLottieTransition = stickerItem.lottieTransition
                if (itemLottieTransition == null) {
                    return
                }
                // Checked again because removeView runs just before and may change
                // listPairIdAndLottieView, which would leave indexPairView out of range.
                if (listPairIdAndLottieView.size > indexPairView) {
                    val pairIdAndLottieView = lottieImageProcess!!.getAnimationSize3(itemLottieTransition, stickerItem, false)
                    if (stickerItem.bitmap1 != null) {
                        timelineControler!!.updateBitmapThumbInTimeline(stickerItem.bitmap1!!, stickerItem.id)
                    }

                    if (pairIdAndLottieView != null) {
                        val newAnimationView = pairIdAndLottieView.first
                        stickerItem.jsonString = pairIdAndLottieView.second as String
                        // Replaces the entry in place, so the pair keeps its position in
                        // listPairIdAndLottieView and only its view changes.
                        listPairIdAndLottieView[indexPairView] = Pair(stickerItem, newAnimationView)
                        stickerView!!.updateItem(stickerItem, false, "onBottomSheetApply 22222")
                        addDataAndSaveLottieViewForImage("Bottom sheet")
                    }
                }
            }
        }
        // Text entries are handled after images; each one is pushed to the sticker view first,
        // then its old Lottie view is swapped for one rebuilt from the edited text.
        var indexList = 0
        val sizeOfListTextUpdate = texts.size
        while (indexList < sizeOfListTextUpdate) {
            if (texts[indexList].timelineModel!!.isText) {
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
                    // Copies the current timeline start and end into the sticker before the
                    // animation is rebuilt, so the new view uses the range shown in the timeline
                    // rather than the values stored on the sticker.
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
                            val pairIdAndLottieView: Pair<LottieAnimationView, String?>? = lottieImageProcess!!.getAnimationSize3ForEditText(itemLottieTransition, stickerItem, false)
                            if (pairIdAndLottieView != null) {
                                val newAnimationView = pairIdAndLottieView.first
                                stickerItem.jsonString = pairIdAndLottieView.second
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

        // Runs after all updates and removals so the controller and the sticker view redraw once
        // with the final state.
        lottieImageViewController!!.clickDone()
        stickerView!!.invalidateView("editTextStickerItem")

    }

    /**
     * Only runs while the fragment is attached, since the bottom sheet needs a context.
     */
    private fun onButtonQuickCreateClick() {
        context?.let { _context ->
            val pairIdAndLottieView: MutableList<StickerItem> = ArrayList()
            val listItemTimeline = timelineControler!!.listStickerShowingInTimeline

            Log.e("EditorFragment", "EditorSingleImageFragment>>onButtonQuickCreateClick pairList size: " + listItemTimeline.size + "---stickerView size:" + stickerView!!.bank.size)
            // Stickers whose first value is null are skipped, so the sheet may list fewer items
            // than the timeline.
            for (timeLineSticker in listItemTimeline) {
                timeLineSticker.first?.let { pairIdAndLottieView.add(it) }
            }
            initBottomSheet(_context, ArrayList(pairIdAndLottieView))
            // Clears the timeline selection before the sheet opens, so a selected sticker in the
            // timeline does not stay selected while the sheet is in use.
            timelineControler!!.clearSelected()
            bottomSheet!!.show()
        }
    }

    private fun onChangeOtherImageInBottomSheet() {
        // Without storage permission the picker is not opened and nothing happens here.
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
     * Opens the text editor only when the sticker holds non-empty text; empty or missing text
     * leaves it unchanged.
     */
    private fun onEditTextInBottomSheet(stickerItem: StickerItem) {

        val currentTextEditable = stickerItem.polishText?.text
        if (stickerItem.polishText != null && !currentTextEditable.isNullOrEmpty()) {

            // The editor works on a copy of polishText so that closing it with the back button
            // leaves the sticker as it was.
            val copiedPolishText = stickerItem.polishText!!.copy()
            textEditorDialogFragment = createTextEditorDialogFragment(copiedPolishText)

            textEditor = object : TextFragment.TextEditor {
                override fun onBackButton() {}
                override fun onDone(text: Text, bitmapUpdate: Bitmap)  {

                    // Update
                    val stickerUpdateNew = updateTextSticker(text, bitmapUpdate, stickerItem)

                    // Update to bottom sheet
                    if (stickerUpdateNew == null || bottomSheet == null) return
                    // The sheet is updated only while it is showing; otherwise the change lives in
                    // the sticker alone.
                    if (bottomSheet!!.isShowing) bottomSheet!!.updateSelectedSticker(stickerUpdateNew)

                }
            }
            textEditorDialogFragment!!.setOnTextEditorListener(textEditor!!)

        }

    }

    /**
     * A null sticker turns on the shape screen instead of applying a shape to an image.
     */
    private fun onShapeInBottomSheet(stickerItem: TimeLineSticker?) {
        if (stickerItem != null) {
            addShapeForImageInBottomSheet(stickerItem.stickerItem.bitmapOrgirinal, stickerItem.stickerItem)
        } else {
            setAllowShowShapeScreen(true)
        }
    }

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
     * Music plays only when musicEntity has a non-empty path pointing at an existing file;
     * otherwise this returns without touching the trim layout or the player.
     */
    internal fun playMusic(isSetDuration: Boolean, fromMusicAsset: Boolean, setPlay: Boolean, isEdit: Boolean) {
        if (musicEntity != null) {
            if (!TextUtils.isEmpty(musicEntity!!.path)) {
                val phatPath = musicEntity!!.path
                if (File(phatPath).exists()) {
                    layoutTrimVideo!!.visibility = View.VISIBLE
                    try {
                        // MediaPlayer.create returns null when the file cannot be opened, so the
                        // listeners below use safe calls; any exception is printed and leaves the
                        // previous state.
                        mediaPlayerForMusic = MediaPlayer.create(homeTemplateActivity, Uri.fromFile(File(musicEntity!!.path)))
                        mediaPlayerForMusic?.setOnPreparedListener { mediaPlayer: MediaPlayer ->
                            playMusicPrepared(isSetDuration, setPlay, fromMusicAsset, isEdit, mediaPlayer)
                        }
                        // Returning true marks the error as handled, so the player does not also
                        // call its completion listener.
                        mediaPlayerForMusic?.setOnErrorListener { mp: MediaPlayer, what: Int, extra: Int -> true }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
