/*
 * RelativeLayout that always measures its height as 9/16 of its width, giving a 16:9 box.
 */
package com.galnetor.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ItemIntroLayout extends RelativeLayout {

    public ItemIntroLayout(Context context) {
        super(context);
    }

    public ItemIntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemIntroLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is built from the width's size and mode, so the parent's height limit is
        // ignored, e.g. a width of 320 gives a height of 180.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.getMode(widthMeasureSpec)));
    }
}
