/*
 * Lists draft folders in a RecyclerView, each cell showing an image found inside the folder and
 * reporting taps with the folder and its position. The caller pushes folders in through swapData,
 * which replaces the adapter's own copy of the list and chooses the change notification.
 * onBindViewHolder hands each folder to its holder, which scans the folder's files for a preview
 * and wires the click.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.databinding.HomeDraftItemBinding
import com.selvolor.outrovideo.textanimation.utils.loadImage
import java.io.File

class HomeDraftAdapter(
    private val onClickDraftItemListener: OnClickDraftItemListener,
) : RecyclerView.Adapter<HomeDraftAdapter.MySavedViewHolder>() {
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
            HomeDraftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    inner class MySavedViewHolder(
        private val binding: HomeDraftItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(folder: File) {

            // Stays null when listFiles returns null (not a directory, or an I/O error) or when no
            // name ends in .png; the loader then receives an empty path.
            var imagePreview: File? = null

            // The first PNG in the draft folder is used as its preview
            folder.listFiles()?.forEach {
                // The null check keeps the earliest match in listFiles order, which the platform
                // does not sort; the suffix test is case-sensitive, so a name ending in .PNG is
                // skipped.
                if(imagePreview == null && it.absolutePath.endsWith(".png")) {
                    imagePreview = it
                }
            }

            with(binding) {
                imageAvatar.loadImage(imagePreview?.absolutePath.orEmpty(), imgScaleType = ImageView.ScaleType.CENTER_CROP)

                layoutRoot.setOnClickListener {
                    // adapterPosition is read when the tap happens, so it reflects moves since
                    // binding, but it can be -1 (NO_POSITION) while the item is being removed.
                    onClickDraftItemListener.onClickDraftItem(folder, adapterPosition)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun swapData(list: List<File>) {
        // An empty list before the swap means nothing is on screen, so a range insert of the new
        // size is enough; any later swap falls back to a full refresh.
        val isFirstSwapData = this.list.isEmpty()
        this.list.clear()
        this.list.addAll(list)
        if (isFirstSwapData) {
            notifyItemRangeInserted(0, list.size)
        } else {
            notifyDataSetChanged()
        }
    }

    interface OnClickDraftItemListener {
        fun onClickDraftItem(
            folder: File,
            position: Int,
        )
    }
}
