/*
 * Creates and places the LottieAnimationViews of the editor's items, and keeps the speed bar and
 * its label in step with speedValues. initLottieImageProcess must run first, because newLottieView
 * needs layoutAnimationView and the views go into that layout. Move and rotate requests are
 * stamped with a time in timeForDoApplyLottie. isAllowContinueForApplyLottie lets only the newest
 * request for an item go on, so a slow request cannot overwrite a newer one.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import kotlinx.coroutines.launch

/**
 * Builds the Lottie views of the editor's images, texts and stickers: a transition's JSON template
 * filled from the item (fillLottieTransitionJson), shown in the editor's animation layout and
 * tagged with the item's id. Also holds the speed bar of the animation menu.
 */
class LottieImageProcess {

    /**
     * The two update methods are called from setLottieTransition and from the speed bar.
     */
    interface LottieImageProcessListener {
        fun editClickLottieForImage()
        fun saveChangeLottieForImage()
        fun updateLottieTransitionForCurrentStickerItem(lottieTransition: LottieTransitionEntity?)
        fun updateSpeedValuesForCurrentStickerItem(progress: Int)
    }

    var videoEditorFragment: VideoEditorFragment? = null
    /**
     * These views come from initLottieImageProcess. They stay null until it runs, and until then
     * the safe calls on them do nothing.
     */
    private var layoutAnimationView: FrameLayout? = null
    private var seekBarSpeed: SeekBar? = null
    private var textViewSpeed: TextView? = null
    private var lottieImageProcessListener: LottieImageProcessListener? = null

    /**
     * Changed only through setLottieTransition.
     */
    var lottieTransition: LottieTransitionEntity? = null
        private set

    // Size of the last image whose JSON was filled, set by fillLottieTransitionJson.
    var widthImage = 0
    var heightImage = 0

    // (sticker id, request time) of each move/rotate apply still running; finishClickDone waits
    // until it is empty.
    val timeForDoApplyLottie = ArrayList<Pair<String, Long>>()

    // Speed (the animation's length in frames) shown on the speed bar.
    var speedValues: Int = 45
        set(value) {
            field = value
            seekBarSpeed?.progress = value
            showSpeed(value)
        }

