/*
 * Describes one transition choice: an id, a display name, an asset thumbnail URI, an optional
 * effect asset path and a flag for needing two images. It also holds two mutable slots, indexMedia
 * and positionMagic, which start at -1. The companion builds the fixed catalogue, which starts
 * with a placeholder whose id is -1, and isDefault picks that placeholder out. writeToParcel and
 * CREATOR move all seven fields through a Parcel in the same order, the two mutable ones included.
 */
package com.selvolor.outrovideo.textanimation.data.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * indexMedia and positionMagic are var but sit in the data class constructor, so assigning them
 * changes equals and hashCode. Do not change them while the instance is a key in a hash-based set
 * or map. The defaults let catalogue entries leave out effect and needTwoImage, so most entries
 * have an empty effect and false.
 */
data class TransitionEntity(
    override val id: Int,
    val name: String,
    override val thumb: String,
    val effect: String = "",
    val needTwoImage: Boolean = false,
    var indexMedia: Int = -1,
    var positionMagic: Int = -1
) : Magic, Parcelable {
    /**
     * Only the first catalogue entry has id -1, and every other id in transitions is positive and
     * appears only once.
     */
    override fun isDefault(): Boolean = id == -1

    companion object {
        val transitions: List<Magic>
            get() = listOf(
                TransitionEntity(
                    -1,
                    "",
                    ""
                ),
                TransitionEntity(
                    21,
                    "Transition 21",
                    "file:///android_asset/transitions/transition20_new.png",
                    "transitions/effects/transition_black_effect.jpg"
                ),
                TransitionEntity(
                    28,
                    "Transition 26",
                    "file:///android_asset/transitions/transition26_new.png",
                    "transitions/effects/transition_the_end_effect.jpg",
                    true
                ),

                TransitionEntity(
                    1,
                    "Transition 1",
                    "file:///android_asset/transitions/transition1_new.png"
                ),

                TransitionEntity(
                    3,
                    "Transition 3",
                    "file:///android_asset/transitions/transition2_new.png"
                ),


                TransitionEntity(
                    4,
                    "Transition 4",
                    "file:///android_asset/transitions/transition3_new.png",
                ),
                TransitionEntity(
                    5,
                    "Transition 5",
                    "file:///android_asset/transitions/transition4_new.png",
                ),
                TransitionEntity(
                    6,
                    "Transition 6",
                    "file:///android_asset/transitions/transition5_new.png"
                ),
                TransitionEntity(
                    7,
                    "Transition 7",
                    "file:///android_asset/transitions/transition6_new.png"
                ),
                TransitionEntity(
                    8,
                    "Transition 8",
                    "file:///android_asset/transitions/transition7_new.png",
                ),

                TransitionEntity(
                    9,
                    "Transition 9",
                    "file:///android_asset/transitions/transition8_new.png",
                ),

                TransitionEntity(
                    11,
                    "Transition 11",
                    "file:///android_asset/transitions/transition9_new.png"
                ),

                TransitionEntity(
                    12,
                    "Transition 12",
                    "file:///android_asset/transitions/transition10_new.png"
                ),


                TransitionEntity(
                    13,
                    "Transition 13",
                    "file:///android_asset/transitions/transition11_new.png",
                ),


                TransitionEntity(
                    14,
                    "Transition 14",
                    "file:///android_asset/transitions/transition12_new.png",
                ),

                TransitionEntity(
                    15,
                    "Transition 15",
                    "file:///android_asset/transitions/transition13_new.png",
                ),


                TransitionEntity(
                    17,
                    "Transition 17",
                    "file:///android_asset/transitions/transition15_new.png",
                    "transitions/effects/transition_rainbow_left_to_right_effect.png",
                ),


                TransitionEntity(
                    23,
                    "Transition 23",
                    "file:///android_asset/transitions/transition21_new.png",
                    "transitions/effects/transition_the_end_effect.jpg",
                    true
                ),

                TransitionEntity(
                    24,
                    "Transition 22",
                    "file:///android_asset/transitions/transition22_new.png",
                    "transitions/effects/transition_the_end_effect.jpg",
                    true
                ),
                TransitionEntity(
                    25,
                    "Transition 23",
                    "file:///android_asset/transitions/transition23_new.png",
                    "transitions/effects/transition_the_end_effect.jpg",
                    true
                ),

                TransitionEntity(
                    26,
                    "Transition 24",
                    "file:///android_asset/transitions/transition24_new.png",
                    "transitions/effects/transition_the_end_effect.jpg",
                    true
                ),


                TransitionEntity(
                    27,
                    "Transition 25",
                    "file:///android_asset/transitions/transition25_new.png",
                    "transitions/effects/transition_the_end_effect.jpg",
                    true
                ),


                TransitionEntity(
                    22,
                    "Transition 22",
                    "file:///android_asset/transitions/transition19_new.png",
                    "transitions/effects/transition_the_end_effect.jpg"
                )

            )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TransitionEntity> {
            // The reads follow the exact order of writeToParcel. needTwoImage becomes true for any
            // non-zero int, which matches the 1 or 0 that is written. The !! on name, thumb and
            // effect throws if a null string is read, and writeToParcel never writes one because
            // all three are non-null.
            override fun createFromParcel(parcel: Parcel): TransitionEntity = TransitionEntity(
                id = parcel.readInt(),
                name = parcel.readString()!!,
                thumb = parcel.readString()!!,
                effect = parcel.readString()!!,
                needTwoImage = parcel.readInt() != 0,
                indexMedia = parcel.readInt(),
                positionMagic = parcel.readInt()
            )

            override fun newArray(size: Int): Array<TransitionEntity?> {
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
        // These seven writes form the stored format, and adding a field means appending it here
        // and in createFromParcel. indexMedia and positionMagic are written too, so a copy rebuilt
        // from the Parcel keeps their current values rather than resetting them to -1.
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(thumb)
        dest.writeString(effect)
        // Parcel has no Boolean write here, so the flag is stored as 1 for true and 0 for false.
        dest.writeInt(if (needTwoImage) 1 else 0)
        dest.writeInt(indexMedia)
        dest.writeInt(positionMagic)
    }
}
