/*
 * Describes one effect by name, asset path, thumbnail, a keepRatio flag, an id and two index
 * fields, and carries it between Android components as a Parcelable. writeToParcel and the CREATOR
 * companion must keep one matching field order. hashCode and toString are written by hand, while
 * equals stays generated from all seven properties.
 */
package com.selvolor.outrovideo.textanimation.entities

import android.os.Parcel
import android.os.Parcelable

data class EffectEntity(
    @JvmField val name: String,
    @JvmField val path: String,
    @JvmField val thumb: String,
    @JvmField val keepRatio: Boolean,
    @JvmField val id: Int,
    @JvmField val indexMedia: Int,
    @JvmField val positionMagic: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Hash and text start with the id, not with the constructor order
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, so the result depends on field
        // order. All seven properties that equals compares are included, so equal objects still
        // hash alike.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + thumb.hashCode()
        result = 31 * result + keepRatio.hashCode()
        result = 31 * result + indexMedia
        result = 31 * result + positionMagic
        return result
    }

    override fun toString(): String {
        return "EffectEntity(id=$id, name=$name, path=$path, thumb=$thumb, keepRatio=$keepRatio, " +
                "indexMedia=$indexMedia, positionMagic=$positionMagic)"
    }

    /**
     * The order is id, then the three strings, then keepRatio as 1 or 0, then the two index ints.
     * createFromParcel must read them back in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(path)
        out.writeString(thumb)
        out.writeInt(if (keepRatio) 1 else 0)
        out.writeInt(indexMedia)
        out.writeInt(positionMagic)
    }

    companion object CREATOR : Parcelable.Creator<EffectEntity> {
        override fun createFromParcel(parcel: Parcel): EffectEntity {
            val id = parcel.readInt()
            val name = parcel.readString()
            val path = parcel.readString()
            val thumb = parcel.readString()
            // Any nonzero int reads as true, so a written 1 restores keepRatio = true.
            val keepRatio = parcel.readInt() != 0
            val indexMedia = parcel.readInt()
            val positionMagic = parcel.readInt()
            // Reading order differs from constructor order, so id is passed fifth. A null string
            // from the parcel makes !! throw NullPointerException.
            return EffectEntity(name!!, path!!, thumb!!, keepRatio, id, indexMedia, positionMagic)
        }

        override fun newArray(size: Int): Array<EffectEntity?> {
            return arrayOfNulls(size)
        }
    }

}
