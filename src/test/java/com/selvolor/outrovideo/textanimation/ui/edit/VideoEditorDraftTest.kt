/*
 * Checks that a draft kept on leaving the editor reopens with its layer. A template is opened and
 * one served sticker is added, and its Lottie path is noted. The editor is left through Back and
 * the exit dialog's Apply. Home's drafts tab is then opened and its only draft is tapped. The
 * reopened editor must hold exactly one layer, a sticker with the same path.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.runUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VideoEditorDraftTest {
    @Test
    fun aDraftSavedOnLeavingTheEditorReopensFromHomesDraftsTabWithItsLayer() {
        val (home, editor) = openEditorOnTemplate()
        addServedSticker(editor)
        val sticker = editor.listPairIdAndLottieView.single().first.lottieStickerPathFile

        // Back, then Apply in the exit dialog, saves the draft and closes the editor.
        home.get().onBackPressed()
        idleFor(1000)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.txtApply).performClick()
        idleFor(3000)
        home.get().findViewById<android.view.View>(R.id.layout_menu_draft).performClick()
        idleFor(1000)
        val drafts = home.get().findViewById<RecyclerView>(R.id.rcv_draft_template)
        assertEquals(1, drafts.adapter!!.itemCount)
        // The list is measured and laid out by hand at 300x600 so that it binds a holder for
        // position 0. Without a layout, findViewHolderForAdapterPosition returns null and the !!
        // throws.
        drafts.measure(0, 0)
        drafts.layout(0, 0, 300, 600)
        drafts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The check compares identity, not equality. It holds only after a new editor fragment has
        // replaced the first one and has its view, so the old layers cannot satisfy it.
        runUntil("the reopened editor", 20_000) { home.get().videoEditorFragment !== editor && home.get().videoEditorFragment?.view != null }
        idleFor(4000)

        val reopened = home.get().videoEditorFragment!!.listPairIdAndLottieView.single().first
        assertTrue(reopened.isSticker)
        assertEquals(sticker, reopened.lottieStickerPathFile)
    }
}
