/*
 * Holds one picked media item (original, cropped and edited image paths, creation time, video
 * paths, and an optional transition and effect) and moves it through an Android Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order. Each nullable nested
 * entity is preceded by an int flag, so the reader knows whether to call that entity's CREATOR.
 * Equality and hashing look only at imageRealPath and createdTime.
 */
package com.selvolor.outrovideo.textanimation.entities

import android.os.Parcel
import android.os.Parcelable

import unnamed.StringReplacer

class MediaEntity(
	val imageRealPath: String, //đường dẫn gốc
	val imageCroppedPath: String, //đường dẫn crop ảnh
	val imageEditedPath: String, //đường dẫn ảnh đã chỉnh sửa
	val createdTime: String,
	@Transient
	val _videoRealPath: String, //đường dẫn gốc video
	@Transient
	val _transition: TransitionEntity?, //transition của ảnh hiện tại
	@Transient
	val _effect: EffectEntity?, //effect của ảnh hiện tại
	@Transient
	val _videoEditedPath: String //đường dẫn video đã chỉnh sửa
) : Parcelable {
	
	/**
	 * No-argument form where both nested entities start as null, so writeToParcel writes flag 0
	 * for each of them.
	 */
	constructor() : this(
		imageRealPath = "",
		imageCroppedPath = "",
		imageEditedPath = "",
		createdTime = "",
		_videoRealPath = "",
		_transition = null,
		_effect = null,
		_videoEditedPath = ""
	)
	
	/**
	 * Reads in writeToParcel order, and a 0 flag yields null without reading further. For example,
	 * the sequence 0, 1, <effect data> gives no transition but an effect. Each !! throws if a
	 * string slot holds null, which writeToParcel never writes for these non-null fields.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		if (parcel.readInt() == 0) null else TransitionEntity.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else EffectEntity.CREATOR.createFromParcel(parcel),
		parcel.readString()!!
	)
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(imageRealPath)
		parcel.writeString(imageCroppedPath)
		parcel.writeString(imageEditedPath)
		parcel.writeString(createdTime)
		parcel.writeString(_videoRealPath)
		if (_transition != null) {
			parcel.writeInt(1)
			_transition.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		if (_effect != null) {
			parcel.writeInt(1)
			_effect.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(_videoEditedPath)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	/**
	 * Paths such as imageEditedPath, the video paths and the nested entities take no part, so two
	 * items with matching source path and creation time compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		return if (other is MediaEntity) {
			StringReplacer.isSame(imageRealPath, other.imageRealPath) && createdTime == other.createdTime
		} else {
			false
		}
	}
	
	override fun hashCode(): Int {
		return imageRealPath.hashCode() + createdTime.hashCode()
	}
	
	override fun toString(): String =
		"MediaEntity(imageRealPath=$imageRealPath, imageCroppedPath=$imageCroppedPath, imageEditedPath=$imageEditedPath, createdTime=$createdTime, _videoRealPath=$_videoRealPath, _transition=$_transition, _effect=$_effect, _videoEditedPath=$_videoEditedPath)"
		
	
	companion object CREATOR : Parcelable.Creator<MediaEntity> {
		override fun createFromParcel(parcel: Parcel): MediaEntity {
			return MediaEntity(parcel)
		}
		
		override fun newArray(size: Int): Array<MediaEntity?> {
			return arrayOfNulls(size)
		}
	}
}
