/*
 * Carries one music track's id, name, path, thumbnail, artist, duration and asset path, and
 * flattens it to and from an Android Parcel. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. Any field added to one must therefore go at the same position
 * in the other.
 */
package com.selvolor.outrovideo.textanimation.entities

import android.os.Parcel
import android.os.Parcelable

class MusicEntity(
	val id: Int,
	val name: String,
	val path: String,
	val thumb: String,
	val artist: String,
	val duration: Long,
	val assetsPath: String
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readLong(),
		parcel.readString()!!
	)
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeString(name)
		parcel.writeString(path)
		parcel.writeString(thumb)
		parcel.writeString(artist)
		parcel.writeLong(duration)
		parcel.writeString(assetsPath)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	/**
	 * Compares every field, so two tracks are equal only when all seven values match.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MusicEntity) return false
		
		if (id != other.id) return false
		if (name != other.name) return false
		if (path != other.path) return false
		if (thumb != other.thumb) return false
		if (artist != other.artist) return false
		if (duration != other.duration) return false
		if (assetsPath != other.assetsPath) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		// Uses the common 31-multiplier hash seeded with id, and each step wraps silently on int
		// overflow. duration goes through Long.hashCode, which folds its high and low 32 bits into
		// one int.
		var result = id
		result = 31 * result + name.hashCode()
		result = 31 * result + path.hashCode()
		result = 31 * result + thumb.hashCode()
		result = 31 * result + artist.hashCode()
		result = 31 * result + duration.hashCode()
		result = 31 * result + assetsPath.hashCode()
		return result
	}
	
	override fun toString(): String =
		"MusicEntity(id=$id, name=$name, path=$path, thumb=$thumb, artist=$artist, duration=$duration, assetsPath=$assetsPath)"
	
	companion object CREATOR : Parcelable.Creator<MusicEntity> {
		override fun createFromParcel(parcel: Parcel): MusicEntity {
			return MusicEntity(parcel)
		}
		
		override fun newArray(size: Int): Array<MusicEntity?> {
			return arrayOfNulls(size)
		}
	}
}
