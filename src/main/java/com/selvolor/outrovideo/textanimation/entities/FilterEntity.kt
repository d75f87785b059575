/*
 * Holds a filter's id, name, asset path and thumbnail and moves it between Android components as a
 * Parcelable. writeToParcel and createFromParcel use the same order: id first, then the three
 * strings.
 */
package com.selvolor.outrovideo.textanimation.entities

import android.os.Parcel
import android.os.Parcelable

data class FilterEntity(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val path: String,
    @JvmField val thumb: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(path)
        out.writeString(thumb)
    }

    companion object CREATOR : Parcelable.Creator<FilterEntity> {
        override fun createFromParcel(parcel: Parcel): FilterEntity {
            val id = parcel.readInt()
            val name = parcel.readString()
            val path = parcel.readString()
            val thumb = parcel.readString()
            // If the parcel yields a null string, !! throws NullPointerException instead of
            // building an entity with a missing field.
            return FilterEntity(id, name!!, path!!, thumb!!)
        }

        override fun newArray(size: Int): Array<FilterEntity?> {
            return arrayOfNulls(size)
        }
    }
}
