/*
 * Builds sub-timeline entries for restored stickers. Pairs are processed in ascending sort order,
 * and any sticker whose id is already on the controller's sub-timeline is skipped. For the rest,
 * the first matching branch of a when picks the entry kind from the StickerItem's fields: sticker,
 * text, image, effect thumbnail or effect text. Each entry copies the sticker's start, end, id and
 * sort before going to timelineManager.addSubTimeline, and sticker entries also start extra work
 * on an IO coroutine.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.model.SubTimelineImage
import com.ixlaro.timeline.model.SubTimelineModel
import com.ixlaro.timeline.model.SubTimelineText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun addSubTimelineLottieItemDraft(
    listPairIdAndLottieView: List<Pair<StickerItem, LottieAnimationView>>,
    controller: EditorTimelineController
) {
    // sortedBy returns a new ascending copy and leaves the caller's list as it was; stickers with
    // sort 3, 1, 2 are handled as 1, 2, 3, which sets the order of the addSubTimeline calls.
    listPairIdAndLottieView.sortedBy { it.first.sort }.forEach {
        // Skip stickers that already have an item on the sub timeline
        val existItem =
            controller.timelineManager.subTimeline.listSubTimeline.any { item ->
                item.idStickerItem == it.first.id
            }
        if (existItem)
            return@forEach

        // Branches are tested top to bottom and only the first true one runs, so a sticker flagged
        // isSticker that also has text becomes a Sticker entry, and text wins over an image path
        // or bitmap.
        when {
            it.first.isSticker == true -> {
                val image = SubTimelineImage()
                image.color = Color.parseColor("#3F51B5")
                image.name = "Sticker"
                image.startDuration = it.first.startInTimeline
                image.endDuration = it.first.endInTimeline
                image.idStickerItem = it.first.id
                image.isSticker = it.first.isSticker
                image.sort = it.first.sort
                try {
                    // launch returns at once, so the entry is added below without waiting for this
                    // IO work, and the coroutine is cancelled with the fragment's lifecycle.
                    controller.videoEditorFragment.lifecycleScope.launch(Dispatchers.IO) {
                        addSubTimelineLottieItemDraftImage(controller, it, image)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                controller.timelineManager.addSubTimeline(image)
            }
            !it.first.polishText?.text.isNullOrEmpty() -> {
                val text = SubTimelineText()
                text.name = it.first.polishText!!.text
                text.isText = true
                text.startDuration = it.first.startInTimeline
                text.endDuration = it.first.endInTimeline
                text.idStickerItem = it.first.id
                text.sort = it.first.sort
                controller.timelineManager.addSubTimeline(text)
            }
            // A non-empty pathImage alone selects this branch, but the entry is added only when
            // bitmap1 is also set; a path without a bitmap adds nothing and does not fall through
            // to the later branches.
            !it.first.pathImage.isNullOrEmpty() -> {
                val image = SubTimelineImage()
                image.name = "Image"
                image.isImage = true
                image.startDuration = it.first.startInTimeline
                image.endDuration = it.first.endInTimeline
                image.idStickerItem = it.first.id
                image.sort = it.first.sort
                it.first.bitmap1?.let { bm ->
                    image.bitmap = controller.calculatorBitmap(bm)
                    controller.timelineManager.addSubTimeline(image)
                }
            }
            it.first.bitmap1 != null -> {
                val image = SubTimelineImage()
                image.name = "Image"
                image.isImage = true
                image.startDuration = it.first.startInTimeline
                image.endDuration = it.first.endInTimeline
                image.idStickerItem = it.first.id
                image.sort = it.first.sort
                it.first.bitmap1?.let { bm ->
                    image.bitmap = controller.calculatorBitmap(bm)
                    controller.timelineManager.addSubTimeline(image)
                }
            }
            it.first.isEffect -> {
                // With a Base64 thumbnail the effect is shown as an image entry; without one it
                // becomes a text entry.
                if (!it.first.effectThumbBase64.isNullOrEmpty()) {
                    val image = SubTimelineImage()
                    image.color = Color.parseColor("#137fd6")
                    image.name = "Effect"
                    image.startDuration = it.first.startInTimeline
                    image.endDuration = it.first.endInTimeline
                    image.isEffect = true
                    image.idStickerItem = it.first.id
                    image.sort = it.first.sort
                    // decodeByteArray returns null for bytes that are not an image, which leaves
                    // the entry's bitmap null.
                    val imageBytes = Base64.decode(it.first.effectThumbBase64, Base64.DEFAULT)
                    image.bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    controller.timelineManager.addSubTimeline(image)
                } else {
                    val effect = SubTimelineText()
                    effect.color = Color.parseColor("#137fd6")
                    effect.name = "Effect"
                    // The start comes from the sticker's start in the timeline.
                    effect.startDuration = it.first.startInTimeline
                    effect.isEffect = true
                    // The entry gets its end, id and sort and is added only when mainDataEntity is
                    // present; otherwise this sticker adds nothing.
                    it.first.mainDataEntity?.let { effectEntity ->
                        effect.isLoopEffect = effectEntity.isLoopEffect
                        effect.idStickerItem = it.first.id
                        effect.endDuration = it.first.endInTimeline
                        effect.sort = it.first.sort
                        controller.timelineManager.addSubTimeline(effect)
                    }
                }
            }
        }
    }
}
