package com.selvolor.outrovideo.textanimation.ui.edit

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.controller.EditorTimelineController
import com.selvolor.outrovideo.textanimation.core.JsonEffectExecutor
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.Detail
import com.selvolor.outrovideo.textanimation.data.entities.DraftItemEntity
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class VideoEditorFragment : BaseEditorFragment() {

    // region Constants
    companion object {
        private const val TAG = "SingleImageFragment"
    }
    // endregion

    // region Dependency Injection
    @Inject
    lateinit var controlDownloadController: ControlDownloadController
    // endregion

    // region Properties
    var homeTemplateActivity: HomeTemplateActivity? = null
    private var layoutAnimationView: FrameLayout? = null
    private var seekBarLoopCount: SeekBar? = null
    private var stickerView: StickerView? = null
    private var timelineControler: EditorTimelineController? = null
    private val listPairIdAndLottieView = ArrayList<Pair<StickerItem, LottieAnimationView>>()
    private var jsonEffectLottieSelecting: Pair<String, Boolean>? = null
    var isWaittingProcessApplyLottieForImageNText = false
    private val lottieEffectAddedList = ArrayList<LottieAnimationView>()
    var widthScreen = 0
    var videoOriginalPath: String? = null
    // endregion

    // region UI Setup Methods

    /**
     * Shows the Lottie animation of the clicked effect on the preview and adds it
     * to the sticker view and the timeline.
     */
    suspend fun setUIWhenClickItem(
        mainDataEntity: MainDataEffectLottieEntity,
        pathSavedZipFile: String,
        nameFile: String
    ) {
        // Determine rotation from detail list based on ratio mode
        var isNeedRotateLottieView = false

        // Reuse the lottie view already added for this item, if any
        var indexviewRemove = -1
        // Match by tag against the item id. The tag is set further down, so a second click on the
        // same effect finds its earlier view here instead of creating a new one.
        for (index in lottieEffectAddedList.indices) {
            val view = lottieEffectAddedList[index]
            if (view.tag != null && view.tag is String &&
                view.tag.toString() == mainDataEntity.getIdStr()
            ) {
                indexviewRemove = index
                break
            }
        }

        val lottieView = if (indexviewRemove >= 0) {
            lottieEffectAddedList[indexviewRemove]
        } else {
            // No earlier view matched, so a fresh view is built on the host activity's context.
            LottieAnimationView(activity as Context)
        }

        lottieView.visibility = View.VISIBLE

        Log.e("SingleImageFragment", "EditorSingleImageFragment>>setUIWhenClickItem")

        // Unzip the effect and get the path of its lottie json
        Log.e(
            "setUIWhenClickItem",
            "setUIWhenClickItem>>show effect lottie on UI...>>nameFile: " +
                    nameFile + "--path: " + pathSavedZipFile
        )
        val profileID = ""
        val pathLottieJson =
            withContext(Dispatchers.IO) {
                // Unzipping does file I/O, so it runs on Dispatchers.IO and the caller suspends
                // until the json path is returned. homeTemplateActivity must be set before this
                // call, or the !! throws.
                controlDownloadController.unzipEffect(
                    homeTemplateActivity!!,
                    pathSavedZipFile,
                    profileID,
                    true
                )
            }
        Log.e(
            "setUIWhenClickItem",
            "setUIWhenClickItem>>show effect lottie on UI...>>pathLottieJson: $pathLottieJson"
        )

        // Find the detail matching the current editor ratio
        val dataDetailEntity = mainDataEntity
        var detailForRatio: Detail? = null
        run {
            val detailList = dataDetailEntity.getDetail()
            var i = 0
            val size = detailList.size
            // The ratio mode is read for every element. The first detail whose kind matches the
            // mode wins, for example "9x16" in PORTRAIT. If no element matches, detailForRatio
            // stays null and the view falls back to FIT_XY.
            while (i < size) {
                val element = detailList[i]
                if (FFmpegCommandGenerator.getRatioEditorMode() == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                    if (element.getKind() == "9x16") {
                        detailForRatio = element
                        break
                    }
                } else if (FFmpegCommandGenerator.getRatioEditorMode() == FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                    if (element.getKind() == "1x1") {
                        detailForRatio = element
                        break
                    }
                } else {
                    // landscape
                    if (FFmpegCommandGenerator.getRatioEditorMode() == FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE) {
                        if (element.getKind() == "16x9") {
                            detailForRatio = element
                            break
                        }
                    }
                }
                i++
            }
        }

        if (detailForRatio != null) {
            Log.e(
                "setUIWhenClickItem",
                "setUIWhenClickItem>>detail getKind: " +
                        detailForRatio!!.getKind() + "----getAction: " + detailForRatio!!.getAction()
            )
            // Set up seekBarLoopCount value
            seekBarLoopCount!!.progress = detailForRatio!!.getDefaultRepeat()

            // Set up ImageView data for view
            if (detailForRatio!!.getAction() ==
                "CROP"
            ) {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 11111")
                // Rotation is reset to 0 because a reused view may still carry rotation from an
                // earlier ROTATE setup.
                lottieView.rotation = 0.0f
                lottieView.scaleType = ImageView.ScaleType.CENTER_CROP
            } else if (detailForRatio!!.getAction() ==
                "ROTATE"
            ) {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 22222")
                // ROTATE does not reset rotation here. It only records the flag, which is passed
                // on to setDataAnimAndSetDataEffect and stored in jsonEffectLottieSelecting.
                lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
                isNeedRotateLottieView = true
            } else if (detailForRatio!!.getAction() ==
                "CENTER"
            ) {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 22222")
                // CENTER keeps whatever rotation the view already has and only switches to
                // FIT_CENTER.
                lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 333333>>")
                lottieView.rotation = 0.0f
                lottieView.scaleType = ImageView.ScaleType.FIT_XY
            }
        } else {
            Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail NULLLLL")
            // Without a matching detail, the view is stretched with FIT_XY at zero rotation.
            lottieView.rotation = 0.0f
            lottieView.scaleType = ImageView.ScaleType.FIT_XY
        }

        // Read json file to string
        val overlayAssetName =
            withContext(Dispatchers.IO) { loadJSONFromAsset(pathLottieJson) }

        // If overlayAssetName empty
        if (overlayAssetName.isEmpty()) {
            // Need clear any saved entity if json file has problem (extracting error)
            clearFileEffectLottieWhenError(
                pathSavedZipFile,
                pathLottieJson,
                dataDetailEntity.getDefaultLink()
            )
        } else {
            // Json effect to save
            jsonEffectLottieSelecting = Pair(overlayAssetName, isNeedRotateLottieView)

            // Save data entity & folder path to check exist after this
            dataDetailEntity.setLottieJsonEffect(overlayAssetName)
            // The stored path and json on the entity let later steps check that the effect's files
            // still exist.
            dataDetailEntity.setPathLottieJson(pathLottieJson)
            // The cache key is the id plus the current millis, for example "42-1234567". Each
            // click therefore gets a distinct key even for the same effect.
            dataDetailEntity.setKeyCacheLottie(
                dataDetailEntity.getIdStr() + "-" + System.currentTimeMillis().toString()
            )

            // Config lottieView with input data
            setDataAnimAndSetDataEffect(
                pathSavedZipFile,
                overlayAssetName,
                isNeedRotateLottieView,
                pathLottieJson,
                "position 2",
                lottieView,
                dataDetailEntity
            )

            // Create sticker item
            val stickerItem = stickerView!!.addEffectStickerItem(requireContext(), dataDetailEntity)

            // Detach lottieView from its current parent
            if (lottieView.parent != null) {
                // The view must have no parent before it is reattached, since a child view can
                // belong to only one ViewGroup at a time.
                removeView(lottieView, "3333")
            }

            // Save data StickerItem
            stickerItem.setEffectDefaultLinkAndLinKFolder(
                Pair(dataDetailEntity.getDefaultLink(), pathLottieJson)
            )
            stickerItem.setEffectThumb(dataDetailEntity.getThumb())
            // Sort is one above the current maximum in the timeline, so the new effect orders
            // after existing items. For example, a max of 3 gives 4.
            stickerItem.setSort(timelineControler!!.sortMaxInTimeline() + 1)

            // Set duration of effect animation
            stickerItem.setTimeForEffect(
                JsonEffectExecutor.getInstance().getEffectDurationMillis(overlayAssetName)
            )
            Log.e(
                TAG,
                "EditorSingleImageFragment>>setUIWhenClickItem>>timeForEffect: " +
                        stickerItem.getTimeForEffect()
            )

            // Set tag for LottieRootView to render later
            lottieView.tag = dataDetailEntity.getIdStr()

            // Re-attach lottieView to the animation layout
            if (lottieView.parent != null) {
                // This is checked again because addView throws if the view still has a parent.
                layoutAnimationView!!.removeView(lottieView)
            }
            layoutAnimationView!!.addView(lottieView)

            // Save StickerItem and Lottie pair
            listPairIdAndLottieView.add(Pair(stickerItem, lottieView))
            Log.e(
                TAG,
                "EditorSingleImageFragment>>layoutAnimationView count view: " +
                        layoutAnimationView!!.childCount + "----listPairIdAndLottieView size: " +
                        listPairIdAndLottieView.size
            )

            // Add subTimeline for effect
            timelineControler!!.addSubTimelineLottieItem(listPairIdAndLottieView)
        }
    }

    /**
     * Restores an effect of a draft: shows its Lottie animation on the preview
     * and adds it to the sticker view with the saved timeline range.
     */
    fun setUIWhenClickItemForDraft(
        draftItemEntity: DraftItemEntity,
        mainDataEntity: MainDataEffectLottieEntity,
        pathLottieJson: String,
        sort: Int,
        effectThumbBase64: String?
    ) {
        // Reuse the lottie view already added for this item, if any
        var indexviewRemove = -1
        for (index in lottieEffectAddedList.indices) {
            val view = lottieEffectAddedList[index]
            if (view.tag != null && view.tag is String &&
                view.tag.toString() == mainDataEntity.getIdStr()
            ) {
                indexviewRemove = index
                break
            }
        }

        val lottieView = if (indexviewRemove >= 0) {
            lottieEffectAddedList[indexviewRemove]
        } else {
            // Unlike the click path, this method is not suspending. The lookup, the json read and
            // the view setup all run on the calling thread.
            LottieAnimationView(activity as Context)
        }

        lottieView.visibility = View.VISIBLE

        // Find the detail matching the current editor ratio
        val dataDetailEntity = mainDataEntity
        var detailForRatio: Detail? = null
        run {
            // Same ratio match as the click path: the first detail whose kind fits the current
            // editor mode is used.
            for (element in dataDetailEntity.getDetail()) {
                if (FFmpegCommandGenerator.getRatioEditorMode() == FFmpegCommandGenerator.RatioEditorMode.PORTRAIT) {
                    if (element.getKind() == "9x16") {
                        detailForRatio = element
                        break
                    }
                } else if (FFmpegCommandGenerator.getRatioEditorMode() == FFmpegCommandGenerator.RatioEditorMode.SQUARE) {
                    if (element.getKind() == "1x1") {
                        detailForRatio = element
                        break
                    }
                } else {
                    if (FFmpegCommandGenerator.getRatioEditorMode() == FFmpegCommandGenerator.RatioEditorMode.LANDSCAPE) {
                        if (element.getKind() == "16x9") {
                            detailForRatio = element
                            break
                        }
                    }
                }
            }
        }

        var isNeedRotateLottieView = false
        if (detailForRatio != null) {
            // Set up seekBarLoopCount value
            seekBarLoopCount!!.progress = detailForRatio!!.getDefaultRepeat()

            // Set up ImageView data for view with CROP/ROTATE/CENTER/default
            if (detailForRatio!!.getAction() == "CROP") {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 11111")
                lottieView.rotation = 0.0f
                lottieView.scaleType = ImageView.ScaleType.CENTER_CROP
            } else if (detailForRatio!!.getAction() == "ROTATE") {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 22222")
                lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
                isNeedRotateLottieView = true
            } else if (detailForRatio!!.getAction() == "CENTER") {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 22222")
                lottieView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail getKind 333333>>")
                lottieView.rotation = 0.0f
                lottieView.scaleType = ImageView.ScaleType.FIT_XY
            }
        } else {
            Log.e("setUIWhenClickItem", "setUIWhenClickItem>>detail NULLLLL")
            lottieView.rotation = 0.0f
            lottieView.scaleType = ImageView.ScaleType.FIT_XY
        }

        // Read json file to string
        val overlayAssetName = loadJSONFromAsset(pathLottieJson)

        // Only show the effect if its json could be read
        if (overlayAssetName.isNotEmpty()) {
            // Json effect to save
            jsonEffectLottieSelecting = Pair(overlayAssetName, isNeedRotateLottieView)

            // Save data entity & folder path to check exist after this
            dataDetailEntity.setLottieJsonEffect(overlayAssetName)
            dataDetailEntity.setPathLottieJson(pathLottieJson)
            dataDetailEntity.setKeyCacheLottie(
                dataDetailEntity.getIdStr() + "-" + System.currentTimeMillis().toString()
            )

            // Config lottieView with input data
            setDataAnimAndSetDataEffect(
                "",
                overlayAssetName,
                isNeedRotateLottieView,
                pathLottieJson,
                "position 2",
                lottieView,
                dataDetailEntity
            )

            // Create sticker item
            val stickerItem = stickerView!!.addEffectStickerItem(requireContext(), dataDetailEntity)

            // Detach lottieView from its current parent
            if (lottieView.parent != null) {
                removeView(lottieView, "3333")
            }

            // Save data StickerItem
            stickerItem.setEffectDefaultLinkAndLinKFolder(
                Pair(dataDetailEntity.getDefaultLink(), pathLottieJson)
            )
            stickerItem.setEffectThumb(dataDetailEntity.getThumb())
            // The sort comes from the draft rather than from the timeline maximum, so restored
            // effects keep their saved order.
            stickerItem.setSort(sort)

            // Set start and end time in timeline
            stickerItem.setStartInTimeline(draftItemEntity.getFromTime())
            stickerItem.setEndInTimeline(draftItemEntity.getEndTime())

            // The thumbnail is set only when the draft has one. Otherwise the sticker keeps just
            // the thumb from the entity.
            if (effectThumbBase64 != null) {
                stickerItem.setEffectThumbBase64(effectThumbBase64)
            }

            // Set tag for LottieRootView to render later
            lottieView.tag = dataDetailEntity.getIdStr()

            // Re-attach lottieView to the animation layout
            if (lottieView.parent != null) {
                layoutAnimationView!!.removeView(lottieView)
            }
            layoutAnimationView!!.addView(lottieView)
            // After attaching, the animation is left paused.
            lottieView.pauseAnimation()

            // Save StickerItem and Lottie pair
            listPairIdAndLottieView.add(Pair(stickerItem, lottieView))

            // Update canvas
            layoutAnimationView!!.invalidate()
        }
    }

    // endregion
}
