package com.selvolor.outrovideo.textanimation.ui.edit

import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.controller.BuildImageController
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.controller.LottieImageProcess
import com.selvolor.outrovideo.textanimation.controller.LottieImageViewController
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.extension.applyJsonByName
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter
import com.selvolor.outrovideo.textanimation.ui.customview.QuickCreateBottomSheet
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.ixlaro.timeline.model.MusicEntity
import com.ixlaro.timeline.utils.BitmapOptions
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoEditorFragment : Fragment() {
    internal var bottomSheet: QuickCreateBottomSheet? = null
    private var layoutAnimationView: FrameLayout? = null
    private var ivViewerImageType: ImageView? = null
    private var imageBgForVideo: ImageView? = null
    private var buildImageController: BuildImageController? = null
    private var timelineControler: EditorTimelineController? = null

    private var draftVideoEntity: DraftVideoEntity? = null
    private var homeTemplateActivity: HomeTemplateActivity? = null

    @Inject
    lateinit var controlDownloadController: ControlDownloadController

    private val listLottieViewForImage = mutableListOf<Pair<LottieAnimationView, Boolean>>()
    private var isVideo = false
    private val listPairIdAndLottieView = mutableListOf<Pair<StickerItem, LottieAnimationView>>()
    private var effectAdapter: EffectAdapter? = null
    private var heightScreen = 0
    private var widthScreen = 0
    internal var ivSave: LinearLayout? = null
    internal var ivSaveInViewDisplay: LinearLayout? = null
    private var lottieImageProcess: LottieImageProcess? = null
    private var lottieImageViewController: LottieImageViewController? = null
    private var stickerView: StickerView? = null

    companion object {
        @JvmField
        var WIDTH_NEED_SET_DISPLAY = 0
        @JvmField
        var HEIGHT_NEED_SET_DISPLAY = 0
    }


    // Rebuilds the stickers, lottie animations, effects, audio and background from the
    // saved draft, then shows the quick-create sheet.
    private fun initItemLottieForTemplate() {
        listLottieViewForImage.clear()

        if (draftVideoEntity != null && draftVideoEntity!!.draftItemEntity != null && draftVideoEntity!!.draftItemEntity.size > 0) {

            val listDraft = draftVideoEntity!!.draftItemEntity
            //set Bg
            if (draftVideoEntity!!.pathBgForDraft.isNotEmpty()) {
                timelineControler!!.setHiddenIconCrop(
                    lottieImageViewController!!.changeBgPathSelecting(
                        draftVideoEntity!!.pathBgForDraft
                    )
                )
                if (isVideo) {
                    buildImageController!!.setBackgroundForImage(
                        imageBgForVideo!!,
                        ivViewerImageType!!,
                        draftVideoEntity!!.pathBgForDraft, isVideo
                    )
                } else {
                    buildImageController!!.setBackgroundForImage(
                        imageBgForVideo!!,
                        ivViewerImageType!!,
                        draftVideoEntity!!.pathBgForDraft, isVideo
                    )
                }

            }

            val widthDisplayBackground = draftVideoEntity!!.widthDisplay
            val heightDisplayBackground = draftVideoEntity!!.heightDisplay

            // A draft with no saved screen width falls back to 1440, so older drafts are still
            // compared against a size.
            val widthItemScreenEndInLoad =
                if (draftVideoEntity!!.widthScreen > 0) draftVideoEntity!!.widthScreen else 1440
            // A draft with no saved screen height falls back to 2792 for the same comparison.
            val heightItemScreenEndInLoad =
                if (draftVideoEntity!!.heightScreen > 0) draftVideoEntity!!.heightScreen else 2792

            for (i in listDraft.indices) {
                val itemDraft = listDraft[i]
                var x = itemDraft.positionX
                var y = itemDraft.positionY
                if (itemDraft.imageBase64 != null) {
                    val decodedString = Base64.decode(itemDraft.imageBase64, Base64.DEFAULT)
                    var decodedByte =
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    // An item whose base64 does not decode to a bitmap with a positive size is
                    // skipped entirely.
                    if (decodedByte != null && decodedByte.width > 0 && decodedByte.height > 0) {
                        if (itemDraft.helpBox != null && itemDraft.helpBox!!.width() > 0.0f && itemDraft.helpBox!!.height() > 0.0f) {
                            // The helpBox size is applied before any screen rescale, so the
                            // rescale works from the box the item had when saved.
                            decodedByte =
                                BitmapOptions.resizeBitmap(decodedByte, itemDraft.helpBox!!.width(), itemDraft.helpBox!!.height())
                        }
                        // the draft was saved on a screen of another size: rescale position and bitmap
                        if(widthScreen != widthItemScreenEndInLoad || heightScreen != heightItemScreenEndInLoad){

                            // Position is turned into a fraction of the saved display width, e.g.
                            // x 360 on a 720 display gives 0.5, which is 540 on a 1080
                            // WIDTH_NEED_SET_DISPLAY.
                            val widthItemScreenEnd =
                                itemDraft.positionX.toFloat() / widthDisplayBackground.toFloat()
                            val heightItemScreenEnd =
                                itemDraft.positionY.toFloat() / heightDisplayBackground.toFloat()

                            x = widthItemScreenEnd * WIDTH_NEED_SET_DISPLAY
                            y = heightItemScreenEnd * HEIGHT_NEED_SET_DISPLAY

                            // Bitmap size is scaled the same way as the position, so a 200 px wide
                            // item on a 720 display becomes 0.2778 of the width, i.e. 300 px on
                            // 1080.
                            val widthBitmapScreenEnd = decodedByte.width * 1.0f / widthDisplayBackground.toFloat()
                            val heightBitmapScreenEnd = decodedByte.height * 1.0f / heightDisplayBackground.toFloat()

                            // update scale
                            decodedByte =
                                BitmapOptions.resizeBitmap(
                                    decodedByte,
                                    (widthBitmapScreenEnd * WIDTH_NEED_SET_DISPLAY).roundToInt(),
                                    (heightBitmapScreenEnd * HEIGHT_NEED_SET_DISPLAY).roundToInt()
                                )
                        }

                        //lottie template re update
                        if (itemDraft.polishText != null) {
                            // Starts from a random transition, which is kept only when the draft
                            // has none or its transition has no name.
                            var lottieEntity: LottieTransitionEntity? = getLottieTransitionRandom()
                            itemDraft.lottieTransitionEntity?.let {
                                if (it.name != null) {
                                    lottieEntity = itemDraft.lottieTransitionEntity
                                    // A saved transition without its JSON text is refilled by name
                                    // before it is handed to the sticker and the lottie view.
                                    if (lottieEntity!!.jsonString.length == 0) {
                                        lottieEntity!!.applyJsonByName()
                                    }
                                }
                            }
                            val lottie = stickerView!!.addBitImageReturnForTextDraft(
                                "", decodedByte, decodedByte,
                                WIDTH_NEED_SET_DISPLAY, HEIGHT_NEED_SET_DISPLAY,
                                true, x, y
                            )
                            lottie.polishText = itemDraft.polishText
                            lottie.lottieTransition = lottieEntity

                            lottieImageProcess?.setSpeedValues(itemDraft.speed)
                            lottie.setSpeedValues(itemDraft.speed)
                            lottie.setStartInTimeline(itemDraft.fromTime)
                            lottie.setEndInTimeline(itemDraft.endTime)
                            //reset sort
                            if (itemDraft.sort < 0) {
                                if (timelineControler!!.sortMaxInListPair() < 0) {
                                    lottie.setSort(0)
                                } else {
                                    lottie.setSort(timelineControler!!.sortMaxInListPair() + 1)
                                }
                            } else {
                                lottie.setSort(itemDraft.sort)
                            }

                            if (itemDraft.roatetAngle != null) {
                                lottie.setRoatetAngle(itemDraft.roatetAngle!!)
                                // The angle is stored on the item and also applied to its matrix
                                // so the drawn item shows the rotation straight away.
                                lottie.getMatrix()?.postRotate(itemDraft.roatetAngle!!.toFloat())
                            }

                            //add objectLottieAnimation
                            val lottieAnimationView = lottieTransitionSelectedItem(lottieEntity!!, false)
                            if (lottieAnimationView != null) {
                                lottieAnimationView.first.pauseAnimation()
                                lottieAnimationView.first.visibility = View.GONE
                                lottie.setJsonString(lottieAnimationView.second)
                                listPairIdAndLottieView.add(
                                    Pair(
                                        lottie,
                                        lottieAnimationView.first
                                    )
                                )
                                // Redraws the animation layout so the hidden view state is picked
                                // up.
                                layoutAnimationView!!.invalidate()
                            }


                        } else if (itemDraft.lottieStickerPathFile.length > 0 && itemDraft.lottieStickerPathThumb.length > 0) {
                            // A lottie sticker needs both its file path and thumb path; its
                            // animation data is read from the saved file.
                            val inputStream =
                                controlDownloadController.getInputStreamFromFile(homeTemplateActivity!!, itemDraft.lottieStickerPathFile)
                            val stickers =
                                stickerView!!.addBitImageReturnStickerDraft(
                                    decodedByte, decodedByte,
                                    x,
                                    y,
                                    WIDTH_NEED_SET_DISPLAY,
                                    HEIGHT_NEED_SET_DISPLAY,
                                    inputStream
                                )

                            stickers.setStartInTimeline(itemDraft.fromTime)
                            stickers.setEndInTimeline(itemDraft.endTime)
                            //reset sort
                            if (itemDraft.sort < 0) {
                                if (timelineControler!!.sortMaxInListPair() < 0) {
                                    stickers.setSort(0)
                                } else {
                                    stickers.setSort(timelineControler!!.sortMaxInListPair() + 1)
                                }
                            } else {
                                stickers.setSort(itemDraft.sort)
                            }
                            stickers.setLottieStickerPathThumb(itemDraft.lottieStickerPathThumb)
                            stickers.setLottieStickerPathFile(itemDraft.lottieStickerPathFile)
                            stickers.setLottieStickerAngle(itemDraft.lottieStickerAngle)

                            if (itemDraft.roatetAngle != null) {
                                stickers.setRoatetAngle(itemDraft.roatetAngle!!)
                                stickers.getMatrix()?.postRotate(itemDraft.roatetAngle!!.toFloat())
                            }

                            //add objectLottieAnimation

                            val sticker =
                                lottieImageProcess!!.getAnimationForSticker(stickers, false)!!
                            val pathJson = sticker.first
                            // The JSON path is only set when the animation pair carries one.
                            pathJson?.let {
                                stickers.setLottieSticker(pathJson)
                            }
                            listPairIdAndLottieView.add(
                                Pair(
                                    stickers,
                                    sticker.second
                                )
                            )
                            sticker.second!!.pauseAnimation()
                            sticker.second!!.visibility = View.GONE
                            layoutAnimationView!!.invalidate()
                        } else {
                            // sticker image

                            var lottieEntity: LottieTransitionEntity? = getLottieTransitionRandom()
                            itemDraft.lottieTransitionEntity?.let {
                                if (it.name != null) {
                                    lottieEntity = itemDraft.lottieTransitionEntity
                                    if (lottieEntity!!.jsonString.length == 0) {
                                        lottieEntity!!.applyJsonByName()
                                    }
                                }
                            }
                            val lottie = stickerView!!.addBitImageReturnForImageDraft(
                                "",
                                decodedByte,
                                WIDTH_NEED_SET_DISPLAY,
                                HEIGHT_NEED_SET_DISPLAY,
                                true,
                                x,
                                y,
                                lottieEntity
                            )
                            lottieImageProcess!!.setSpeedValues(itemDraft.speed)
                            lottie.lottieTransition = lottieEntity
                            lottie.setSpeedValues(itemDraft.speed)
                            lottie.setStartInTimeline(itemDraft.fromTime)
                            lottie.setEndInTimeline(itemDraft.endTime)
                            //reset sort
                            if (itemDraft.sort < 0) {
                                if (timelineControler!!.sortMaxInListPair() < 0) {
                                    lottie.setSort(0)
                                } else {
                                    lottie.setSort(timelineControler!!.sortMaxInListPair() + 1)
                                }
                            } else {
                                lottie.setSort(itemDraft.sort)
                            }

                            if (itemDraft.roatetAngle != null) {
                                lottie.setRoatetAngle(itemDraft.roatetAngle!!)
                                lottie.getMatrix()?.postRotate(itemDraft.roatetAngle!!.toFloat())
                            }

                            // Image stickers are added to the sticker view explicitly here, unlike
                            // the text and lottie sticker branches.
                            stickerView!!.addStickerItem(lottie)

                            //add objectLottieAnimation

                            val lottieAnimationView =
                                addLottieForAnimationFromDraft(lottie, lottieEntity!!)

                            if (lottieAnimationView != null) {
                                lottieAnimationView.let {
                                    val viewAnimationID = lottie.getId()
                                    // The animation view is tagged with the sticker id so it can
                                    // be matched back to its sticker.
                                    it.first.tag = viewAnimationID
                                    it.first.pauseAnimation()
                                    it.first.visibility = View.GONE
                                    lottie.setJsonString(it.second)
                                    listPairIdAndLottieView.add(
                                        Pair(
                                            lottie,
                                            it.first
                                        )
                                    )
                                    layoutAnimationView!!.invalidate()
                                }
                            }

                        }

                    }

                } else if (itemDraft.effectThumb.length > 0 && itemDraft.mainDataEntity != null) {

                    val file = (itemDraft.effectDefaultLink.second as String?)
                    // Effects whose saved file is missing or has no path are skipped without any
                    // notice.
                    if (file == null || file.isEmpty() || !File(file).exists()) {

                    } else {
                        var path: String = file
                        // rewrite the package name in the saved path
                        if (path.contains("com.libraproduction.VideoMaker.RomanticEffects", false)) {
                            path = path.replace(
                                "com.libraproduction.VideoMaker.RomanticEffects",
                                "com.libraproduction.invitationmaker.storymaker", false
                            )
                        }
                        // Marks the saved effect as selected in the adapter before its UI is
                        // restored.
                        effectAdapter?.addItemSelected(itemDraft.effectDefaultLink.first as String, "1111")
                        setUIWhenClickItemForDraft(
                            itemDraft,
                            itemDraft.mainDataEntity!!,
                            path,
                            itemDraft.sort,
                            itemDraft.effectThumbBase64
                        )
                    }

                } else if (itemDraft.audioPath.length > 0 && File(itemDraft.audioPath).exists()) {
                    val musicEntity = MusicEntity()
                    musicEntity.path = itemDraft.audioPath
                    musicEntity.pathCut =itemDraft.audioPath
                    musicEntity.name = itemDraft.audioName
                    timelineControler!!.addAudioDraft(musicEntity, itemDraft.audioPath, itemDraft)
                }
            }
            // All restored stickers and their animation views are passed to the timeline together,
            // after the loop, so sort order and pairing are complete.
            timelineControler!!.addSubTimelineLottieItemDraft(listPairIdAndLottieView)
            stickerView?.resetSelectedItem()
            // The lottie views are re-added to the timeline only after the full list has been
            // registered.
            timelineControler!!.reAddListLottieAnimationView()

            ivSave?.visibility = View.VISIBLE
            ivSaveInViewDisplay?.visibility = View.VISIBLE

            timelineControler!!.dismissLoadingLoadDraft()

            // The short delay lets the timeline lay out before hiding items that are not at
            // position 0.
            lifecycleScope.launch {
                delay(100)
                timelineControler!!.checkHiddenItemLottieWhenFinishScroll(0, false)
            }

        }
        // The loading dialog is dismissed on both paths, so an empty or missing draft does not
        // leave it showing.
        timelineControler!!.dismissLoadingLoadDraft()

        // Waits for layout before reading the stickers showing on the timeline for the bottom
        // sheet.
        layoutAnimationView!!.postDelayed({
            val listSticker = ArrayList<StickerItem>()
            timelineControler!!.getListStickerShowingInTimeline()
                .forEach { pair ->
                    val first = pair.first
                    // Pairs with no sticker are dropped from the list passed to the bottom sheet.
                    if (null != first) {
                        listSticker.add(first)
                    }
                }
            initBottomSheet(requireContext(), listSticker)

            // The quick-create sheet is shown by default unless the "quickCreate" preference has
            // been set to false.
            if (AppSharedPreferences.get("quickCreate", true)) {
                bottomSheet!!.show()
            }
        }, 200)

    }
}
