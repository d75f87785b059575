/*
 * A mutable set of one text layer's styling. copy makes a separate instance field by field, and
 * the companion builds the starting style and the fixed list of shadow presets. Colours come in
 * pairs of an int and its string form. Only getDefaultProperties sets both members of a pair
 * together; elsewhere the caller must keep them in step.
 */
package com.selvolor.outrovideo.textanimation.utils.view

import android.content.Context
import android.graphics.Color
import android.graphics.Shader
import android.view.View
import java.io.Serializable

/**
 * Style of a text layer as the text editor sets it and drafts store it (Gson). Colours are ARGB
 * ints with their hex string beside them; alphas run 0..255; padding and border are in dp.
 */
class Text : Serializable {
    var text: String? = null
    var fontName: String? = null
    var textColor: Int = Color.WHITE
    var textColorStr: String? = null
    var textAlpha: Int = 255
    // A shader is neither serializable nor stored in drafts.
    @Transient
    var textShader: Shader? = null
    var textAlign: Int = View.TEXT_ALIGNMENT_CENTER
    var textSize: Int = 20
    var textShadow: TextShadow? = null
    var textShadowIndex: Int = 0
    var isShowBackground: Boolean = false
    var backgroundColor: Int = Color.BLACK
    var backgroundColorStr: String? = null
    var backgroundAlpha: Int = 255
    var backgroundBorder: Int = 0
    var paddingWidth: Int = 0
    var paddingHeight: Int = 0
    /**
     * textWidth and textHeight start at 0, and nothing here measures them; copy carries them over
     * as they are.
     */
    var textWidth: Int = 0
    var textHeight: Int = 0

    /**
     * A new Text with every field equal; the shadow is shared, since a TextShadow never changes.
     */
    fun copy(): Text {
        val t = Text()
        t.text = text
        t.fontName = fontName
        t.textColor = textColor
        t.textColorStr = textColorStr
        t.textAlpha = textAlpha
        // The shader reference is copied too, so the copy and the original share one Shader object
        // until either one is given a new shader.
        t.textShader = textShader
        t.textAlign = textAlign
        t.textSize = textSize
        t.textShadow = textShadow
        t.textShadowIndex = textShadowIndex
        t.isShowBackground = isShowBackground
        t.backgroundColor = backgroundColor
        t.backgroundColorStr = backgroundColorStr
        t.backgroundAlpha = backgroundAlpha
        t.backgroundBorder = backgroundBorder
        t.paddingWidth = paddingWidth
        t.paddingHeight = paddingHeight
        t.textWidth = textWidth
        t.textHeight = textHeight
        return t
    }

    /**
     * Every property is a val, so a shadow cannot change; being Serializable lets it sit inside a
     * serialized Text.
     */
    class TextShadow(
        val radius: Float,
        val dx: Float,
        val dy: Float,
        val colorShadow: Int
    ) : Serializable

    companion object {
        /**
         * Style of a new text: the given font, the given colour ("#RRGGBB"; empty means white),
         * centred, size 20, no shadow and no background.
         */
        @JvmStatic
        fun getDefaultProperties(context: Context?, fontPath: String, colorStr: String): Text {
            // context is never read, so null is accepted.
            val text = Text()
            text.fontName = fontPath
            // ifEmpty keeps any non-empty string as given, so a string that parseColor cannot read
            // makes the next line throw IllegalArgumentException.
            text.textColorStr = colorStr.ifEmpty { "#FFFFFF" }
            text.textColor = Color.parseColor(text.textColorStr)
            // Only the string is set here; backgroundColor keeps its int default from the field,
            // and the background stays hidden because isShowBackground is false.
            text.backgroundColorStr = "#000000"
            return text
        }

        /**
         * The shadows the editor offers, in grid order; index 0 is "no shadow" (radius 0).
         */
        @JvmStatic
        fun getLstTextShadow(): List<TextShadow> {
            // A new list is built on every call. TextShadow is not a data class, so these fresh
            // objects never equal, by equals, a shadow stored earlier; match by index instead.
            return listOf(
                TextShadow(0f, 0f, 0f, Color.TRANSPARENT),
                TextShadow(4f, 2f, 2f, Color.BLACK),
                TextShadow(8f, 4f, 4f, Color.BLACK),
                TextShadow(6f, 0f, 0f, Color.WHITE),
                TextShadow(10f, 0f, 0f, Color.YELLOW),
                TextShadow(4f, 3f, 3f, Color.RED),
                TextShadow(4f, 3f, 3f, Color.BLUE),
                TextShadow(8f, 0f, 0f, Color.CYAN),
                TextShadow(6f, -3f, -3f, Color.GRAY),
                TextShadow(12f, 0f, 0f, Color.MAGENTA)
            )
        }
    }
}
