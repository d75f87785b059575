/*
 * Stores one saved draft element: text, image, Lottie transition or sticker, effect, or audio
 * clip, together with its position, size, timing and transform state. Gson annotations map each
 * property to a JSON key, and the class also implements java.io.Serializable. Every property is
 * mutable and has a default of -1, an empty string, an empty pair or null, so an item can be built
 * with only the fields its kind needs.
 */
package com.selvolor.outrovideo.textanimation.entities

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import com.google.gson.annotations.SerializedName
import com.selvolor.outrovideo.textanimation.utils.view.Text
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import java.io.Serializable

/**
 * Each JSON key matches its property name except mainDataEntity, which is read and written as
 * "MainDataEffectLottieEntity". The generated equals, hashCode and copy still cover every
 * constructor property, even though the toString override below prints only some of them. The
 * defaults let callers build an item and then fill in only the fields that apply to its kind.
 */
data class DraftItemEntity(
    @SerializedName("polishText")
    var polishText : Text? = null,
    @SerializedName("imageBase64")
    var imageBase64 : String? = null,
    @SerializedName("lottieTransitionEntity")
    var lottieTransitionEntity : LottieTransitionEntity? = null,
    @SerializedName("animationId")
    var animationId : Int = -1,
    @SerializedName("animationLink")
    var animationLink : String = "",
    @SerializedName("positionX")
    var positionX : Float = -1f,
    @SerializedName("positionY")
    var positionY : Float = -1f,

    @SerializedName("fromTime")
    var fromTime : Long = -1L,
    @SerializedName("endTime")
    var endTime : Long = -1L,
    @SerializedName("width")
    var width : Float = -1f,
    @SerializedName("height")
    var height : Float = -1f ,

    @SerializedName("speed")
    var speed : Int = -1,

    @SerializedName("effectDefaultLink")
    var effectDefaultLink : Pair<String , String> = Pair("" , ""),
    @SerializedName("effectThumb")
    var effectThumb : String = "" ,
    @SerializedName("MainDataEffectLottieEntity")
    var mainDataEntity : MainDataEffectLottieEntity? = null,
    @SerializedName("indexInList")
    var indexInList : Int = -1 ,
    @SerializedName("effectThumBase64")
    var effectThumbBase64 : String= "",

    @SerializedName("lottieStickerPathThumb")
    var lottieStickerPathThumb : String = "",
    @SerializedName("lottieStickerPathFile")
    var lottieStickerPathFile : String = "",
    @SerializedName("lottieStickerAngle")
    var lottieStickerAngle : Float = -1f,


    @SerializedName("sort")
    var sort : Int = -1 , // in List

    @SerializedName("audioPath")
    var audioPath : String = "",
    @SerializedName("audioName")
    var audioName : String = "",
    @SerializedName("audioStartTimeHasBeenCut")
    var audioStartTimeHasBeenCut : Long = -1L,
    @SerializedName("audioEndTimeHasBeenCut")
    var audioEndTimeHasBeenCut : Long = -1L,

    @SerializedName("audioLeftRLeft")
    var audioLeftRLeft : Float = -1f,
    @SerializedName("audioLeftRRight")
    var audioLeftRRight : Float = -1f,

    @SerializedName("audioRightRLeft")
    var audioRightRLeft : Float = -1f,
    @SerializedName("audioRightRRight")
    var audioRightRRight : Float = -1f,

    @SerializedName("leftBorder")
    var leftBorder : Float = -1f,
    @SerializedName("rightBorder")
    var rightBorder : Float = -1f,

    @SerializedName("audioRMainLeft")
    var audioRMainLeft : Float = -1f,
    @SerializedName("audioRMainRight")
    var audioRMainRight : Float = -1f,

    @SerializedName("roatetAngle")
    var roatetAngle : Float? = null,
    @SerializedName("matrix")
    var matrix : Matrix? = null,
    @SerializedName("helpBox")
    var helpBox : RectF? = null,
    @SerializedName("helpToolsRect")
    var helpToolsRect : Rect? = null,

) : Serializable {

    // Only the first fields are printed
    override fun toString(): String {
        // This replaces the generated toString and prints only the first twelve properties, from
        // polishText through speed. The effect, sticker, audio, border and transform fields never
        // appear, so two items that differ only there print the same text. animationLink is the
        // only value wrapped in quotes, so an empty link prints as animationLink=''.
        return "DraftItemEntity(polishText=$polishText, imageBase64=$imageBase64, lottieTransitionEntity=$lottieTransitionEntity, animationId=$animationId, animationLink='$animationLink', positionX=$positionX, positionY=$positionY, fromTime=$fromTime, endTime=$endTime, width=$width, height=$height, speed=$speed)"
    }
}
