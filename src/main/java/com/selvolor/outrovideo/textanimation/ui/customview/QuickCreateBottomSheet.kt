/*
 * Bottom sheet that splits the given timelines into an image list and a text list, pairs each with
 * its sticker, and shows them in two QuickCreateAdapter lists. Taps on list items record
 * selectedItem (and, for replace or shape, its position), then forward to callbacks the caller
 * registered through the setOn… methods. The caller then acts through removeSelectingItem or
 * updateSelectedSticker, which both work on that recorded selection. Apply dismisses and hands
 * back both adapters' current lists plus everything removed during the session.
 */
package com.selvolor.outrovideo.textanimation.ui.customview

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.BottomSheetQuickCreateBinding
import com.selvolor.outrovideo.textanimation.ui.adapter.QuickCreateAdapter
import com.selvolor.outrovideo.textanimation.ui.adapter.TimeLineSticker
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.ixlaro.timeline.model.SubTimelineModel

class QuickCreateBottomSheet(
    context: Context,
    private val timeLines: List<SubTimelineModel>,
    private val stickers: List<StickerItem>,
    private val onApply: (
        images: List<TimeLineSticker>,
        texts: List<TimeLineSticker>,
        removeImages: List<TimeLineSticker>,
        removeTexts: List<TimeLineSticker>,
    ) -> Unit
) : BottomSheetDialog(context, R.style.DialogBottomSheetTheme) {
    private var binding: BottomSheetQuickCreateBinding? = null
    private var adapterText: QuickCreateAdapter? = null
    private var adapterImage: QuickCreateAdapter? = null
    private var onReplace: ((TimeLineSticker) -> Unit)? = null
    private var onEdit: ((TimeLineSticker) -> Unit)? = null
    private var onShape: ((TimeLineSticker) -> Unit)? = null
    private var onRemove: (() -> Unit)? = null
    /**
     * Set by the adapter listeners; stays set after removal or update, so it holds the last tapped
     * item until another tap replaces it.
     */
    var selectedItem: TimeLineSticker? = null

    /**
     * Grow with each removeSelectingItem call and are never cleared, so they cover the whole life
     * of this sheet.
     */
    private val removeImages = mutableListOf<TimeLineSticker>()
    private val removeTexts = mutableListOf<TimeLineSticker>()

    private fun setData() {
        adapterImage = QuickCreateAdapter().apply {
            setListener(object : QuickCreateAdapter.QuickCreateItemListener {
                override fun onRemove(timeLineSticker: TimeLineSticker, position: Int) {
                    // Remove records only the item, not its position; removeSelectingItem finds
                    // the row by item, not by index.
                    this@QuickCreateBottomSheet.selectedItem = timeLineSticker
                    onRemove?.invoke()
                }

                override fun onReplace(timeLineSticker: TimeLineSticker, position: Int) {
                    this@QuickCreateBottomSheet.selectedItem = timeLineSticker
                    this@QuickCreateBottomSheet.position = position
                    onReplace?.invoke(timeLineSticker)
                }
                override fun onEdit(timeLineSticker: TimeLineSticker, position: Int) {
                }
                override fun onShape(timeLineSticker: TimeLineSticker, position: Int) {
                    this@QuickCreateBottomSheet.selectedItem = timeLineSticker
                    this@QuickCreateBottomSheet.position = position
                    onShape?.invoke(timeLineSticker)
                }

            })
        }
        adapterText = QuickCreateAdapter().apply {
            setListener(object : QuickCreateAdapter.QuickCreateItemListener {
                override fun onRemove(timeLineSticker: TimeLineSticker, position: Int) {
                    this@QuickCreateBottomSheet.selectedItem = timeLineSticker
                    onRemove?.invoke()
                }

                override fun onReplace(timeLineSticker: TimeLineSticker, position: Int) {
                    this@QuickCreateBottomSheet.selectedItem = timeLineSticker
                    this@QuickCreateBottomSheet.position = position
                    onReplace?.invoke(timeLineSticker)
                }
                override fun onEdit(timeLineSticker: TimeLineSticker, position: Int) {
                }
                override fun onShape(timeLineSticker: TimeLineSticker, position: Int) {
                }

            })
        }
        // Keys are the timelines; equal timeline models collapse to one key, and each value is the
        // first sticker with a matching id, or null.
        val mapItemStickers = timeLines.associateWith {
            stickers.find { item -> item.id == it.idStickerItem }
        }

        // Pairs with no sticker are dropped, as are timelines that are neither image nor text.
        // Example: image timeline with idStickerItem 3 and text timeline with 7, stickers holding
        // only id 3, gives one image entry and an empty text list.
        val listImage = mapItemStickers.map {
            if (it.key.isImage() && it.value != null) TimeLineSticker(it.key, it.value!!) else null
        }.filterNotNull()
        val listText = mapItemStickers.map {
            if (it.key.isText() && it.value != null) TimeLineSticker(it.key, it.value!!) else null
        }.filterNotNull()

        adapterImage?.setTemplates(listImage)
        adapterText?.setTemplates(listText)

        binding?.rvImage?.adapter = adapterImage
        binding?.rvText?.adapter = adapterText
    }

    private fun setViewListener() {
        binding?.btnCancel?.setOnClickListener { dismiss() }
        binding?.btnApply?.setOnClickListener {
            dismiss()
            // An adapter that is still null yields an empty list; the removal lists are passed as
            // this sheet's own mutable lists, not copies.
            onApply(adapterImage?.timeLineStickers ?: listOf(), adapterText?.timeLineStickers?: listOf(), removeImages, removeTexts)
        }
    }

    override fun dismiss() {
        super.dismiss()
        Log.e("QuickCreateBottomSheet", "QuickCreateBottomSheet>>dismiss()");
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomSheetQuickCreateBinding.inflate(layoutInflater)
        // Not null here, since it was just assigned.
        setContentView(binding!!.root)

        setData()

        setCanceledOnTouchOutside(true)
        // Opens fully expanded rather than at the peek height.
        behavior.state = STATE_EXPANDED
        setViewListener()
    }

    /**
     * Index written only by replace and shape taps; starts at 0, and updateSelectedSticker writes
     * to whatever index was stored last.
     */
    private var position: Int = 0

    fun removeSelectingItem() {
        Log.d("QuickCreateBottomSheet", "removeSelectingItem: $selectedItem");
        // Does nothing when nothing is selected; any timeline that is not an image is treated as
        // text. Since selectedItem is not cleared, a second call adds the same item to the removal
        // list again.
        selectedItem?.run {
            if (timelineModel.isImage()) {
                removeImages.add(this)
                adapterImage?.onRemoveItem(this)
            } else {
                removeTexts.add(this)
                adapterText?.onRemoveItem(this)
            }
        }
    }

    fun setOnEditTimeLine(onEdit: (TimeLineSticker) -> Unit) {
        this.onEdit = onEdit
    }

    fun setOnRemoveListener(onRemove: () -> Unit) {
        this.onRemove = onRemove
    }

    fun setOnReplaceTimeLine(onReplace: (TimeLineSticker) -> Unit) {
        this.onReplace = onReplace
    }

    fun setOnShapeTimeLine(onShape: (TimeLineSticker) -> Unit) {
        this.onShape = onShape
    }

    /**
     * Changes the selected item's sticker in place, then tells the matching adapter to store it at
     * the saved position, so it expects a replace or shape tap before it; with no selection it
     * does nothing.
     */
    fun updateSelectedSticker(stickerItem: StickerItem) {
        selectedItem?.let { item ->
            item.stickerItem = stickerItem
            if (item.timelineModel.isImage()) {
                adapterImage?.setTimeLineSticker(item, position)
            } else {
                adapterText?.setTimeLineSticker(item, position)
            }
        }
    }

}
