/* Stand-in for the forked Matisse media picker (not served): its toast helper, which the app uses too. */
package com.zhihu.matisse.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object MatisseUtils {
    /** Shows [text] in a short toast; a call from another thread is handed to the main thread. */
    @JvmStatic
    fun showToast(context: Context, text: CharSequence?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
        }
    }
}
