package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import dagger.hilt.android.AndroidEntryPoint

// Editor screen: sets up its view references and wires the sticker callbacks that keep
// the Lottie animation list, the timeline and the text editor in step with the stickers on screen.
@AndroidEntryPoint
class VideoEditorFragment : Fragment() {
    private var layoutBgSelected: LinearLayout? = null
    var layoutAnimationView: FrameLayout? = null
    private var layoutMenuBottom: LinearLayout? = null
    private var viewBottomForOther: View? = null
    private var layoutMenuBottomLottieImage: LinearLayout? = null
    private var ivViewer: ImageView? = null
    private var ivViewerImageType: ImageView? = null
    private var imageShapeDisplayTest: ImageView? = null
    private var imageBgForVideo: ImageView? = null
    private var btSelectImage: Button? = null
    private var btCrop: Button? = null

    private var layoutMainEditPanel : View? = null
    var stickerView: StickerView? = null

    var timelineControler: EditorTimelineController? = null
    var lottieImageViewController: LottieImageViewController? = null
    companion object {
        /**
         * These are static and shared by every instance of the fragment.
         */
        @JvmField
        var WIDTH_NEED_SET_DISPLAY = 0
        @JvmField
        var HEIGHT_NEED_SET_DISPLAY = 0
    }
    private var pathImage: String? = null

    var lottieImageProcess: LottieImageProcess? = null

    private var tvOtherEffect: TextView? = null
    private var layoutForCapture: FrameLayout? = null

    var homeTemplateActivity: HomeTemplateActivity? = null

    private var rlIndex: RelativeLayout? = null

    private var llTextAnim: LinearLayout? = null

    var textEditorDialogFragment: TextFragment? = null

    /**
     * This can only be replaced from inside the fragment; it is the pair being edited while the
     * timeline changes an image's Lottie.
     */
    var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView>? = null
        private set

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

            override fun currentStickerItem(stickerItem: StickerItem?): LottieTransitionEntity? {
                // Returns the item's transition entity, or null when no item is given.
                stickerItem?.let { it ->
                    val lottieTransitionEntity = stickerItem.lottieTransition
                    // An item is treated as new only when no view is being edited. In that case
                    // the text-animation tab is clicked if it exists, and the draw box is reset at
                    // the end.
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
                    // The animation button for an image is shown only when the item has no Lottie
                    // sticker, that is when getLottieSticker() is empty.
                    lottieImageViewController?.setVisibleButtonLottieAnimationForImage(stickerItem.getLottieSticker().isEmpty())

                    // While the timeline is changing an image's Lottie and a pair is held, speed
                    // values come from that held pair rather than from the list lookup below; the
                    // same split is used in doingMoveAndRotate.
                    if(!timelineControler!!.isChangingImageLottie()||pairImageInTimelineChanging == null) {
                        var posSticker = -1
                        // return@forEachIndexed only skips to the next element and does not end
                        // the loop, so the posSticker < 0 guard is what keeps the first match.
                        listPairIdAndLottieView.forEachIndexed { index, pair ->
                            if (posSticker < 0 && pair.first?.id == stickerItem.id) {
                                posSticker = index
                                return@forEachIndexed
                            }
                        }

                        if (posSticker >= 0) {
                            // Speed values are updated only when the sticker is found in the list.
                            lottieImageProcess!!.setSpeedValues(listPairIdAndLottieView[posSticker].first!!.speedValues)
                        }
                    }
                    else {
                        lottieImageProcess!!.setSpeedValues(pairImageInTimelineChanging!!.first!!.speedValues)
                    }

                    // The draw box is reset only for a new item, and this happens after the tabs
                    // and speed values are set.
                    if (isNewSticker) {
                        stickerView?.reSetDrawBoxTool()
                    }

                    return lottieTransitionEntity
                }
                return null
            }

