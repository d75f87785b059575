/*
 * Holds one media item's file paths and the transition and effect chosen for it, and manages the
 * files behind those paths. Identity rests on imageRealPath and createdTime, and createdTime also
 * names every file the entity creates. newCopy clones the entity under a fresh createdTime and, in
 * edit mode, duplicates its files. delete and deleteVideoEdited remove files from disk, so an
 * entity should own the files it deletes.
 */
package com.selvolor.outrovideo.textanimation.data.entities

import android.os.Parcelable
import android.util.Log
import java.io.File
import kotlin.jvm.Transient
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaEntity(
    val imageRealPath: String = "",
    var imageCroppedPath: String = "",
    var imageEditedPath:String = "",
    var createdTime: String = "",
    @Transient private var _videoRealPath: String = "",
    @Transient private var _transition: TransitionEntity? = null,
    @Transient private var _effect: EffectEntity? = null,
    @Transient private var _videoEditedPath: String = ""
) : Parcelable {
    var transition get() = _transition; set(value){ _transition = value}
    var effect get() = _effect; set(value){ _effect = value}

    var videoRealPath get() = _videoRealPath; set(value){ _videoRealPath = value}
    /**
     * With no edited path stored, the getter falls back to videoRealPath, so it is empty only when
     * both paths are empty.
     */
    var videoEditedPath get() = _videoEditedPath.ifEmpty { videoRealPath }; set(value){ _videoEditedPath = value}

    /**
     * Any extension other than png is labelled vid. For example, createdTime "1700" with "mp4"
     * gives "1700_vid_copied_at_<millis>.mp4".
     */
    private fun getCopyFileName(ext: String): String{
        val type: String = if(ext.equals("png",ignoreCase = true)) "pic" else "vid";
        return "${createdTime}_${type}_copied_at_${System.currentTimeMillis()}.$ext";
    }
    /**
     * Because videoEditedPath already falls back, this gives the edited path when one is set and
     * the real path otherwise.
     */
    val videoPath get(): String{
        return if(videoEditedPath.isEmpty()) videoRealPath else videoEditedPath
    }

    /**
     * Removes the edited video, the cropped image and the real video. imageRealPath and
     * imageEditedPath are left on disk.
     */
    fun delete() {
        deleteVideoEdited()
        val picFile = File(imageCroppedPath)
        if(picFile.exists()){
            picFile.delete()
        }
        val vidFile = File(videoRealPath)
        if(vidFile.exists()){
            vidFile.delete()
        }
    }

    fun deleteVideoEdited() {
        // This reads the backing field rather than the getter, so the fallback to videoRealPath
        // cannot make this delete the real video.
        val f = File(_videoEditedPath)
        videoEditedPath = ""
        if(f.exists()){
            f.delete()
        }
    }

    /**
     * The image path is compared ignoring case. Transition, effect and the other paths play no
     * part in equality.
     */
    override fun equals(other: Any?): Boolean {
        return (other is MediaEntity
                && imageRealPath.equals(other.imageRealPath,true)
                && createdTime == other.createdTime)
    }

    fun genImageCroppedPath(myParentFolderPath: String): String {
       return "${myParentFolderPath}/${createdTime}_pic_original.png"
    }

    fun genImageEditedPath(myParentFolderPath:String):String{
        return "${myParentFolderPath}/${createdTime}_pic_edited.png"
    }

    /**
     * A file at the conventional edited-image path wins. Otherwise the stored imageEditedPath is
     * used, or imageCroppedPath when that is empty. For example, if no edited file exists and
     * imageEditedPath is "", this returns imageCroppedPath.
     */
    fun getImageEditedPathForExecFFMPeg(myParentFolderPath: String):String{
        var path = genImageEditedPath(myParentFolderPath)
        if(path.isEmpty() || !File(path).exists()){
            path = if(imageEditedPath.isEmpty()) imageCroppedPath else imageEditedPath
        }
        return path
    }

    /**
     * The timestamp suffix makes each call return a new name, so an earlier edited video is never
     * overwritten.
     */
    fun getVideoEditedName(myParentFolderPath: String): String {
        return "${myParentFolderPath}/${createdTime}_vid_edited_at_${System.currentTimeMillis()}.mp4"
    }

    /**
     * Sums the hashes of the two fields that equals compares.
     */
    override fun hashCode(): Int {
        return imageRealPath.hashCode() + createdTime.hashCode()
    }

    /**
     * A fresh createdTime gives the copy a distinct identity. In edit mode each existing file is
     * copied under a new timestamped name; a file that fails to copy leaves its path empty, so the
     * copy never owns the original's file.
     */
    fun newCopy(myParentFolderPath: String, isEditMode: Boolean):MediaEntity {
        // The data-class copy carries every constructor property, including the private path,
        // transition and effect fields. Outside edit mode the copy keeps the original's file
        // paths.
        val copied = this.copy()
        // The new time changes the copy's identity and also prefixes the names of the files copied
        // below.
        copied.createdTime = "${System.currentTimeMillis()}"
        if(isEditMode){
            try {
                val pic = File(copied.imageCroppedPath)
                if(pic.exists()){
                    try {
                        val picCopiedPath = "${myParentFolderPath}/${copied.getCopyFileName("png")}"
                        val picCopiedFile = File(picCopiedPath)
                        // Overwrite is allowed, so an existing file at the target name is
                        // replaced.
                        copied.imageCroppedPath = pic.copyTo(picCopiedFile, true).absolutePath
                    }catch (e: Exception){ copied.imageCroppedPath = "" }
                }
                val vid = File(copied.videoRealPath)
                if(vid.exists()){
                    try {
                        val vidCopiedPath = "${myParentFolderPath}/${copied.getCopyFileName("mp4")}"
                        val vidCopiedFile = File(vidCopiedPath)
                        copied.videoRealPath = vid.copyTo(vidCopiedFile, true).absolutePath
                    }catch (e: Exception){ copied.videoRealPath = "" }
                }
                // This goes through the getter. With no edited path, it reads the real-video copy
                // just made.
                val vidEdited = File(copied.videoEditedPath)
                if(vidEdited.exists()){
                    try {
                        val vidEditedCopiedPath = "${myParentFolderPath}/${copied.getCopyFileName("mp4")}"
                        val vidEditedCopiedFile = File(vidEditedCopiedPath)
                        copied.videoEditedPath = vidEdited.copyTo(vidEditedCopiedFile, true).absolutePath
                    }catch (e: Exception){ copied.videoEditedPath = "" }
                }
            }catch (ex: Exception){
                Log.e("MediaEntity", "newCopy: ", ex)
            }
        }
        return copied
    }
}
