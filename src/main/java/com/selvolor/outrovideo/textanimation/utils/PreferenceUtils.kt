/*
 * Holds one helper that turns a shape link into a Bitmap. Links with the asset prefix are read
 * through the application's AssetManager, and everything else is read from the file system.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.selvolor.outrovideo.textanimation.EffectMakerApplication

object PreferenceUtils {
    private const val ASSET_PREFIX = "file:///android_asset/"

    /**
     * Decodes the image a shape link names: "file:///android_asset/…" from the app's assets, else
     * a file path with or without "file://". Null when it cannot be read.
     */
    @JvmStatic
    fun getBitmapInAssetByLink(link: String?): Bitmap? {
        if (link.isNullOrEmpty()) return null
        return try {
            if (link.startsWith(ASSET_PREFIX)) {
                EffectMakerApplication.application.assets.open(link.removePrefix(ASSET_PREFIX)).use {
                    BitmapFactory.decodeStream(it)
                }
            } else {
                // decodeFile returns null for a missing or unreadable file, so that case never
                // reaches the catch.
                BitmapFactory.decodeFile(link.removePrefix("file://"))
            }
        } catch (e: Exception) {
            // Any other failure, such as a missing asset, gives null instead of an exception.
            null
        }
    }
}
