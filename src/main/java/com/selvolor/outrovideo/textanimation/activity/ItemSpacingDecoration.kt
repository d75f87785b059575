/*
 * RecyclerView decoration that puts a fixed gap below each item except the last, reading the gap
 * size from the activity's dimension resources.
 */
package com.selvolor.outrovideo.textanimation.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.thienbinh.selvolor.outrovideo.textanimation.R

class ItemSpacingDecoration(
    private val activity: HomeTemplateActivity
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val spacing = activity.resources.getDimensionPixelSize(R.dimen._5dp)
            // With 4 items, positions 0 to 2 get a bottom gap and position 3 gets none.
            if (adapterPosition < state.itemCount - 1) {
                outRect.bottom = spacing
            }
        }
    }
}
