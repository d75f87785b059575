/*
 * Stand-in for the forked Matisse media picker (not served): where a picker is started from, and
 * where its result is read. The fork's from() also takes whether the user has VIP and the native ad
 * (id and level) that the picker's screen may show.
 */
package com.zhihu.matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.zhihu.matisse.ui.MatisseActivity
import java.lang.ref.WeakReference

class Matisse private constructor(
    activity: Activity?,
    fragment: Fragment?,
    internal val isVip: Boolean,
    internal val nativeAdId: String,
    internal val nativeAdLevel: String
) {
    private val activityRef = WeakReference(activity)
    private val fragmentRef = WeakReference(fragment)

    internal val activity: Activity? get() = activityRef.get()

    internal val fragment: Fragment? get() = fragmentRef.get()

    /** Starts the options of a picker that offers [mimeTypes]. */
    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean): SelectionCreator =
        SelectionCreator(this, mimeTypes, mediaTypeExclusive)

    companion object {
        @JvmStatic
        fun from(activity: Activity, isVip: Boolean, nativeAdId: String, nativeAdLevel: String): Matisse =
            Matisse(activity, null, isVip, nativeAdId, nativeAdLevel)

        @JvmStatic
        fun from(fragment: Fragment, isVip: Boolean, nativeAdId: String, nativeAdLevel: String): Matisse =
            Matisse(fragment.activity, fragment, isVip, nativeAdId, nativeAdLevel)

        /** The addresses of the chosen media, in the order chosen, from the picker's result. */
        @JvmStatic
        fun obtainResult(data: Intent): List<Uri>? =
            data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION)
    }
}
