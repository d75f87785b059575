/*
 * Orders SubTimelineModel items by sort with the highest first, since the operands are swapped: 1,
 * 3, 2 becomes 3, 2, 1.
 */
package com.selvolor.outrovideo.textanimation.controller

import com.ixlaro.timeline.model.SubTimelineModel

internal class SubTimelineDescendingComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        return compareValues(
            (right as SubTimelineModel).sort,
            (left as SubTimelineModel).sort
        )
    }
}
