/*
 * Shows a list of sticker entries in a RecyclerView and picks an image row or a text row for each
 * entry from its timeline model's isImage flag. setTemplates replaces the whole list,
 * setTimeLineSticker swaps one slot and onRemoveItem removes an entry, and each of these notifies
 * the adapter. Row controls never change the list themselves. They pass the entry and the position
 * it was bound at to the listener set through setListener, and nothing happens if no listener has
 * been set.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.selvolor.outrovideo.textanimation.databinding.ItemImageBinding
import com.selvolor.outrovideo.textanimation.databinding.ItemTextBinding

import java.lang.ref.WeakReference

class QuickCreateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list owned by the adapter; setTemplates copies elements into it instead of keeping
     * the caller's list.
     */
    private val templates: MutableList<TimeLineSticker> = arrayListOf()
    private var listener: QuickCreateItemListener? = null

    override fun getItemCount(): Int = templates.size

    /**
     * Removes the first entry equal to the argument, if there is one, then redraws the whole list
     * even when nothing was found.
     */
    fun onRemoveItem(stickerItem: TimeLineSticker) {
        val index = templates.indexOf(stickerItem)
        if (index > -1) {
            templates.remove(stickerItem)
        }
        notifyDataSetChanged()
    }

    /**
     * Exposes the live backing list as read-only, so later changes made through the adapter show
     * through it.
     */
    val timeLineStickers: List<TimeLineSticker>
        get() = templates

    /**
     * Must agree with onBindViewHolder, which checks the same flag again to choose the holder
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        if (templates[position].timelineModel.isImage) return VIEW_IMAGE
        return VIEW_TEXT
    }

    /**
     * Out-of-range indexes, including negative ones, are ignored and nothing is notified.
     */
    fun setTimeLineSticker(timeLineSticker: TimeLineSticker, index: Int) {
        if (index >= 0 && index < templates.size) {
            templates[index] = timeLineSticker
            notifyItemChanged(index)
        }
    }

    interface QuickCreateItemListener {
        fun onEdit(stickerItem: TimeLineSticker, pos: Int)
        fun onReplace(stickerItem: TimeLineSticker, pos: Int)
        fun onRemove(stickerItem: TimeLineSticker, pos: Int)
        fun onShape(stickerItem: TimeLineSticker, pos: Int)
    }

    fun setListener(listener: QuickCreateItemListener) {
        this.listener = listener
    }

    inner class ImageViewHolder(private val binding: ItemImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Prefers the shaped bitmap and falls back to the original one; the icon and the text
         * label each forward to the same shape or replace callback.
         */
        fun onBind(stickerItem: TimeLineSticker, pos: Int) {
            if (stickerItem.stickerItem.bitmapOriginalShape != null) {
                binding.imgContent.setImageBitmap(stickerItem.stickerItem.bitmapOriginalShape)
            } else binding.imgContent.setImageBitmap(stickerItem.stickerItem.bitmapOrgirinal)
            binding.imageGoShape.setOnClickListener {
                listener?.onShape(
                    stickerItem,
                    pos
                )
            }
            binding.imageEdit.setOnClickListener {
                listener?.onReplace(
                    stickerItem,
                    pos
                )
            }
            binding.txtShape.setOnClickListener {
                listener?.onShape(
                    stickerItem,
                    pos
                )
            }
            binding.txtEdit.setOnClickListener {
                listener?.onReplace(
                    stickerItem,
                    pos
                )
            }
            binding.imgDeleteItem.setOnClickListener {
                listener?.onRemove(
                    stickerItem,
                    pos
                )
            }
        }
    }

    inner class TextViewHolder(private val binding: ItemTextBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binding goes through this reference; if it has been cleared, onBind skips the image but
         * still wires up the click handlers.
         */
        private val imageWeakPref: WeakReference<ImageView> = WeakReference(binding.imgTextContent)

        fun onBind(stickerItem: TimeLineSticker, pos: Int) {
            val imageView = imageWeakPref.get()
            if (imageView != null) {
                imageView.setImageBitmap(stickerItem.stickerItem.bitmap1)
            }
            // A tap anywhere on a text row counts as replace; only the delete icon leads to a
            // different callback.
            binding.root.setOnClickListener { listener?.onReplace(stickerItem, pos) }
            binding.imgDeleteItem.setOnClickListener { listener?.onRemove(stickerItem, pos) }
        }
    }

    /**
     * Clears and copies, so later changes to the passed list do not reach the adapter.
     */
    fun setTemplates(templates: List<TimeLineSticker>) {
        this.templates.clear()
        this.templates.addAll(templates)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts leave a holder of the other kind unbound instead of throwing.
        if (templates[position].timelineModel.isImage) {
            (holder as? ImageViewHolder)?.onBind(templates[position], position)
        } else {
            (holder as? TextViewHolder)?.onBind(templates[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_IMAGE) {
            val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ImageViewHolder(binding)
        } else {
            val binding = ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TextViewHolder(binding)
        }
    }

    companion object {
        /**
         * onCreateViewHolder treats any view type other than VIEW_IMAGE as a text row.
         */
        private const val VIEW_IMAGE = 1
        private const val VIEW_TEXT = 2
    }
}
