/*
 * Test-side versions of media scanning and MediaStore, plus two helpers around the storage
 * permission. The scanFile shadow hands each path to DeviceMediaStore through the content
 * resolver. The store's ids, query and delete then let app code find a scanned file by its path
 * and remove it. allowStorage prepares folders, share-provider state and the permission library,
 * and answerPermissionPrompt plays the system's part when the app asks.
 */
package com.selvolor.outrovideo.textanimation

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.provider.TedPermissionProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment

/**
 * The device's media scanner: Robolectric's own shadow only records the paths. A device indexes
 * each file in MediaStore and then calls back on a background thread with the file's content URI;
 * so does this one (the URI the test's MediaStore gives, or null when a test registers none).
 */
@Implements(MediaScannerConnection::class)
class DeviceMediaScanner {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(
            context: Context, paths: Array<String>?, mimeTypes: Array<String>?,
            callback: MediaScannerConnection.OnScanCompletedListener?
        ) {
            // One background thread handles all the paths, so callbacks for a batch arrive in path
            // order and off the main thread.
            Thread {
                for (path in paths.orEmpty()) {
                    // Only the .mp4 suffix selects the video table; every other path is indexed as
                    // an image, and mimeTypes is never read.
                    val table = if (path.endsWith(".mp4")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    // The provider registered for MediaStore's authority is used only if it is a
                    // DeviceMediaStore; otherwise store is null and the callback gets a null URI.
                    // use closes the client.
                    val store = context.contentResolver.acquireContentProviderClient(MediaStore.AUTHORITY)
                        ?.use { it.localContentProvider as? DeviceMediaStore }
                    // A path that does not exist is not indexed and gets a null URI.
                    val uri = if (File(path).exists()) store?.index(table, path) else null
                    callback?.onScanCompleted(path, uri)
                }
            }.start()
        }
    }
}

/** The device's MediaStore: keeps each indexed file's path; deleting a row deletes its file. */
class DeviceMediaStore : ContentProvider() {
    private val paths = HashMap<Long, String>()

    override fun onCreate() = true

    @Synchronized
    fun index(table: Uri, path: String): Uri {
        // Indexing a known path again keeps its id, and a new path gets size + 1; with ids 1 and 2
        // stored, a third file gets 3.
        val id = paths.entries.firstOrNull { it.value == path }?.key ?: (paths.size + 1L)
        paths[id] = path
        return ContentUris.withAppendedId(table, id)
    }

    /**
     * Inserts are not supported: insert returns null and stores nothing.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // parseId reads the last path segment, so a URI of either table with that id matches; an
        // unknown id returns 0 and leaves files alone.
        val path = paths.remove(ContentUris.parseId(uri)) ?: return 0
        // The result of the file delete is not checked: the row is gone and 1 is reported either
        // way.
        File(path).delete()
        return 1
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns._ID)).apply {
        // Only the first selection argument is compared with the stored paths; uri, projection and
        // selection are not read. The cursor holds the _ID of each row whose path equals that
        // argument, or is empty.
        paths.filterValues { it == selectionArgs?.firstOrNull() }.keys.forEach { addRow(arrayOf(it)) }
    }

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/**
 * Storage allowed, as the saved tab and the player need it. A device also starts the permission
 * library's provider, which gives the library its context, with the app; Robolectric starts a
 * provider only when it is first used.
 */
fun allowStorage() {
    // On a device the public folders lie in external storage; Robolectric keeps them apart.
    ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
    // The share provider keeps its folders from the first share; a device runs one app per process,
    // Robolectric keeps the class (with an earlier test's folders) between tests.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    Robolectric.setupContentProvider(TedPermissionProvider::class.java)
    // Only these two media read permissions are granted; no other storage permission is.
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
}

/** Launches the permission prompt the app opened, as the system would; it answers at once. */
fun answerPermissionPrompt() {
    // nextStartedActivity also consumes the intent, so a later runUntilStarted does not see it
    // again.
    val prompt = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    // Fails unless the next started activity is the permission library's prompt; with no started
    // activity, prompt.component throws NullPointerException first.
    assertEquals(TedPermissionActivity::class.java.name, prompt.component!!.className)
    Robolectric.buildActivity(TedPermissionActivity::class.java, prompt).setup()
    // Idling runs what the prompt posted to the main looper, so the app's callback has run by the
    // time this returns.
    shadowOf(Looper.getMainLooper()).idle()
}
