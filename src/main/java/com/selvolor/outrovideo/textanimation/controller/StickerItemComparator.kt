/*
 * Orders StickerItems ascending by sort, so sorts 2, 0, 1 become 0, 1, 2. Other argument types
 * throw.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.utils.view.StickerItem

class StickerItemComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        return compareValues(
            (left  as StickerItem).sort,
            (right as StickerItem).sort
        )
    }

}
