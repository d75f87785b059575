/*
 * Models one movable sticker on an editing canvas: a bitmap placed by a Matrix, its on-screen
 * bounds, a selection box and three corner buttons for delete, edit and rotate, plus timeline,
 * audio and Lottie data carried alongside. An init overload first fixes srcRect, dstRect, matrix,
 * helpBox and the button rects; updatePos, updateRotateAndScale and updatePosIconControl then keep
 * them in step as the user drags, and draw paints the box and buttons for the selected item. The
 * button bitmaps live in the companion object, so every instance shares them, and a Context
 * constructor must have loaded them before any init runs. The detect* rects mirror the button
 * rects but are turned by roatetAngle for hit-testing, while the drawn buttons stay unrotated and
 * draw rotates the canvas instead.
 */
package com.selvolor.outrovideo.textanimation.utils.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.View
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.LottieStickerFormatEntity
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import com.selvolor.outrovideo.textanimation.utils.RectUtil
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * Geometry lives in view coordinates: dstRect is the sticker's unrotated bounds, helpBox is
 * dstRect grown by HELP_BOX_PAD, and rotation is held separately in roatetAngle and in matrix.
 */
class StickerItem : Comparable<StickerItem> {
    companion object {
        /**
         * Smallest allowed width of dstRect as a fraction of initWidth; updateRotateAndScale
         * ignores a drag that would go below it, e.g. 0.15 × 400 px = 60 px.
         */
        private const val MIN_SCALE = 0.15f
        /**
         * Padding added on every side of helpBox by updateHelpBoxRect; at 0 the box coincides with
         * dstRect.
         */
        private const val HELP_BOX_PAD = 0
        /**
         * Icon bitmaps shared by all instances; filled once by the first Context constructor and
         * read with !! in init and draw, so they must be loaded before either runs.
         */
        var deleteBit: Bitmap? = null
        var editBit: Bitmap? = null
        var rotateBit: Bitmap? = null
    }
    var audioName:String?= null
    var audioEndTime:String?= null
    var audioStartTime:String?= null
    var audioLeftRLeft:Float = 0f
    var audioRightRLeft:Float = 0f
    var audioRightRRight:Float = 0f
    var audioLeftRRight:Float = 0f
    /**
     * Read from currentItem in draw: while true, that item's bitmap is stretched into the
     * selection box.
     */
    var isMovingItem:Boolean = false
    /**
     * Half the side of each square button: a button spans 2 × BUTTON_WIDTH centred on its helpBox
     * corner, so 80 px on phones and 50 px when the resource string marks a tablet.
     */
    private var BUTTON_WIDTH = 40
    var timeAdded = 0L
    var timeForEffect = 0L
    var startInTimeline:Long = 0
    var endInTimeline:Long = 0
    var audioEndTimeHasBeenCut:Long = 0L
    var audioStartTimeHasBeenCut:Long = 0L
    var lottieSticker:String = ""
    /**
     * A value containing the effect marker makes draw return at once without painting anything.
     */
    var lottieEffect:String = ""
    var lottieStickerPathThumb:String = ""
    var lottieStickerPathFile:String = ""
    var lottieStickerAngle:Float = -1f
    var speedValues:Int = 45
    var isShape:Boolean = false
    var widthBoxInit = 0F
    var heightBoxInit = 0F
    var pathImage: String? = null
    var bitmapOriginalShape: Bitmap? = null
    var bitmapForThumbTimeline: Bitmap? = null
    var mainDataEntity: MainDataEffectLottieEntity? = null
    var effectDefaultLinkAndLinKFolder: Pair<String, String>? = null
    @JvmField
    var lottieTransition: LottieTransitionEntity? = null
    var animationViewEffect : LottieAnimationView? = null
    var ratioOfImage:Float = 0f

    var jsonString = ""
    var bitmapOrgirinal: Bitmap? = null

    /**
     * Pairs bitmapOrgirinal with the live matrix object itself, so later moves, scales and
     * rotations show through a pair kept by the caller.
     */
    val bitmapForImageType: Pair<Bitmap?, Matrix?>
        get() = Pair.create(bitmapOrgirinal, matrix)

    /**
     * Same live-matrix pairing as bitmapForImageType, but for the shape bitmap.
     */
    val bitmapOriginalShape_2: Pair<Bitmap?, Matrix?>
        get() = Pair.create(bitmapOriginalShape, matrix)

    /**
     * Lottie transitions applied to this item, by transition type, with the id they were applied
     * under.
     */
    val transitionsForRemove = HashMap<Int, Pair<String, LottieTransitionEntity>>()

    /**
     * Keeps one entry per type: adding a second transition of the same type replaces the first.
     */
    fun addRemoveOrShapeTransitionForRemove(id: String, lottieTransition: LottieTransitionEntity, type: Int) {
        transitionsForRemove[type] = Pair(id, lottieTransition)
    }

    var positionOfPair: Int = -1

    /**
     * Selection box in view coordinates, kept unrotated; draw rotates the canvas around its centre
     * instead of turning the rect.
     */
    var helpBox: RectF? = null
    /**
     * Unrotated bounds the sticker occupies; its centre is the pivot for every scale and rotation.
     */
    var dstRect: RectF? = null
    /**
     * Total rotation in degrees accumulated by updateRotateAndScale; positive turns clockwise on
     * screen, as with Canvas.rotate.
     */
    var roatetAngle: Float = 0f
    /**
     * Full bitmap bounds, from 0,0 to width,height, set by each init.
     */
    var srcRect: android.graphics.Rect? = null
    /**
     * Drawn button squares; kept at the unrotated corners of helpBox and turned only through the
     * canvas rotation in draw.
     */
    var deleteRect: RectF? = null
    var rotateRect: RectF? = null
    var editRect: RectF? = null
    /**
     * Hit-test copies of the button rects, moved to where the buttons appear after rotation by
     * roatetAngle about the dstRect centre.
     */
    var detectDeleteRect: RectF? = null
    var detectRotateRect: RectF? = null
    var detectEditRect: RectF? = null
    /**
     * The sticker bitmap; every bitmap-taking init sets it and reads its size for srcRect.
     */
    var bitmap1: Bitmap? = null
    /**
     * Width of dstRect right after init; the base that MIN_SCALE is measured against.
     */
    private var initWidth = 0F
    private var dataStickerObject: LottieStickerFormatEntity? = null

