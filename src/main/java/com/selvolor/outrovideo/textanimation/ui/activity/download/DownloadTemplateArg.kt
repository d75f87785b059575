/*
 * Passes a template entity and an integer type between screens as a Parcelable. The entity goes
 * into the parcel as a Serializable and the type as an int.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.download

import android.os.Parcel
import android.os.Parcelable
import com.selvolor.outrovideo.textanimation.data.entities.MainDataTemplateEntity

data class DownloadTemplateArg(
    val entity: MainDataTemplateEntity,
    val type: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(entity)
        dest.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<DownloadTemplateArg> {
        /**
         * Fields are read in the same order writeToParcel wrote them, and the read object is cast
         * back to MainDataTemplateEntity.
         */
        override fun createFromParcel(parcel: Parcel): DownloadTemplateArg {
            return DownloadTemplateArg(
                parcel.readSerializable() as MainDataTemplateEntity,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DownloadTemplateArg?> {
            return arrayOfNulls(size)
        }
    }
}
