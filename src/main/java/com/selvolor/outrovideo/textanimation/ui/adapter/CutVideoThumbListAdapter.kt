/*
 * Shows video thumbnails as a list of images that all have the same fixed width. Each item pairs
 * an optional string source with an optional bitmap. setData replaces the whole list, and bind
 * chooses which of the two sources to display.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.databinding.VideoThumbItemBinding
import com.selvolor.outrovideo.textanimation.utils.Utils

class CutVideoThumbListAdapter(private val context: Context, private val widthItemSize: Int) :
    RecyclerView.Adapter<CutVideoThumbListAdapter.CutVideoThumbViewHolder>() {
    private val list = mutableListOf<Pair<String?, Bitmap?>>()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CutVideoThumbViewHolder {
        return CutVideoThumbViewHolder(VideoThumbItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CutVideoThumbViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(listOf: List<Pair<String?, Bitmap?>>) {
        this.list.clear()
        this.list.addAll(listOf)
        notifyDataSetChanged()
    }

    inner class CutVideoThumbViewHolder(private val view: VideoThumbItemBinding) :
        RecyclerView.ViewHolder(view.root) {
        fun bind(thumb: Pair<String?, Bitmap?>) {
            // The width is set on each bind, so every thumbnail, recycled or new, is widthItemSize
            // pixels wide whatever the item layout declares.
            val layoutParams = view.imageThumb.layoutParams
            layoutParams.width = widthItemSize
            view.imageThumb.layoutParams = layoutParams
            val first = thumb.first
            val second = thumb.second
            // The string wins when both are set and is passed to Utils.loadImageGlideNotCache. The
            // bitmap is used only when the string is null. When both are null nothing is set, so a
            // recycled view keeps its previous image.
            if (first != null) {
                Utils.loadImageGlideNotCache(context, view.imageThumb, first)
            } else if (second != null) {
                view.imageThumb.setImageBitmap(second)
            }
        }
    }
}