    /**
     * Source rect for all three icons, sized from deleteBit, so each icon is sampled over
     * deleteBit's bounds.
     */
    var helpToolsRect: android.graphics.Rect? = null
    /**
     * Transform from bitmap pixels to view coordinates: a translate to the dstRect corner at init,
     * then every move, scale and rotation is post-concatenated onto it.
     */
    var matrix: Matrix? = null
    var xTouch: Float = 0f
    var yTouch: Float = 0f

    var id = ""
    var sort: Int = -1
    private var dstPaint = Paint()
    private val paint = Paint()

    // Items carry no ordering of their own
    override fun compareTo(other: StickerItem): Int {
        return 0
    }

    private val helpBoxPaintCircle = Paint()

    private val helpBoxPaint = Paint()

    private var debugPaint = Paint()

    var drawHelpTool = false

    /**
     * Builds an item without loading the shared icons or configuring paints; init still needs
     * deleteBit from an earlier Context construction.
     */
    constructor()

    /**
     * Places a sticker of the given pixel size without a bitmap: width is capped at half the
     * parent width with the aspect kept, the box is centred horizontally, and its vertical
     * position is also measured from half the parent width. Example, parent 1080×1920 and sticker
     * 400×200: tmpWidth 540, scaled 400×200, left 540−200 = 340, top 540−100 = 440, so dstRect is
     * 340,440,740,640. widthSticker must be non-zero, since it divides.
     */
    fun init(widthSticker: Int, heightSticker: Int, widthParent: Int, heightParent: Int) {
        srcRect = android.graphics.Rect(0, 0, widthSticker, heightSticker)
        // shr 1 halves by integer shift, rounding down for positive values.
        val tmpWidth = widthParent shr 1
        var initialScaledBitmapWidth = Math.min(widthSticker.toDouble(), tmpWidth.toDouble()).toInt()
        // Integer division keeps the aspect but truncates, e.g. 540 × 600 / 1200 = 270.
        var initialScaledBitmapHeight = initialScaledBitmapWidth * heightSticker / widthSticker

        val scaledBitmapLeft: Int = tmpWidth - (initialScaledBitmapWidth shr 1)
        // the vertical start is also taken from half of the parent width
        var scaledBitmapTop: Int = tmpWidth
        // Subtracting half the height puts the vertical centre at y = widthParent / 2.
        scaledBitmapTop -= initialScaledBitmapHeight shr 1

        // Landscape parents move the box up by half its top, truncated: parent 1920×1080 with a
        // 400×200 sticker gives top 960−100 = 860, then 860 − 430 = 430.
        if (widthParent > heightParent) {
            scaledBitmapTop -= scaledBitmapTop / 2
        }

        // The left terms cancel, so this asks whether the width was capped below the sticker's
        // own; then the sticker sits at x 0 at full size. A 1200×600 sticker in a 1080-wide
        // portrait parent gets capped width 540 and top 540−135 = 405, so dstRect becomes
        // 0,405,1200,1005.
        if (scaledBitmapLeft + initialScaledBitmapWidth - scaledBitmapLeft < widthSticker) {
            dstRect = RectF(
                0F, scaledBitmapTop.toFloat(),
                widthSticker.toFloat(), (scaledBitmapTop + heightSticker).toFloat()
            )
        } else {
            // Reached only when the capped width equals widthSticker, so this rect is also at full
            // sticker size; both branches therefore keep dstRect the size of the sticker, and a
            // pure translation in matrix matches it.
            dstRect = RectF(
                scaledBitmapLeft.toFloat(),
                scaledBitmapTop.toFloat(),
                (scaledBitmapLeft + initialScaledBitmapWidth).toFloat(),
                (scaledBitmapTop + initialScaledBitmapHeight).toFloat()
            )
        }
        matrix = Matrix().apply {
            postTranslate(dstRect!!.left, dstRect!!.top)
        }
        // Baseline for the MIN_SCALE check in updateRotateAndScale.
        initWidth = dstRect!!.width()
        drawHelpTool = true
        // helpBox is a copy, so padding and later offsets leave dstRect untouched; it must exist
        // before the button rects, which are built from its corners.
        helpBox = RectF(dstRect)
        updateHelpBoxRect()
        // Requires deleteBit to be loaded; the !! throws otherwise.
        helpToolsRect = android.graphics.Rect(
            0,
            0,
            StickerItem.deleteBit!!.width,
            StickerItem.deleteBit!!.height
        )
        // Delete sits on the top-left corner, rotate on the bottom-right and edit on the
        // top-right, each a square of side 2 × BUTTON_WIDTH centred on that corner.
        deleteRect = RectF(
            helpBox!!.left - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.left + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.bottom + BUTTON_WIDTH
        )
        editRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        // Separate copies, because updateRotateAndScale and updatePosIconControl rotate these in
        // place while the drawn rects stay axis-aligned.
        detectRotateRect = RectF(rotateRect)
        detectDeleteRect = RectF(deleteRect)
        detectEditRect = RectF(editRect)
        // Records the placement width as a positive span for sizeBoxInit.
        widthBoxInit = helpBox!!.right - helpBox!!.left
        if (helpBox!!.left > helpBox!!.right) {
            widthBoxInit = helpBox!!.left - helpBox!!.right
        }
        heightBoxInit = helpBox!!.bottom - helpBox!!.top
        if (helpBox!!.top > helpBox!!.bottom) {
            widthBoxInit = helpBox!!.top - helpBox!!.bottom
        }
    }

    /**
     * Target top-left used by the init overloads when their isNeedUpdatePosition argument is true;
     * set these before calling init.
     */
    var leftPositionNeedUpdate: Float = 0f
    var topPositionNeedUpdate: Float = 0f
    // isNeedUpdatePosition = true: place at leftPositionNeedUpdate / topPositionNeedUpdate
    // isNeedUpdatePosition = false: default position

