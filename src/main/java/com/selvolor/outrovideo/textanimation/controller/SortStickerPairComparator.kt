/*
 * Sorts androidx Pairs ascending by the sort of the StickerItem held in first, ignoring second. A
 * first that is not a StickerItem makes the cast throw.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.core.util.Pair

import com.selvolor.outrovideo.textanimation.utils.view.StickerItem

class SortStickerPairComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        return compareValues(
            ((left as Pair<*, *>).first as StickerItem).sort,
            ((right as Pair<*, *>).first as StickerItem).sort
        )
    }
}
