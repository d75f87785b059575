/*
 * Lists draft video records as image cells and tells a listener which record was tapped, its
 * position, and which adapter the tap came from. swapData installs the caller's list and refreshes
 * the whole view, and onBindViewHolder passes each record to its holder. The holder loads the
 * thumbnail from the record's pathSource and wires the click.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.data.entities.DraftVideoEntity
import com.selvolor.outrovideo.textanimation.databinding.HomeSavedItemBinding
import com.selvolor.outrovideo.textanimation.utils.loadImage

class HomeTemplateDraftAdapter(
    private val onClickSavedItemListener: HomeTemplateDraftAdapterListener,
) : RecyclerView.Adapter<HomeTemplateDraftAdapter.MySavedViewHolder>() {
    private var list: MutableList<DraftVideoEntity> = mutableListOf()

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
            HomeSavedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    inner class MySavedViewHolder(
        private val binding: HomeSavedItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(draftVideoEntity: DraftVideoEntity) {
            with(binding) {
                // The thumbnail comes from the record's pathSource, with center-crop scaling.
                imageAvatar.loadImage(draftVideoEntity.pathSource, imgScaleType = ImageView.ScaleType.CENTER_CROP)

                layoutRoot.setOnClickListener {
                    // The fixed third argument lets a listener shared by several adapters tell
                    // that this tap came from here.
                    onClickSavedItemListener.onClickItem(
                        draftVideoEntity,
                        adapterPosition,
                        "HomeTemplateDraftAdapter"
                    )
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun swapData(list: List<DraftVideoEntity>) {
        // The adapter keeps the caller's list object itself rather than a copy, so any later
        // change the caller makes to that list shows up here without a notify call.
        this.list = list as MutableList<DraftVideoEntity>
        notifyDataSetChanged()
    }

    interface HomeTemplateDraftAdapterListener {
        /**
         * position comes from adapterPosition at tap time and can be -1 while the item is being
         * removed.
         */
        fun onClickItem(
            file: DraftVideoEntity,
            position: Int,
            from: String
        )
    }
}