    fun init(widthSticker: Int, heightSticker: Int, widthParent: Int, heightParent: Int, isNeedUpdatePosition: Boolean) {
        srcRect = android.graphics.Rect(0, 0, widthSticker, heightSticker)
        val tmpWidth = widthParent shr 1
        var initialScaledBitmapWidth = Math.min(widthSticker.toDouble(), tmpWidth.toDouble()).toInt()
        var initialScaledBitmapHeight = initialScaledBitmapWidth * heightSticker / widthSticker

        val scaledBitmapLeft: Int = tmpWidth - (initialScaledBitmapWidth shr 1)
        // the vertical start is also taken from half of the parent width
        var scaledBitmapTop: Int = tmpWidth
        scaledBitmapTop -= initialScaledBitmapHeight shr 1

        if (widthParent > heightParent) {
            scaledBitmapTop -= scaledBitmapTop / 2
        }
        if (isNeedUpdatePosition) {
            // The top is truncated toward zero while left keeps its fraction, e.g. 120.7 becomes
            // 120.
            val top: Int = topPositionNeedUpdate.toInt()
            val left: Float = leftPositionNeedUpdate
            dstRect = RectF(
                left, top.toFloat(),
                left + widthSticker, (top + heightSticker).toFloat()
            )

        } else {
            //normal
            if (scaledBitmapLeft + initialScaledBitmapWidth - scaledBitmapLeft < widthSticker) {
                dstRect = RectF(
                    0F, scaledBitmapTop.toFloat(),
                    widthSticker.toFloat(), (scaledBitmapTop + heightSticker).toFloat()
                )
            } else {
                dstRect = RectF(
                    scaledBitmapLeft.toFloat(),
                    scaledBitmapTop.toFloat(),
                    (scaledBitmapLeft + initialScaledBitmapWidth).toFloat(),
                    (scaledBitmapTop + initialScaledBitmapHeight).toFloat()
                )
            }

        }

        // Each init rebuilds matrix from scratch, dropping earlier moves and rotations;
        // roatetAngle is not reset here.
        matrix = Matrix().apply {
            postTranslate(dstRect!!.left, dstRect!!.top)
        }
        initWidth = dstRect!!.width()
        drawHelpTool = true
        helpBox = RectF(dstRect)
        updateHelpBoxRect()
        helpToolsRect = android.graphics.Rect(
            0,
            0,
            StickerItem.deleteBit!!.width,
            StickerItem.deleteBit!!.height
        )
        deleteRect = RectF(
            helpBox!!.left - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.left + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.bottom + BUTTON_WIDTH
        )
        editRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        detectRotateRect = RectF(rotateRect)
        detectDeleteRect = RectF(deleteRect)
        detectEditRect = RectF(editRect)

        widthBoxInit = helpBox!!.right - helpBox!!.left
        if (helpBox!!.left > helpBox!!.right) {
            widthBoxInit = helpBox!!.left - helpBox!!.right
        }
        heightBoxInit = helpBox!!.bottom - helpBox!!.top
        if (helpBox!!.top > helpBox!!.bottom) {
            widthBoxInit = helpBox!!.top - helpBox!!.bottom
        }
    }

    /**
     * Bitmap-backed variant: keeps addBit in bitmap1 and sizes everything from it, otherwise
     * placing it as the five-argument init does. addBit.width must be non-zero for the aspect
     * division.
     */
    fun init(addBit: Bitmap, widthParent: Int, heightParent: Int, isNeedUpdatePosition: Boolean) {
        bitmap1 = addBit
        srcRect = android.graphics.Rect(0, 0, bitmap1!!.width, bitmap1!!.height)
        val tmpWidth = widthParent shr 1
        var initialScaledBitmapWidth = Math.min(addBit.width.toDouble(), tmpWidth.toDouble()).toInt()
        var initialScaledBitmapHeight =
            addBit.height * initialScaledBitmapWidth / addBit.width

        val scaledBitmapLeft: Int = tmpWidth - (initialScaledBitmapWidth shr 1)
        // the vertical start is also taken from half of the parent width
        var scaledBitmapTop: Int = tmpWidth
        scaledBitmapTop -= initialScaledBitmapHeight shr 1

        if (widthParent > heightParent) {
            scaledBitmapTop -= scaledBitmapTop / 2
        }
        if (isNeedUpdatePosition) {
            val top: Int = topPositionNeedUpdate.toInt()
            val left: Float = leftPositionNeedUpdate
            dstRect = RectF(
                left, top.toFloat(),
                left + addBit.width, (top + addBit.height).toFloat()
            )
        } else {
            //normal
            if (scaledBitmapLeft + initialScaledBitmapWidth - scaledBitmapLeft < bitmap1!!.width) {
                dstRect = RectF(
                    0F, scaledBitmapTop.toFloat(),
                    addBit.width.toFloat(), (scaledBitmapTop + bitmap1!!.height).toFloat()
                )
            } else {
                dstRect = RectF(
                    scaledBitmapLeft.toFloat(),
                    scaledBitmapTop.toFloat(),
                    (scaledBitmapLeft + initialScaledBitmapWidth).toFloat(),
                    (scaledBitmapTop + initialScaledBitmapHeight).toFloat()
                )
            }
        }

        matrix = Matrix().apply {
            postTranslate(dstRect!!.left, dstRect!!.top)
        }
        initWidth = dstRect!!.width()
        drawHelpTool = true
        helpBox = RectF(dstRect)
        updateHelpBoxRect()
        helpToolsRect = android.graphics.Rect(
            0,
            0,
            StickerItem.deleteBit!!.width,
            StickerItem.deleteBit!!.height
        )
        deleteRect = RectF(
            helpBox!!.left - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.left + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.bottom + BUTTON_WIDTH
        )
        editRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        detectRotateRect = RectF(rotateRect)
        detectDeleteRect = RectF(deleteRect)
        detectEditRect = RectF(editRect)

        widthBoxInit = helpBox!!.right - helpBox!!.left
        if (helpBox!!.left > helpBox!!.right) {
            widthBoxInit = helpBox!!.left - helpBox!!.right
        }
        heightBoxInit = helpBox!!.bottom - helpBox!!.top
        if (helpBox!!.top > helpBox!!.bottom) {
            widthBoxInit = helpBox!!.top - helpBox!!.bottom
        }
    }

