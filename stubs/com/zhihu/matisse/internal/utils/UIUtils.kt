/* Stand-in for the forked Matisse media picker (not served): grid sizing. */
package com.zhihu.matisse.internal.utils

import android.content.Context
import kotlin.math.max
import kotlin.math.roundToInt

object UIUtils {
    /** The number of columns that gives cells closest to [gridExpectedSize] pixels across the screen. */
    @JvmStatic
    fun spanCount(context: Context, gridExpectedSize: Int): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        return max(1, (screenWidth.toFloat() / gridExpectedSize).roundToInt())
    }
}
