/*
 * Gives the same ascending order by sticker sort for pairs whose sticker may be null.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.core.util.Pair

import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem

class LottieItemSortComparator : Comparator<Pair<StickerItem?, LottieAnimationView?>> {
        override fun compare(o1: Pair<StickerItem?, LottieAnimationView?>?, o2: Pair<StickerItem?, LottieAnimationView?>?): Int {
            // A null pair or a null sticker throws NullPointerException instead of being ordered.
            return compareValues(o1!!.first!!.sort, o2!!.first!!.sort)
        }
    }
