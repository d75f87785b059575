/*
 * Stand-in for the forked Matisse media picker (not served): the frame that holds a native ad.
 * Putting an ad in it needs the AdMob stand-in; no file in the build does so yet.
 */
package com.zhihu.matisse.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
