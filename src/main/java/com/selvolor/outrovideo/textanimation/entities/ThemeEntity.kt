/*
 * Describes a theme as a thumbnail, the ids of its filter, frame and music, and a total image
 * count, and parcels it by hand. There is no Parcel constructor. CREATOR.createFromParcel reads
 * the values and passes them to the primary constructor, whose parameter order differs from the
 * parcel order.
 */
package com.selvolor.outrovideo.textanimation.entities

import android.os.Parcel
import android.os.Parcelable

class ThemeEntity(
	val thumb: String,
	val id: Int,
	val filterId: Int,
	val frameId: Int,
	val musicId: Int,
	val totalImage: Int
) : Parcelable {
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// id is written first even though thumb is the first constructor parameter, and the reader
		// must follow this order.
		parcel.writeInt(id)
		parcel.writeString(thumb)
		parcel.writeInt(filterId)
		parcel.writeInt(frameId)
		parcel.writeInt(musicId)
		parcel.writeInt(totalImage)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ThemeEntity) return false
		
		if (id != other.id) return false
		if (thumb != other.thumb) return false
		if (filterId != other.filterId) return false
		if (frameId != other.frameId) return false
		if (musicId != other.musicId) return false
		if (totalImage != other.totalImage) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		// For example, with id 2 the seed is 2, and the next step gives 62 plus the thumb's hash.
		// Later steps wrap on int overflow.
		var result = id
		result = 31 * result + thumb.hashCode()
		result = 31 * result + filterId
		result = 31 * result + frameId
		result = 31 * result + musicId
		result = 31 * result + totalImage
		return result
	}
	
	override fun toString(): String =
		"ThemeEntity(id=$id, thumb=$thumb, filterId=$filterId, frameId=$frameId, musicId=$musicId, totalImage=$totalImage)"
	
	companion object CREATOR : Parcelable.Creator<ThemeEntity> {
		override fun createFromParcel(parcel: Parcel): ThemeEntity {
			// read in the same order as writeToParcel: id comes before thumb
			val id = parcel.readInt()
			val thumb = parcel.readString()!!
			val filterId = parcel.readInt()
			val frameId = parcel.readInt()
			val musicId = parcel.readInt()
			val totalImage = parcel.readInt()
			return ThemeEntity(thumb, id, filterId, frameId, musicId, totalImage)
		}
		
		override fun newArray(size: Int): Array<ThemeEntity?> {
			return arrayOfNulls(size)
		}
	}
}
