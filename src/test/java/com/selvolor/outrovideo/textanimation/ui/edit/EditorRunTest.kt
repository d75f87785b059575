/*
 * Runs one long editing session on the editor that EditorFixture opens in Home, checking the
 * editor's model after each step. A text is added, restyled and deleted; a device picture is
 * masked by a shape; a sticker, icon, effect and background are downloaded and applied. Music is
 * cut and picked from the library, layers are re-sorted and cleared, the quick-create sheet opens,
 * and the preview plays to its end. The local helpers click, item and tap all idle after acting.
 * Steps share the sticker bank and timeline, so later counts build on what earlier steps left.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.ui.activity.AudioBrowserActivity
import com.selvolor.outrovideo.textanimation.ui.edit.EditorFixture.app
import com.selvolor.outrovideo.textanimation.ui.edit.EditorFixture.idleUntil
import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.zhihu.matisse.ui.FakeMediaStore
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/** Job 6: the editor hosted by Home, driven through its own buttons, lists, dialogs and pickers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorRunTest {

    @Test
    fun editTemplateInEditorHostedByHome() {
        val home = EditorFixture.openEditor()
        val editor = home.videoEditorFragment!!
        val root = editor.requireView()
        val timeline = editor.timelineControler!!
        val stickers = editor.stickerView!!
        // The 3000 ms is the duration EditorFixture registered for the template video.
        assertEquals(3000L, timeline.getDurationVideo())
        fun click(id: Int, parent: View = root) = parent.findViewById<View>(id).performClick().also { idleFor(500) }
        // Items exist only once the list is laid out, so it is measured exactly 1000 by 2000 and
        // laid out there. pos must fall within what that area binds. A childId of 0 clicks the
        // whole row.
        fun item(rvId: Int, pos: Int, childId: Int = 0, parent: View = root) {
            val rv = parent.findViewById<RecyclerView>(rvId)
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1000, 2000)
            val v = rv.findViewHolderForAdapterPosition(pos)!!.itemView
            (if (childId == 0) v else v.findViewById(childId)).performClick()
            idleFor(500)
        }
        // A down at time 0 and an up 10 ms later at the same point, sent straight to the sticker
        // view, count as a tap.
        fun tap(x: Float, y: Float) {
            stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            stickers.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
            idleFor(1000)
        }
        // Looked up by tag on each call. The text dialog's controls live under its window's decor
        // view, not under the fragment's view.
        fun textDialog() = (home.supportFragmentManager.findFragmentByTag(TextFragment.TAG) as TextFragment).dialog!!.window!!.decorView
        // Clicks Done on the latest dialog only when one is showing; otherwise it does nothing and
        // returns null.
        fun downloadDialogDone() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.txtDone)?.performClick()

        // Add a text.
        click(R.id.llTextAnim); click(R.id.llImageLottieText)
        textDialog().findViewById<EditText>(R.id.add_text_edit_text).setText("Hello")
        click(R.id.image_view_save_change, textDialog()); idleFor(500)
        // single fails unless the bank holds exactly the one new item.
        val text = stickers.getBank().single()
        assertEquals("Hello", text.polishText!!.text)

        // Edit it from its edit handle: a downloaded font, a colour, a shadow, a background.
        tap(text.editRect!!.centerX(), text.editRect!!.top + 5)
        // Font, colour and shadow are taken before editing; each must differ afterwards.
        val before = text.polishText!!.run { listOf(fontName, textColorStr, textShadowIndex) }
        click(R.id.textViewFont, textDialog()); item(R.id.rcvCategories, 1, 0, textDialog())
        click(R.id.buttonDownloadFont, textDialog()); downloadDialogDone()
        // Allows up to 10 s for the downloaded fonts to reach the list before its first font is
        // picked.
        idleUntil(10000) { (textDialog().findViewById<RecyclerView>(R.id.recycler_view_fonts).adapter?.itemCount ?: 0) > 0 }
        item(R.id.recycler_view_fonts, 0, 0, textDialog())
        click(R.id.textViewColor, textDialog()); item(R.id.recyclerViewColor, 3, 0, textDialog())
        click(R.id.textViewShadow, textDialog()); item(R.id.recycler_view_shadow, 2, 0, textDialog())
        click(R.id.textViewBg, textDialog()); click(R.id.checkbox_background, textDialog()); item(R.id.recyclerViewBg, 2, 0, textDialog())
        click(R.id.image_view_save_change, textDialog()); idleFor(500)
        val edited = stickers.getBank().single { it.id == text.id }.polishText!!
        listOf(edited.fontName, edited.textColorStr, edited.textShadowIndex).forEachIndexed { i, now -> assertNotEquals(before[i], now) }
        assertTrue(edited.isShowBackground)

        // Delete it by its delete handle.
        tap(text.deleteRect!!.centerX(), text.deleteRect!!.centerY())
        assertTrue(stickers.getBank().isEmpty())

        // Add an image from the device, then give it a shape.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO)
        val png = File(app.cacheDir, "picked.png")
        png.outputStream().use { Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        click(R.id.llTextAnim); click(R.id.llImageLottieImage); click(R.id.layoutAddImageEditorLottie)
        val picker = shadowOf(home).nextStartedActivityForResult
        // The picker's answer: a list of chosen URIs under extra_result_selection.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(png))))
        idleUntil(10000) { stickers.getBank().isNotEmpty() }
        assertEquals(1, stickers.getBank().size)
        click(R.id.llImageShape); idleFor(1000)
        val shapeView = (home.supportFragmentManager.fragments.single { it is SquareFragment } as SquareFragment).dialog!!.window!!.decorView
        click(R.id.buttonShapeDownload, shapeView); downloadDialogDone()
        idleUntil(10000) { (shapeView.findViewById<RecyclerView>(R.id.recycler_view_splash).adapter?.itemCount ?: 0) > 0 }
        item(R.id.recycler_view_splash, 0, 0, shapeView)
        click(R.id.image_view_save, shapeView); idleFor(1000)
        assertTrue(stickers.getBank().single().isShape) // the item is rebuilt from the masked picture

        // A sticker and an icon, each downloaded first; Done puts the sticker on the timeline.
        click(R.id.llImageSticker); click(R.id.buttonDownloadFont); downloadDialogDone()
        idleUntil(10000) { (root.findViewById<RecyclerView>(R.id.rvLottieStickerList).adapter?.itemCount ?: 0) > 0 }
        item(R.id.rvLottieStickerList, 0, R.id.lottieView); idleFor(2000)
        click(R.id.ivSaveEditorLottie); idleFor(1000)
        assertTrue(timeline.getListSubTimeline().any { it.isSticker })
        click(R.id.llTextAnim); click(R.id.llImageLottieImage); click(R.id.buttonIconDownload); downloadDialogDone()
        // More than one item is needed because position 1 is clicked next.
        idleUntil(10000) { (root.findViewById<RecyclerView>(R.id.rv_image_list).adapter?.itemCount ?: 0) > 1 }
        val count = stickers.getBank().size
        item(R.id.rv_image_list, 1, R.id.lottieView); idleFor(2000)
        // The icon must add exactly one item to the bank.
        assertEquals(count + 1, stickers.getBank().size)

        // An effect: downloaded, then applied.
        click(R.id.llTimelineMenu); click(R.id.llEffectMenu)
        // The first tap on the effect downloads it. The tap below, once the effect's folder has
        // files, applies it.
        item(R.id.rcvEffect, 0, R.id.rlThumb); downloadDialogDone()
        idleUntil(10000) { File(app.cacheDir, "effect_maker/effect_spin").list()?.isNotEmpty() == true }
        idleFor(1000)
        // Its bar waits for the effect's thumbnail from the server.
        item(R.id.rcvEffect, 0, R.id.rlThumb); idleUntil(10000) { timeline.getListSubTimeline().any { it.isEffect } }
        assertTrue(timeline.getListSubTimeline().any { it.isEffect })

        // A background: downloaded, then applied.
        click(R.id.llChangeBgMenu); click(R.id.buttonBgDownload); downloadDialogDone()
        idleUntil(10000) { (root.findViewById<RecyclerView>(R.id.rvLottieBgList).adapter?.itemCount ?: 0) > 1 }
        item(R.id.rvLottieBgList, 1, R.id.lottieView); idleFor(1000)
        // The chosen background's path must end in .png.
        assertTrue(editor.lottieImageViewController!!.bgPathSelecting!!.endsWith(".png"))

        // Music from the built-in list, cut in its dialog, lands on the timeline.
        click(R.id.llMusicMenu); item(R.id.rcvMusic, 0, R.id.layout_root); idleFor(1500)
        // A range typed in seconds and set (1 s to 4 s) is the range cut.
        val cutDialog = ShadowDialog.getLatestDialog()
        cutDialog.findViewById<EditText>(R.id.edtStartSetSecond).setText("1")
        cutDialog.findViewById<EditText>(R.id.edtEndSetSecond).setText("4")
        cutDialog.findViewById<View>(R.id.btSet).performClick(); idleFor(500)
        cutDialog.findViewById<View>(R.id.tvOK).performClick(); idleFor(3000)
        val cut = timeline.getListSubTimeline().single { it.musicEntity != null }.musicEntity!!
        assertTrue(cut.pathCut!!.contains("CutAudioTemp") && File(cut.pathCut!!).length() > 0)
        // The typed 1 s and 4 s become 1000 and 4000 ms on the cut music.
        assertEquals(listOf(1000L, 4000L), listOf(cut.startTime, cut.endTime))
        // Music from the device's library.
        val song = File(app.cacheDir, "song.mp3").apply { writeBytes(app.assets.open("sound_effect_app/Calm").readBytes()) }
        // Registers the fake store under the MediaStore authority, so both the insert below and
        // the browser's query reach it.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Audio.Media.TITLE, "Song"); put(MediaStore.Audio.Media.DATA, song.path); put(MediaStore.Audio.Media.DURATION, 5000L)
        })
        click(R.id.layoutLibrary)
        val browse = shadowOf(home).nextStartedActivityForResult
        val browser = Robolectric.buildActivity(AudioBrowserActivity::class.java, browse.intent).setup().get()
        val list = browser.findViewById<ListView>(R.id.lvFiles)
        // The row for position 0 is built straight from the adapter, and its index area is clicked
        // to select the song.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.llIndex).performClick()
        browser.findViewById<View>(R.id.tvDone).performClick()
        // The browser's own result code and intent are forwarded to Home.
        shadowOf(home).receiveResult(browse.intent, shadowOf(browser).resultCode, shadowOf(browser).resultIntent); idleFor(1500)
        assertEquals(song.path, editor.musicEntity!!.path)

        // Sort the layers and apply; then clear all: only the effect stays.
        click(R.id.llTimelineMenu); click(R.id.imageSort)
        val order = timeline.sortTimelineAdapter.getListTimeline().map { it.idStickerItem }
        // A sort list [a, b, c] becomes [b, a, c] after this move.
        timeline.sortTimelineAdapter.onMove(0, 1) // the top layer dragged one place down
        click(R.id.buttonApplySort)
        // The editor's layers, highest sort first, limited to those in the sort list. In the
        // example above the editor must show b, a, c.
        val layers = editor.listPairIdAndLottieView.map { it.first }.filter { it.id in order }.sortedByDescending { it.sort }.map { it.id }
        assertEquals(listOf(order[1], order[0]) + order.drop(2), layers)
        click(R.id.llTextAnim); click(R.id.ivClearAllEditorLottie)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick(); idleFor(1000)
        // Only timeline entries with a sticker id count; after clearing, each one that remains
        // must be an effect.
        assertTrue(timeline.getListSubTimeline().filter { it.idStickerItem.isNotEmpty() }.all { it.isEffect })

        // The quick-create sheet opens.
        click(R.id.llQuickCreate); idleFor(500)
        assertTrue(editor.bottomSheet!!.isShowing)
        // The preview plays (last: while it plays the looper never idles).
        root.findViewById<View>(R.id.imagePlayPause).performClick()
        // The preview's clock re-posts itself at once and reads the wall clock: the looper is stepped by hand.
        val looper = shadowOf(Looper.getMainLooper())
        // Allows at most 5 s of wall time to reach 700 ms of preview time.
        val end = System.nanoTime() + 5_000_000_000
        // Each pass advances the system clock 10 ms, runs up to 100 pending tasks one at a time,
        // and sleeps 5 ms. Idling the looper would not return while the clock keeps re-posting
        // itself.
        while (timeline.previewManager.currentTime < 700 && System.nanoTime() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10))
            repeat(100) { if (!looper.isIdle) looper.runOneTask() }
            Thread.sleep(5)
        }
        assertTrue("at ${timeline.previewManager.currentTime} playing ${timeline.isPlaying()}", timeline.isPlaying() && timeline.previewManager.currentTime >= 700)
        // At its end the preview pauses by itself, and its clock stops.
        while (timeline.isPlaying() && System.nanoTime() < end + 10_000_000_000) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10))
            repeat(100) { if (!looper.isIdle) looper.runOneTask() }
            Thread.sleep(5)
        }
        // The preview must have stopped with its time past the total duration.
        assertTrue("at ${timeline.previewManager.currentTime} of ${timeline.previewManager.totalDuration}", !timeline.isPlaying() && timeline.previewManager.currentTime > timeline.previewManager.totalDuration)
    }
}
