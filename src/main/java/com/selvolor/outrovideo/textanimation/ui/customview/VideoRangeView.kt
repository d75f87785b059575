/*
 * Draws a two-handle range selector, turns touches into range changes, and adds helpers that
 * format milliseconds as text. Each handle's position is stored as a value; toX maps it to pixels
 * for drawing and hit tests, toValue maps a touch x back, and toTime scales it to milliseconds of
 * the duration. A drag starts on ACTION_DOWN near a handle, moves that handle and notifies the
 * listener on each ACTION_MOVE, and reports the final range on ACTION_UP or ACTION_CANCEL.
 * setDuration resets both handles.
 */
package com.selvolor.outrovideo.textanimation.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * A range laid over the video's thumbnail strip: two handles, dragged along the view, mark the
 * start and the end of the part to keep. Values run from minValue to maxValue across the width
 * and map onto 0..duration ms. The handles stay inside the view and never pass each other.
 */
class VideoRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * On each move, the left or right callback fires first, then getTimeStartAndEndChanged. Only
     * the end of a drag fires onDraggingStateForUpdateChanged.
     */
    interface OnRangePositionListener {
        /** The view has its size; the range can be set up. */
        fun inited()

        /**
         * xCoordinate is in view pixels and includes the left padding. value is in
         * minValue..maxValue units, not ms.
         */
        fun leftTogglePositionChanged(xCoordinate: Float, value: Float)

        fun rightTogglePositionChanged(xCoordinate: Float, value: Float)

        /** A drag has ended, with the range in ms. */
        fun onDraggingStateForUpdateChanged(leftValue: Long, rightValue: Long)

        /** The range in ms, on every move of a handle. */
        fun getTimeStartAndEndChanged(startTimeChanged: Long, endTimeChanged: Long)
    }

    /**
     * Setting minValue also moves the left handle onto it, and maxValue does the same for the
     * right handle, so either setter resets that end of the range.
     */
    var minValue = 0f
        set(value) {
            field = value
            leftValue = value
        }
    var maxValue = 100f
        set(value) {
            field = value
            rightValue = value
        }

    /**
     * Both are in value units. Each move clamps against the other handle, which keeps leftValue <=
     * rightValue.
     */
    private var leftValue = minValue
    private var rightValue = maxValue
    private var duration = 0L
    private var listener: OnRangePositionListener? = null
    private var isInited = false
    /**
     * Null while no drag is running. It is set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var dragging: Direction? = null

    private val density = resources.displayMetrics.density
    private val handleWidth = 12 * density
    /**
     * A touch farther than 24dp from both handle edges starts no drag, for example farther than
     * 48px at density 2.
     */
    private val touchSlop = 24 * density
    /**
     * Semi-transparent black, as an ARGB int, that dims the parts outside the range. toInt is
     * needed because the literal exceeds Int range as a Long.
     */
    private val dimPaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint().apply { color = Color.YELLOW }
    private val gripPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    fun setRangePositionChangeListener(listener: OnRangePositionListener) {
        this.listener = listener
        // When the view already has its size, a listener set late still gets inited.
        if (isInited) {
            listener.inited()
        }
    }

    /**
     * Sets the length the range spans. The handles go to both ends, or with fullRange false the
     * right one to the middle (half the length chosen).
     */
    fun setDuration(duration: Long, fullRange: Boolean = true) {
        this.duration = duration
        leftValue = minValue
        // For example, with 0..100 and fullRange false, the right handle goes to 50.
        rightValue = if (fullRange) maxValue else (minValue + maxValue) / 2f
        invalidate()
    }

    private fun toTime(value: Float): Long {
        // A guard against dividing by zero when the value span is empty.
        if (maxValue <= minValue) return 0L
        // For example, value 25 in 0..100 with duration 8000 gives 2000 ms.
        return ((value - minValue) / (maxValue - minValue) * duration).roundToLong()
    }

    /**
     * This is 0 before layout.
     */
    private fun trackWidth(): Float = (width - paddingLeft - paddingRight).toFloat()

    private fun toX(value: Float): Float {
        if (maxValue <= minValue) return paddingLeft.toFloat()
        // For example, value 50 in 0..100 with paddingLeft 10 and track 200 gives x 110.
        return paddingLeft + (value - minValue) / (maxValue - minValue) * trackWidth()
    }

    private fun toValue(x: Float): Float {
        // The clamp pins a drag past either end of the track to minValue or maxValue.
        val fraction = ((x - paddingLeft) / trackWidth()).coerceIn(0f, 1f)
        return minValue + fraction * (maxValue - minValue)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero-width pass does not count, and inited fires at most once from here.
        if (!isInited && w > 0) {
            isInited = true
            listener?.inited()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Pixels are recomputed from the values on every draw, so a resize keeps the range.
        val left = toX(leftValue)
        val right = toX(rightValue)
        val h = height.toFloat()
        canvas.drawRect(paddingLeft.toFloat(), 0f, left, h, dimPaint)
        canvas.drawRect(right, 0f, (width - paddingRight).toFloat(), h, dimPaint)
        val line = 2 * density
        canvas.drawRect(left, 0f, right, line, framePaint)
        canvas.drawRect(left, h - line, right, h, framePaint)
        // Each handle sits inside the chosen part, against its edge.
        canvas.drawRect(left, 0f, left + handleWidth, h, framePaint)
        canvas.drawRect(right - handleWidth, 0f, right, h, framePaint)
        // Each grip is 2dp wide, centred in its handle, and spans the middle third of the height.
        canvas.drawRect(left + handleWidth / 2 - line / 2, h / 3, left + handleWidth / 2 + line / 2, h * 2 / 3, gripPaint)
        canvas.drawRect(right - handleWidth / 2 - line / 2, h / 3, right - handleWidth / 2 + line / 2, h * 2 / 3, gripPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, it returns false, so the touch goes to other views.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val leftX = toX(leftValue)
                val rightX = toX(rightValue)
                // Distances are measured to the range edges, not to the handle centres.
                val toLeft = abs(event.x - leftX)
                val toRight = abs(event.x - rightX)
                dragging = when {
                    // Returning false below for this case means this view gets no further events
                    // of the gesture.
                    toLeft > touchSlop && toRight > touchSlop -> null
                    // Handles on the same spot: the one on the side of the touch moves.
                    toLeft == toRight -> if (event.x < leftX) Direction.LEFT else Direction.RIGHT
                    toLeft < toRight -> Direction.LEFT
                    else -> Direction.RIGHT
                }
                if (dragging == null) return false
                // This stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val value = toValue(event.x)
                when (dragging) {
                    Direction.LEFT -> {
                        // The handle can't pass the right one. For example, with right at 40,
                        // dragging to 55 leaves left at 40.
                        leftValue = value.coerceAtMost(rightValue)
                        listener?.leftTogglePositionChanged(toX(leftValue), leftValue)
                    }

                    Direction.RIGHT -> {
                        rightValue = value.coerceAtLeast(leftValue)
                        listener?.rightTogglePositionChanged(toX(rightValue), rightValue)
                    }

                    // A move with no drag active is not consumed.
                    null -> return false
                }
                // Times are reported after the per-handle callback, on every move.
                listener?.getTimeStartAndEndChanged(toTime(leftValue), toTime(rightValue))
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging == null) return false
                dragging = null
                // The parent may intercept touches again.
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onDraggingStateForUpdateChanged(toTime(leftValue), toTime(rightValue))
                return true
            }
        }
        // Other actions, such as extra pointers, are not consumed.
        return false
    }
}

/**
 * Gives the same text as stringForTimeExcludeMillis, milliseconds included.
 */
fun Long.stringForTime(): String {
    return stringForTimeExcludeMillis()
}

/**
 * Formats as hours:minutes:seconds.millis. For example, 3723045 becomes 01:02:03.045. Hours take
 * more digits past 99.
 */
fun Long.stringForTimeExcludeMillis(): String {
    return String.format(
        Locale.US,
        "%02d:%02d:%02d.%03d",
        TimeUnit.MILLISECONDS.toHours(this),
        TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(
            TimeUnit.MILLISECONDS.toHours(this)
        ),
        TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(this)
        ),
        this % 1000
    )
}
