package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.AdsConfig
import com.selvolor.outrovideo.textanimation.utils.GifSizeFilter
import com.selvolor.outrovideo.textanimation.utils.Glide4Engine
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.utils.MatisseUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoEditorFragment : Fragment() {

    var homeTemplateActivity: HomeTemplateActivity? = null

    var videoOriginalPath: String? = null

    private var layoutAnimationView: FrameLayout? = null

    var stickerView: StickerView? = null

    var widthScreen: Int = 0

    var textEditorDialogFragment: TextFragment? = null
    var textEditor: TextFragment.TextEditor? = null
    var timelineControler: EditorTimelineController? = null
    var lottieImageProcess: LottieImageProcess? = null
    private var checkBoxLoopEffect: CheckBox? = null

    /*tracking item lottie to change or edit*/
    val listPairIdAndLottieView = mutableListOf<Pair<StickerItem, LottieAnimationView>>()
    private var pairImageInTimelineChanging: Pair<StickerItem, LottieAnimationView>? = null

    var isAllowShowCutMusicDialog = false
    var isAllowShowShapeScreen = false

    private var widthImageRotateInTimelineChanging = 0
    private var heightImageRotateIInTimelineChanging = 0


    var isWaittingProcessApplyLottieForImageNText = false


    companion object {
        @JvmField
        internal val TAG: String = VideoEditorFragment::class.java.simpleName

        @JvmField
        var WIDTH_NEED_SET_DISPLAY = 0

        @JvmField
        var HEIGHT_NEED_SET_DISPLAY = 0
    }

    /**
     * A null id, or no view carrying that tag, leaves the layout untouched. The view is only
     * hidden, never removed.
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

    fun isLoopEffect(): Boolean {
        return checkBoxLoopEffect!!.isChecked
    }


    /**
     * The check is delegated to the download controller.
     */
    fun isPathFolderEffectByNameExist(context: Context, name: String): Boolean {
        return getControlDownloadController().isPathFolderEffectByNameExist(context, name)
    }

    fun lottieAnimationItemClick(lottieTransitionEntity: LottieTransitionEntity) {

        if (!lottieTransitionEntity.isNoAnimation) {
            homeTemplateActivity!!.logCustomEvent(
                homeTemplateActivity!!.LOG_EVENT_EDITOR, "Lottie Tab > Image Tab > Choose animation item ", ""
            )
        }
        // No image is selected, or a sticker rather than an image has focus. The transition is
        // ignored before any state changes, so setLottieTransition and setLottieAnimation only run
        // for an image target.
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

        // A null result means either the JSON was empty or getAnimationSize3 threw. Either way
        // nothing in the sticker or the list has been touched yet, so returning here leaves the
        // state unchanged.
        if (pairReturnLottieSize == null) return

        // When a timeline item is being changed, the pair held in pairImageInTimelineChanging is
        // updated in place and listPairIdAndLottieView is left alone. Otherwise the pair is found
        // by matching its sticker id against the selected image.
        if (timelineControler!!.isChangingImageLottie && pairImageInTimelineChanging != null) {
            val stickerItem = pairImageInTimelineChanging!!.first
            stickerItem!!.jsonString = pairReturnLottieSize.second
            stickerItem.lottieTransition = lottieTransitionEntity
            val oldLottieAnimationView = pairImageInTimelineChanging!!.second
            // The old view is detached from layoutAnimationView here before removeView is called
            // as well.
            layoutAnimationView!!.removeView(oldLottieAnimationView)
            removeView(oldLottieAnimationView, "10-10-10")

            pairImageInTimelineChanging = Pair(stickerItem, pairReturnLottieSize.first)

        } else {

            if (listPairIdAndLottieView.isNotEmpty()) {
                val size = listPairIdAndLottieView.size
                // This stays -1 when no pair matches the selected image id. In that case nothing
                // is replaced and no view is removed.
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

                    // The updated pair is appended at the end rather than put back at its old
                    // index, so list order follows when an item was last changed, not when it was
                    // first added.
                    listPairIdAndLottieView.removeAt(index)
                    listPairIdAndLottieView.add(Pair(stickerItem, pairReturnLottieSize.first))
                    // The whole list is handed to the timeline again and the animation views are
                    // re-added, so the sub-timeline reflects the replaced view.
                    timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                    timelineControler!!.reAddListLottieAnimationView()
                }
            }
        }
    }

    fun lottieImageSelectedItem(data: String) {
        lottieImageProcess!!.setLottieTransition(null, false)
        // This marker string selects picking from the device gallery instead of loading a template
        // image path. The transition is cleared first in both branches.
        if (data == "GET_FROM_PHONE") {
            // If the storage check fails, nothing happens and no picker is opened.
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

            // The size stored for the item being changed is only applied as an override in
            // changing mode. Otherwise Glide loads at its default size.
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
                        // In changing mode the loaded bitmap adds no new sticker. Only the loading
                        // dialog is dismissed.
                        if (!timelineControler!!.isChangingImageLottie) {
                            val stickerItem = stickerView!!.addBitImageReturnForImage(
                                data, bitmap, WIDTH_NEED_SET_DISPLAY,
                                HEIGHT_NEED_SET_DISPLAY, false, 0f, 0f,
                                transitionRandom
                            )
                            // The new item sorts after every existing timeline item. For example,
                            // with a current maximum of 4 it gets 5.
                            stickerItem.sort = timelineControler!!.sortMaxInTimeline() + 1
                            lottieImageProcess!!.setSpeedValues(stickerItem.getSpeedValues())


                            stickerItem.lottieTransition = transitionRandom
                            // This runs with isUpdateItemList false, so the new pair is added to
                            // the list here instead of replacing an existing entry.
                            val pairReturnLottieSize: Pair<LottieAnimationView, String>? =
                                lottieTransitionSelectedItem(transitionRandom, false)
                            // If no animation could be built, the sticker stays on the canvas
                            // without a list entry and gets no sub-timeline item.
                            if (pairReturnLottieSize != null) {
                                stickerItem.jsonString = pairReturnLottieSize.second
                                listPairIdAndLottieView.add(Pair(stickerItem, pairReturnLottieSize.first))
                                timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
                            }
                        }
                    }

                    // The bitmap is handed to the sticker view as soon as it is ready, so there is
                    // nothing to release when the load is cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // The dialog shown before the load is dismissed on failure as well, so it
                    // never stays open.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        homeTemplateActivity!!.dismissDialog("131313")
                    }
                })
        }
    }

    /**
     * This returns the new animation view paired with its JSON string, or null if nothing is
     * selected or no animation could be built. Only when isUpdateItemList is true does it also
     * swap the view stored for the selected item.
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

        // When isUpdateItemList is false the caller owns the returned pair and must store it
        // itself, as lottieImageSelectedItem does.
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
                // Unlike lottieAnimationItemClick, this branch does not call
                // reAddListLottieAnimationView after replacing the pair.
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
}