    /**
     * Centres the bitmap on xPositionImage, yPositionImage at its own size with no width cap, e.g.
     * a 200×100 bitmap at 500,300 gets dstRect 400,250,600,350.
     */
    fun init(addBit: Bitmap, widthParent: Int, heightParent: Int, isNeedUpdatePosition: Boolean, xPositionImage:Float, yPositionImage:Float) {
        bitmap1 = addBit
        srcRect = android.graphics.Rect(0, 0, bitmap1!!.width, bitmap1!!.height)

              dstRect =  RectF(
                     xPositionImage - addBit.width * 1f/2,
                     yPositionImage - addBit.height * 1f/2,
                    xPositionImage + addBit.width * 1f/2,
                    yPositionImage + addBit.height * 1f/2
                )

        Log.e("StickerItem", "StickerItem>>init shape>>left: ${xPositionImage - addBit.width * 1f/2}---" +
                "top: ${yPositionImage - addBit.height * 1f/2}---" +
                "right: ${xPositionImage + addBit.width * 1f/2}---" +
                "bottom: ${yPositionImage + addBit.height * 1f/2}---" +
                "xPositionImage: ${xPositionImage}---" +
                "yPositionImage: ${yPositionImage}---" +
                "addBit.getWidth(): ${addBit.width}---" +
                "addBit.getHeight(): ${addBit.height}")

        matrix = Matrix().apply {
            postTranslate(dstRect!!.left, dstRect!!.top)
        }
        initWidth = dstRect!!.width()
        drawHelpTool = true
        helpBox = RectF(dstRect)
        updateHelpBoxRect()
        helpToolsRect = android.graphics.Rect(
            0,
            0,
            StickerItem.deleteBit!!.width,
            StickerItem.deleteBit!!.height
        )
        deleteRect = RectF(
            helpBox!!.left - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.left + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.bottom + BUTTON_WIDTH
        )
        editRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        detectRotateRect = RectF(rotateRect)
        detectDeleteRect = RectF(deleteRect)
        detectEditRect = RectF(editRect)

        widthBoxInit = helpBox!!.right - helpBox!!.left
        if (helpBox!!.left > helpBox!!.right) {
            widthBoxInit = helpBox!!.left - helpBox!!.right
        }
        heightBoxInit = helpBox!!.bottom - helpBox!!.top
        if (helpBox!!.top > helpBox!!.bottom) {
            widthBoxInit = helpBox!!.top - helpBox!!.bottom
        }
    }

    /**
     * Like the bitmap init, but also stores the timeline thumbnail and the sticker format data;
     * either may be null.
     */
    fun init(addBit: Bitmap, bitmapForThumbTimeline: Bitmap?,dataStickerObject: LottieStickerFormatEntity?,widthParent: Int, heightParent: Int, isNeedUpdatePosition: Boolean) {
        bitmap1 = addBit
        this.bitmapForThumbTimeline = bitmapForThumbTimeline
        this.dataStickerObject = dataStickerObject
        srcRect = android.graphics.Rect(0, 0, bitmap1!!.width, bitmap1!!.height)
        val tmpWidth = widthParent shr 1
        var initialScaledBitmapWidth = Math.min(addBit.width.toDouble(), tmpWidth.toDouble()).toInt()
        var initialScaledBitmapHeight =
            addBit.height * initialScaledBitmapWidth / addBit.width

        val scaledBitmapLeft: Int = tmpWidth - (initialScaledBitmapWidth shr 1)
        // the vertical start is also taken from half of the parent width
        var scaledBitmapTop: Int = tmpWidth
        scaledBitmapTop -= initialScaledBitmapHeight shr 1

        if (widthParent > heightParent) {
            scaledBitmapTop -= scaledBitmapTop / 2
        }
        if (isNeedUpdatePosition) {
            val top: Int = topPositionNeedUpdate.toInt()
            val left: Float = leftPositionNeedUpdate
            dstRect = RectF(
                left, top.toFloat(),
                left + addBit.width, (top + addBit.height).toFloat()
            )
        } else {
            //normal
            if (scaledBitmapLeft + initialScaledBitmapWidth - scaledBitmapLeft < bitmap1!!.width) {
                dstRect = RectF(
                    0F, scaledBitmapTop.toFloat(),
                    addBit.width.toFloat(), (scaledBitmapTop + bitmap1!!.height).toFloat()
                )
            } else {
                dstRect = RectF(
                    scaledBitmapLeft.toFloat(),
                    scaledBitmapTop.toFloat(),
                    (scaledBitmapLeft + initialScaledBitmapWidth).toFloat(),
                    (scaledBitmapTop + initialScaledBitmapHeight).toFloat()
                )
            }
        }

        matrix = Matrix().apply {
            postTranslate(dstRect!!.left, dstRect!!.top)
        }
        initWidth = dstRect!!.width()
        drawHelpTool = true
        helpBox = RectF(dstRect)
        updateHelpBoxRect()
        helpToolsRect = android.graphics.Rect(
            0,
            0,
            StickerItem.deleteBit!!.width,
            StickerItem.deleteBit!!.height
        )
        deleteRect = RectF(
            helpBox!!.left - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.left + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.bottom + BUTTON_WIDTH
        )
        editRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        detectRotateRect = RectF(rotateRect)
        detectDeleteRect = RectF(deleteRect)
        detectEditRect = RectF(editRect)

        widthBoxInit = helpBox!!.right - helpBox!!.left
        if (helpBox!!.left > helpBox!!.right) {
            widthBoxInit = helpBox!!.left - helpBox!!.right
        }
        heightBoxInit = helpBox!!.bottom - helpBox!!.top
        if (helpBox!!.top > helpBox!!.bottom) {
            widthBoxInit = helpBox!!.top - helpBox!!.bottom
        }
    }

