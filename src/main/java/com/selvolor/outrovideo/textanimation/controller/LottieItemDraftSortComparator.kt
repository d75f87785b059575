/*
 * Orders sticker and Lottie view pairs by the sticker's sort value, in ascending order, and
 * ignores the view.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.core.util.Pair

import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem

class LottieItemDraftSortComparator :
            Comparator<Pair<StickerItem, LottieAnimationView?>> {
            override fun compare(
                o1: Pair<StickerItem, LottieAnimationView?>,
                o2: Pair<StickerItem, LottieAnimationView?>
            ): Int {
                // Equal sort values return 0, so a stable sort keeps their existing order.
                return compareValues(o1.first.sort, o2.first.sort)
            }
        }
