/*
 * Holds one video draft as mutable properties: its source and image paths, a list of
 * DraftItemEntity items, start, end and duration values, and video, display and screen sizes.
 * Every property has a default, so the class can be built with no arguments. It implements both
 * Serializable and Parcelable, and its data-class equals and hashCode use all sixteen constructor
 * properties, including the list contents.
 */
package com.selvolor.outrovideo.textanimation.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import unnamed.b22

data class DraftVideoEntity(
    @b22("id")
    var id: String = "",
    @b22("pathSource")
    var pathSource: String = "",
    @b22("pathImage")
    var pathImage: String = "",
    @b22("isVideo")
    var isVideo: Boolean = false,
    @b22("draftItemEntity")
    var draftItemEntity: MutableList<DraftItemEntity> = mutableListOf(),
    @b22("isChangeMediaFromEditorScreen")
    var isChangeMediaFromEditorScreen: Boolean = false,
    @b22("durationOfVideo")
    var durationOfVideo: Long = -1,
    @b22("startVideo")
    var startVideo: Long = -1,
    @b22("endVideo")
    var endVideo: Long = -1,
    @b22("widthVideo")
    var widthVideo: Int = -1,
    @b22("heightVideo")
    var heightVideo: Int = -1,
    @b22("widthDisplay")
    var widthDisplay: Int = -1,
    @b22("heightDisplay")
    var heightDisplay: Int = -1,
    @b22("pathBgForDraft")
    var pathBgForDraft: String = "",
    @b22("widthScreen")
    var widthScreen: Int = -1,
    @b22("heightScreen")
    var heightScreen: Int = -1
) : Serializable, Parcelable {
    /**
     * Returning 0 reports that no file descriptors are flattened into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
    }

    /**
     * The text covers only the first eleven properties, ending at heightVideo. Display, background
     * and screen fields are not printed, and draftItemEntity appears as its list's own text.
     */
    override fun toString(): String {
        return "DraftVideoEntity(id=$id, pathSource='$pathSource', pathImage='$pathImage', isVideo=$isVideo, " +
                "draftItemEntity=$draftItemEntity, isChangeMediaFromEditorScreen=$isChangeMediaFromEditorScreen, " +
                "durationOfVideo=$durationOfVideo, startVideo=$startVideo, endVideo=$endVideo, " +
                "widthVideo=$widthVideo, heightVideo=$heightVideo)"
    }
}
