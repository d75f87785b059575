/* Stand-in for the forked Matisse media picker (not served): the options the callers chain. */
package com.zhihu.matisse

import android.content.Intent
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.ui.MatisseActivity

class SelectionCreator internal constructor(
    private val matisse: Matisse,
    mimeTypes: Set<MimeType>,
    mediaTypeExclusive: Boolean
) {
    private val spec = SelectionSpec.getCleanInstance().apply {
        mimeTypeSet = mimeTypes
        this.mediaTypeExclusive = mediaTypeExclusive
        isVip = matisse.isVip
        nativeAdId = matisse.nativeAdId
        nativeAdLevel = matisse.nativeAdLevel
    }

    fun showSingleMediaType(showSingleMediaType: Boolean) = apply { spec.showSingleMediaType = showSingleMediaType }

    fun countable(countable: Boolean) = apply { spec.countable = countable }

    fun maxSelectable(maxSelectable: Int) = apply { spec.maxSelectable = maxSelectable }

    /**
     * The size limit of the "original size" option, in MB. This picker never offers that option
     * (none of the callers turns it on), so the limit has nothing to act on.
     */
    fun maxOriginalSize(size: Int) = this

    fun addFilter(filter: Filter) = apply { spec.filters.add(filter) }

    fun restrictOrientation(orientation: Int) = apply { spec.orientation = orientation }

    fun thumbnailScale(scale: Float) = apply { spec.thumbnailScale = scale }

    fun imageEngine(imageEngine: ImageEngine) = apply { spec.imageEngine = imageEngine }

    /** Hiding the toolbars on a tap belongs to a full preview screen; this picker's preview has none. */
    fun autoHideToolbarOnSingleTap(enable: Boolean) = this

    fun setClickableThumbToPreview(clickable: Boolean) = apply { spec.clickableThumbToPreview = clickable }

    /**
     * Opens the picker; its result comes back to the activity or fragment given to Matisse.from
     * under [requestCode]. [showVideo] offers a Photo / Video switch; without it only pictures show.
     */
    fun forResult(requestCode: Int, showVideo: Boolean) {
        val activity = matisse.activity ?: return
        spec.showVideoOption = showVideo
        spec.hasInited = true
        val intent = Intent(activity, MatisseActivity::class.java)
        val fragment = matisse.fragment
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
