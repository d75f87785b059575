/*
 * Drives VideoRangeView with touch events on a 1000 by 100 pixel layout over a 60,000 ms duration.
 * It records the listener's reports: moves come from getTimeStartAndEndChanged and drops from
 * onDraggingStateForUpdateChanged. The view calls inited once it is laid out, and the listener
 * sets the duration there.
 */
package com.selvolor.outrovideo.textanimation.ui.customview

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoRangeViewTest {
    private val view = VideoRangeView(RuntimeEnvironment.getApplication())
    private val moves = mutableListOf<Pair<Long, Long>>()
    private val drops = mutableListOf<Pair<Long, Long>>()
    /**
     * Counts inited calls, and the test expects exactly one.
     */
    private var inited = 0

    @Before
    fun setUp() {
        view.minValue = 0f
        view.maxValue = 100f
        view.setRangePositionChangeListener(object : VideoRangeView.OnRangePositionListener {
            override fun inited() {
                inited++
                view.setDuration(60000)
            }

            override fun leftTogglePositionChanged(xCoordinate: Float, value: Float) {}

            override fun rightTogglePositionChanged(xCoordinate: Float, value: Float) {}

            override fun onDraggingStateForUpdateChanged(leftValue: Long, rightValue: Long) {
                drops.add(leftValue to rightValue)
            }

            override fun getTimeStartAndEndChanged(startTimeChanged: Long, endTimeChanged: Long) {
                moves.add(startTimeChanged to endTimeChanged)
            }
        })
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        )
        // Layout gives the view its 1000 px width, which each x is scaled against: 250 px is
        // 250/1000 of 60,000 ms, so 15,000 ms.
        view.layout(0, 0, 1000, 100)
    }

    /**
     * One down, one move and one up at mid-height, and the move alone carries the handle to toX.
     */
    private fun drag(fromX: Float, toX: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 50f, 0))
    }

    @Test
    fun handlesMapOntoTheDurationStayInsideAndNeverCross() {
        assertEquals(1, inited)

        drag(0f, 250f)
        assertEquals(15000L to 60000L, drops.last())

        // The right handle stops at the left one.
        drag(1000f, 100f)
        assertEquals(15000L to 15000L, moves.last())
        assertEquals(15000L to 15000L, drops.last())

        // Past either end the handles stop at the ends.
        drag(250f, 1400f)
        assertEquals(15000L to 60000L, drops.last())
        // The left handle, again at 250, stops at 0 for any x below 0.
        drag(250f, -300f)
        assertEquals(0L to 60000L, drops.last())
    }

    @Test
    fun aTouchAwayFromBothHandlesMovesNothing() {
        drag(500f, 900f)
        // At 500 px neither handle, at 0 or at 1000, is hit, so no drop is reported.
        assertEquals(emptyList<Pair<Long, Long>>(), drops)
    }

    @Test
    fun notTheFullRangeSelectsTheFirstHalf() {
        // Passing false makes the range the first half of the duration, 0 to 30,000 ms, and a drag
        // that does not move still reports that range on release.
        view.setDuration(60000, false)
        drag(0f, 0f)
        assertEquals(0L to 30000L, drops.last())
    }
}
