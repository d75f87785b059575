/*
 * Keeps an ordered list of sticker items (images, text, shapes, animated stickers and effects)
 * over a video frame, draws them in list order and lets the user select, move, rotate, delete or
 * edit the top-most item under a finger. The many add methods build a StickerItem from bitmaps and
 * placement values and stamp it with an id and the current timeline time. Most also append it to
 * the list, select it and redraw; others only build and return it, or replace an entry at a given
 * index. Touch handling is a small state machine held in currentStatus, with oldx/oldy carrying
 * the last touch point between events. Selection changes, deletes, edit requests and gesture
 * progress go out through StickerViewListener, which must be set before any selection or touch
 * because every call to it uses !!.
 */
package com.selvolor.outrovideo.textanimation.utils.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.selvolor.outrovideo.textanimation.data.entities.LottieStickerFormatEntity
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.RectUtil
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity

class StickerView : View {

    /**
     * Copied into startInTimeline of each item built by this view. It changes only through
     * enableEditting, so items added before the first call start at 0.
     */
    var currentTimeInTimeline: Long = 0L
        private set
    private var mContext: Context? = null

    /**
     * 当前图片
     */
    var imageSelecting: StickerItem? = null
        private set

    /**
     * 当前状态
     */
    private var currentStatus: Int = 0
    /**
     * Last touch point of the running gesture. Each ACTION_MOVE takes its delta from these values
     * and then overwrites them, so deltas are per event and not from the gesture start: down at
     * (100,100), move to (110,105) gives dx=10, dy=5; a next move to (115,105) gives dx=5, dy=0.
     */
    private var oldx: Float = 0.toFloat()
    private var oldy: Float = 0.toFloat()
    private val rectPaint: Paint
    private val boxPaint: Paint

    // 保存图片数据
    private val bank: MutableList<StickerItem>
    /**
     * Scratch point reused by detectInItemContent, which overwrites it on every call, so no Point
     * is allocated per hit test.
     */
    private val mPoint: Point

    private var stickerViewListener: StickerViewListener? = null

    /**
     * Each constructor must create the list, paints and point before calling init, because these
     * are non-null vals and init writes to rectPaint.
     */
    constructor(context: Context) : super(context) {
        bank = ArrayList()
        rectPaint = Paint()
        boxPaint = Paint()
        mPoint = Point(0, 0)
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bank = ArrayList()

        rectPaint = Paint()
        boxPaint = Paint()

        mPoint = Point(0, 0)
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bank = ArrayList()
        rectPaint = Paint()
        boxPaint = Paint()
        mPoint = Point(0, 0)
        init(context)
    }

    /**
     * Appends at the end, so the new item is drawn last (on top) and is the first one tested on
     * touch. Duplicate ids are not checked, and from is only logged.
     */
    private fun addItem(stickerItem: StickerItem, from: String) {
        Log.e("StickerView", "StickerView>>addItem>>from: $from")
        bank.add(stickerItem)
    }

    /**
     * Rather than rotating the help box, this rotates the touch point by the negative of the
     * item's angle about the box centre and tests it against the unrotated box. The float
     * coordinates are truncated to Int first (10.9 becomes 10). An item without a helpBox never
     * counts as hit.
     */
    private fun detectInItemContent(item: StickerItem, x: Float, y: Float): Boolean {
        mPoint[x.toInt()] = y.toInt()
        val helpBox = item.helpBox
        if (null != helpBox) {
            RectUtil.rotatePoint(mPoint, helpBox.centerX(), helpBox.centerY(), -item.roatetAngle)
        }
        return if (null != helpBox) helpBox.contains(mPoint.x.toFloat(), mPoint.y.toFloat()) else false
    }

    /**
     * Sets the starting touch state to idle and colours rectPaint red with alpha 100 out of 255.
     */
    private fun init(context: Context) {
        mContext = context
        currentStatus = STATUS_IDLE
        rectPaint.color = Color.RED
        rectPaint.alpha = 100
    }

    /**
     * Removing and then re-appending moves the item to the end of the list, which brings it to the
     * top of the drawing and touch order. updatePosIconControl runs here for every item, while
     * addBitImageReturn1 repeats it only for plain items.
     */
    private fun reAddItem(item: StickerItem) {
        bank.remove(item)
        item.updatePosIconControl()
        addBitImageReturn1(item, "1111")
    }

    /**
     * Replaces the first entry with the same id at its existing index, so the item keeps its
     * layer. Nothing happens when no id matches.
     */
    private fun updateItemWhenUpEvent(currentItem: StickerItem) {
        val size = bank.size
        var posItem = -1
        for (i in 0 until size) {
            if (bank[i].id == currentItem.id) {
                posItem = i
                break
            }
        }
        if (posItem >= 0) {
            bank[posItem] = currentItem
        }
    }

    /**
     * 获取图片
     */
    fun getBank(): List<StickerItem> {
        // This returns the live list, so callers see later changes. listItem returns a snapshot
        // copy instead.
        return bank
    }

