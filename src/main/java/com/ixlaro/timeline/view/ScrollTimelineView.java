/*
 * Horizontally scrolling container for the timeline and sub-timeline views that tells a listener
 * where it has scrolled and what moved it. Touch events feed a GestureDetector, whose fling
 * handler sets isFling and starts flingScroll, a runnable that polls the scroll position every 100
 * ms until it stops changing. onScrollChanged clamps the offset to the timeline's right border. It
 * then reports the offset as a touch scroll while a finger moves or a fling runs, and as a player
 * scroll otherwise. No scroll reports are sent until setListener is called.
 */
package com.ixlaro.timeline.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.ixlaro.timeline.R;
import com.ixlaro.timeline.databinding.LayoutTimelineBinding;
import com.ixlaro.timeline.utils.Thumbnails;

public class ScrollTimelineView extends HorizontalScrollView {
    LayoutTimelineBinding binding;
    /**
     * Starts as the raw display width, and each constructor overwrites it with that width minus
     * four timeline spacings. Being static, the value is shared by every instance.
     */
    public static int widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
    private ITimelineListener iTimelineListener;
    private GestureDetector gestureDetector;

    private boolean isTouching = false;
    private boolean isFling = false;
    private int mPreviousPosition = 0;
    private final Runnable flingScroll = new Runnable() {
        @Override
        public void run() {
            int newPosition = getScrollX();
            // The same position as at the previous poll means the fling has settled, so later
            // scrolls count as player-driven again.
            if (mPreviousPosition - newPosition == 0) {//has stopped
                isFling = false;
                removeCallbacks(flingScroll);
            } else {
                mPreviousPosition = getScrollX();
                postDelayed(flingScroll, 100);
            }
        }
    };

    public TimelineView getTimeline() {
        return binding.vTimeline;
    }
    public SubTimelineView getSubTimeline() {
        return binding.vSubTimeline;
    }

    public ScrollTimelineView(Context context) {
        super(context);
        binding = LayoutTimelineBinding.inflate(LayoutInflater.from(context), this, true);
        widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels - (context.getResources().getDimensionPixelSize(R.dimen.spacing_timeline) * 4);
        init(context);
    }

    public ScrollTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutTimelineBinding.inflate(LayoutInflater.from(context), this, true);
        widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels - (context.getResources().getDimensionPixelSize(R.dimen.spacing_timeline) * 4);
        init(context);
    }

    private void init(Context context) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.scrollView.getLayoutParams();
        // Sets the inner scroll view's top margin to THUMBNAIL_SIZE pixels.
        lp.topMargin = Thumbnails.THUMBNAIL_SIZE;
        binding.scrollView.setLayoutParams(lp);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                isFling = true;
                post(flingScroll);
                return super.onFling(e1, e2, velocityX, velocityY);
            }

        });

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        Log.e("ScrollTimelineView","ScrollTimelineView>>onScrollChanged>> l: " + l + "---oldl: " + oldl + "---t: " + t + "---oldt: " + oldt);

        if (getTimeline() != null) {
            int rightBorder = (int) getTimeline().getRightBorder();
            // Scrolling past the right border snaps back to it, and the listener receives the
            // clamped value.
            if (l >= rightBorder) {
                setScrollX(rightBorder);
                l = rightBorder;
            }
        }
        if (iTimelineListener != null) {
            if (isTouching || isFling) {
                iTimelineListener.onScrollChangeByTouching(l);
            } else {
                iTimelineListener.onScrollChangeByPlayer(l);
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees each event before the normal scroll handling, so flings are caught
        // without blocking scrolling.
        gestureDetector.onTouchEvent(ev);
        super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // trigger on finger lift or a cancelled gesture
                isTouching = false;
                break;
        }
        // Always consumes the event.
        return true;
    }

    public void setListener(ITimelineListener timelineListener) {
        iTimelineListener = timelineListener;
        // Both child views share the same listener.
        binding.vTimeline.setListener(iTimelineListener);
        binding.vSubTimeline.setListener(iTimelineListener);
    }
}