    /**
     * Same placement as the bitmap init, storing the timeline thumbnail but leaving
     * dataStickerObject as it was.
     */
    fun initStickerDraft(addBit: Bitmap, bitmapForThumbTimeline: Bitmap?, widthParent: Int, heightParent: Int, isNeedUpdatePosition: Boolean) {
        bitmap1 = addBit
        this.bitmapForThumbTimeline = bitmapForThumbTimeline
        srcRect = android.graphics.Rect(0, 0, bitmap1!!.width, bitmap1!!.height)
        val tmpWidth = widthParent shr 1
        var initialScaledBitmapWidth = Math.min(addBit.width.toDouble(), tmpWidth.toDouble()).toInt()
        var initialScaledBitmapHeight =
            addBit.height * initialScaledBitmapWidth / addBit.width

        val scaledBitmapLeft: Int = tmpWidth - (initialScaledBitmapWidth shr 1)
        // the vertical start is also taken from half of the parent width
        var scaledBitmapTop: Int = tmpWidth
        scaledBitmapTop -= initialScaledBitmapHeight shr 1

        if (widthParent > heightParent) {
            scaledBitmapTop -= scaledBitmapTop / 2
        }
        if (isNeedUpdatePosition) {
            val top: Int = topPositionNeedUpdate.toInt()
            val left: Float = leftPositionNeedUpdate
            dstRect = RectF(
                left, top.toFloat(),
                left + addBit.width, (top + addBit.height).toFloat()
            )
        } else {
            //normal
            if (scaledBitmapLeft + initialScaledBitmapWidth - scaledBitmapLeft < bitmap1!!.width) {
                dstRect = RectF(
                    0F, scaledBitmapTop.toFloat(),
                    addBit.width.toFloat(), (scaledBitmapTop + bitmap1!!.height).toFloat()
                )
            } else {
                dstRect = RectF(
                    scaledBitmapLeft.toFloat(),
                    scaledBitmapTop.toFloat(),
                    (scaledBitmapLeft + initialScaledBitmapWidth).toFloat(),
                    (scaledBitmapTop + initialScaledBitmapHeight).toFloat()
                )
            }
        }

        matrix = Matrix().apply {
            postTranslate(dstRect!!.left, dstRect!!.top)
        }
        initWidth = dstRect!!.width()
        drawHelpTool = true
        helpBox = RectF(dstRect)
        updateHelpBoxRect()
        helpToolsRect = android.graphics.Rect(
            0,
            0,
            StickerItem.deleteBit!!.width,
            StickerItem.deleteBit!!.height
        )
        deleteRect = RectF(
            helpBox!!.left - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.left + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.bottom + BUTTON_WIDTH
        )
        editRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        detectRotateRect = RectF(rotateRect)
        detectDeleteRect = RectF(deleteRect)
        detectEditRect = RectF(editRect)

        widthBoxInit = helpBox!!.right - helpBox!!.left
        if (helpBox!!.left > helpBox!!.right) {
            widthBoxInit = helpBox!!.left - helpBox!!.right
        }
        heightBoxInit = helpBox!!.bottom - helpBox!!.top
        if (helpBox!!.top > helpBox!!.bottom) {
            widthBoxInit = helpBox!!.top - helpBox!!.bottom
        }
    }
    /**
     * Places a text bitmap exactly as the bitmap init with isNeedUpdatePosition does.
     */
    fun initTextDraft(addBit: Bitmap, widthParent: Int, heightParent: Int, isNeedUpdatePosition: Boolean, centerX: Int, centerY: Int) {
        bitmap1 = addBit
        srcRect = android.graphics.Rect(0, 0, bitmap1!!.width, bitmap1!!.height)
        val tmpWidth = widthParent shr 1
        var initialScaledBitmapWidth = Math.min(addBit.width.toDouble(), tmpWidth.toDouble()).toInt()
        var initialScaledBitmapHeight =
            addBit.height * initialScaledBitmapWidth / addBit.width

        val scaledBitmapLeft: Int = tmpWidth - (initialScaledBitmapWidth shr 1)
        // the vertical start is also taken from half of the parent width
        var scaledBitmapTop: Int = tmpWidth
        scaledBitmapTop -= initialScaledBitmapHeight shr 1

        if (widthParent > heightParent) {
            scaledBitmapTop -= scaledBitmapTop / 2
        }
        if (isNeedUpdatePosition) {
            val top: Int = topPositionNeedUpdate.toInt()
            val left: Float = leftPositionNeedUpdate
            dstRect = RectF(
                left, top.toFloat(),
                left + addBit.width, (top + addBit.height).toFloat()
            )
        } else {
            //normal
            if (scaledBitmapLeft + initialScaledBitmapWidth - scaledBitmapLeft < bitmap1!!.width) {
                dstRect = RectF(
                    0F, scaledBitmapTop.toFloat(),
                    addBit.width.toFloat(), (scaledBitmapTop + bitmap1!!.height).toFloat()
                )
            } else {
                dstRect = RectF(
                    scaledBitmapLeft.toFloat(),
                    scaledBitmapTop.toFloat(),
                    (scaledBitmapLeft + initialScaledBitmapWidth).toFloat(),
                    (scaledBitmapTop + initialScaledBitmapHeight).toFloat()
                )
            }
        }

        matrix = Matrix().apply {
            postTranslate(dstRect!!.left, dstRect!!.top)
        }
        initWidth = dstRect!!.width()
        drawHelpTool = true
        helpBox = RectF(dstRect)
        updateHelpBoxRect()
        helpToolsRect = android.graphics.Rect(
            0,
            0,
            StickerItem.deleteBit!!.width,
            StickerItem.deleteBit!!.height
        )
        deleteRect = RectF(
            helpBox!!.left - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.left + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.bottom + BUTTON_WIDTH
        )
        editRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        detectRotateRect = RectF(rotateRect)
        detectDeleteRect = RectF(deleteRect)
        detectEditRect = RectF(editRect)

        widthBoxInit = helpBox!!.right - helpBox!!.left
        if (helpBox!!.left > helpBox!!.right) {
            widthBoxInit = helpBox!!.left - helpBox!!.right
        }
        heightBoxInit = helpBox!!.bottom - helpBox!!.top
        if (helpBox!!.top > helpBox!!.bottom) {
            widthBoxInit = helpBox!!.top - helpBox!!.bottom
        }
    }