    /**
     * 使用外部的依赖
     */
    fun addBitImage(addBit: Bitmap) {
        // Uses the two-argument StickerItem init and never calls setSelectingItem. The earlier
        // selection only loses its help box, while imageSelecting still refers to it.
        Log.e("StickerView", "StickerView>>addBitImage 111")
        val context = context
        val item = StickerItem(context)
        item.timeAdded = System.currentTimeMillis()
        item.init(addBit, this)
        // The id comes from the millisecond clock. Two items added in the same millisecond get the
        // same id, and every id lookup in this class stops at the first match.
        item.id = "StickItem_" + System.currentTimeMillis()
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        // The timeline start is set before the item is appended here. The next overload sets it
        // after appending, and both do so before the redraw.
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "13-13-13")
        invalidateView("validate 666666")
    }

    fun addBitImage(addBit: Bitmap, widthParent: Int, heightParent: Int) {
        // Passes the parent size to init together with the item's own default isNeedUpdatePosition
        // flag, instead of a flag chosen by the caller.
        Log.e("StickerView", "StickerView>>addBitImage 2222")
        val context = context
        val item = StickerItem(context)
        item.timeAdded = System.currentTimeMillis()
        item.init(addBit, widthParent, heightParent, item.isNeedUpdatePosition)
        item.id = "StickItem_" + System.currentTimeMillis()
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        addItem(item, "12-12-12")
        item.startInTimeline = currentTimeInTimeline
        invalidateView("validate 7777777")
    }

    fun addBitImageForEditTextDoneReturn(data: String?, addBit: Bitmap,
                                         bitmapOrgirinal: Bitmap?, widthParent: Int,
                                         heightParent: Int, isNeedUpdatePosition: Boolean,
                                         left: Float, top: Float): StickerItem {
        // Only builds the item. It is not appended or selected, and it gets no id, timeAdded or
        // startInTimeline, so the caller must fill those in and insert it. The previous selection
        // still loses its help box.
        Log.e("StickerView", "StickerView>>addBitImage 5555")
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        val context = context
        val item = StickerItem(context, data)
        item.pathImage = data
        item.leftPositionNeedUpdate = left
        item.topPositionNeedUpdate = top
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition)
        item.bitmapOrgirinal = bitmapOrgirinal
        return item
    }

    fun addBitImageKeepOriginalSizeReturn(data: String?, original: Bitmap?, addBit: Bitmap,
                                          widthParent: Int,
                                          heightParent: Int, isNeedUpdatePosition: Boolean,
                                          left: Float, top: Float, ratioOfImage: Float): StickerItem {
        // Stores the caller's separate original bitmap and image ratio, then appends, selects and
        // redraws, so the new item is both the top layer and the selection.
        Log.e("StickerView", "StickerView>>addBitImage 3333")
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()
        item.pathImage = data
        item.leftPositionNeedUpdate = left
        item.topPositionNeedUpdate = top
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition)
        item.bitmapOrgirinal = original
        item.ratioOfImage = ratioOfImage
        item.id = "StickItem_" + System.currentTimeMillis()
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "10-10-10")
        setSelectingItem(item, "1111")
        invalidateView("validate 8888888")
        return item
    }

    fun addBitImageReturn(data: String?, addBit: Bitmap, widthParent: Int, heightParent: Int,
                          isNeedUpdatePosition: Boolean, left: Float, top: Float): StickerItem {
        // Same flow as the method above, but the drawn bitmap itself also becomes bitmapOrgirinal,
        // and no ratio is stored.
        Log.e("StickerView", "StickerView>>addBitImage 3333")
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()
        item.pathImage = data
        item.leftPositionNeedUpdate = left
        item.topPositionNeedUpdate = top
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition)
        item.bitmapOrgirinal = addBit
        item.id = "StickItem_" + System.currentTimeMillis()
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "11-11-11")
        setSelectingItem(item, "1111")

        invalidateView("validate 8888888")
        return item
    }

    fun addBitImageReturn1(item: StickerItem, from: String): StickerItem {
        // Re-inserts an item that was already built. Icon control positions are recomputed only
        // for plain items: not an effect, empty audioPath and no polishText. The item is appended
        // and redrawn but not selected.
        Log.e("StickerView", "StickerView>>addBitImage 7777")
        Log.e("addBitImageReturn1", "addBitImageReturn1>>from: $from")
        if (!item.isEffect && item.audioPath.length == 0 && null == item.polishText) {
            item.updatePosIconControl()
        }
        addItem(item, "222")

        invalidateView("validate 12-12-12-12")
        return item
    }

    fun addBitImageReturnForImage(data: String?, addBit: Bitmap, widthParent: Int, heightParent: Int,
                                  isNeedUpdatePosition: Boolean, left: Float, top: Float,
                                  lottieTransition: LottieTransitionEntity?): StickerItem {
        // Unlike the other appending builders, this one neither sets timeAdded nor hides the
        // previous selection's help box before selecting the new item.
        Log.e("StickerView", "StickerView>>addBitImage 444")
        val context = context
        val item = StickerItem(context, data)
        item.lottieTransition = lottieTransition
        item.pathImage = data
        item.leftPositionNeedUpdate = left
        item.topPositionNeedUpdate = top
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition)
        item.bitmapOrgirinal = addBit
        item.id = "StickItem_" + System.currentTimeMillis()
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "777")
        setSelectingItem(item, "3333")
        invalidateView("validate 999999")
        return item
    }

    fun addBitImageReturnForImage(stickerId: String?, data: String?, addBit: Bitmap, widthParent: Int,
                                  heightParent: Int, isNeedUpdatePosition: Boolean, left: Float, top: Float,
                                  lottieTransition: LottieTransitionEntity?, position: Int,
                                  xPositionImage: Float, yPositionImage: Float): StickerItem {
        // Replaces the entry at position instead of appending, so the rebuilt item keeps its
        // layer. The position must be a valid index, or set throws IndexOutOfBoundsException. A
        // null stickerId keeps whatever id StickerItem assigns itself, and the image offsets go to
        // the six-argument init.
        Log.e("StickerView", "StickerView>>addBitImage 444")

        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()
        item.lottieTransition = lottieTransition
        item.pathImage = data
        item.leftPositionNeedUpdate = left
        item.topPositionNeedUpdate = top
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition, xPositionImage, yPositionImage)
        item.id = stickerId ?: item.id
        item.startInTimeline = currentTimeInTimeline
        bank.set(position, item)
        setSelectingItem(item, "4444")
        invalidateView("validate 999999")
        return item
    }

    fun addBitImageReturnForImageDraft(data: String?, addBit: Bitmap, widthParent: Int, heightParent: Int,
                                       isNeedUpdatePosition: Boolean, left: Float, top: Float,
                                       lottieTransition: LottieTransitionEntity?): StickerItem {
        // left/top are taken as the centre of the bitmap. Half the size is subtracted with Int
        // division before conversion: left 500 with width 201 gives 201/2 = 100, so 400. The item
        // is returned without being appended or selected.
        Log.e("StickerView", "StickerView>>addBitImage 444")
        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()
        item.lottieTransition = lottieTransition
        item.pathImage = data
        item.leftPositionNeedUpdate = left - addBit.width / 2
        item.topPositionNeedUpdate = top - addBit.height / 2
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition)
        item.bitmapOrgirinal = addBit
        item.id = "StickItem_" + System.currentTimeMillis()
        item.startInTimeline = currentTimeInTimeline
        return item
    }

    fun addBitImageReturnForImageUpdateShape(stickerItem: StickerItem, stickerId: String?,
                                             data: String?,
                                             bitmapOriginalShape: Bitmap?, addBit: Bitmap,
                                             bitmapOrgirinal: Bitmap?, polishText: Text?,
                                             widthParent: Int,
                                             heightParent: Int, isNeedUpdatePosition: Boolean,
                                             left: Float, top: Float,
                                             lottieTransition: LottieTransitionEntity?,
                                             position: Int, xPositionImage: Float, yPositionImage: Float): StickerItem {
        // Rebuilds a shape item from the existing stickerItem with new bitmaps and puts it at the
        // same index. Rotation, timeline start and the caller's id carry over, while the on-screen
        // position comes from the new init values.
        Log.e("StickerView", "StickerView>>addBitImage 444")

        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()

        item.lottieTransition = lottieTransition
        item.pathImage = data
        item.leftPositionNeedUpdate = left
        item.topPositionNeedUpdate = top
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition, xPositionImage, yPositionImage)
        item.bitmapOrgirinal = bitmapOrgirinal
        item.bitmapOriginalShape = bitmapOriginalShape

        item.polishText = polishText
        item.isShape = true

        // roatetAngle is what hit testing reads (detectInItemContent and the rotated control
        // rects). postRotateAboutCentre applies the same angle to the freshly initialised item, so
        // the stored angle and its transform agree before the control icons are recomputed.
        item.roatetAngle = stickerItem.roatetAngle
        item.postRotateAboutCentre(stickerItem.roatetAngle)

        item.startInTimeline = stickerItem.startInTimeline
        // Recomputed after the rotation, so the control icon positions match the rotated item.
        item.updatePosIconControl()
        item.id = stickerId ?: item.id
        bank.set(position, item)
        setSelectingItem(item, "161616--A")
        invalidateView("validate 999999")
        return item
    }

    fun addBitImageReturnForText(data: String?, addBit: Bitmap, bitmapOrgirinal: Bitmap?,
                                 widthParent: Int,
                                 heightParent: Int, isNeedUpdatePosition: Boolean,
                                 left: Float, top: Float): StickerItem {
        // Text variant of addBitImageReturn. The caller supplies a separate original bitmap, and
        // the new item is appended, selected and redrawn.
        Log.e("StickerView", "StickerView>>addBitImage 3333")
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()
        item.pathImage = data
        item.leftPositionNeedUpdate = left
        item.topPositionNeedUpdate = top
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition)
        item.bitmapOrgirinal = bitmapOrgirinal
        item.id = "StickItem_" + System.currentTimeMillis()
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "888")
        setSelectingItem(item, "2222")
        invalidateView("validate 8888888")
        return item
    }

    fun addBitImageReturnForTextDraft(data: String?, addBit: Bitmap, bitmapOrgirinal: Bitmap?,
                                      widthParent: Int, heightParent: Int, isNeedUpdatePosition: Boolean,
                                      left: Float, top: Float): StickerItem {
        Log.e("StickerView", "StickerView>>addBitImage 3333")
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()
        item.pathImage = data
        // Centre-based like the image draft. initTextDraft also gets left/top rounded to Int
        // (12.5f rounds to 13) alongside the top-left values computed here.
        item.leftPositionNeedUpdate = left - addBit.width / 2
        item.topPositionNeedUpdate = top - addBit.height / 2
        item.initTextDraft(addBit, widthParent, heightParent, isNeedUpdatePosition, Math.round(left), Math.round(top))
        item.bitmapOrgirinal = bitmapOrgirinal
        item.id = "StickItem_" + System.currentTimeMillis()
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "999")
        setSelectingItem(item, "2222")
        invalidateView("validate 8888888")
        return item
    }

    fun addBitImageReturnSticker(bitmapForDraw: Bitmap, bitmapForThumbTimeline: Bitmap?,
                                 lottieSticker: String?, from: String, width: Int, height: Int,
                                 widthParent: Int, heightParent: Int,
                                 data: LottieStickerFormatEntity?): StickerItem {
        // Built with an empty data string. The lottieSticker is assigned only when non-null,
        // leaving StickerItem's default otherwise.
        Log.e("StickerView", "StickerView>>addBitImage 6666")
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        val context = context
        val item = StickerItem(context, "")
        item.timeAdded = System.currentTimeMillis()
        if (null != lottieSticker) {
            item.lottieSticker = lottieSticker
        }
        item.init(bitmapForDraw, bitmapForThumbTimeline, data, widthParent, heightParent, item.isNeedUpdatePosition)
        // Putting from into the id lets callers mark the source. isStickerSelected matches a
        // lowercase "sticker" substring, which the fixed "StickItem_" prefix does not contain.
        item.id = "StickItem_" + from + "_" + System.currentTimeMillis()
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "444")
        setSelectingItem(item, "6666")
        invalidateView("validate 11-11-11-11")

        return item
    }

    fun addBitImageReturnStickerDraft(bitmapForDraw: Bitmap, bitmapForThumbTimeline: Bitmap?,
                                      left: Float, top: Float, widthParent: Int,
                                      heightParent: Int, lottieSticker: String?): StickerItem {
        // Draft stickers are centre-positioned like the other drafts, always init with
        // isNeedUpdatePosition true, and use the "sticker_" id prefix. They are appended and
        // redrawn but not selected.
        Log.e("StickerView", "StickerView>>addBitImage addBitImageReturnStickerDraft")
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
        }
        val context = context
        val item = StickerItem(context, "")
        item.timeAdded = System.currentTimeMillis()
        if (null != lottieSticker) {
            item.lottieSticker = lottieSticker
        }
        item.leftPositionNeedUpdate = left - bitmapForDraw.width / 2
        item.topPositionNeedUpdate = top - bitmapForDraw.height / 2
        item.initStickerDraft(bitmapForDraw, bitmapForThumbTimeline, widthParent, heightParent,
                true)
        item.id = "sticker_" + System.currentTimeMillis()
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "333")
        invalidateView("validate 11-11-11-11")

        return item
    }

    fun addBitImageReturnToSticker(stickerItem: StickerItem, stickerId: String?,
                                   data: String?, bitmapOriginalShape: Bitmap?, addBit: Bitmap,
                                   bitmapOrgirinal: Bitmap?, polishText: Text?, widthParent: Int,
                                   heightParent: Int, isNeedUpdatePosition: Boolean,
                                   left: Float, top: Float,
                                   lottieTransition: LottieTransitionEntity?, xPositionImage: Float, yPositionImage: Float): StickerItem {
        // Builds the same rebuilt shape item as addBitImageReturnForImageUpdateShape without
        // inserting it. Here a null stickerId falls back to the old item's id, so the result can
        // replace the old entry by id.
        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()

        item.lottieTransition = lottieTransition
        item.pathImage = data
        item.leftPositionNeedUpdate = left
        item.topPositionNeedUpdate = top
        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition, xPositionImage, yPositionImage)
        item.bitmapOrgirinal = bitmapOrgirinal
        item.bitmapOriginalShape = bitmapOriginalShape

        item.polishText = polishText
        item.isShape = true

        item.roatetAngle = stickerItem.roatetAngle
        item.postRotateAboutCentre(stickerItem.roatetAngle)

        item.startInTimeline = stickerItem.startInTimeline
        item.updatePosIconControl()
        item.id = stickerId ?: stickerItem.id
        return item
    }


    /**
     * Effect items get their id from the entity and skip bitmap init. They are appended without
     * selection or redraw, and the touch scan skips any item whose isEffect is true.
     */
    fun addEffectStickerItem(context: Context, mainDataEntity: MainDataEffectLottieEntity): StickerItem {
        val item = StickerItem(context, "")
        item.timeAdded = System.currentTimeMillis()

        item.id = mainDataEntity.idStr
        item.mainDataEntity = mainDataEntity
        item.startInTimeline = currentTimeInTimeline
        addItem(item, "111")
        return item
    }


    /**
     * Appends an item built elsewhere, makes it the selection (which notifies the listener) and
     * redraws.
     */
    fun addStickerItem(stickerItem: StickerItem) {
        addItem(stickerItem, "20-20-20")
        setSelectingItem(stickerItem, "addStickerItem")
        invalidateView("addStickerItem")
    }

    /**
     * Linear scan by id. It returns false for an empty list.
     */
    fun checkExistStickerItem(stickerItemId: String): Boolean {
        val size = bank.size
        var stickerExist = false
        for (i in 0 until size) {
            if (bank[i].id == stickerItemId) {
                stickerExist = true
                break
            }
        }
        return stickerExist
    }

    /**
     * With isWithoutEffect true, only items whose id contains the effect marker survive. Removals
     * are collected first, because removing from bank while iterating it with for-in would throw
     * ConcurrentModificationException. imageSelecting is left as it is even if its item was
     * removed.
     */
    fun clear(isWithoutEffect: Boolean) {
        if (isWithoutEffect) {
            val tem = ArrayList<StickerItem>()
            for (item in bank) {
                if (!item.id.contains("Effect@#@#_")) {
                    tem.add(item)
                }
            }
            val size: Int = tem.size
            for (i in 0 until size) {
                bank.remove(tem[i])
            }
        } else {
            bank.clear()
        }

        invalidateView("validate 333333")
    }

    fun completeMoveAndRotate(stickerItemUpdate: StickerItem?) {
        // Only forwards to the listener and throws if no listener is set.
        stickerViewListener!!.completeMoveAndRotate(stickerItemUpdate)
    }


    /**
     * isEditingView lives in the companion, so this switches editing for every StickerView at
     * once. The selection is cleared (notifying the listener) before the new timeline time is
     * stored for later additions.
     */
    fun enableEditting(b: Boolean, currentTimeInTimeline: Long, from: String) {
        isEditingView = b
        setHiddenDrawHelpToolCurrentItem("enableEditting...>>$from")
        this.currentTimeInTimeline = currentTimeInTimeline
    }

    /**
     * 获取图片
     */
    val listItem: List<StickerItem>
        get() {
        // Copies element by element, so the returned list does not change when bank does. The
        // items themselves are shared, so field changes show through both lists.
        val listStickerItem = ArrayList<StickerItem>()
        for (item in bank) {
            listStickerItem.add(item)
        }

        return listStickerItem
    }

    fun getStickerItemFromImage(data: String?, original: Bitmap?, addBit: Bitmap, widthParent: Int,
                                heightParent: Int, isNeedUpdatePosition: Boolean,
                                left: Float, top: Float,
                                lottieTransition: LottieTransitionEntity?, ratioOfImage: Float): StickerItem {
        Log.e("StickerView", "StickerView>>getStickerItemFromImage....")
        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()
        item.lottieTransition = lottieTransition
        item.pathImage = data
        // Float division here, unlike the drafts: left 500 with width 201 gives 500 - 100.5 =
        // 399.5, where the Int division in the drafts gives 400.
        item.leftPositionNeedUpdate = left - addBit.width / 2.0f
        item.topPositionNeedUpdate = top - addBit.height / 2.0f

        // The scale values are set before init, so init runs with them already at 100.
        item.scaleWidth = 100.0f
        item.scaleHeight = 100.0f

        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition)
        item.bitmapOrgirinal = original
        item.ratioOfImage = ratioOfImage
        item.startInTimeline = currentTimeInTimeline
        // Appended without an id, selection or redraw, so the item has whatever id StickerItem
        // assigns by default.
        addItem(item, "666")
        return item
    }

    fun getStickerItemFromImageSheetBottom(data: String?, original: Bitmap?, addBit: Bitmap, widthParent: Int,
                                           heightParent: Int, isNeedUpdatePosition: Boolean,
                                           left: Float, top: Float,
                                           lottieTransition: LottieTransitionEntity?, ratioOfImage: Float): StickerItem {
        // Same build as getStickerItemFromImage, but the item is only returned and never appended.
        Log.e("StickerView", "StickerView>>getStickerItemFromImage....")
        val context = context
        val item = StickerItem(context, data)
        item.timeAdded = System.currentTimeMillis()
        item.lottieTransition = lottieTransition
        item.pathImage = data
        item.leftPositionNeedUpdate = left - addBit.width / 2.0f
        item.topPositionNeedUpdate = top - addBit.height / 2.0f

        item.scaleWidth = 100.0f
        item.scaleHeight = 100.0f

        item.init(addBit, widthParent, heightParent, isNeedUpdatePosition)
        item.bitmapOrgirinal = original
        item.ratioOfImage = ratioOfImage

        item.startInTimeline = currentTimeInTimeline
        return item
    }

    /**
     * Only schedules a redraw through invalidate. The from text and the list size are logged,
     * nothing more.
     */
    fun invalidateView(from: String) {
        Log.e("StickerView", "StickerView>>updateItem>>size 222: ${bank.size}")
        Log.e("invalidateView", "invalidateView>>from: $from")
        invalidate()
    }

    val isStickerSelected: Boolean
        get() = if (null != imageSelecting) {
            imageSelecting!!.id.contains("sticker")
        } else false

    /**
     * Draws in list order, so later entries cover earlier ones. The current selection is passed to
     * each item's draw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (item in bank) {
            if (null != imageSelecting) {
                Log.e("onDraw", "onDraw>> tiem: " + item.id + "---currentItem id: " + imageSelecting!!.id)
            }
            item.draw(canvas, "StickerView>>item.getId(): " + item.id, imageSelecting)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * 触屏事件
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Starts from the base View result. The branches below override it: true after a hit on a
        // body or rotate icon, false after a release while editing.
        var eventReturn = super.onTouchEvent(event)
        val action = event.action
        val x = event.x
        val y: Float = event.y

        // Masking drops the pointer-index bits of multi-touch actions, so secondary pointer
        // actions fall into none of these branches.
        when (action and MotionEvent.ACTION_MASK) {
            // Ends a gesture only while editing. A move first settles the item at the release
            // point, and a move or rotate then writes the item back into bank by id and reports
            // completion. The status always returns to idle.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isEditingView) {
                    if (currentStatus == STATUS_MOVE) {
                        if (null != imageSelecting) {
                            imageSelecting!!.updatePositionTouch(x, y)
                        }
                    }
                    if (currentStatus == STATUS_MOVE || currentStatus == STATUS_ROTATE) {
                        if (null != imageSelecting) {
                            imageSelecting!!.isMovingItem = false
                            updateItem(imageSelecting!!, true, "StickerView>>Touch done")
                            Log.e("StickerView", "StickerView>>Ontouch>> UP>>currentItem>>(null != currentItem.lottieTransition): " + (null != imageSelecting!!.lottieTransition))

                            stickerViewListener!!.completeMoveAndRotate(imageSelecting)
                        }
                    }
                    currentStatus = STATUS_IDLE
                    invalidateView("validate 11111")
                    eventReturn = false
                }
            }
            // Scans from the end of the list (top layer) down. For each visible, non-effect item
            // with a dstRect it tests the delete icon, then rotate, then edit, then the body, and
            // the first hit ends the scan.
            MotionEvent.ACTION_DOWN -> {
                if (isEditingView) {
                    val numItems = bank.size
                    var positionDeleteId = -1
                    var positionEditItem = -1
                    var item: StickerItem? = null
                    var itemEdit: StickerItem? = null

                    // 从最上层的元素开始检测触点
                    var i = numItems - 1
                    while (i >= 0) {
                        item = bank[i]
                        Log.e("getListItem", "getListItem>> for>>i: $i---item sort: ${item.sort}")
                        val dstRect = item.dstRect
                        if (item.isVisible && null != dstRect && !item.isEffect) {
                            // The control rects are copied, so rotating them about the item centre
                            // does not change the rects stored in the item.
                            val rotateRect = RectF(item.rotateRect)
                            val deleteRect = RectF(item.deleteRect)
                            val editRect = RectF(item.editRect)
                            RectUtil.rotateRect(rotateRect, dstRect.centerX(), dstRect.centerY(), item.roatetAngle)
                            RectUtil.rotateRect(deleteRect, dstRect.centerX(), dstRect.centerY(), item.roatetAngle)
                            RectUtil.rotateRect(editRect, dstRect.centerX(), dstRect.centerY(), item.roatetAngle)


                            // Breaking here keeps item pointing at the hit entry, which the delete
                            // handling below passes to the listener.
                            if (deleteRect.contains(x, y)) {
                                Log.e("StickerView", "StickerView>>Ontouch ACTION_DOWN>>deleteRect>>item id: ${item.id}")
                                currentStatus = STATUS_DELETE
                                positionDeleteId = i
                                break
                            } else if (rotateRect.contains(x, y)) {
                                Log.e("StickerView", "StickerView>>Ontouch ACTION_DOWN>>rotateRect>>item id: ${item.id}")
                                if (null != imageSelecting) {
                                    imageSelecting!!.drawHelpTool = false
                                }
                                setSelectingItem(item, "7777")
                                imageSelecting!!.drawHelpTool = true
                                currentStatus = STATUS_ROTATE

                                oldx = x
                                oldy = y
                                eventReturn = true

                                break
                            } else if (editRect.contains(x, y)) {
                                Log.e("StickerView", "StickerView>>Ontouch ACTION_DOWN>>editRect>>item id: ${item.id}")
                                itemEdit = item
                                currentStatus = STATUS_EDIT
                                positionEditItem = i
                                break
                            } else if (detectInItemContent(item, x, y)) {
                                Log.e("StickerView", "StickerView>>Ontouch ACTION_DOWN>>detectInItemContent>>item id: ${item.id}")
                                if (null != imageSelecting) {
                                    imageSelecting!!.drawHelpTool = false
                                }
                                setSelectingItem(item, "888")
                                imageSelecting!!.drawHelpTool = true
                                eventReturn = true
                                currentStatus = STATUS_MOVE
                                oldx = x
                                oldy = y
                                break
                            }
                        }
                        // Reset on every miss, so after the loop item is non-null only when the
                        // scan broke on a hit.
                        item = null
                        i--
                    }
                    Log.e("StickerView", "StickerView>>Ontouch>>currentStatus: $currentStatus---positionDeleteId: $positionDeleteId")

                    // The view does not remove the item from bank here. It asks the listener to
                    // delete it, then clears the selection and redraws.
                    if (positionDeleteId >= 0 && currentStatus == STATUS_DELETE) {
                        Log.e("StickerView", "StickerView>>Ontouch>> After>>1111")
                        currentStatus = STATUS_IDLE
                        if (null != item) {
                            this.stickerViewListener!!.deleteStickerItem(item)
                        }
                        setSelectingItem(null, "999")
                        invalidateView("validate 13-13-13-13")
                    } else if (!eventReturn && null != imageSelecting && currentStatus == STATUS_IDLE) {
                        Log.e("StickerView", "StickerView>>Ontouch>> After>>2222")
                        imageSelecting!!.drawHelpTool = false
                        setSelectingItem(null, "1010100")
                        invalidateView("validate 14-14-14-14")
                    } else if (null != itemEdit && currentStatus == STATUS_EDIT && null != itemEdit.polishText) {
                        this.stickerViewListener!!.editTextStickerItem(itemEdit, positionEditItem)
                    } else if (null != imageSelecting) {
                        // An edit status without an edit target clears the selection. Otherwise
                        // the listener is told a move or rotate is starting, and a non-null lottie
                        // it returns replaces the item's transition.
                        if (currentStatus == STATUS_EDIT && null == itemEdit) {
                            setSelectingItem(null,"**currentStatus == STATUS_EDIT && null == itemEdit**")
                            invalidateView("**currentStatus == STATUS_EDIT && null == itemEdit**11111")
                        } else {
                            this.stickerViewListener!!.doingMoveAndRotate(imageSelecting)
                            Log.e("StickerView", "StickerView>>Ontouch>> After>>3333")
                            val currentLottie = this.stickerViewListener!!.currentStickerItem(imageSelecting)
                            if (null != currentLottie) {
                                imageSelecting!!.lottieTransition = currentLottie
                            }
                            invalidateView("validate 15-15-15-15-15")
                        }
                    }
                }
            }
            // Not gated by isEditingView, but move and rotate states are only entered on a down
            // event while editing. Each event applies the delta since the previous event.
            MotionEvent.ACTION_MOVE -> {
                if (currentStatus == STATUS_MOVE) {
                    var dx = x - oldx
                    var dy = y - oldy
                    if (null != imageSelecting) {
                        imageSelecting!!.isMovingItem = true
                        imageSelecting!!.updatePos(dx, dy)
                        stickerViewListener!!.doingMoveAndRotate(imageSelecting)
                        invalidate()
                    }
                    oldx = x
                    oldy = y
                } else if (currentStatus == STATUS_ROTATE) {
                    var dx = x - oldx
                    var dy = y - oldy
                    if (null != imageSelecting) {
                        imageSelecting!!.isMovingItem = true
                        // Rotation and scale get the previous point together with the delta, so
                        // the item can work out the angle and distance change around its centre.
                        imageSelecting!!.updateRotateAndScale(oldx, oldy, dx, dy)
                        stickerViewListener!!.doingMoveAndRotate(imageSelecting)
                        invalidateView("validate 222222")
                    }
                    oldx = x
                    oldy = y
                }
                // Always true, so the view keeps receiving the rest of the gesture whatever the
                // state.
                return true
            }

        }
        return eventReturn
    }

    /**
     * Finds the first item with the id and passes it with its index to the listener. Nothing
     * happens when no id matches.
     */
    fun openEditText(stickerId: String) {
        val size = bank.size
        var posItem = -1
        var item: StickerItem? = null
        for (i in 0 until size) {
            if (stickerId == bank[i].id) {
                posItem = i
                item = bank[i]
                break
            }
        }
        if (null != item) {
            this.stickerViewListener!!.editTextStickerItem(item, posItem)
        }
    }

    /**
     * Shows the selected item's help box again without scheduling a redraw.
     */
    fun reSetDrawBoxTool() {
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = true
        }
    }

    /**
     * 删除单元素内容
     */
    fun removeAllById(id: String) {
        // Removes only the first entry with this id and redraws only when one was removed.
        // imageSelecting is not cleared.
        val size = bank.size
        var position = -1
        for (i in 0 until size) {
            if (bank[i].id == id) {
                position = i
                break
            }
        }
        if (position >= 0) {
            bank.removeAt(position)
            invalidate()
        }
        Log.e("onDraw", "onDraw>>removeAllById>> bank size: " + bank.size)

    }

    /**
     * No bounds check and no redraw. An index outside the list throws IndexOutOfBoundsException.
     */
    fun removeItemByPosition(position: Int) {
        bank.removeAt(position)
    }

    /**
     * Clears the selection and notifies the listener, but leaves the old item's help box flag as
     * it was, unlike setHiddenDrawHelpToolCurrentItem.
     */
    fun resetSelectedItem() {
        imageSelecting = null
        stickerViewListener!!.selectedItem(null)
    }

    /**
     * The help box is hidden and the selection cleared only when something is selected, yet a
     * redraw is always scheduled.
     */
    fun setHiddenDrawHelpToolCurrentItem(from: String) {
        if (null != imageSelecting) {
            imageSelecting!!.drawHelpTool = false
            setSelectingItem(null, "121212_" + from)
        }
        invalidateView("validate 555555")
    }

    /**
     * With no selection this does nothing. A null entity clears the selected item's transition,
     * and the help box is shown again.
     */
    fun setLottieAnimation(lottieTransitionEntity: LottieTransitionEntity?) {
        if (null != imageSelecting) {
            imageSelecting!!.lottieTransition = lottieTransitionEntity
            imageSelecting!!.drawHelpTool = true
            invalidateView("validate 44444444>>id: " + imageSelecting!!.id)
        }


    }

    /**
     * Every selection change, including clearing to null, goes through the listener. It throws if
     * no listener has been set.
     */
    fun setSelectingItem(item: StickerItem?, from: String) {
        imageSelecting = item
        stickerViewListener!!.selectedItem(item)
    }

    fun setStickerViewListener(stickerViewListener: StickerViewListener?) {
        this.stickerViewListener = stickerViewListener
    }

    /**
     * Builds a shape replacement at the fixed display size from VideoEditorFragment, with zero
     * left/top, and copies the old sort value. The result is returned but not put in bank. Null
     * means no item had that id.
     */
    fun updateBitmapForItem(stickerItem: StickerItem, bitmapOriginalShape: Bitmap?,
                            bitmap: Bitmap): StickerItem? {
        val size = bank.size
        var posItem = -1
        for (i in 0 until size) {
            if (stickerItem.id == bank[i].id) {
                posItem = i
                break
            }
        }
        if (posItem >= 0) {
            val item = addBitImageReturnToSticker(stickerItem, stickerItem.id,
                    stickerItem.pathImage, bitmapOriginalShape, bitmap, stickerItem.bitmapOrgirinal,
                    stickerItem.polishText, VideoEditorFragment.WIDTH_NEED_SET_DISPLAY,
                    VideoEditorFragment.HEIGHT_NEED_SET_DISPLAY, false,
                    0.0f, 0.0f, stickerItem.lottieTransition,
                    stickerItem.xPositionImage, stickerItem.yPositionImage)
            item.sort = stickerItem.sort
            return item
        }
        return null
    }

    /**
     * Acts only when the id is in bank, both bitmaps are non-null and the stored item has
     * pathImage, lottieTransition and an original bitmap. The listener builds and places the
     * replacement; its result is dereferenced with !!, so it must return an item. The sort value
     * is then copied and completion reported.
     */
    fun updateBitmapForItemSelecting(stickerItem: StickerItem, bitmapOriginalShape: Bitmap?,
                                     bitmap: Bitmap?) {
        val size = bank.size
        var posItem = -1
        for (i in 0 until size) {
            if (stickerItem.id == bank[i].id) {
                posItem = i
                break
            }
        }
        if (posItem >= 0 && null != bitmap && null != bitmapOriginalShape) {
            var res: StickerItem? = null
            val item = bank[posItem]
            val pathImage = item.pathImage
            val lottieTransition = item.lottieTransition
            val original = item.bitmapOrgirinal
            if (null != pathImage && null != lottieTransition && null != original) {
                res = stickerViewListener!!.addImageLottieWhenAddShape(item, item.id, pathImage,
                        bitmapOriginalShape, bitmap, item.xPositionImage, item.yPositionImage,
                        posItem, lottieTransition, original, item.polishText)
                res!!.sort = stickerItem.sort
                stickerViewListener!!.completeMoveAndRotate(res)
            }
        }
    }

    /**
     * Replaces the first entry with a matching id at its index and redraws only when one was
     * found. isUpdatePositionIconControl is not read.
     */
    fun updateItem(currentItem: StickerItem, isUpdatePositionIconControl: Boolean, from: String) {
        Log.e("StickerView", "StickerView>>updateItem>>size: ${bank.size}")
        val size = bank.size
        var posItem = -1
        for (i in 0 until size) {
            if (bank[i].id == currentItem.id) {
                posItem = i
                break
            }
        }
        if (posItem >= 0) {
            bank[posItem] = currentItem
            invalidateView(from)
        }
    }

    /**
     * Indexes at or past the end are ignored, while a negative index throws. No redraw follows.
     */
    fun updateItem(posStickerItem: Int, stickerItemUpdate: StickerItem) {
        if (bank.size > posStickerItem) {
            bank[posStickerItem] = stickerItemUpdate
        }
    }

    /**
     * Callbacks through which the view hands gesture results and edit requests to its host.
     */
    interface StickerViewListener {

        /**
         * Called when a move or rotate ends, and after a shape replacement in
         * updateBitmapForItemSelecting.
         */
        fun completeMoveAndRotate(currentItem: StickerItem?)

        /**
         * Asked at each gesture start on a selected item. A non-null result replaces that item's
         * lottieTransition.
         */
        fun currentStickerItem(stickerItem: StickerItem?): LottieTransitionEntity?

        fun editTextStickerItem(stickerItem: StickerItem, id: Int)

        /**
         * Must return the rebuilt item, because updateBitmapForItemSelecting dereferences the
         * result with !!.
         */
        fun addImageLottieWhenAddShape(stickerItemChange: StickerItem, stickerId: String, pathImage: String,
                                       bitmapOriginalShape: Bitmap, bitmap: Bitmap,
                                       xPositionImage: Float, yPositionImage: Float,
                                       pos: Int, lottieTransition: LottieTransitionEntity,
                                       bitmapOrgirinal: Bitmap, polishText: Text?): StickerItem?

        fun doingMoveAndRotate(currentItem: StickerItem?)

        fun updateItemSticker(currentItem: StickerItem)

        /**
         * Called on a delete-icon hit. The view leaves bank unchanged, so removal is up to the
         * implementer.
         */
        fun deleteStickerItem(stickerItem: StickerItem)

        /**
         * Receives null when the selection is cleared.
         */
        fun selectedItem(stickerItem: StickerItem?)
    }

    /**
     * The status values only need to be distinct. isEditingView is a static field shared by every
     * StickerView, and every down and up branch in onTouchEvent checks it.
     */
    companion object {
        private val STATUS_IDLE = 0           // 闲置状态
        private val STATUS_MOVE = 1           // 移动状态
        private val STATUS_DELETE = 2           // 删除状态
        private val STATUS_ROTATE = 3             // 旋转状态
        private val STATUS_EDIT = 4
        @JvmField
        var isEditingView = false
    }
}
