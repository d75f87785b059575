/* Stand-in for the forked Matisse media picker (not served): loads an album's media from MediaStore. */
package com.zhihu.matisse.internal.model

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.SelectionSpec
import java.lang.ref.WeakReference

class AlbumMediaCollection : LoaderManager.LoaderCallbacks<Cursor> {
    private var context: WeakReference<FragmentActivity>? = null
    private var loaderManager: LoaderManager? = null
    private var callbacks: AlbumMediaCallbacks? = null

    fun onCreate(context: FragmentActivity, callbacks: AlbumMediaCallbacks) {
        this.context = WeakReference(context)
        loaderManager = LoaderManager.getInstance(context)
        this.callbacks = callbacks
    }

    fun onDestroy() {
        loaderManager?.destroyLoader(LOADER_ID)
        callbacks = null
    }

    /** Loads [target]'s media in the background; the cursor arrives in onAlbumMediaLoad. No camera cell is offered. */
    fun load(target: Album, enableCapture: Boolean) {
        // The enableCapture argument is ignored; Matisse puts a camera cell at the front of the
        // all-media album when it is true.
        val args = Bundle()
        args.putParcelable(ARGS_ALBUM, target)
        loaderManager?.initLoader(LOADER_ID, args, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val spec = SelectionSpec.getInstance()
        val selection = StringBuilder()
        val selectionArgs = ArrayList<String>()
        // This stub matches the exact MIME types of mimeTypeSet, whereas Matisse's loader narrows
        // only to the image or video media type, or to GIF alone.
        if (spec.showSingleMediaType) {
            val types = spec.mimeTypeSet.map { it.mimeTypeName }
            selection.append("${MediaStore.MediaColumns.MIME_TYPE} IN (${types.joinToString(",") { "?" }})")
            selectionArgs.addAll(types)
        } else {
            selection.append("${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?,?)")
            selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        }
        selection.append(" AND ${MediaStore.MediaColumns.SIZE}>0")
        val album = args?.getParcelable<Album>(ARGS_ALBUM)
        if (album != null && !album.isAll) {
            selection.append(" AND bucket_id=?")
            selectionArgs.add(album.id)
        }
        return CursorLoader(
            context!!.get()!!, MediaStore.Files.getContentUri("external"), PROJECTION,
            selection.toString(), selectionArgs.toTypedArray(), "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        callbacks?.onAlbumMediaLoad(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        callbacks?.onAlbumMediaReset()
    }

    interface AlbumMediaCallbacks {
        fun onAlbumMediaLoad(cursor: Cursor?)

        fun onAlbumMediaReset()
    }

    companion object {
        private const val LOADER_ID = 2
        private const val ARGS_ALBUM = "args_album"
        private val PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration"
        )
    }
}