    /**
     * Centres the bitmap in the laid-out parent using its real width and height, with the width
     * capped at half the parent's; there is no landscape shift or forced position, and
     * widthBoxInit and heightBoxInit keep their prior values. Example, parent 1080×1920 and bitmap
     * 400×200: left 540−200 = 340, top 960−100 = 860.
     */
    fun init(addBit: Bitmap, parentView: View) {
        bitmap1 = addBit
        srcRect = android.graphics.Rect(0, 0, bitmap1!!.width, bitmap1!!.height)
        // A parentView.width of 0 yields a zero-width box, so this needs the view to have been
        // laid out.
        val initialScaledBitmapWidth =
            Math.min(addBit.width.toDouble(), (parentView.width shr 1).toDouble()).toInt()
        val initialScaledBitmapHeight =
            initialScaledBitmapWidth * addBit.height / addBit.width
        val scaledBitmapLeft = (parentView.width shr 1) - (initialScaledBitmapWidth shr 1)
        val scaledBitmapTop = (parentView.height shr 1) - (initialScaledBitmapHeight shr 1)
        Log.e(
            "StickerItem",
            "StickerItem>>left: ${scaledBitmapLeft}--top: ${scaledBitmapTop}---right: ${scaledBitmapLeft + initialScaledBitmapWidth}---bottom: ${scaledBitmapTop + initialScaledBitmapHeight}"
        )
        dstRect = RectF(
            scaledBitmapLeft.toFloat(),
            scaledBitmapTop.toFloat(),
            (scaledBitmapLeft + initialScaledBitmapWidth).toFloat(),
            (scaledBitmapTop + initialScaledBitmapHeight).toFloat()
        )
        matrix = Matrix().apply {
            postTranslate(dstRect!!.left, dstRect!!.top)
        }
        initWidth = dstRect!!.width()
        drawHelpTool = true
        helpBox = RectF(dstRect)
        updateHelpBoxRect()
        helpToolsRect = android.graphics.Rect(
            0,
            0,
            StickerItem.deleteBit!!.width,
            StickerItem.deleteBit!!.height
        )
        deleteRect = RectF(
            helpBox!!.left - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.left + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.bottom + BUTTON_WIDTH
        )
        editRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,
            helpBox!!.top - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH,
            helpBox!!.top + BUTTON_WIDTH
        )

        detectRotateRect = RectF(rotateRect)

        detectDeleteRect = RectF(deleteRect)

