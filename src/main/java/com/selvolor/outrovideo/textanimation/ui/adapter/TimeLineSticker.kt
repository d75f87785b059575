/*
 * Pairs a timeline model with the sticker item shown for it in list rows.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.model.SubTimelineModel

class TimeLineSticker(
    var timelineModel: SubTimelineModel,
    var stickerItem: StickerItem
)
