/*
 * Text view that loads its font from an asset file named by its typeface attribute and applies it.
 * The font is loaded only at runtime, not in the layout editor.
 */
package com.selvolor.outrovideo.textanimation.utils.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.selvolor.outrovideo.textanimation.R

class CustomTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            try {
                val styledAttributes = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.CustomTextView
                )
                val fontName =
                    styledAttributes.getString(R.styleable.CustomTextView_typeface)
                // With no typeface attribute, the inherited font stays.
                if (fontName != null) {
                    val myTypeface = Typeface.createFromAsset(context.assets, fontName)
                    typeface = myTypeface
                }
                styledAttributes.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
