/*
 * A serializable data holder for one draft element. It carries the element's text, Base64 image,
 * Lottie transition, animation id and link, position, size, time range, speed, effect and sticker
 * data, audio trim bounds, and its on-screen transform. Gson `@SerializedName` keys fix the JSON
 * names. Numeric fields default to -1, strings to "", and objects to null.
 */
package com.selvolor.outrovideo.textanimation.data.entities

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.util.Pair
import com.google.gson.annotations.SerializedName
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import java.io.Serializable

/**
 * Two JSON keys differ from their property names: `mainDataEntity` is stored as
 * "MainDataEffectLottieEntity", and `effectThumbBase64` as "effectThumBase64". Renaming either key
 * would break reading JSON already written under the old key. Because this is a data class, the
 * generated `equals`, `hashCode` and `copy` cover every constructor property, including the
 * `Matrix`, `RectF` and `Rect` fields.
 */
data class DraftItemEntity(
    @SerializedName("polishText")
    var polishText: Text? = null,
    @SerializedName("imageBase64")
    var imageBase64: String? = null,
    @SerializedName("lottieTransitionEntity")
    var lottieTransitionEntity: LottieTransitionEntity? = null,

    @SerializedName("animationId")
    var animationId: Int = -1,
    @SerializedName("animationLink")
    var animationLink: String = "",
    @SerializedName("positionX")
    var positionX: Float = -1f,
    @SerializedName("positionY")
    var positionY: Float = -1f,
    @SerializedName("fromTime")
    var fromTime: Long = -1L,
    @SerializedName("endTime")
    var endTime: Long = -1L,
    @SerializedName("width")
    var width: Float = -1f,
    @SerializedName("height")
    var height: Float = -1f,
    @SerializedName("speed")
    var speed: Int = -1,
    @SerializedName("effectDefaultLink")
    var effectDefaultLink: Pair<String, String> = Pair("", ""),
    @SerializedName("effectThumb")
    var effectThumb: String = "",
    @SerializedName("MainDataEffectLottieEntity")
    var mainDataEntity: MainDataEffectLottieEntity? = null,
    @SerializedName("indexInList")
    var indexInList: Int = -1,
    @SerializedName("effectThumBase64")
    var effectThumbBase64: String = "",
    @SerializedName("lottieStickerPathThumb")
    var lottieStickerPathThumb: String = "",
    @SerializedName("lottieStickerPathFile")
    var lottieStickerPathFile: String = "",
    @SerializedName("lottieStickerAngle")
    var lottieStickerAngle: Float = -1f,
    @SerializedName("sort")
    var sort: Int = -1,
    @SerializedName("audioPath")
    var audioPath: String = "",
    @SerializedName("audioName")
    var audioName: String = "",
    @SerializedName("audioStartTimeHasBeenCut")
    var audioStartTimeHasBeenCut: Long = -1L,
    @SerializedName("audioEndTimeHasBeenCut")
    var audioEndTimeHasBeenCut: Long = -1L,
    @SerializedName("audioLeftRLeft")
    var audioLeftRLeft: Float = -1f,
    @SerializedName("audioLeftRRight")
    var audioLeftRRight: Float = -1f,
    @SerializedName("audioRightRLeft")
    var audioRightRLeft: Float = -1f,
    @SerializedName("audioRightRRight")
    var audioRightRRight: Float = -1f,
    @SerializedName("leftBorder")
    var leftBorder: Float = -1f,
    @SerializedName("rightBorder")
    var rightBorder: Float = -1f,
    @SerializedName("audioRMainLeft")
    var audioRMainLeft: Float = -1f,
    @SerializedName("audioRMainRight")
    var audioRMainRight: Float = -1f,

    @SerializedName("roatetAngle")
    var roatetAngle: Float? = null,
    @SerializedName("matrix")
    var matrix: Matrix? = null,
    @SerializedName("helpBox")
    var helpBox: RectF? = null,
    @SerializedName("helpToolsRect")
    var helpToolsRect: Rect? = null,
) : Serializable {

    // Only the leading fields are printed.
    override fun toString(): String {
        // The output stops at `speed`, so the effect, sticker, audio and transform fields never
        // appear, even though `equals` still compares them. Two items can therefore print the same
        // yet be unequal. `imageBase64` is printed in full, so a long encoded image makes the
        // output just as long.
        return "DraftItemEntity(polishText=$polishText, imageBase64=$imageBase64, lottieTransitionEntity=" +
            "$lottieTransitionEntity, animationId=$animationId, animationLink='$animationLink'" +
            ", positionX=$positionX, positionY=$positionY, fromTime=$fromTime, endTime=" +
            "$endTime, width=$width, height=$height, speed=$speed)"
    }
}
