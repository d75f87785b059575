/*
 * Shows a progress dialog with an animated indicator and an optional title, and keeps the
 * navigation bar hidden while it is visible. The bar is hidden on show() and again on every window
 * focus change, and it is restored in dismiss() before the base class closes the dialog. API 30
 * and above use the window insets controller, and older versions use the legacy system UI flags.
 */
package com.selvolor.outrovideo.textanimation.utils.dialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.TextView
import com.selvolor.outrovideo.textanimation.R
import com.wang.avi.AVLoadingIndicatorView

class LoadingDialog(context: Context, private val title: String?) : BaseDialog(context) {
    private var viewLoading: AVLoadingIndicatorView? = null
    private var textTitleLoading: TextView? = null

    private fun hideSystemNavigationBar(window: Window?) {
        if (window == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.apply {
                // Swiping from the screen edge shows the bar only briefly, and it then hides again
                // by itself.
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsets.Type.navigationBars())
            }
        } else {
            // LAYOUT_HIDE_NAVIGATION lays out the content as if the bar were absent, and
            // IMMERSIVE_STICKY lets a swipe show it only for a moment.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    private fun restoreSystemNavigationBar(window: Window?) {
        if (window == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.navigationBars())
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    override fun dismiss() {
        // Runs before super.dismiss(), while the dialog window is still in use.
        restoreSystemNavigationBar(window)
        super.dismiss()
    }

    override fun getLayoutResource(): Int {
        return R.layout.loading_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it, so only a dismiss() call from code ends
        // it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        viewLoading = findViewById(R.id.viewLoading)
        textTitleLoading = findViewById(R.id.textTitleLoading)
        // With a null title, the layout's own text stays.
        if (title != null) {
            textTitleLoading!!.text = title
        }
        viewLoading!!.apply { show() }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the bar again because the system can show it after a swipe or when focus returns.
        hideSystemNavigationBar(window)
    }


    fun setTitleLoading(msg: String?) {
        // Does nothing if called before onCreate has bound the view.
        textTitleLoading?.apply { text = msg }
    }

    override fun show() {
        super.show()
        // Null before onCreate has run.
        viewLoading?.show()
        hideSystemNavigationBar(window)

    }
}
