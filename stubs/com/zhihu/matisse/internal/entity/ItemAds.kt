/*
 * Stand-in for the forked Matisse media picker (not served): a row of a grid, holding either a
 * media item (the picker's rows) or a native ad (the rows Home's template grid puts ads in).
 */
package com.zhihu.matisse.internal.entity

import com.google.android.gms.ads.nativead.NativeAd

class ItemAds private constructor(private val media: Item?, val ads: NativeAd?) {
    constructor(item: Item) : this(item, null)

    constructor(ads: NativeAd) : this(null, ads)

    /** The media of a picker row; ad rows have none. */
    val item: Item
        get() = media!!
}