            override fun updateItemSticker(currentItem: StickerItem?) {
                currentItem ?: return
                var posSticker = -1
                var pairItemSticker: Pair<StickerItem, LottieAnimationView>? = null
                // This loop has no guard, so with duplicate ids the last matching entry wins.
                listPairIdAndLottieView.forEachIndexed { index, pair ->
                    if(pair.first!!.id == currentItem.id) {
                        posSticker = index
                        pairItemSticker = pair
                    }
                }
                if(posSticker >= 0 && pairItemSticker != null) {
                    // Only the StickerItem is swapped in; the existing LottieAnimationView for
                    // that entry is kept as it is.
                    listPairIdAndLottieView[posSticker] = Pair(currentItem, pairItemSticker!!.second)
                }
            }

            override fun addImageLottieWhenAddShape(stickerItemChange: StickerItem, stickerId: String, pathImage:String, bitmapOriginalShape: Bitmap, bitmap: Bitmap,
                                                    xPositionImage: Float, yPositionImage: Float, pos: Int, lottieTransition: LottieTransitionEntity,
                                                    bitmapOrgirinal: Bitmap, polishText: Text?): StickerItem? {

                // The display size comes from the shared companion fields, which stay 0 until
                // something sets them.
                val sticker = stickerView?.addBitImageReturnForImageUpdateShape(stickerItemChange, stickerId, pathImage, bitmapOriginalShape, bitmap, bitmapOrgirinal, polishText,
                     WIDTH_NEED_SET_DISPLAY, HEIGHT_NEED_SET_DISPLAY, false, 0F, 0F, lottieTransition, pos, xPositionImage, yPositionImage)
                // Speed values are pushed only when a sticker was created and it carries values.
                sticker?.speedValues?.let { lottieImageProcess!!.setSpeedValues(it) }
                sticker?.lottieTransition = lottieTransition
                return sticker
            }

            override fun selectedItem(stickerItem: StickerItem?) {
                stickerItem?.let { it ->
                    homeTemplateActivity!!.runOnUiThread {
                        lottieImageViewController!!.setVisibleButtonLottieAnimationForImage(
                            stickerItem.getLottieSticker().isEmpty()
                        )
                    }
                }
            }

