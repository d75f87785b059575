/*
 * Shows saved output files in a RecyclerView, picking one of three cell layouts per item from
 * keywords in the file path. getItemViewType classifies each path, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder loads the thumbnail and toggles a play badge. swapData
 * replaces the list and always does a full refresh, and getData hands callers a snapshot of the
 * current items.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.utils.loadImage
import java.io.File

class HomeSavedAdapter(
    private val onClickSavedItemListener: OnClickSavedItemListener,
) : RecyclerView.Adapter<HomeSavedAdapter.MyViewHolder>() {
    private var list: MutableList<File> = mutableListOf()

    /**
     * toList returns a new list, so callers cannot change the adapter's backing list through it.
     */
    fun getData(): List<File> = list.toList()

    override fun getItemCount(): Int = list.size

    /**
     * Checks run in order, so a path containing both "square" and "portrait" gets the square type;
     * for example "/out/portrait_1.mp4" gives VIEW_TYPE_DISPLAY_9_16, and a path with neither word
     * gives the 16:9 type.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            list[position].absolutePath.contains("square") -> VIEW_TYPE_DISPLAY_1_1
            list[position].absolutePath.contains("portrait") ->
                VIEW_TYPE_DISPLAY_9_16

            else -> VIEW_TYPE_DISPLAY_16_9
        }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
    ) {
        val videoItem = list[position]

        // Set on every bind because holders are reused across items.
        holder.rlThumb.visibility = View.VISIBLE
        // The play badge appears only for paths ending in .mp4, so image files bind without it.
        holder.layout_button_play.visibility =
            View.VISIBLE.takeIf { videoItem.absolutePath.endsWith(".mp4") } ?: View.GONE

        // The file's own path is passed to the image loader, whether it is a picture or a video.
        holder.ivThumb.loadImage(videoItem.absolutePath, imgScaleType = ImageView.ScaleType.CENTER_CROP)

        holder.rlThumb.setOnClickListener {
            // position is the value captured at bind time; swapData always triggers a full
            // refresh, so cells are rebound after each data change.
            onClickSavedItemListener.onClickSavedItem(videoItem, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyViewHolder {
        // The else branch covers VIEW_TYPE_DISPLAY_1_1 and any other value, so every type gets a
        // layout.
        val itemView: View =
            when (viewType) {
                VIEW_TYPE_DISPLAY_9_16 ->
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_template_home_9_16, parent, false)

                VIEW_TYPE_DISPLAY_16_9 ->
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_template_home_16_9, parent, false)
                else -> LayoutInflater.from(parent.context).inflate(R.layout.item_template_home_1_1, parent, false)
            }

        return MyViewHolder(itemView)
    }

    inner class MyViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        /**
         * All three layouts must contain these three ids, since the same holder class looks them
         * up for every view type.
         */
        val rlThumb: RelativeLayout = view.findViewById(R.id.rlThumb)
        val ivThumb: ImageView = view.findViewById(R.id.ivThumb)
        val layout_button_play: RelativeLayout = view.findViewById(R.id.layout_button_play)

        override fun toString(): String = super.toString()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun swapData(list: List<File>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    interface OnClickSavedItemListener {
        fun onClickSavedItem(
            file: File,
            position: Int,
        )
    }

    companion object {
        /**
         * These values only need to differ from each other to keep the three layouts in separate
         * recycling pools.
         */
        const val VIEW_TYPE_DISPLAY_1_1 = 11
        const val VIEW_TYPE_DISPLAY_9_16 = 916
        const val VIEW_TYPE_DISPLAY_16_9 = 169
    }
}
