/* Stand-in for the forked Matisse media picker (not served): one picture or video of the device. */
package com.zhihu.matisse.internal.entity

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.zhihu.matisse.MimeType

data class Item(val id: Long, val mimeType: String, val size: Long, val duration: Long) : Parcelable {
    val isImage: Boolean get() = MimeType.isImage(mimeType)

    val isVideo: Boolean get() = MimeType.isVideo(mimeType)

    val isGif: Boolean get() = MimeType.isGif(mimeType)

    /** The item's MediaStore address, which the picker returns. */
    val contentUri: Uri
        get() = ContentUris.withAppendedId(
            when {
                isImage -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                isVideo -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }, id
        )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(mimeType)
        dest.writeLong(size)
        dest.writeLong(duration)
    }

    companion object {
        /** Reads the row [cursor] stands on (columns of AlbumMediaCollection's query). */
        @JvmStatic
        fun valueOf(cursor: Cursor): Item = Item(
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)) ?: "",
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
            cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<Item> {
            override fun createFromParcel(source: Parcel) =
                Item(source.readLong(), source.readString()!!, source.readLong(), source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<Item>(size)
        }
    }
}
