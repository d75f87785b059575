/*
 * A comparator that orders sticker and Lottie view pairs by the sticker's sort field, ascending.
 * compareValues gives 1 before 3, and if sort is nullable a null value sorts first.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import kotlin.comparisons.compareValues

class StickerSortComparator<T> : java.util.Comparator<Pair<StickerItem, LottieAnimationView>> {
    override fun compare(
        p0: Pair<StickerItem, LottieAnimationView>,
        p1: Pair<StickerItem, LottieAnimationView>,
    ): Int {
        return compareValues(p0.first.sort, p1.first.sort)
    }
}
