/*
 * Orders draft entities by sort with the highest first, because right is compared with left. Any
 * other argument type throws ClassCastException.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.selvolor.outrovideo.textanimation.data.entities.DraftItemEntity

class DraftItemDescendingComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        return compareValues(
            (right as DraftItemEntity).sort,
            (left as DraftItemEntity).sort
        )
    }
}
