/*
 * Toast helpers that all lead to the top-level showToast, which picks the application context and
 * makes sure the toast is shown on the main thread.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Shows a short toast; callable from any thread (off the main thread it is posted there). A null
 * context, such as a detached fragment's, shows nothing.
 */
fun showToast(context: Context?, message: String?) {
    // Prefers the application context, so a toast posted after an activity ends does not keep that
    // activity alive. Falls back to the given context if the application context is null.
    val appContext = context?.applicationContext ?: context ?: return
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
    } else {
        // The toast is queued on the main looper and appears only when the main thread runs it.
        Handler(Looper.getMainLooper()).post { Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show() }
    }
}

/**
 * The JVM name stops this extension from clashing with the top-level showToast(Context?, String?),
 * which has the same JVM signature.
 */
@JvmName("showToastFrom")
fun Context.showToast(message: String?) = showToast(this, message)

fun Fragment.showToast(message: String?) = showToast(context, message)

/** The toast for a failed action, such as a share of a file that is gone. */
fun Context.showToastError(message: String?) = showToast(this, message)
