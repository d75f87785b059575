/*
 * Tests two parts of EditorTimelineController. One is seeking the editor's timeline by frame
 * count, checked through the preview manager's current time after a full editor is opened by
 * EditorFixture. The other is sortListPair, which orders sticker layers by their sort value.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.ixlaro.timeline.utils.Thumbnails
import com.selvolor.outrovideo.textanimation.ui.edit.EditorFixture
import com.selvolor.outrovideo.textanimation.ui.edit.idleFor
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTimelineControllerTest {

    @Test
    fun seekToByCountSeeksTheFrameTimesTheFrameLength() {
        val timeline = EditorFixture.openEditor().videoEditorFragment!!.timelineControler!!
        timeline.seekToByCount(30)
        // Gives the scroll started by the seek time to settle before currentTime is read.
        idleFor(300)
        // Frame 30 at 33 ms a frame is 990 ms; the timeline scrolls in whole pixels of 1000/115 ms.
        val time = timeline.previewManager.currentTime
        // The range accepts up to one pixel's worth of time below 990 ms, because whole-pixel
        // scrolling can land just short of the exact frame time, but nothing above 990.
        assertTrue("at $time", time in (990 - 1000 / Thumbnails.THUMBNAIL_SIZE)..990)
    }

    @Test
    fun sortListPairOrdersLayersBySortKeepingTiesInOrder() {
        val app = RuntimeEnvironment.getApplication()
        // Sort values 2, 0, 1, 0 go to s0 to s3. Ascending by sort this gives s1 (0), s3 (0), s2
        // (1), s0 (2), with the two zeros kept in their input order.
        val items = listOf(2, 0, 1, 0).mapIndexed { i, sort -> StickerItem(app).apply { id = "s$i"; this.sort = sort } }
        // Null views are enough here, because the expected order depends only on each item's sort
        // value.
        val sorted = EditorTimelineController().sortListPair(items.map { Pair<StickerItem, LottieAnimationView?>(it, null) })
        assertEquals(listOf("s1", "s3", "s2", "s0"), sorted.map { it.first.id })
    }
}
