package com.selvolor.outrovideo.textanimation.data.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Equality and hashCode come from all four constructor fields, so frames sharing id 0 are still
 * distinct values. id and thumb satisfy Magic.
 */
data class FrameEntity(
    override val id: Int,
    val name: String,
    val path: String,
    override val thumb: String
) : Parcelable, Magic {
    /**
     * True only when id is -1, as for FrameEntity(-1, "", "", "") at the head of getFrames. Every
     * asset frame has id 0 and returns false, whatever its strings hold.
     */
    override fun isDefault(): Boolean = id == -1

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order id, name, path, thumb is the contract createFromParcel depends on, and any
     * change to the fields must be made in both places together. flags is ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(thumb)
    }

    class Creator : Parcelable.Creator<FrameEntity> {
        override fun createFromParcel(parcel: Parcel): FrameEntity {
            // Reads in the same order as writeToParcel: the int becomes id, and the three strings,
            // evaluated left to right, become name, path and thumb. A null at any string slot
            // throws at its !!. Parcels written by writeToParcel never contain one, because the
            // properties are non-null.
            return FrameEntity(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FrameEntity?> {
            // Returns a null-filled array of the requested size for the framework to populate.
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Publishes CREATOR as a static field on FrameEntity, the name and place the Parcelable
         * machinery looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FrameEntity> = Creator()

        fun getFrames(): List<Magic> =
            listOf(
                FrameEntity(-1, "", "", ""),
                FrameEntity(
                    0,
                    "frames/square/frame2504202001.png",
                    "file:///android_asset/frames/square/frame2504202001.png",
                    "file:///android_asset/frames/square/frame2504202001.png"
                ),
                FrameEntity(
                    0,
                    "frames/rectangle/new_frame_1.png",
                    "file:///android_asset/frames/rectangle/new_frame_1.png",
                    "file:///android_asset/frames/rectangle/new_frame_1.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/new_frame_2.png",
                    "file:///android_asset/frames/square/new_frame_2.png",
                    "file:///android_asset/frames/square/new_frame_2.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/new_frame_3.png",
                    "file:///android_asset/frames/square/new_frame_3.png",
                    "file:///android_asset/frames/square/new_frame_3.png"
                ),
                FrameEntity(
                    0,
                    "frames/cylinder/frame_1.png",
                    "file:///android_asset/frames/cylinder/frame_1.png",
                    "file:///android_asset/frames/cylinder/frame_1.png"
                ),
                FrameEntity(
                    0,
                    "frames/cylinder/frame_2.png",
                    "file:///android_asset/frames/cylinder/frame_2.png",
                    "file:///android_asset/frames/cylinder/frame_2.png"
                ),
                FrameEntity(
                    0,
                    "frames/cylinder/libraframe_1.png",
                    "file:///android_asset/frames/cylinder/libraframe_1.png",
                    "file:///android_asset/frames/cylinder/libraframe_1.png"
                ),
                FrameEntity(
                    0,
                    "frames/cylinder/libraframe_2.png",
                    "file:///android_asset/frames/cylinder/libraframe_2.png",
                    "file:///android_asset/frames/cylinder/libraframe_2.png"
                ),
                FrameEntity(
                    0,
                    "frames/cylinder/libraframe_12.png",
                    "file:///android_asset/frames/cylinder/libraframe_12.png",
                    "file:///android_asset/frames/cylinder/libraframe_12.png"
                ),
                FrameEntity(
                    0,
                    "frames/cylinder/libraframe_15.png",
                    "file:///android_asset/frames/cylinder/libraframe_15.png",
                    "file:///android_asset/frames/cylinder/libraframe_15.png"
                ),
                FrameEntity(
                    0,
                    "frames/rectangle/libraframe_3.png",
                    "file:///android_asset/frames/rectangle/libraframe_3.png",
                    "file:///android_asset/frames/rectangle/libraframe_3.png"
                ),
                FrameEntity(
                    0,
                    "frames/rectangle/libraframe_11.png",
                    "file:///android_asset/frames/rectangle/libraframe_11.png",
                    "file:///android_asset/frames/rectangle/libraframe_11.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/frame_4.png",
                    "file:///android_asset/frames/square/frame_4.png",
                    "file:///android_asset/frames/square/frame_4.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/libraframe_4.png",
                    "file:///android_asset/frames/square/libraframe_4.png",
                    "file:///android_asset/frames/square/libraframe_4.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/libraframe_5.png",
                    "file:///android_asset/frames/square/libraframe_5.png",
                    "file:///android_asset/frames/square/libraframe_5.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/libraframe_7.png",
                    "file:///android_asset/frames/square/libraframe_7.png",
                    "file:///android_asset/frames/square/libraframe_7.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/libraframe_8.png",
                    "file:///android_asset/frames/square/libraframe_8.png",
                    "file:///android_asset/frames/square/libraframe_8.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/libraframe_9.png",
                    "file:///android_asset/frames/square/libraframe_9.png",
                    "file:///android_asset/frames/square/libraframe_9.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/libraframe_10.png",
                    "file:///android_asset/frames/square/libraframe_10.png",
                    "file:///android_asset/frames/square/libraframe_10.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/libraframe_13.png",
                    "file:///android_asset/frames/square/libraframe_13.png",
                    "file:///android_asset/frames/square/libraframe_13.png"
                ),
                FrameEntity(
                    0,
                    "frames/square/libraframe_14.png",
                    "file:///android_asset/frames/square/libraframe_14.png",
                    "file:///android_asset/frames/square/libraframe_14.png"
                )
            )
    }
}
