/*
 * Gives every RecyclerView item the same spacing on all four sides, taken either in pixels or from
 * a dimension resource.
 */
package com.selvolor.outrovideo.textanimation.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;

    public SpacesItemDecoration(Context context, int idRes){
        // getDimensionPixelSize turns the resource into a whole number of pixels, so a fractional
        // size becomes an integer offset.
        this(context.getResources().getDimensionPixelSize(idRes));
    }

    public SpacesItemDecoration(int itemOffset){
        mItemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        // Replaces whatever super set. Neighbouring items each add their own offset, so the gap
        // between two items is twice mItemOffset while the outer edges get it once.
        rect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