    fun initLottieImageProcess(
        videoEditorFragment: VideoEditorFragment,
        layoutAnimationView: FrameLayout,
        seekBarSpeed: SeekBar,
        textViewSpeed: TextView
    ) {
        this.videoEditorFragment = videoEditorFragment
        this.layoutAnimationView = layoutAnimationView
        this.seekBarSpeed = seekBarSpeed
        this.textViewSpeed = textViewSpeed
        // The progress and label are set before the listener is attached, so this start-up value
        // is never reported to the listener.
        seekBarSpeed.progress = speedValues
        showSpeed(speedValues)
        seekBarSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // While the bar is dragged only the label changes; speedValues and the listener
                // wait for the release.
                showSpeed(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The speed is applied when the finger is released.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Assigning speedValues sets the stored bar to the value it already has, and then
                // the listener is given that value.
                speedValues = seekBar.progress
                lottieImageProcessListener?.updateSpeedValuesForCurrentStickerItem(seekBar.progress)
            }
        })
    }

    private fun showSpeed(value: Int) {
        // For example, 45 shows as "Speed (45) " with a trailing space.
        textViewSpeed?.text = "Speed ($value) "
    }

    fun setLottieImageProcessListener(listener: LottieImageProcessListener) {
        lottieImageProcessListener = listener
    }

    /**
     * Keeps the chosen transition; with isUpdateCurrentItem the listener is told to set it on the
     * current item.
     */
    fun setLottieTransition(lottieTransition: LottieTransitionEntity?, isUpdateCurrentItem: Boolean) {
        // The transition is stored even when the listener is not told.
        this.lottieTransition = lottieTransition
        if (isUpdateCurrentItem) {
            lottieImageProcessListener?.updateLottieTransitionForCurrentStickerItem(lottieTransition)
        }
    }

    /**
     * The image's animation: the transition's JSON filled from the image, in a new view added to
     * the animation layout (after clearing it when isRemoveAll). Null without an item.
     */
    fun getAnimationSize3(
        lottieTransition: LottieTransitionEntity,
        stickerItem: StickerItem?,
        isRemoveAll: Boolean
    ): Pair<LottieAnimationView, String>? {
        // A null item returns null without touching the layout.
        stickerItem ?: return null
        // The image version fills the JSON from bitmapForLottieTransition; the text version below
        // fills it from getBitmap.
        val jsonString = fillLottieTransitionJson(
            stickerItem, this, lottieTransition, bitmapForLottieTransition(stickerItem)
        )
        // These views get no rotation.
        return Pair(
            addLottieView(lottieTransition, stickerItem, jsonString, stickerItem.xPositionImage,
                stickerItem.yPositionImage, 0f, isRemoveAll),
            jsonString
        )
    }

    /**
     * As getAnimationSize3, from the text's freshly drawn bitmap.
     */
    fun getAnimationSize3ForEditText(
        lottieTransition: LottieTransitionEntity,
        stickerItem: StickerItem?,
        isRemoveAll: Boolean
    ): Pair<LottieAnimationView, String>? {
        stickerItem ?: return null
        val jsonString = fillLottieTransitionJson(stickerItem, this, lottieTransition, stickerItem.getBitmap())
        return Pair(
            addLottieView(lottieTransition, stickerItem, jsonString, stickerItem.xPositionImage,
                stickerItem.yPositionImage, 0f, isRemoveAll),
            jsonString
        )
    }

    /**
     * After a move or rotate: fills the JSON and adds the view later, in the fragment's scope
     * (getAnimationSize3WhenCallCompleteMoveAndRotate.kt); a newer request for the same item
     * supersedes this one.
     */
    fun getAnimationSize3WhenCallCompleteMoveAndRotate(
        lottieTransition: LottieTransitionEntity,
        stickerItem: StickerItem?,
        isRemoveAll: Boolean,
        timeForDoApplyLottie: Long
    ) {
        // lifecycleScope ties the coroutine to the fragment, so it is cancelled when the fragment
        // is destroyed. A null fragment launches nothing.
        videoEditorFragment?.lifecycleScope?.launch {
            getAnimationSize3WhenCallCompleteMoveAndRotate(
                stickerItem, this@LottieImageProcess, timeForDoApplyLottie, lottieTransition, isRemoveAll
            )
        }
    }

    /**
     * True while the request made at timeForDoApplyLottie is the newest one for this item.
     */
    fun isAllowContinueForApplyLottie(stickerItem: StickerItem, timeForDoApplyLottie: Long): Boolean {
        // Only the last entry for the item decides. With (a,100), (b,150), (a,200) in the list,
        // item a passes for 200 and fails for 100. An item with no entry always fails, because
        // null never equals the time.
        return this.timeForDoApplyLottie.lastOrNull { it.first == stickerItem.id }?.second == timeForDoApplyLottie
    }

    /**
     * The view of a filled JSON, or null when a newer request for the item came in meanwhile.
     */
    fun uploadPreviewLottieForImageNTextType(
        lottieTransition: LottieTransitionEntity,
        stickerItem: StickerItem,
        jsonString: String,
        widthImage: Int,
        heightImage: Int,
        globalX: Float,
        globalY: Float,
        rAngle: Float,
        isRemoveAll: Boolean,
        timeForDoApplyLottie: Long
    ): LottieAnimationView? {
        // A superseded request adds no view and leaves the size fields alone.
        if (!isAllowContinueForApplyLottie(stickerItem, timeForDoApplyLottie)) return null
        // Set before addLottieView, which reads them for a FIT layout.
        this.widthImage = widthImage
        this.heightImage = heightImage
        return addLottieView(lottieTransition, stickerItem, jsonString, globalX, globalY, rAngle, isRemoveAll)
    }

    /**
     * A sticker's own Lottie animation (its JSON, lottieSticker) in a view over the sticker's box,
     * turned by its angle. The view joins the animation layout unless only its size is asked for.
     * Null when the sticker has no JSON.
     */
    fun getAnimationForSticker(stickerItem: StickerItem, isSizeRequest: Boolean): Pair<String?, LottieAnimationView?>? {
        val jsonString = stickerItem.lottieSticker
        if (jsonString.isEmpty()) return null
        // A missing helpBox also gives null.
        val box = stickerItem.helpBox ?: return null
        val lottieView = newLottieView(stickerItem)
        // The float box is rounded; for example, a left edge of 10.6 gives a margin of 11.
        lottieView.layoutParams = FrameLayout.LayoutParams(Math.round(box.width()), Math.round(box.height())).apply {
            leftMargin = Math.round(box.left)
            topMargin = Math.round(box.top)
        }
        lottieView.rotation = stickerItem.roatetAngle
        // For a size request the view is built and started but left out of the layout.
        if (!isSizeRequest) {
            layoutAnimationView?.addView(lottieView)
        }
        // The JSON doubles as Lottie's cache key, so equal JSON strings share one parsed
        // composition.
        lottieView.setAnimationFromJson(jsonString, jsonString)
        lottieView.playAnimation()
        return Pair(jsonString, lottieView)
    }

    /**
     * A "FIT" transition's view has the image's size, centred on the image; any other covers the
     * display, its JSON placing the image. An empty JSON (no template) gives a view with nothing
     * to play.
     */
    private fun addLottieView(
        lottieTransition: LottieTransitionEntity,
        stickerItem: StickerItem,
        jsonString: String,
        globalX: Float,
        globalY: Float,
        rAngle: Float,
        isRemoveAll: Boolean
    ): LottieAnimationView {
        // Clearing comes first, so the new view ends up as the only child.
        if (isRemoveAll) {
            layoutAnimationView?.removeAllViews()
        }
        val lottieView = newLottieView(stickerItem)
        lottieView.layoutParams = if (lottieTransition.viewType == "FIT") {
            // Centred on the global point: a 200x100 image at (300, 400) gets margins of 200 and
            // 350.
            FrameLayout.LayoutParams(widthImage, heightImage).apply {
                leftMargin = Math.round(globalX - widthImage / 2f)
                topMargin = Math.round(globalY - heightImage / 2f)
            }
        } else {
            // Full display size with no margins, taken from the fragment's static fields.
            FrameLayout.LayoutParams(
                VideoEditorFragment.WIDTH_NEED_SET_DISPLAY,
                VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY
            )
        }
        lottieView.rotation = rAngle
        layoutAnimationView?.addView(lottieView)
        if (!TextUtils.isEmpty(jsonString)) {
            lottieView.setAnimationFromJson(jsonString, jsonString)
            lottieView.playAnimation()
        }
        return lottieView
    }

    private fun newLottieView(stickerItem: StickerItem): LottieAnimationView {
        // The !! throws if initLottieImageProcess has not run.
        val lottieView = LottieAnimationView(layoutAnimationView!!.context)
        lottieView.setRenderMode(RenderMode.SOFTWARE)
        lottieView.enableMergePathsForKitKatAndAbove(true)
        lottieView.repeatCount = LottieDrawable.INFINITE
        lottieView.tag = stickerItem.id
        return lottieView
    }
}
