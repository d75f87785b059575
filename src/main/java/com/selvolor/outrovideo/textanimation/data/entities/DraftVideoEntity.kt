/*
 * Holds one saved draft of a video or image project: the source media path, a preview image path,
 * the list of draft items, the trim range, the video and display sizes, and a background path.
 * Gson maps each property through its @SerializedName key, so renaming a Kotlin property leaves
 * the JSON keys unchanged. Serializable and Parcelable let the object be passed through Java
 * serialization or a Parcel.
 */
package com.selvolor.outrovideo.textanimation.data.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DraftVideoEntity(
    @SerializedName("id")
    var id:String = "",
    @SerializedName("pathSource")
    var pathSource: String = "",
    @SerializedName("pathImage")
    var pathImage: String = "",
    @SerializedName("isVideo")
    var isVideo:Boolean = false,
    @SerializedName("draftItemEntity")
    var draftItemEntity: MutableList<DraftItemEntity> = mutableListOf(),
    @SerializedName("isChangeMediaFromEditorScreen")
    var isChangeMediaFromEditorScreen:Boolean = false,
    @SerializedName("durationOfVideo")
    var durationOfVideo:Long = -1L,
    @SerializedName("startVideo")
    var startVideo:Long = -1L,
    @SerializedName("endVideo")
    var endVideo:Long = -1L,
    @SerializedName("widthVideo")
    var widthVideo: Int = -1,
    @SerializedName("heightVideo")
    var heightVideo: Int = -1,
    @SerializedName("widthDisplay")
    var widthDisplay: Int = -1,
    @SerializedName("heightDisplay")
    var heightDisplay: Int = -1,

    /* path of the background image for the draft */
    @SerializedName("pathBgForDraft")
    var pathBgForDraft:String = "",

    @SerializedName("widthScreen")
    var widthScreen: Int = -1,
    @SerializedName("heightScreen")
    var heightScreen: Int = -1,
) : Serializable, Parcelable {
    /**
     * Returns 0, the Parcelable value meaning the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {

    }

    /**
     * Lists id through heightVideo only; the display sizes, screen sizes and background path are
     * not printed.
     */
    override fun toString(): String {
        return "DraftVideoEntity(id=$id, pathSource='$pathSource', pathImage='$pathImage', isVideo=$isVideo, draftItemEntity=$draftItemEntity, isChangeMediaFromEditorScreen=$isChangeMediaFromEditorScreen, durationOfVideo=$durationOfVideo, startVideo=$startVideo, endVideo=$endVideo, widthVideo=$widthVideo, heightVideo=$heightVideo)"
    }

}
