/*
 * Stand-in for the forked Matisse media picker (not served): the mark of the picker's "original
 * size" option. The callers never offer that option, so the picker keeps it hidden.
 */
package com.zhihu.matisse.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Lacks Matisse's setChecked and setColor; it is a plain image view.
 */
class CheckRadioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
