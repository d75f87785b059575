/* Stand-in for the forked Matisse media picker (not served): the album the grid shows. */
package com.zhihu.matisse.internal.entity

import android.os.Parcel
import android.os.Parcelable

/** An album: a media bucket of the device, or every picture and video when [id] is [ALBUM_ID_ALL]. */
class Album(val id: String, val displayName: String) : Parcelable {
    val isAll: Boolean get() = id == ALBUM_ID_ALL

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(displayName)
    }

    companion object {
        const val ALBUM_ID_ALL = "-1"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Album> {
            override fun createFromParcel(source: Parcel) = Album(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Album>(size)
        }
    }
}
