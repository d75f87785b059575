/*
 * Checks Text, the property holder for a text layer. getDefaultProperties must take the font and
 * colour it is given, fill in the fixed defaults, and fall back to white when the colour string is
 * empty. copy must carry every value over into a new object. Later changes to the copy's own
 * fields must not reach the original. The shadow object itself is shared between the two.
 */
package com.selvolor.outrovideo.textanimation.utils.view

import android.graphics.Color
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextTest {
    /**
     * The Robolectric application stands in for any context that getDefaultProperties needs.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun defaultPropertiesTakeTheFontAndColourAndFallBackToWhite() {
        val text = Text.getDefaultProperties(context, "/fonts/Alice-Regular.ttf", "#FF0000")
        assertEquals("/fonts/Alice-Regular.ttf", text.fontName)
        // The colour string is parsed into the int colour, and the string is kept as given.
        assertEquals(Color.RED, text.textColor)
        assertEquals("#FF0000", text.textColorStr)
        // The defaults are centre alignment, full alpha, no background and no shadow.
        assertEquals(View.TEXT_ALIGNMENT_CENTER, text.textAlign)
        assertEquals(255, text.textAlpha)
        assertFalse(text.isShowBackground)
        assertNull(text.textShadow)

        val noColour = Text.getDefaultProperties(context, "", "")
        // An empty colour string becomes white, both as the int and as "#FFFFFF".
        assertEquals(Color.WHITE, noColour.textColor)
        assertEquals("#FFFFFF", noColour.textColorStr)
    }

    @Test
    fun copyHoldsEveryValueAndChangesApartFromTheOriginal() {
        val text = Text.getDefaultProperties(context, "font.ttf", "#00FF00")
        text.text = "Hello"
        text.textSize = 33
        text.textAlpha = 120
        text.textAlign = View.TEXT_ALIGNMENT_TEXT_END
        text.textShadowIndex = 2
        // Index and shadow are set together here, because the copy is checked for both.
        text.textShadow = Text.getLstTextShadow()[2]
        text.isShowBackground = true
        text.backgroundColor = Color.BLUE
        text.backgroundColorStr = "#0000FF"
        text.backgroundAlpha = 90
        text.backgroundBorder = 7
        text.paddingWidth = 11
        text.paddingHeight = 13
        text.textWidth = 200
        text.textHeight = 80

        val copy = text.copy()
        assertNotSame(text, copy)
        // All seventeen values are compared as one list, so a single failure shows every field
        // side by side.
        assertEquals(
            listOf("Hello", "font.ttf", Color.GREEN, "#00FF00", 120, View.TEXT_ALIGNMENT_TEXT_END, 33, 2, true,
                Color.BLUE, "#0000FF", 90, 7, 11, 13, 200, 80),
            listOf(copy.text, copy.fontName, copy.textColor, copy.textColorStr, copy.textAlpha, copy.textAlign,
                copy.textSize, copy.textShadowIndex, copy.isShowBackground, copy.backgroundColor,
                copy.backgroundColorStr, copy.backgroundAlpha, copy.backgroundBorder, copy.paddingWidth,
                copy.paddingHeight, copy.textWidth, copy.textHeight)
        )
        // The copy holds the same shadow instance. A change made inside that shadow object would
        // show through both texts.
        assertSame(text.textShadow, copy.textShadow)

        copy.text = "Changed"
        copy.textSize = 50
        // Changing the copy's text and size leaves the original's values unchanged.
        assertEquals("Hello", text.text)
        assertEquals(33, text.textSize)
    }
}
