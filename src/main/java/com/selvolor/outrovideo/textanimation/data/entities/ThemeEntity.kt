/*
 * Describes one theme choice: an id, an asset thumbnail URI, ids for a filter, a frame and a music
 * track, and an image count. The companion also holds the fixed list of themes. That list starts
 * with a placeholder whose id is -1, and isDefault recognises it. writeToParcel writes the six
 * fields in one order, and CREATOR reads them back in that same order.
 */
package com.selvolor.outrovideo.textanimation.data.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals and hashCode use all six constructor fields, so two entries with the
 * same id but a different musicId are not equal.
 */
data class ThemeEntity(
    override val id: Int,
    override val thumb: String,
    val filterId: Int,
    val frameId: Int,
    val musicId: Int,
    val totalImage: Int
) : Magic, Parcelable {
    /**
     * In themes this is true only for the leading placeholder, because every other entry takes one
     * of the ID constants from 0 to 10.
     */
    override fun isDefault(): Boolean = id == -1

    companion object {
        /**
         * Each id from 0 to 10 appears exactly once in themes, but the list is not in id order.
         * Thumbnail numbers follow list position, so THEME_NEXT_IMAGE_SO_FAST_ID (10) uses
         * theme_1.png.
         */
        const val THEME_FACE_IN_OUT_ID = 0
        const val THEME_ZOOM_OUT_AND_SLIDE_ID = 1
        const val THEME_RANDOM_WITH_FRAME_ID = 2
        const val THEME_SHAKING_RANDOM_ID = 3
        const val THEME_HORIZONTAL_RTL_ID = 4
        const val THEME_VERTICAL_BTT_ID = 5
        const val THEME_SLIDE_HORIZONTAL_ID = 6
        const val THEME_ROTATE_ONE_ID = 7
        const val THEME_FAST_ZOOM_OUT_ID = 8
        const val THEME_SLIDE_FROM_TOP_ZOOM_OUT_ID = 9
        const val THEME_NEXT_IMAGE_SO_FAST_ID = 10

        /**
         * This is a getter, so every read builds a new list of new objects, and index 0 is always
         * the placeholder. The element type is Magic, so callers must cast to ThemeEntity to read
         * filterId, frameId, musicId or totalImage.
         */
        val themes: List<Magic>
            get() = listOf(
                ThemeEntity(
                    id = -1,
                    thumb = "",
                    filterId = -1,
                    frameId = -1,
                    musicId = -1,
                    totalImage = -1
                ),
                ThemeEntity(
                    id = THEME_NEXT_IMAGE_SO_FAST_ID,
                    thumb = "file:///android_asset/themes/theme_1.png",
                    filterId = -1,
                    frameId = -1,
                    musicId = 3,
                    totalImage = 34
                ),
                ThemeEntity(
                    id = THEME_FAST_ZOOM_OUT_ID,
                    thumb = "file:///android_asset/themes/theme_2.png",
                    filterId = -1,
                    frameId = -1,
                    musicId = 10,
                    totalImage = 18
                ),
                ThemeEntity(
                    id = THEME_FACE_IN_OUT_ID,
                    thumb = "file:///android_asset/themes/theme_3.png",
                    filterId = 6,
                    frameId = -1,
                    musicId = 8,
                    totalImage = 10
                ),
                ThemeEntity(
                    id = THEME_RANDOM_WITH_FRAME_ID,
                    thumb = "file:///android_asset/themes/theme_4.png",
                    filterId = 17,
                    frameId = -1,
                    musicId = 18,
                    totalImage = 17
                ),
                ThemeEntity(
                    id = THEME_SHAKING_RANDOM_ID,
                    thumb = "file:///android_asset/themes/theme_5.png",
                    filterId = -1,
                    frameId = -1,
                    musicId = 14,
                    totalImage = 24
                ),
                ThemeEntity(
                    id = THEME_SLIDE_HORIZONTAL_ID,
                    thumb = "file:///android_asset/themes/theme_6.png",
                    filterId = -1,
                    frameId = -1,
                    musicId = 13,
                    totalImage = 14
                ),
                ThemeEntity(
                    id = THEME_ZOOM_OUT_AND_SLIDE_ID,
                    thumb = "file:///android_asset/themes/theme_7.png",
                    filterId = -1,
                    frameId = -1,
                    musicId = 15,
                    totalImage = 11
                ),
                ThemeEntity(
                    id = THEME_SLIDE_FROM_TOP_ZOOM_OUT_ID,
                    thumb = "file:///android_asset/themes/theme_8.png",
                    filterId = -1,
                    frameId = -1,
                    musicId = 6,
                    totalImage = 10
                ),
                ThemeEntity(
                    id = THEME_HORIZONTAL_RTL_ID,
                    thumb = "file:///android_asset/themes/theme_9.png",
                    filterId = -1,
                    frameId = 17,
                    musicId = 17,
                    totalImage = 12
                ),
                ThemeEntity(
                    id = THEME_VERTICAL_BTT_ID,
                    thumb = "file:///android_asset/themes/theme_10.png",
                    filterId = -1,
                    frameId = 18,
                    musicId = 19,
                    totalImage = 12
                ),
                ThemeEntity(
                    id = THEME_ROTATE_ONE_ID,
                    thumb = "file:///android_asset/themes/theme_11.png",
                    filterId = -1,
                    frameId = -1,
                    musicId = 16,
                    totalImage = 12
                )
            )


        @JvmField
        val CREATOR = object : Parcelable.Creator<ThemeEntity> {
            override fun createFromParcel(parcel: Parcel): ThemeEntity {
                // The reads must match the order of writeToParcel exactly. Swapping two readInt
                // calls would silently put musicId into frameId, for example. The !! on thumb
                // throws if a null string is read, and writeToParcel never writes one because
                // thumb is non-null.
                return ThemeEntity(
                    id = parcel.readInt(),
                    thumb = parcel.readString()!!,
                    filterId = parcel.readInt(),
                    frameId = parcel.readInt(),
                    musicId = parcel.readInt(),
                    totalImage = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ThemeEntity?> {
                // Returns an array of nulls of the requested size, which the Parcel fills when it
                // reads arrays of this type.
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Zero means the parceled form carries no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of these writes is the stored format. A new field must be appended here and
        // read at the same position in createFromParcel.
        dest.writeInt(id)
        dest.writeString(thumb)
        dest.writeInt(filterId)
        dest.writeInt(frameId)
        dest.writeInt(musicId)
        dest.writeInt(totalImage)
    }
}
