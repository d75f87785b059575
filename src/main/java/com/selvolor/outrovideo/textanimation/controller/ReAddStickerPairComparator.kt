/*
 * Orders androidx Pairs ascending by the sort of the StickerItem in first, and ignores second. If
 * first is not a StickerItem, the casts throw.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.core.util.Pair

import com.selvolor.outrovideo.textanimation.utils.view.StickerItem

class ReAddStickerPairComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        return compareValues(
            ((left as Pair<*, *>).first as StickerItem).sort,
            ((right as Pair<*, *>).first as StickerItem).sort
        )
    }
}
