/*
 * Shows a fixed row of five star items and tracks which one the user picked. Each holder picks its
 * icon from the shared selectedStar count. A tap stores the 1-based rating, redraws every item,
 * then reports the rating to the registered callback.
 */
package com.selvolor.outrovideo.textanimation.ui.rate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.databinding.ItemRateBinding

class RateAdapter : RecyclerView.Adapter<RateAdapter.RateViewHolder>() {

    private val starCount = 5

    /**
     * Number of stars chosen, 1 to starCount; 0 means nothing is picked yet and switches onBind to
     * the unselected look.
     */
    private var selectedStar = 0

    private var onSelectedRate: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return starCount
    }

    override fun onBindViewHolder(holder: RateViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RateViewHolder {
        val binding = ItemRateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RateViewHolder(binding)
    }

    /**
     * Returns the adapter itself so the callback can be set in the same expression that builds it.
     */
    fun setOnSelectedRate(onSelectedRate: (Int) -> Unit): RateAdapter {
        this.onSelectedRate = onSelectedRate
        return this
    }

    fun setSelectedStar(selectedStar: Int) {
        this.selectedStar = selectedStar
        notifyDataSetChanged()
    }

    private fun setBackgroundTint(view: View?, color: Int?) {
        if (view != null) {
            view.background?.also { background ->
                val wrappedDrawable = DrawableCompat.wrap(background)
                if (color == null) {
                    DrawableCompat.setTintList(wrappedDrawable, null)
                } else {
                    DrawableCompat.setTint(wrappedDrawable, color)
                }
                view.background = wrappedDrawable
            }
        }
    }

    inner class RateViewHolder(private val binding: ItemRateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(position: Int) {
            // With no selection, only the last star gets the recommend icon; with selectedStar 3,
            // positions 0, 1 and 2 show the rated icon and positions 3 and 4 the plain one.
            if (selectedStar == 0) {
                if (position == starCount - 1) {
                    binding.ivStar.setImageResource(R.drawable.ic_rate_recommend)
                } else {
                    binding.ivStar.setImageResource(R.drawable.ic_rate)
                }
            } else {
                if (position < selectedStar) {
                    binding.ivStar.setImageResource(R.drawable.ic_rated)
                } else {
                    binding.ivStar.setImageResource(R.drawable.ic_rate)
                }
            }

            binding.root.setOnClickListener {
                // Position is 0-based, so tapping the third star (position 2) stores and reports
                // 3; a full rebind is needed because every star's icon depends on this value.
                selectedStar = position + 1
                notifyDataSetChanged()
                onSelectedRate?.invoke(position + 1)
            }
        }
    }

}
