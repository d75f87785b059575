/*
 * Describes a transition (name, thumbnail, an effect string, whether it needs two images, id, a
 * media index and a position) and writes it to and reads it from an Android Parcel. MediaEntity
 * nests this entity inside its own parcel data by calling writeToParcel directly and
 * TransitionEntity.createFromParcel. Because of that, the order written here is also part of
 * MediaEntity's layout.
 */
package com.selvolor.outrovideo.textanimation.entities

import android.os.Parcel
import android.os.Parcelable

class TransitionEntity(
	val name: String,
	val thumb: String,
	val effect: String,
	val needTwoImage: Boolean,
	val id: Int,
	val indexMedia: Int,
	val positionMagic: Int
) : Parcelable {
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeString(name)
		parcel.writeString(thumb)
		parcel.writeString(effect)
		// The flag is stored as int 1 or 0, and the reader treats any non-zero value as true.
		parcel.writeInt(if (needTwoImage) 1 else 0)
		parcel.writeInt(indexMedia)
		parcel.writeInt(positionMagic)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TransitionEntity) return false
		
		if (id != other.id) return false
		if (name != other.name) return false
		if (thumb != other.thumb) return false
		if (effect != other.effect) return false
		if (needTwoImage != other.needTwoImage) return false
		if (indexMedia != other.indexMedia) return false
		if (positionMagic != other.positionMagic) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + name.hashCode()
		result = 31 * result + thumb.hashCode()
		result = 31 * result + effect.hashCode()
		// 1231 and 1237 are the values java.lang.Boolean.hashCode uses for true and false.
		result = 31 * result + if (needTwoImage) 1231 else 1237
		result = 31 * result + indexMedia
		result = 31 * result + positionMagic
		return result
	}
	
	override fun toString(): String =
		"TransitionEntity(id=$id, name=$name, thumb=$thumb, effect=$effect, needTwoImage=$needTwoImage, indexMedia=$indexMedia, positionMagic=$positionMagic)"
	
	companion object CREATOR : Parcelable.Creator<TransitionEntity> {
		override fun createFromParcel(parcel: Parcel): TransitionEntity {
			// read in the same order as writeToParcel: id comes first
			val id = parcel.readInt()
			val name = parcel.readString()!!
			val thumb = parcel.readString()!!
			val effect = parcel.readString()!!
			val needTwoImage = parcel.readInt() != 0
			val indexMedia = parcel.readInt()
			val positionMagic = parcel.readInt()
			// The constructor order is name, thumb, effect, needTwoImage, id, so id is passed
			// fifth even though it is read first.
			return TransitionEntity(name, thumb, effect, needTwoImage, id, indexMedia, positionMagic)
		}
		
		override fun newArray(size: Int): Array<TransitionEntity?> {
			return arrayOfNulls(size)
		}
	}
}
