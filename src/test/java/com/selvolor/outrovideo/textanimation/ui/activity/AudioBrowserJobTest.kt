/*
 * Checks AudioBrowserActivity against a FakeMediaStore provider seeded with two songs. song writes
 * a real file, inserts its row and registers its duration with ShadowMediaPlayer so a preview can
 * be prepared. The test selects a row, filters the list by search text and selects the one row
 * left. It then taps done and checks the FileEntity returned under "data".
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.FileEntity
import com.zhihu.matisse.ui.FakeMediaStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AudioBrowserJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Songs must be inserted before the activity is set up, because the list count is read right
     * after setup.
     */
    private fun song(store: FakeMediaStore, title: String, artist: String, duration: Long): File {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "$title.mp3")
        file.parentFile!!.mkdirs()
        file.writeText(title)
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Audio.Media.TITLE, title)
            put(MediaStore.Audio.Media.DATA, file.absolutePath)
            put(MediaStore.Audio.Media.ARTIST, artist)
            put(MediaStore.Audio.Media.DURATION, duration)
            put(MediaStore.Audio.Media.DISPLAY_NAME, file.name)
        })
        // ShadowMediaPlayer rejects a data source it has no MediaInfo for. This gives the file its
        // duration in milliseconds and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(duration.toInt(), 0))
        return file
    }

    @Test
    fun aDeviceSongIsFoundPreviewedAndReturned() {
        val store = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        song(store, "Morning Light", "Ana", 65_000)
        val night = song(store, "Night Drive", "Ben", 125_000)

        val browser = Robolectric.buildActivity(AudioBrowserActivity::class.java, Intent(app, AudioBrowserActivity::class.java)).setup().get()
        val list = browser.findViewById<android.widget.ListView>(R.id.lvFiles)
        // Both inserted songs are listed before any search.
        assertEquals(2, list.adapter.count)
        // A song chosen before the search keeps its highlight to itself, not to the row now in its place.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.llIndex).performClick()
        browser.findViewById<android.widget.EditText>(R.id.edtSearch).setText("night")
        // Searching "night" leaves only "Night Drive", so the filter matches regardless of case.
        assertEquals(1, list.adapter.count)
        val done = browser.findViewById<View>(R.id.tvDone)
        // Row 0 is now Night Drive, while the earlier click selected Morning Light at that same
        // position.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.llIndex).performClick()
        done.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)
        val picked = shadowOf(browser).resultIntent.getSerializableExtra("data") as FileEntity
        // The duration is compared as 125_000L, a Long, because list equality compares the boxed
        // values and an Int would not match.
        assertEquals(listOf(night.absolutePath, "Night Drive", "Ben", 125_000L), listOf(picked.path, picked.title, picked.artist, picked.duration))
    }
}
