/*
 * Stand-in for the forked Matisse media picker (not served): the picker's grid of pictures or
 * videos, where a tap on a cell's mark chooses it. The fork also showed native-ad rows (view type 3,
 * full width); they need the AdMob stand-in and are not made here.
 */
package com.zhihu.matisse.internal.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zhihu.matisse.R
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.entity.ItemAds
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.internal.model.SelectedItemCollection
import com.zhihu.matisse.utils.MatisseUtils

@SuppressLint("NotifyDataSetChanged")
class AdsAlbumMediaAdapter(
    private val context: Context,
    private val selectedCollection: SelectedItemCollection,
    private val recyclerView: RecyclerView,
    private var isSelectingImage: Boolean
) : RecyclerView.Adapter<AdsAlbumMediaAdapter.MediaViewHolder>() {
    private val spec = SelectionSpec.getInstance()
    private val placeholder = ColorDrawable(Color.LTGRAY)
    private var all: List<ItemAds> = emptyList()
    private var shown: List<ItemAds> = emptyList()
    private var checkStateListener: CheckStateListener? = null
    private var onMediaClickListener: OnMediaClickListener? = null

    fun registerCheckStateListener(listener: CheckStateListener) {
        checkStateListener = listener
    }

    fun registerOnMediaClickListener(listener: OnMediaClickListener) {
        onMediaClickListener = listener
    }

    /** Shows [items], keeping to pictures or videos as chosen last. */
    fun swap(items: List<ItemAds>) {
        all = items
        applyFilter()
    }

    fun clear() = swap(emptyList())

    fun filterImageData() {
        isSelectingImage = true
        applyFilter()
    }

    fun filterVideoData() {
        isSelectingImage = false
        applyFilter()
    }

    private fun applyFilter() {
        shown = all.filter { if (isSelectingImage) it.item.isImage else it.item.isVideo }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_MEDIA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.media_grid_item, parent, false)
        view.layoutParams.height = cellSize()
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = shown[position].item
        val resize = (cellSize() * spec.thumbnailScale).toInt().coerceAtLeast(1)
        spec.imageEngine?.let { engine ->
            if (item.isGif) {
                engine.loadGifThumbnail(context, resize, placeholder, holder.thumbnail, item.contentUri)
            } else {
                engine.loadThumbnail(context, resize, placeholder, holder.thumbnail, item.contentUri)
            }
        }
        holder.duration.visibility = if (item.isVideo) View.VISIBLE else View.GONE
        holder.duration.text = DateUtils.formatElapsedTime(item.duration / 1000)
        val selected = selectedCollection.isSelected(item)
        holder.check.isSelected = selected
        holder.check.text = when {
            !selected -> ""
            spec.countable -> selectedCollection.checkedNumOf(item).toString()
            else -> "\u2713"
        }
        holder.check.setOnClickListener { toggle(item) }
        holder.thumbnail.setOnClickListener {
            if (spec.clickableThumbToPreview) {
                onMediaClickListener?.onMediaClick(null, item, holder.bindingAdapterPosition)
            } else {
                toggle(item)
            }
        }
    }

    private fun toggle(item: Item) {
        if (selectedCollection.isSelected(item)) {
            selectedCollection.remove(item)
        } else {
            val refusal = selectedCollection.isAcceptable(item)
            if (refusal != null) {
                MatisseUtils.showToast(context, refusal)
                return
            }
            selectedCollection.add(item)
        }
        notifyDataSetChanged()
        checkStateListener?.onUpdate()
    }

    private fun cellSize(): Int {
        val spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val width = if (recyclerView.width > 0) recyclerView.width else context.resources.displayMetrics.widthPixels
        return width / spanCount
    }

    class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.media_thumbnail)
        val check: TextView = view.findViewById(R.id.check_view)
        val duration: TextView = view.findViewById(R.id.video_duration)
    }

    interface CheckStateListener {
        fun onUpdate()
    }

    interface OnMediaClickListener {
        fun onMediaClick(album: Album?, item: Item, adapterPosition: Int)
    }

    companion object {
        const val VIEW_TYPE_MEDIA = 1
    }
}
