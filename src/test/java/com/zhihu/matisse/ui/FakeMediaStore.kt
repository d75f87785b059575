/*
 * Stands in for MediaStore's provider so that the picker's loader reads rows the tests insert. Its
 * one piece of state is the rows list. insert appends a copy of the values with an id and a media
 * type. query lists every row under the requested columns. getType looks a row up again by its id.
 * Since nothing is ever removed, a row's id is always its position in the list plus one.
 */
package com.zhihu.matisse.ui

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore

/**
 * The device's MediaStore for the picker tests: keeps the rows inserted under images or video,
 * and answers every query with all of them, in the order inserted. It does no SQL, so it does not
 * apply the query's selection or order.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * The insertion order here is the order query returns.
     */
    private val rows = ArrayList<ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The caller's values are copied, so later changes to them do not reach the stored row.
        val row = ContentValues(values)
        // Ids start at 1 and follow the list size, so the rows inserted in a test get ids 1, 2 and
        // 3.
        val id = rows.size + 1L
        row.put(MediaStore.Files.FileColumns._ID, id)
        row.put(
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            if (uri.pathSegments.contains("video")) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
        )
        rows.add(row)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        // With no projection, only the _ID column is returned.
        val columns = projection ?: arrayOf(MediaStore.Files.FileColumns._ID)
        val cursor = MatrixCursor(columns)
        for (row in rows) {
            // A column the row lacks is filled with null, because ContentValues.get returns null
            // for a missing key.
            cursor.addRow(columns.map { row.get(it) })
        }
        return cursor
    }

    /** The MIME type the row was inserted with, as the device's MediaStore keeps it. */
    override fun getType(uri: Uri): String? =
        rows.getOrNull(ContentUris.parseId(uri).toInt() - 1)?.getAsString(MediaStore.MediaColumns.MIME_TYPE)

    /**
     * delete changes nothing and reports zero rows affected.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    /**
     * update changes nothing and reports zero rows affected.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
