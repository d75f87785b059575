package com.brightcove.player.captioning

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineBackgroundSpan
import android.view.View

/**
 * A class that draws a background for a line of text without any drop shadow.
 */
class ShadowlessBackgroundSpan(backgroundColor: Int, horizontalPadding: Int, textAlignment: Int) : LineBackgroundSpan {

    private val mPadding: Int
    private val mTextAlignment: Int
    private val mPaint = Paint()
    private val mBgRect: Rect

    /**
     * Construct an instance with the given background color.
     *
     * @param backgroundColor A background color.
     */
    init {
        mPadding = horizontalPadding
        mTextAlignment = textAlignment
        mPaint.setColor(backgroundColor)
        mBgRect = Rect()
    }

    /**
     * Draws a background for a line of text at the given base line.
     */
    override fun drawBackground(canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int,
                                baseline: Int, bottom: Int, text: CharSequence, start: Int,
                                end: Int, lineNumber: Int) {
        // Measures the width of the text
        val textWidth = Math.round(paint.measureText(text, start, end))
        // The slack is measured against the full canvas width, not right - left, so centering
        // assumes the line spans the canvas. Example: canvas 1000, text 400 gives slack 600 and 300
        // per side.
        val slack = canvas.width - textWidth
        var bgLeft = left
        var bgRight = right
        when (mTextAlignment) {
            View.TEXT_ALIGNMENT_CENTER -> {
                val sideWidth = slack / 2
                bgLeft = left + sideWidth - mPadding
                bgRight = right - sideWidth + mPadding
            }
            // End-aligned text keeps the right edge and grows leftward by the text width plus
            // padding.
            View.TEXT_ALIGNMENT_TEXT_END, View.TEXT_ALIGNMENT_VIEW_END -> bgLeft = right - textWidth - mPadding
            // Start-aligned text keeps the left edge; any other alignment leaves the full
            // left..right span.
            View.TEXT_ALIGNMENT_TEXT_START, View.TEXT_ALIGNMENT_VIEW_START -> bgRight = left + textWidth + mPadding
        }

        // Draw a background rectangle with the specified size
        mBgRect.set(bgLeft, top, bgRight, bottom)
        // The rect and paint are reused across lines to avoid allocating on every draw.
        canvas.drawRect(mBgRect, mPaint)
    }
}
