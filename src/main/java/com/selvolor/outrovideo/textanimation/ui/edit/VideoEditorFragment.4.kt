package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.Context
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.customview.QuickCreateBottomSheet
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.model.SubTimelineModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Hilt_VideoEditorFragment() {
    var bottomSheet: QuickCreateBottomSheet? = null

    private val listPairIdAndLottieView = ArrayList<Pair<StickerItem, LottieAnimationView>>()

    private var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView>? = null
    private var timelineControler: EditorTimelineController?=null
    private var homeTemplateActivity: HomeTemplateActivity? =null
    private val listSubTimeline = ArrayList<SubTimelineModel>()

    // Sets up the quick create bottom sheet and wires its dismiss, replace, remove and shape callbacks.
    private fun initBottomSheet(context: Context, stickers: ArrayList<StickerItem>) {
        // The timeline controller must be set before this runs, since it is dereferenced with !!
        // here and in the dismiss listener.
        bottomSheet = QuickCreateBottomSheet(
                context, timelineControler!!.listSubTimeline,
                stickers,
                { videos, images, textVideo, texts ->
                    showLoading("Bottom sheet")

                    lifecycleScope.launch {
                        // The sheet's callback hands off to a coroutine tied to this fragment's
                        // lifecycle, so sticker setup is cancelled if the fragment is destroyed
                        // before it finishes.
                        initBottomSheetStickers(this@VideoEditorFragment, videos, images, textVideo, texts)
                    }
                }
        )
        bottomSheet!!.setOnDismissListener {
            // Clearing the pair on dismiss means a later image-change result cannot be applied to
            // a sticker chosen in an earlier session.
            pairImageInTimelineChanging = null
            timelineControler!!.setChangingImageLottie(false)
        }
        bottomSheet!!.setOnReplaceTimeLine { item ->
            if (item.timelineModel.isImage()) {
                val nexImage = listPairIdAndLottieView.find { pair ->
                    pair.first!!.id == item.timelineModel.idStickerItem
                }

                // The pair is matched by sticker id, and the first match wins if ids repeat.
                for (pairIdAndLottieView in listPairIdAndLottieView) {
                    if (pairIdAndLottieView.first!!.id == item.timelineModel.idStickerItem) {
                        pairImageInTimelineChanging = pairIdAndLottieView
                        break
                    }
                }
                // The image editor opens only when a lottie view exists for the timeline item's
                // sticker id; otherwise the replace request does nothing.
                if (nexImage != null) {
                    onChangeOtherImageInBottomSheet()
                }
            } else {
                onEditTextInBottomSheet(item.stickerItem)
            }
        }
        bottomSheet!!.setOnRemoveListener {
            MaterialDialog(homeTemplateActivity!!).apply {
                cornerRadius(10f, com.intuit.sdp.R.dimen._10sdp)
                setCancelable(false)
                // With auto-dismiss off and the dialog not cancelable, it closes only through the
                // explicit dismiss calls in the two buttons.
                noAutoDismiss()
                message(
                        R.string.delete_item_timeline,
                        getString(R.string.delete_item_timeline),
                        null
                )
                // Removal happens only after the user confirms; Cancel leaves the selection
                // untouched.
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

}
