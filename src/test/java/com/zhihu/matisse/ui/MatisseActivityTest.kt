/*
 * Checks the picker from the caller's call to the result it receives. setUp installs
 * FakeMediaStore as the media provider, and the data-binding mapper too if the app's mapper is
 * absent. The tests insert rows, start the picker through Matisse's builder and build
 * MatisseActivity from the started intent. They then wait for the grid, tap thumbnails and apply.
 * The first test hands the result back to a fragment caller. The second covers the filter toast,
 * the count limit and the switch to videos.
 */
package com.zhihu.matisse.ui

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.utils.GifSizeFilter
import com.selvolor.outrovideo.textanimation.utils.Glide4Engine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.R
import com.zhihu.matisse.filter.Filter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MatisseActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Records whether setUp replaced the data-binding mapper, so that tearDown clears it only in
     * that case.
     */
    private var mapperInstalled = false

    /** The editor's pickers call from a fragment and read the result in its onActivityResult. */
    class CallerFragment : Fragment() {
        /**
         * Stays 0 and null until an OK result with data arrives.
         */
        var requestCode = 0
        var uris: List<Uri>? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Cancelled results and results without data are ignored, so the fields keep their old
            // values.
            if (resultCode == Activity.RESULT_OK && data != null) {
                this.requestCode = requestCode
                uris = Matisse.obtainResult(data)
            }
        }
    }

    @Before
    fun setUp() {
        // Registered under MediaStore's authority, so the picker's queries reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // The data-binding runtime reaches the picker's mapper through the app's mapper; until
        // that one is in the build, the picker's mapper is handed to the runtime directly.
        try {
            // The app's generated mapper is looked up by name. The picker's mapper is installed
            // directly only if that class is not found.
            Class.forName("com.selvolor.outrovideo.textanimation.DataBinderMapperImpl")
        } catch (e: ClassNotFoundException) {
            setMapper(MergedDataBinderMapper().apply { addMapper(com.zhihu.matisse.DataBinderMapperImpl()) })
            mapperInstalled = true
        }
    }

    @After
    fun tearDown() {
        if (mapperInstalled) setMapper(null)
    }

    @Test
    fun listsTheDevicePicturesAndReturnsTheChosenOnesToTheCallersRequestCode() {
        // The inserts get ids 1, 2 and 3. The video row is hidden from the image-only grid, which
        // is why gridOf expects 2.
        val first = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", 1000)
        val second = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png", 2000)
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", 3000)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val caller = CallerFragment()
        host.supportFragmentManager.beginTransaction().add(caller, "caller").commitNow()

        // The caller is the fragment, so the result goes to its onActivityResult. Countable mode
        // numbers each pick in the order it is made.
        Matisse.from(caller, false, "", "")
            .choose(MimeType.ofImage(), false)
            .showSingleMediaType(true)
            .countable(true)
            .maxSelectable(2)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .setClickableThumbToPreview(false)
            .forResult(24931, false)

        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MatisseActivity::class.java, started.intent).setup().get()
        val grid = gridOf(picker, 2)
        // Position 1 is tapped before position 0, so position 0 gets the number 2.
        tapThumbnail(grid, 1)
        tapThumbnail(grid, 0)
        assertEquals("2", checkText(grid, 0))
        picker.findViewById<View>(R.id.button_apply).performClick()

        assertTrue(picker.isFinishing)
        // Robolectric does not deliver the result by itself, so it is passed back to the host,
        // which forwards it to the fragment.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(24931, caller.requestCode)
        // The URIs come back in the order they were picked: second, then first.
        assertEquals(listOf(second, first), caller.uris)
    }

    @Test
    fun refusesFilteredItemsAndItemsOverTheLimitAndSwitchesToVideos() {
        // The GIF is 6291456 bytes, more than the 5242880 passed to the filter, so the filter
        // refuses it.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/gif", 6L * 1024 * 1024)
        val photo = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", 1000)
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", 3000)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        Matisse.from(host, false, "", "")
            .choose(MimeType.ofAll(), false)
            .showSingleMediaType(true)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5242880))
            .imageEngine(Glide4Engine())
            .setClickableThumbToPreview(false)
            .forResult(24930, true)

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(24930, started.requestCode)
        val picker = Robolectric.buildActivity(MatisseActivity::class.java, started.intent).setup().get()
        val grid = gridOf(picker, 2)
        val apply = picker.findViewById<View>(R.id.button_apply)

        tapThumbnail(grid, 0)
        // The refusal shows error_gif formatted with 320, 320 and 5.
        assertEquals(app.getString(com.selvolor.outrovideo.textanimation.R.string.error_gif, 320, 320, 5), ShadowToast.getTextOfLatestToast())
        // Apply stays disabled while nothing is selected.
        assertFalse(apply.isEnabled)
        tapThumbnail(grid, 1)
        assertTrue(apply.isEnabled)

        picker.findViewById<View>(R.id.rdoButtonMediaVideo).performClick()
        // Switching to videos reloads the grid. The wait lasts until it both reports and shows
        // only the video row.
        idleUntil { grid.adapter!!.itemCount == 1 && grid.childCount == 1 }
        tapThumbnail(grid, 0)
        // The photo is already picked and the limit is 1, so the video is refused with the
        // over-count message.
        assertEquals(app.getString(R.string.matisse_error_over_count, 1), ShadowToast.getTextOfLatestToast())

        apply.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Only the photo, picked before the switch, is returned.
        assertEquals(listOf(photo), Matisse.obtainResult(shadowOf(picker).resultIntent))
    }

    private fun insert(table: Uri, mimeType: String, size: Long): Uri {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        values.put(MediaStore.MediaColumns.SIZE, size)
        // A duration value is stored on every row, images included, so a query that asks for it
        // gets a value instead of null.
        values.put("duration", 0L)
        return app.contentResolver.insert(table, values)!!
    }

    private fun gridOf(picker: MatisseActivity, count: Int): RecyclerView {
        var grid: RecyclerView? = null
        idleUntil {
            grid = picker.findViewById(R.id.recyclerview)
            // The adapter count and the child count must both match. Waiting for the children
            // means holders exist for every position before any tap.
            grid?.adapter?.itemCount == count && grid?.childCount == count
        }
        return grid!!
    }

    private fun tapThumbnail(grid: RecyclerView, position: Int) {
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.media_thumbnail).performClick()
        // A tap changes the adapter's items, so the wait lasts until the relayout is done and the
        // holders show the new state.
        idleUntil { !grid.isLayoutRequested }
    }

    private fun checkText(grid: RecyclerView, position: Int): String =
        grid.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<android.widget.TextView>(R.id.check_view).text.toString()

    /** Runs the main thread (and lets the loader's and the grid's threads run) until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // A 10-second real-time deadline ends the wait with an IllegalStateException.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round runs 50 ms of the main looper and then sleeps 5 ms of real time, so the
            // loader's and the grid's background threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun setMapper(mapper: MergedDataBinderMapper?) {
        // DataBindingUtil keeps its mapper in the private static sMapper. It is set by reflection,
        // and setting it to null clears the mapper that setUp installed.
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper")
        field.isAccessible = true
        field.set(null, mapper)
    }
}
