/*
 * Describes one selectable effect as an entry that implements Magic and Parcelable, and supplies
 * the full catalog of such entries from the companion object. Each entry pairs a GIF path under
 * the assets folder with a thumbnail URI, and a keepRatio flag. It also carries two mutable ints,
 * indexMedia and positionMagic, which both start at -1. Entries move between Android components as
 * parcels. writeToParcel and Creator.createFromParcel must handle the same seven values in the
 * same order, or decoding shifts every later field.
 */
package com.selvolor.outrovideo.textanimation.data.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * The constructor takes id and thumb as overrides from Magic. keepRatio defaults to false and is
 * true only where the catalog passes a fifth argument. indexMedia and positionMagic are var, so
 * they can change after creation. Because this is a data class, equals and hashCode include them,
 * and changing either one changes how the entry compares and hashes.
 */
data class EffectEntity(
    override val id: Int,
    val name: String,
    val path: String,
    override val thumb: String,
    val keepRatio: Boolean = false,
    var indexMedia: Int = -1,
    var positionMagic: Int = -1
) : Magic, Parcelable {
    // An id of -1 marks the "no effect" entry.
    override fun isDefault(): Boolean = id == -1

    /**
     * Holds the static catalog builder and the CREATOR that Android's parcel machinery requires.
     */
    companion object {

        /**
         * Each call builds new EffectEntity instances, so setting indexMedia or positionMagic on
         * one returned entry does not affect a later call's list. The result is typed as
         * List<Magic>, so callers must cast an element to EffectEntity to reach path, keepRatio or
         * the mutable fields. The list order is not id order: the first element is the id -1
         * default, and id 1 sits after id 20. Code that picks by position must use list indexes,
         * not ids.
         */
        fun getEffects(): List<Magic> {
            return listOf(
                EffectEntity(-1, "", "", ""),
                EffectEntity(
                    2,
                    "Effect 2",
                    "effects/basic-14.gif",
                    "file:///android_asset/effects/thumb/basic-14.gif"
                ),
                EffectEntity(
                    3,
                    "Effect 3",
                    "effects/basic-17.gif",
                    "file:///android_asset/effects/thumb/basic-17.gif",
                    true
                ),
                EffectEntity(
                    4,
                    "Effect 4",
                    "effects/default-2.gif",
                    "file:///android_asset/effects/thumb/default-2.gif"
                ),

                EffectEntity(
                    5,
                    "Effect 5",
                    "effects/default-5.gif",
                    "file:///android_asset/effects/thumb/default-5.gif"
                ),
                EffectEntity(
                    6,
                    "Effect 6",
                    "effects/default-7.gif",
                    "file:///android_asset/effects/thumb/default-7.gif"
                ),
                EffectEntity(
                    7,
                    "Effect 7",
                    "effects/default-11.gif",
                    "file:///android_asset/effects/thumb/default-11.gif"
                ),
                EffectEntity(
                    8,
                    "Effect 8",
                    "effects/default-12.gif",
                    "file:///android_asset/effects/thumb/default-12.gif"
                ),
                EffectEntity(
                    9,
                    "Effect 9",
                    "effects/default-13.gif",
                    "file:///android_asset/effects/thumb/default-13.gif"
                ),
                EffectEntity(
                    10,
                    "Effect 10",
                    "effects/default-14.gif",
                    "file:///android_asset/effects/thumb/default-14.gif"
                ),
                EffectEntity(
                    11,
                    "Effect 11",
                    "effects/default-16.gif",
                    "file:///android_asset/effects/thumb/default-16.gif",
                    true
                ),
                EffectEntity(
                    12,
                    "Effect 12",
                    "effects/default-18.gif",
                    "file:///android_asset/effects/thumb/default-18.gif",
                ),
                EffectEntity(
                    13,
                    "Effect 13",
                    "effects/default-19.gif",
                    "file:///android_asset/effects/thumb/default-19.gif"
                ),

                EffectEntity(
                    14,
                    "Effect 14",
                    "effects/defaultfire-13.gif",
                    "file:///android_asset/effects/thumb/defaultfire-13.gif"
                ),
                EffectEntity(
                    15,
                    "Effect 15",
                    "effects/default-prank-19.gif",
                    "file:///android_asset/effects/thumb/default-prank-19.gif"
                ),

                EffectEntity(
                    16,
                    "Effect 16",
                    "effects/happy-2.gif",
                    "file:///android_asset/effects/thumb/happy-2.gif",
                    true
                ),
                EffectEntity(
                    17,
                    "Effect 17",
                    "effects/happy-4.gif",
                    "file:///android_asset/effects/thumb/happy-4.gif",
                    true
                ),
                EffectEntity(
                    18,
                    "Effect 18",
                    "effects/happy-5.gif",
                    "file:///android_asset/effects/thumb/happy-5.gif",
                ),
                EffectEntity(
                    19,
                    "Effect 19",
                    "effects/happy-6.gif",
                    "file:///android_asset/effects/thumb/happy-6.gif",
                    true
                ),
                EffectEntity(
                    20,
                    "Effect 20",
                    "effects/happy-9.gif",
                    "file:///android_asset/effects/thumb/happy-9.gif",
                    true
                ),
                EffectEntity(
                    1,
                    "Effect 1",
                    "effects/basic-6.gif",
                    "file:///android_asset/effects/thumb/basic-6.gif",
                    true
                ),

                EffectEntity(
                    21,
                    "Effect 21",
                    "effects/happy-11.gif",
                    "file:///android_asset/effects/thumb/happy-11.gif",
                    ),
                EffectEntity(
                    22,
                    "Effect 22",
                    "effects/light-1.gif",
                    "file:///android_asset/effects/thumb/light-1.gif",
                    true
                ),
                EffectEntity(
                    23,
                    "Effect 23",
                    "effects/nature-17.gif",
                    "file:///android_asset/effects/thumb/nature-17.gif",
                ),

                EffectEntity(
                    24,
                    "Effect 24",
                    "effects/nature-21.gif",
                    "file:///android_asset/effects/thumb/nature-21.gif",
                ),
                EffectEntity(
                    25,
                    "Effect 25",
                    "effects/other-1.gif",
                    "file:///android_asset/effects/thumb/other-1.gif",
                ),
                EffectEntity(
                    26,
                    "Effect 26",
                    "effects/other-17.gif",
                    "file:///android_asset/effects/thumb/other-17.gif",
                ),
                EffectEntity(
                    27,
                    "Effect 27",
                    "effects/other-18.gif",
                    "file:///android_asset/effects/thumb/other-18.gif",
                ),

                EffectEntity(
                    28,
                    "Effect 28",
                    "effects/other-23.gif",
                    "file:///android_asset/effects/thumb/other-23.gif",
                ),
                EffectEntity(
                    29,
                    "Effect 29",
                    "effects/other-24.gif",
                    "file:///android_asset/effects/thumb/other-24.gif",
                ),
                EffectEntity(
                    30,
                    "Effect 30",
                    "effects/other-26.gif",
                    "file:///android_asset/effects/thumb/other-26.gif",
                ),
                EffectEntity(
                    32,
                    "Effect 32",
                    "effects/rainandsnow-3.gif",
                    "file:///android_asset/effects/thumb/rainandsnow-3.gif",
                ),
                EffectEntity(
                    33,
                    "Effect 33",
                    "effects/rainandsnow-5.gif",
                    "file:///android_asset/effects/thumb/rainandsnow-5.gif",
                ),
                EffectEntity(
                    34,
                    "Effect 34",
                    "effects/rainandsnow-6.gif",
                    "file:///android_asset/effects/thumb/rainandsnow-6.gif",
                ),
                EffectEntity(
                    35,
                    "Effect 35",
                    "effects/rainandsnow-22.gif",
                    "file:///android_asset/effects/thumb/effect_18_thumb.gif",
                ),
                EffectEntity(
                    36,
                    "Effect 36",
                    "effects/rainandsnow-24.gif",
                    "file:///android_asset/effects/thumb/rainandsnow-24.gif",
                ),
                EffectEntity(
                    38,
                    "Effect 38",
                    "effects/sweet-4.gif",
                    "file:///android_asset/effects/thumb/sweet-4.gif",
                ),
                EffectEntity(
                    39,
                    "Effect 39",
                    "effects/sweet-7.gif",
                    "file:///android_asset/effects/thumb/sweet-7.gif",
                ),
                EffectEntity(
                    40,
                    "Effect 40",
                    "effects/sweet-8.gif",
                    "file:///android_asset/effects/thumb/sweet-8.gif",
                ),
                EffectEntity(
                    41,
                    "Effect 41",
                    "effects/sweet-9.gif",
                    "file:///android_asset/effects/thumb/sweet-9.gif",
                ),

                )
        }


        @JvmField
        val CREATOR: Parcelable.Creator<EffectEntity> = Creator()

    }

    /**
     * Rebuilds entries from parcels by reading values in exactly the order writeToParcel wrote
     * them.
     */
    class Creator : Parcelable.Creator<EffectEntity> {
        /**
         * The parcel's read position must be at the start of this entry's data, since the reads
         * are purely sequential.
         */
        override fun createFromParcel(parcel: Parcel): EffectEntity {
            // The three !! calls throw NullPointerException if a string slot holds null.
            // writeToParcel always writes non-null Kotlin Strings, so its own output decodes.
            // keepRatio comes back from an int, with any nonzero value meaning true, which matches
            // the 1 or 0 written on the other side.
            return EffectEntity(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Used by Android when it unparcels a typed array of entries.
         */
        override fun newArray(size: Int): Array<EffectEntity?> {
            // Returns an array whose slots are all null, for example size 3 gives [null, null,
            // null], which the caller then fills.
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes seven values: id, name, path, thumb, keepRatio, indexMedia and positionMagic. Adding
     * or reordering a field requires the same change in createFromParcel, or every later read gets
     * the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(thumb)
        // Parcel has no boolean write here, so the flag becomes 1 or 0, and createFromParcel reads
        // it back with readInt() != 0.
        dest.writeInt(if (keepRatio) 1 else 0)
        // Default values of -1 are written as they are. An entry whose indexMedia and
        // positionMagic were never set therefore arrives with both still at -1.
        dest.writeInt(indexMedia)
        dest.writeInt(positionMagic)
    }

    /**
     * Returns 0 because an entry holds only ints and strings and no file descriptors.
     */
    override fun describeContents() = 0
}
