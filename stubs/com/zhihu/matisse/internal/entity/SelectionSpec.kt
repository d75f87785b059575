/* Stand-in for the forked Matisse media picker (not served): the options of the picker being opened. */
package com.zhihu.matisse.internal.entity

import android.content.pm.ActivityInfo
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.filter.Filter

class SelectionSpec private constructor() {
    var mimeTypeSet: Set<MimeType> = MimeType.ofImage()
    /** When true, pictures and videos cannot be chosen together. */
    var mediaTypeExclusive = true
    /** When true, the grid lists only the types of [mimeTypeSet]; else other media show but are refused. */
    var showSingleMediaType = false
    /** When true, chosen cells show their order instead of a check mark. */
    var countable = false
    var maxSelectable = 1
    val filters: MutableList<Filter> = ArrayList()
    var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /** Thumbnail size as a part of the cell size. */
    var thumbnailScale = 0.5f
    /**
     * Null unless a caller sets it, so grid cells show no thumbnails; Matisse's reset defaults
     * this to its Glide engine.
     */
    var imageEngine: ImageEngine? = null
    /** When true, a tap on a thumbnail previews it; when false, it chooses it. */
    var clickableThumbToPreview = true
    var spanCount = 3
    /** When above 0, the column count is worked out from this cell size instead of [spanCount]. */
    var gridExpectedSize = 0
    var isVip = false
    var nativeAdId = ""
    var nativeAdLevel = ""
    /** When true, the picker offers a Photo / Video switch; else it shows pictures only. */
    var showVideoOption = false
    var hasInited = false

    companion object {
        private var instance = SelectionSpec()

        @JvmStatic
        fun getInstance(): SelectionSpec = instance

        /**
         * A fresh object replaces the shared one, so anything holding an earlier getInstance
         * result keeps the old options; Matisse resets its single instance instead.
         */
        @JvmStatic
        fun getCleanInstance(): SelectionSpec = SelectionSpec().also { instance = it }
    }
}
