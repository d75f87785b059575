/* Stand-in for the forked Matisse media picker (not served): a rule that may refuse a media item. */
package com.zhihu.matisse.filter

import android.content.Context
import com.zhihu.matisse.internal.entity.Item

/**
 * Matisse's Filter also declares constraintTypes and returns an IncapableCause.
 */
abstract class Filter {
    /** Returns why [item] cannot be chosen, to show to the user, or null when it can. */
    abstract fun filter(context: Context, item: Item): String?

    companion object {
        /** One kilo (of bytes, or of kilobytes). */
        const val K = 1024
    }
}
