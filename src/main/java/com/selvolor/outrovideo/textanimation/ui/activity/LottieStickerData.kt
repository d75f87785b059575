/*
 * Holds one Lottie sticker entry; pathFile and jsonString map to same-named JSON keys, and
 * pathMask and pathFrame default to empty.
 */
package com.selvolor.outrovideo.textanimation.ui.activity

import com.google.gson.annotations.SerializedName

class LottieStickerData(
    @SerializedName("pathFile")
    val pathFile: String,
    @SerializedName("jsonString")
    val jsonString: String,
    val name: String,
    val pathThumb: String,
    var pathMask: String = "",
    var pathFrame: String = ""
)