            override fun doingMoveAndRotate(currentItem: StickerItem?) {
                currentItem ?: return
                // In changing mode every animation view is cleared before any single view is
                // hidden or removed.
                if(timelineControler!!.isChangingImageLottie()) {
                    layoutAnimationView?.removeAllViews()
                    layoutAnimationView?.invalidate()
                }
                if(!timelineControler!!.isChangingImageLottie()||pairImageInTimelineChanging == null) {
                    var pos = -1
                    var viewRemoveItemSticker: LottieAnimationView? = null
                    listPairIdAndLottieView.forEachIndexed { index, pair ->
                        if (pos < 0 && pair.first?.id == currentItem.id) {
                            pos = index
                            return@forEachIndexed
                        }
                    }

                    // When the id is not in the list, nothing is hidden or removed.
                    if (pos >= 0) {

                        listPairIdAndLottieView[pos].let { pairItemLottieAndId ->
                            viewRemoveItemSticker = pairItemLottieAndId.second
                            if (pairItemLottieAndId.first!!.id == currentItem.id) {
                                // The view is hidden first and then removed, so it stops drawing
                                // even before the removal takes effect.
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

            override fun completeMoveAndRotate(currentChangingItem: StickerItem?) {
                currentChangingItem ?: return

                // Same clearing as in doingMoveAndRotate, done before the pair or list entry is
                // rebuilt.
                if(timelineControler!!.isChangingImageLottie()) {
                    layoutAnimationView?.removeAllViews()
                    layoutAnimationView?.invalidate()
                }
                var newResIdAnim: Int? = null
                val lottieTransitionEntityChange = currentChangingItem.lottieTransition
                // Changing mode with a held pair: its view is removed and the pair is rebuilt from
                // getAnimationSize3, whose first is the new view and whose second must be the JSON
                // String.
                if(timelineControler!!.isChangingImageLottie()&&pairImageInTimelineChanging != null) {
                    removeView(pairImageInTimelineChanging!!.second, "7777")
                    if(!currentChangingItem.isSticker) {
                        if (lottieTransitionEntityChange != null) {
                            // Raw resource of the transition's JSON file, used to mark it as selected in the list
                            val newRes = homeTemplateActivity?.resources?.getIdentifier(
                                "raw/" + lottieTransitionEntityChange.fileJson?.replace(Regex(".json"), ""), null, homeTemplateActivity!!.packageName)
                            newResIdAnim = newRes

                            // This is null only when homeTemplateActivity or its resources are
                            // null. An unknown name gives 0, which is still passed on.
                            if (newResIdAnim != null) {
                                lottieImageViewController?.adapter?.setLottieTransitionSelected(newResIdAnim)
                            }

                            val lottieTransitionResult = lottieImageProcess!!.getAnimationSize3(
                                lottieTransitionEntityChange,
                                currentChangingItem,
                                false
                            )
                            // The cast throws if the result's second is not a String, and the !!
                            // throws if getAnimationSize3 returned null.
                            currentChangingItem.setJsonString(lottieTransitionResult!!.second as String)
                            pairImageInTimelineChanging =
                                Pair(currentChangingItem, lottieTransitionResult!!.first)
                        } else {

                            // -1 is passed when the item has no transition entity.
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
                                currentChangingItem.setLottieSticker(pairAnims.first!!)
                                // The sticker angle is reset to -1f after every completed move or
                                // rotate.
                                currentChangingItem.setLottieStickerAngle(-1f)
                                // A negative sort on the new item means it inherits the sort of
                                // the item it replaces.
                                if(currentChangingItem.sort < 0) currentChangingItem.sort = pairItemLottieAndId.first!!.sort
                                listPairIdAndLottieView[pos] = Pair(currentChangingItem, lottieView)
                            }
                            else if (lottieTransitionEntityChange != null) {
                                // The entry is dropped from the list before the animation is
                                // rebuilt, and nothing in this branch puts it back.
                                listPairIdAndLottieView.removeAt(pos)
                                // Raw resource of the transition's JSON file, used to mark it as selected in the list
                                val newRes = homeTemplateActivity?.resources?.getIdentifier(
                                    "raw/" + lottieTransitionEntityChange.fileJson?.replace(Regex(".json"), ""),
                                    null,
                                    homeTemplateActivity!!.packageName
                                )
                                newResIdAnim = newRes
                                newResIdAnim?.let { lottieImageViewController!!.adapter.setLottieTransitionSelected(it) }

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
                // Runs after every branch, including when no list entry matched.
                timelineControler!!.reAddListLottieAnimationView()
            }

            override fun deleteStickerItem(stickerItem: StickerItem?) {
                stickerItem ?: return

                // A null item is ignored.
                removeLottieItem(stickerItem)
            }

            override fun editTextStickerItem(stickerItem: StickerItem?, posStickerItem: Int) {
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
                // This is null when the sticker is not in the list, in which case pos stays -1 and
                // no view is set.
                var pairResult = if(pos >= 0) listPairIdAndLottieView[pos].first else null
                // The text editor opens only for a sticker whose text is present and not empty;
                // otherwise nothing happens.
                if(stickerItem.polishText != null && (stickerItem.polishText?.text) != null
                    && (stickerItem.polishText?.text)!!.isNotEmpty()) {
                    textEditorDialogFragment =
                        TextFragment.show(
                            homeTemplateActivity!!,
                            stickerItem.polishText,
                            EditTextStickerListener(this@VideoEditorFragment),
                            "editTextStickerItem 1111"
                        )
                    // The editor receives the list position and view found above, so that it can
                    // update that entry.
                    textEditor =
                        EditTextStickerEditor(this@VideoEditorFragment, stickerItem, pairResult, pos, pairItemEdit)
                    textEditorDialogFragment?.setOnTextEditorListener(textEditor)
                }
            }
        })


        // Called last, once every view reference and the sticker listener are set.
        loadDataTextAnims(view)

    }

}