        detectEditRect = RectF(editRect)
    }

    /**
     * Absolute width and height of the current helpBox, so the values stay positive even if its
     * edges were swapped; logs the edges on each call.
     */
    val sizeBox: Pair<Float, Float>
        get() {
            Log.e("getPosition", "getPosition>>helpBox>>top: ${helpBox!!.top}")
            Log.e("getPosition", "getPosition>>helpBox>>bottom: ${helpBox!!.bottom}")
            Log.e("getPosition", "getPosition>>helpBox>>left: ${helpBox!!.left}")
            Log.e("getPosition", "getPosition>>helpBox>>right: ${helpBox!!.right}")
            var wBox = helpBox!!.right - helpBox!!.left
            if (helpBox!!.left > helpBox!!.right) wBox = helpBox!!.left - helpBox!!.right
            var hBox = helpBox!!.bottom - helpBox!!.top
            if (helpBox!!.top > helpBox!!.bottom) hBox = helpBox!!.top - helpBox!!.bottom
            return Pair(wBox, hBox)
        }

    /**
     * Box size recorded by the last init that set widthBoxInit and heightBoxInit.
     */
    val sizeBoxInit: Pair<Float, Float>
        get() {
            return Pair(widthBoxInit, heightBoxInit)
        }

    /**
     * On-screen centre of the rotate button as turned by roatetAngle, read from the hit-test rect
     * rather than the drawn one.
     */
    val position1: Pair<Float, Float>
        get() {
            return Pair(detectRotateRect!!.centerX(), detectRotateRect!!.centerY())
        }
    /**
     * Signed width and height straight from RectF, unlike sizeBox.
     */
    val sizeBoxHelp: Pair<Float, Float>
        get() {
            return Pair(helpBox!!.width(), helpBox!!.height())
        }

    /**
     * Grows helpBox by HELP_BOX_PAD on each side; it adds to whatever the box holds, so callers
     * reset the box from dstRect first.
     */
    private fun updateHelpBoxRect() {
        helpBox!!.left = helpBox!!.left - HELP_BOX_PAD
        helpBox!!.right = helpBox!!.right + HELP_BOX_PAD
        helpBox!!.top = helpBox!!.top - HELP_BOX_PAD
        helpBox!!.bottom = helpBox!!.bottom + HELP_BOX_PAD
    }

    /**
     * Centre of helpBox, which equals the dstRect centre because the padding is symmetric;
     * unaffected by rotation, since the box is stored unrotated.
     */
    val xPositionImage: Float
        get() {
            val x = dstRect!!.centerX()
            val y = dstRect!!.centerY()
            val x2: Float = (helpBox!!.centerX())
            return x2
        }

    val yPositionImage: Float
        get() {
            val y2: Float = (helpBox!!.centerY())
            return y2
        }

    /**
     * Unrotated top-left of the box; with a non-zero roatetAngle this is not where the corner
     * appears on screen.
     */
    val xStartPositionImage: Float
        get() {
            val x = helpBox!!.left
            return x
        }

    val yStartPositionImage: Float
        get() {
            val y = helpBox!!.top
            return y
        }

    /**
     * The pair holds references to bitmap1 and the live matrix, so a caller keeping it sees later
     * transforms.
     */
    fun getBitmap(): Pair<Bitmap?, Matrix?> {
        return Pair.create(bitmap1, matrix)
    }

    // The same pair for callers that read it as a property.
    @get:JvmName("bitmapPair")
    val bitmap: Pair<Bitmap?, Matrix?>
        get() = getBitmap()

    /**
     * Paints only the selection chrome: nothing when lottieEffect carries the effect marker,
     * otherwise only when audioPath is empty and currentItem has this item's id. The canvas is
     * rotated by roatetAngle around the helpBox centre so the unrotated box and buttons appear
     * turned, and save/restore keeps that rotation from reaching later drawing.
     */
    fun draw(canvas: Canvas, from: String?, currentItem: StickerItem?) {
        // This marker test reads lottieEffect, while isEffect tests the same marker in id.
        if (lottieEffect.contains("Effect@#@#_")) return
        if ((audioPath.isNullOrEmpty()||audioPath.isEmpty()==true)  && currentItem!=null && currentItem?.id == this.id) {
            canvas.save()
            canvas.rotate(
                roatetAngle, helpBox!!.centerX(),
                helpBox!!.centerY()
            )
            // While the selected item is being dragged, its bitmap is stretched into helpBox under
            // the outline and buttons.
            if (currentItem.isMovingItem==true) {
                if (currentItem.bitmap1 != null) {
                    canvas.drawBitmap(currentItem.bitmap1!!, null, helpBox!!, null)
                }
            }
            canvas.drawRoundRect(helpBox!!, 10F, 10F, helpBoxPaint)
            // Recycled icons are skipped, since drawing a recycled bitmap throws.
            if (!StickerItem.deleteBit!!.isRecycled) {
                canvas.drawBitmap(StickerItem.deleteBit!!, helpToolsRect, deleteRect!!, null)
            }
            if (!StickerItem.rotateBit!!.isRecycled) {
                canvas.drawBitmap(StickerItem.rotateBit!!, helpToolsRect, rotateRect!!, null)
            }
            // The edit button appears only for items holding a Text in polishText.
            if (polishText != null) {
                canvas.drawBitmap(StickerItem.editBit!!, helpToolsRect, editRect!!, null)
            }
            canvas.restore()
        }
    }

    /**
     * Moves the matrix and every rect by the same dx, dy so they stay aligned; the hit-test rects
     * can be offset directly because a translation commutes with their rotation about the moved
     * centre.
     */
    fun updatePos(dx: Float, dy: Float) {
        matrix!!.postTranslate(dx, dy)
        dstRect!!.offset(dx, dy)
        helpBox!!.offset(dx, dy)
        deleteRect!!.offset(dx, dy)
        rotateRect!!.offset(dx, dy)
        editRect!!.offset(dx, dy)

        detectRotateRect!!.offset(dx, dy)
        detectDeleteRect!!.offset(dx, dy)

        detectEditRect!!.offset(dx, dy)
    }

    /**
     * Stores the touch point only; no geometry changes.
     */
    fun updatePositionTouch(xTouch: Float, yTouch: Float) {
        this.xTouch = xTouch
        this.yTouch = yTouch
    }

    /**
     * Handles a drag of the rotate button by dx, dy: with c the dstRect centre, o the on-screen
     * button centre and n = o + (dx, dy), scale is |n−c| / |o−c| and the turn is the angle from
     * o−c to n−c. Example: o−c = (100, 0) and a drag of (0, 100) give n−c = (100, 100), scale
     * 141.4/100 ≈ 1.414, cos ≈ 0.707, angle 45°, cross product 10000 > 0, so +45°.
     */
    fun updateRotateAndScale(oldx: Float, oldy: Float, dx: Float, dy: Float) {
        val cx = dstRect!!.centerX()
        val cy = dstRect!!.centerY()
        val ox = detectRotateRect!!.centerX()
        val oy = detectRotateRect!!.centerY()
        val nx = detectRotateRect!!.centerX() + dx
        val ny = detectRotateRect!!.centerY() + dy
        val xa = ox - cx
        val ya = oy - cy
        val xb = nx - cx
        val yb = ny - cy
        val srcLen = sqrt((xa * xa + ya * ya).toDouble()).toFloat()
        val curLen = sqrt((xb * xb + yb * yb).toDouble()).toFloat()
        val scale = curLen / srcLen
        // Refuses the whole step, rotation included, when the result would be narrower than 15% of
        // initWidth: width 100, initWidth 400 and scale 0.5 give 50/400 = 0.125, so nothing
        // changes.
        if (dstRect!!.width() * scale / initWidth < MIN_SCALE) return

        // Scale and rotation share the same pivot and the scale is uniform, so applying scale
        // first gives the same result as the reverse order.
        matrix!!.postScale(scale, scale, dstRect!!.centerX(), dstRect!!.centerY())
        RectUtil.scaleRect(dstRect, scale)
        // helpBox is rebuilt from dstRect and padded again, and the drawn buttons snap to its new
        // unrotated corners.
        helpBox!!.set(dstRect!!)
        updateHelpBoxRect()
        rotateRect!!.offsetTo(helpBox!!.right - BUTTON_WIDTH, helpBox!!.bottom - BUTTON_WIDTH)
        deleteRect!!.offsetTo(helpBox!!.left - BUTTON_WIDTH, helpBox!!.top - BUTTON_WIDTH)
        editRect!!.offsetTo(helpBox!!.right - BUTTON_WIDTH, helpBox!!.top - BUTTON_WIDTH)

        // Hit-test rects go back to unrotated corners too and are turned by the full roatetAngle
        // at the end, so earlier rotation is not applied twice.
        detectRotateRect!!.offsetTo(helpBox!!.right - BUTTON_WIDTH, helpBox!!.bottom - BUTTON_WIDTH)

        detectDeleteRect!!.offsetTo(helpBox!!.left - BUTTON_WIDTH, helpBox!!.top - BUTTON_WIDTH)

        detectEditRect!!.offsetTo(helpBox!!.right - BUTTON_WIDTH, helpBox!!.top - BUTTON_WIDTH)

        // Float rounding can push this just outside −1..1, where acos would give NaN; such a step
        // keeps the new scale but skips the rotation.
        val cos =
            ((xa * xb + ya * yb) / (srcLen * curLen)).toDouble()
        if (cos > 1 || cos < -1) return
        var angle = Math.toDegrees(
            acos(cos)
        )
            .toFloat()
        // The sign of the 2D cross product picks the direction: positive means clockwise on screen
        // because y grows downward, matching the sign Matrix.postRotate uses.
        val calMatrix = xa * yb - xb * ya
        val flag = if (calMatrix > 0) 1 else -1
        angle *= flag.toFloat()
        roatetAngle += angle
        matrix!!.postRotate(angle, dstRect!!.centerX(), dstRect!!.centerY())

        // rotateRect gets the running total, since these rects were just reset to unrotated
        // corners.
        RectUtil.rotateRect(detectDeleteRect, dstRect!!.centerX(), dstRect!!.centerY(), roatetAngle)

        RectUtil.rotateRect(detectRotateRect, dstRect!!.centerX(), dstRect!!.centerY(), roatetAngle)

        RectUtil.rotateRect(detectEditRect, dstRect!!.centerX(), dstRect!!.centerY(), roatetAngle)
    }


    /** Turns the matrix by angle about the item's centre, as the rotate handle does. */
    fun postRotateAboutCentre(angle: Float) {
        // Changes only matrix: roatetAngle, dstRect and the button rects keep their values, and
        // nothing happens while dstRect or matrix is null.
        dstRect?.let { matrix?.postRotate(angle, it.centerX(), it.centerY()) }
    }

    /**
     * Turns the three hit-test rects by roatetAngle about the dstRect centre, as the end of
     * updateRotateAndScale does, leaving matrix and the drawn rects alone.
     */
    fun updatePosIconControl() {
        RectUtil.rotateRect(detectRotateRect, dstRect!!.centerX(), dstRect!!.centerY(), roatetAngle)

        RectUtil.rotateRect(detectDeleteRect, dstRect!!.centerX(), dstRect!!.centerY(), roatetAngle)

        RectUtil.rotateRect(detectEditRect, dstRect!!.centerX(), dstRect!!.centerY(), roatetAngle)
    }
    /**
     * Sets up paints and, once per process, decodes the shared icons from the image-edit library
     * resources; the tablet or phone variant is chosen by the resource string type_phone_1, and
     * icons loaded by an earlier instance are kept whatever this context says.
     */
    constructor(context: Context) {
        // Tablets get smaller buttons with a 25 px half-width.
        if (context.getString(R.string.type_phone_1) == "tablet") {
            BUTTON_WIDTH = 25
        }
        // Black 4 px anti-aliased outline used by draw for the rounded selection box.
        helpBoxPaint.color = Color.BLACK
        helpBoxPaint.style = Paint.Style.STROKE
        helpBoxPaint.isAntiAlias = true
        helpBoxPaint.strokeWidth = 4f
        helpBoxPaintCircle.color = Color.RED
        helpBoxPaintCircle.style = Paint.Style.STROKE
        helpBoxPaintCircle.isAntiAlias = true
        helpBoxPaintCircle.strokeWidth = 4f
        dstPaint = Paint()
        dstPaint.color = Color.RED
        dstPaint.alpha = 120
        debugPaint = Paint()
        debugPaint.color = Color.GREEN
        debugPaint.alpha = 120

        // Decoding is skipped once set, so the icon size fixed here also fixes helpToolsRect for
        // every later item.
        if (StickerItem.deleteBit == null) {
            if (context.getString(R.string.type_phone_1) == "tablet") {
                StickerItem.deleteBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_delete_tab
                )
            } else {
                StickerItem.deleteBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_delete
                )
            }
        }
        if (StickerItem.rotateBit == null) {
            if (context.getString(R.string.type_phone_1) == "tablet") {
                StickerItem.rotateBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_rotate_tab
                )
            } else {
                StickerItem.rotateBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_rotate
                )
            }

        }
        if (StickerItem.editBit == null) {
            if (context.getString(R.string.type_phone_1) == "tablet") {
                StickerItem.editBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_edit_tab
                )
            } else {
                StickerItem.editBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_edit
                )

            }
        }
    }

    var data:String?=null
    /**
     * Same setup as the Context constructor plus storing data, except that helpBoxPaintCircle
     * keeps its default settings.
     */
    constructor(context: Context, data: String?) {
        if (context.getString(R.string.type_phone_1) == "tablet") {
            BUTTON_WIDTH = 25
        }
        this.data = data
        helpBoxPaint.color = Color.BLACK
        helpBoxPaint.style = Paint.Style.STROKE
        helpBoxPaint.isAntiAlias = true
        helpBoxPaint.strokeWidth = 4f
        dstPaint = Paint()
        dstPaint.color = Color.RED
        dstPaint.alpha = 120
        debugPaint = Paint()
        debugPaint.color = Color.GREEN
        debugPaint.alpha = 120

        if (StickerItem.deleteBit == null) {
            if (context.getString(R.string.type_phone_1) == "tablet") {
                StickerItem.deleteBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_delete_tab
                )
            } else {
                StickerItem.deleteBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_delete
                )
            }
        }
        if (StickerItem.rotateBit == null) {
            if (context.getString(R.string.type_phone_1) == "tablet") {
                StickerItem.rotateBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_rotate_tab
                )
            } else {
                StickerItem.rotateBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_rotate
                )
            }

        }
        if (StickerItem.editBit == null) {
            if (context.getString(R.string.type_phone_1) == "tablet") {
                StickerItem.editBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_edit_tab
                )
            } else {
                StickerItem.editBit = BitmapFactory.decodeResource(
                    context.resources,
                    com.xinlan.imageeditlibrary.R.drawable.ic_sticker_view_edit
                )

            }
        }
    }

    /**
     * True when id contains the effect marker substring anywhere.
     */
    val isEffect: Boolean
        get() = id.contains("Effect@#@#_")

    /**
     * Case-sensitive substring test on id, so an id containing "Sticker" would not match.
     */
    val isSticker: Boolean
        get() = id.contains("sticker")

    var polishText:Text?=null
    var dataLottieProcess: String = ""
    /**
     * draw shows the selection box only while this is empty.
     */
    var audioPath: String = ""
    var desc:String = ""
    var scaleWidth: Float = -1F
    var scaleHeight: Float = -1F
    var isVisible: Boolean = true
    var effectThumb:String = ""
    var effectThumbBase64:String = ""
    /**
     * Separate from the isNeedUpdatePosition parameter of the init overloads; those read only
     * their argument.
     */
    var isNeedUpdatePosition:Boolean = false


}
