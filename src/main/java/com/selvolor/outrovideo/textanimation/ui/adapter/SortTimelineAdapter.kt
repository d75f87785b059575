/*
 * Lists timeline models as rows that can be reordered by dragging a handle. A touch-down on a
 * row's handle passes its holder to the OnSelectedInteractor to start a drag. Each move then
 * arrives in onMove, which reorders the backing list, notifies the RecyclerView and reports back
 * through moveItemFinish. getListTimeline reads out the final order by writing each model's
 * position into its sort field. Image models show a thumbnail and a name, while other models show
 * only the second name label.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selvolor.outrovideo.textanimation.databinding.SortTimelineItemBinding
import com.ixlaro.timeline.model.SubTimelineImage
import com.ixlaro.timeline.model.SubTimelineModel

import java.io.File
import java.util.Collections

class SortTimelineAdapter(
    private val onClickSavedItemListener: OnClickTimelineItemListener,
    private val onSelectedInteractor: OnSelectedInteractor
) :
    RecyclerView.Adapter<SortTimelineAdapter.SortTimelineHolder>() {
    /**
     * swapData replaces this list outright, while setList clears it and refills it.
     */
    private var list: MutableList<SubTimelineModel> = mutableListOf()

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Writes each model's current index into sort, so the sort that follows keeps the list order;
     * for example, rows [A, B, C] get sort values 0, 1 and 2 in the models themselves.
     */
    fun getListTimeline(): List<SubTimelineModel> {

        val listDone = list.mapIndexed { index, subTimelineModel ->
            subTimelineModel.sort = index
            subTimelineModel
        }.sortedBy {
            it.sort
        }


        return listDone
    }
    override fun onBindViewHolder(holder: SortTimelineHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortTimelineHolder {
        val binding = SortTimelineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SortTimelineHolder(binding)
    }
    /**
     * Moves the item by swapping neighbours one step at a time, so the items in between slide by
     * one: moving from 1 to 3 swaps (1,2) and then (2,3), which leaves the old items 2 and 3 at
     * positions 1 and 2.
     */
    fun onMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            Log.e("onMove", "onMove>>111fromPosition < toPosition")
            for (i in fromPosition until toPosition) {

                try {
                    Collections.swap(
                        list,
                        i,
                        i + 1
                    )
                }catch (e:Exception){
                    e.printStackTrace()
                    // When a swap fails, the whole list is redrawn so the views match whatever
                    // order the list now holds.
                    notifyDataSetChanged()
                }
            }
        } else if (fromPosition > toPosition) {
            Log.e("onMove", "onMove>>2222fromPosition > toPosition")
            // Mirror case: moving from 3 to 1 swaps (3,2) and then (2,1).
            for (i in fromPosition downTo toPosition + 1) {
                try {
                    Collections.swap(
                        list,
                        i,
                        i - 1
                    )
                }catch (e:Exception){
                    e.printStackTrace()
                    notifyDataSetChanged()
                }
            }
        } else {
            Log.e("onMove", "onMove>>333 else")
        }
        // Runs even when the positions are equal or a swap failed, and the interactor callback
        // follows in every case.
        notifyItemMoved(fromPosition, toPosition)

        onSelectedInteractor.moveItemFinish()
    }

    /**
     * Copies the elements, so the caller's list is not kept.
     */
    fun setList(list: ArrayList<SubTimelineModel>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun swapData(list: List<SubTimelineModel>) {
        // Keeps the passed list object itself, so any later change the caller makes to it reaches
        // this adapter.
        this.list = list as MutableList<SubTimelineModel>
        notifyDataSetChanged()
    }

    fun swipe(position: Int) {

    }

    inner class SortTimelineHolder(private val binding: SortTimelineItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(subTimelineModel: SubTimelineModel) {
            binding.textName.text = subTimelineModel.name
            binding.textName.setTextColor(Color.WHITE)
            binding.textNameForEffectAudio.text = subTimelineModel.name
            binding.textNameForEffectAudio.setTextColor(Color.WHITE)

            // The background comes from the model's own color on every row, image or not.
            binding.layoutTimelineItem.setBackgroundColor(subTimelineModel.color)
            if (subTimelineModel is SubTimelineImage) {
                binding.imageThumb.visibility = View.VISIBLE
                binding.textName.visibility = View.VISIBLE
                binding.textNameForEffectAudio.visibility = View.GONE

                // A null or zero-width bitmap is skipped, so a reused holder keeps whatever
                // thumbnail it showed before.
                if (subTimelineModel.bitmap != null && subTimelineModel.bitmap.width > 0) {
                    binding.imageThumb.setImageBitmap(subTimelineModel.bitmap)
                }


            } else {
                binding.imageThumb.visibility = View.GONE
                binding.textName.visibility = View.GONE
                binding.textNameForEffectAudio.visibility = View.VISIBLE
            }

            // Pressing the handle starts a drag of this row
            binding.imageSelect.setOnTouchListener { view, motionEvent ->
                Log.e(
                    "setOnTouchListener",
                    "setOnTouchListener>>event.actionMasked: ${motionEvent.actionMasked}>>event.action: ${motionEvent.action}"
                )

                // actionMasked 0 is ACTION_DOWN, so the drag starts as soon as the handle is
                // pressed; returning false leaves the event unconsumed.
                if (motionEvent.actionMasked == 0) {
                    onSelectedInteractor.startDragImage(this)
                } else if (motionEvent.action == 1) {
                }
                false
            }
        }
    }

    interface OnClickTimelineItemListener {
        fun clickItem(file: File, index: Int)
    }
}
