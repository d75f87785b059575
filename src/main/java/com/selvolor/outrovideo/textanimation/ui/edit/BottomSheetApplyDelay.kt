/*
 * Waits 200 ms in the calling coroutine, then passes the four sticker lists unchanged to the
 * fragment's onBottomSheetApply.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import com.selvolor.outrovideo.textanimation.ui.adapter.TimeLineSticker

import kotlinx.coroutines.delay

internal suspend fun VideoEditorFragment.applyBottomSheetAfterDelay(
    stickers: List<TimeLineSticker>,
    listSticker: List<TimeLineSticker>,
    stickerText: List<TimeLineSticker>,
    stickerItemText: List<TimeLineSticker>,
) {
    delay(200)
    onBottomSheetApply(stickers, listSticker, stickerText, stickerItemText)
}
