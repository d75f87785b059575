/*
 * RelativeLayout that is measured as a square by passing its width spec as the height spec.
 */
package com.galnetor.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyLinearLayout extends RelativeLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height gets the width's size and mode, so an exact 200-pixel width yields a
        // 200-pixel height whatever the parent allows.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
