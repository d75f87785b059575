/*
 * Lists saved files for a video-maker screen, one image cell per file. swapData copies the
 * caller's files into the adapter's own list and picks the notification, and onBindViewHolder
 * passes each file to its holder. The holder loads the file path into the image and, on tap, calls
 * onClickSavedForVideoMakerItem with the file and its position.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.databinding.HomeSavedForVideoMakerItemBinding
import com.selvolor.outrovideo.textanimation.utils.loadImage
import java.io.File

class HomeSavedForVideoMakerAdapter(
    private val onClickSavedItemListener: OnClickSavedItemListener,
) : RecyclerView.Adapter<HomeSavedForVideoMakerAdapter.MySavedViewHolder>() {
    private val list: MutableList<File> = mutableListOf()

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(
        holder: MySavedViewHolder,
        position: Int,
    ) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MySavedViewHolder =
        MySavedViewHolder(
            HomeSavedForVideoMakerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    inner class MySavedViewHolder(
        private val binding: HomeSavedForVideoMakerItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(file: File) {
            with(binding) {
                // The file path goes straight to the loader; cells use center-crop scaling.
                imageAvatar.loadImage(file.absolutePath, imgScaleType = ImageView.ScaleType.CENTER_CROP)

                layoutRoot.setOnClickListener {
                    // adapterPosition is read at tap time, so it tracks moves but can be -1 while
                    // the item is leaving the list.
                    onClickSavedItemListener.onClickSavedForVideoMakerItem(file, adapterPosition)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun swapData(list: List<File>) {
        // Only the first fill, when nothing is displayed yet, uses a range insert; every later
        // swap does a full refresh, including one that empties the list.
        val isFirstSwapData = this.list.isEmpty()
        this.list.clear()
        this.list.addAll(list)
        if (isFirstSwapData) {
            notifyItemRangeInserted(0, list.size)
        } else {
            notifyDataSetChanged()
        }
    }

    interface OnClickSavedItemListener {
        fun onClickSavedForVideoMakerItem(
            file: File,
            position: Int,
        )
    }
}
