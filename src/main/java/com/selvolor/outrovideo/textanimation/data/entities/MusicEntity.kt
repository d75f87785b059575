/*
 * Describes one music track as a Magic item that can be passed in a Parcel. Its companion builds
 * the bundled track list from the app's assets folder.
 */
package com.selvolor.outrovideo.textanimation.data.entities

import android.content.Context
import android.os.Parcelable
import java.io.File
import java.io.IOException
import java.util.Random
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicEntity(
    override val id: Int,
    val name: String,
    var path: String = "",
    override val thumb: String = "",
    var artist: String = "",
    var duration: Long = 0L,
    val assetsPath: String = ""): Magic,Parcelable{
    /**
     * The id -1 marks the default entry. getAssetsMusics assigns ids from 0 upward, so none of its
     * entries is the default.
     */
    override fun isDefault(): Boolean = id == -1

    companion object {
        /**
         * Each file in sound_effect_app becomes one entry whose id is its index. An IOException,
         * or a null or empty listing, yields an empty list.
         */
        fun getAssetsMusics(context: Context): List<Magic> {
            val sounds = mutableListOf<Magic>()
            val default = mutableListOf<String>()
            default.add("thumb/thumb_music_1.jpg")
            default.add("thumb/thumb_music_2.jpg")
            default.add("thumb/thumb_music_3.jpg")
            // nextInt(3) returns 0 to 2, which matches the three thumbnails above, so each track
            // gets one of them at random.
            val r = Random()
            try {
                val musicNames = context.assets.list("sound_effect_app")
                if(musicNames != null && musicNames.isNotEmpty()) {
                    for(i in musicNames.indices) {
                        val name = musicNames[i]
                        val entity = MusicEntity(
                            id = i,
                            name = name,
                            assetsPath = "sound_effect_app" + File.separator + name,
                            thumb = "file:///android_asset/${default[r.nextInt(3)]}")
                        sounds.add(entity)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return sounds
        }
    }
}
