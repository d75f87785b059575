package com.ixlaro.timeline;

import android.graphics.Bitmap;
import android.util.Log;

import com.ixlaro.timeline.model.SubTimelineModel;
import com.ixlaro.timeline.model.TimelineModel;
import com.ixlaro.timeline.utils.Convert;
import com.ixlaro.timeline.utils.Thumbnails;
import com.ixlaro.timeline.view.ITimelineListener;
import com.ixlaro.timeline.view.ITimelineManager;
import com.ixlaro.timeline.view.ScrollTimelineView;
import com.ixlaro.timeline.view.SubTimelineView;
import com.ixlaro.timeline.view.TimelineView;

import java.util.ArrayList;

/**
 * Bridges the scroll container and its two timeline views to the host screen. setComponent must
 * run before any other call, since every getter reads scrTimeline, and iTimelineManager is assumed
 * set wherever it is used without a null check.
 */
public class TimelineManager implements ITimelineListener {
    ScrollTimelineView scrTimeline;
    private ITimelineManager iTimelineManager;
    private boolean isTouchInLeftScreen = false;

    /**
     * Re-posts itself every 10 ms through the two auto-scroll helpers until one of them removes
     * it. A long-pressed item takes priority over a selected one.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Auto scroll for the long-pressed item first, otherwise for the selected item
            if (getSubTimeline().getSubTimelineLongPress() != null) {
                onTimelineLongPressAutoScroll(this, getSubTimeline().getSubTimelineLongPress());
            } else if (getSubTimeline().getSubTimelineSelected() != null) {
                onTimelineSelectedAutoScroll(this, getSubTimeline().getSubTimelineSelected());
            }
        }
    };

    public void setComponent(ScrollTimelineView scrTimeline) {
        this.scrTimeline = scrTimeline;
    }

    public void setListener(ITimelineManager iTimelineManager) {
        this.iTimelineManager = iTimelineManager;
    }

    /**
     * Order matters here. The sub-timeline borders are read from the main timeline, so the data
     * has to be set first. Touch callbacks are only routed here after this call.
     */
    public void setThumbnailData(ArrayList<TimelineModel> list) {
        getTimeline().setData(list);
        getSubTimeline().setBorder(getTimeline().getLeftBorder(), getTimeline().getRightBorder());
        // Register this manager as the listener of ScrollTimelineView
        scrTimeline.setListener(this);
    }

    /**
     * Add item sub timeline
     *
     * @param subTimeline object sub timeline
     */
    public void addSubTimeline(SubTimelineModel subTimeline) {
        getSubTimeline().addItem(subTimeline);
    }

    /**
     * Add item sub timeline audio
     *
     * @param subTimeline object sub timeline
     */
    public void addSubTimelineAudio(SubTimelineModel subTimeline) {
        getSubTimeline().addItemAudio(subTimeline);
    }

    /**
     * To insert a sub timeline item at a position in the list
     *
     * @param subTimeline object sub timeline
     * @param index list position to insert at, or negative to append
     */
    public void updateSubTimeline(SubTimelineModel subTimeline, int index) {
        getSubTimeline().updateItem(subTimeline, index);
    }

    public void updateSubTimelineAudio(SubTimelineModel subTimeline, int index) {
        getSubTimeline().updateItemAudio(subTimeline, index);
    }

    /**
     * Seek byPlayer thumbnail by object player
     *
     * @param seekPlayerMiliseconds Time to seek
     */
    public void seekByPlayer(long seekPlayerMiliseconds) {
        // Converts the player position into a horizontal pixel offset. The float is truncated to
        // an int when scrolling, so sub-pixel positions are dropped.
        float tempOffset = Convert.timeMillis2Pixel(seekPlayerMiliseconds);
        // Seek to thumbnail
        scrTimeline.smoothScrollTo((int) tempOffset, 0);
    }

    public void seekbarTestCaptureView(long seekPlayerMiliseconds) {
        float tempOffset = Convert.timeMillis2Pixel(seekPlayerMiliseconds);
        // Seek to thumbnail of Test Capture View
        seekByPlayer(seekPlayerMiliseconds);

        // 100f / THUMBNAIL_SIZE turns pixels back into time. This is the inverse of the scale used
        // in onScrollChangeByTouching.
        iTimelineManager.onUpdateCurrentTime(seekPlayerMiliseconds, Convert.pixel2TimeFormat(100f / Thumbnails.THUMBNAIL_SIZE * tempOffset));
        iTimelineManager.onScrollChangeByTouching((int) tempOffset);
    }

    public TimelineView getTimeline() {
        return scrTimeline.getTimeline();
    }

    public SubTimelineView getSubTimeline() {
        return scrTimeline.getSubTimeline();
    }

    public SubTimelineModel getSubTimelineSelected() {
        return getSubTimeline().getSubTimelineSelected();
    }

    public void deleteSubTimeline(SubTimelineModel subTimelineModel) {
        getSubTimeline().deleteItem(subTimelineModel);
    }

    public void deleteSubTimeline() {
        getSubTimeline().deleteItem();
        // Notify the listener that no item is selected anymore
        iTimelineManager.onItemSelectedUpEvent(null);
    }

    public void deleteAllSubTimeline() {
        getSubTimeline().deleteAllItem();
    }

    public void clearSelectingItem() {
        getSubTimeline().setSubTimelineSelected(null);
    }

    /**
     * Apply transition + update offset
     *
     * @param selectedIndex index of current selected long TimelineModel
     * @param idAnim        id anim of transition
     * @param duration      duration of transition
     * @param anim          bitmap of transition anim
     */
    public void applyTransition(int selectedIndex, int idAnim, long duration, Bitmap anim) {
        // Without a selected thumbnail there is nothing to attach a transition to, so the call
        // does nothing.
        if (getTimeline().getItemSelected() == null) {
            return;
        }

        final TimelineModel timelineModel = getTimeline().getItemSelected();
        // A duration of 0 or an id of -1 means no transition is currently applied. Every later
        // thumbnail therefore slides left by the full new duration, because the transition
        // overlaps the two clips. For example, if the new duration maps to 30 px, each following
        // rect moves by -30 px.
        if (timelineModel.getTransitionModel().getDuration() == 0
                || timelineModel.getTransitionModel().getId() == TimelineView.NO_TRANSITION) {
            // Select transition & duration
            if (idAnim != TimelineView.NO_TRANSITION && duration > 0) {
                float m_offset = Convert.timeMillis2Pixel(duration); // get offset move of thumbnail
                // Update thumbnail position of all item thumbnail
                for (int i = selectedIndex + 1; i < getTimeline().getListTimeline().size(); i++) {
                    // Always apply one transition time - duration
                    getTimeline().offsetRect(getTimeline().getListTimeline().get(i), -m_offset, 0);
                }
            } else {
                // No transition before and none selected: nothing to update
                return;
            }
        } else {
            // Select transition & duration
            if (idAnim != TimelineView.NO_TRANSITION && duration > 0) {
                // A transition replaces an existing one, so the shift is the difference between
                // the old and new widths. If the old width is 30 px and the new one is 20 px,
                // later thumbnails move right by 10 px.
                float m_offset = Convert.timeMillis2Pixel(timelineModel.getTransitionModel().getDuration()) - Convert.timeMillis2Pixel(duration); // get offset move of thumbnail
                // Update thumbnail position of all item thumbnail
                for (int i = selectedIndex + 1; i < getTimeline().getListTimeline().size(); i++) {
                    // Always apply one transition time - duration
                    getTimeline().offsetRect(getTimeline().getListTimeline().get(i), m_offset, 0);
                }
            } else { // Select none transition
                // Update thumbnail position of all item thumbnail
                float offset = Convert.timeMillis2Pixel(timelineModel.getTransitionModel().getDuration()); // get offset move of thumbnail
                // Removing a transition gives back its full width to every later thumbnail. Unlike
                // the other branches, this one offsets the RectF directly instead of going through
                // offsetRect.
                for (int i = selectedIndex + 1; i < getTimeline().getListTimeline().size(); i++) {
                    // Always apply one transition time - duration
                    getTimeline().getListTimeline().get(i).getRectF().offset(offset, 0);
                }
            }
        }

        // Update transition
        timelineModel.getTransitionModel().setId(idAnim);
        // The model is updated only after the offsets. The branches above read the previous
        // duration, so setting it earlier would make the old and new values the same.
        timelineModel.getTransitionModel().setDuration(duration);
        timelineModel.getTransitionModel().setBitmap(anim);

        // Notify class main sub timeline
        getSubTimeline().setBorder(getTimeline().getLeftBorder(), getTimeline().getRightBorder());

        // Fix border after split thumbnail
        getSubTimeline().splitItemAfterBorderChanged();

        // Sub-timeline items can lie beyond the new borders, so they are re-split before
        // redrawing.
        getTimeline().invalidate(); // Invalidate timeline - Draw thumbnail
    }

    /**
     * This method for update border line (Callback from class SubTimelineView)
     *
     * @param left  left border of Timeline
     * @param right right border of Timeline
     */
    @Override
    public void onBorderLineChange(float left, float right) {
        scrTimeline.getTimeline().setBorderLine(left, right);
    }

    /**
     * Start auto scroll toward the touched side of the screen
     */
    @Override
    public void onStartScroll(boolean isTouchInLeftScreen) {
        // The side is stored before posting because the runnable reads it on every tick to pick
        // the direction, -1 or +1 px.
        this.isTouchInLeftScreen = isTouchInLeftScreen;
        scrTimeline.post(autoScroll);
    }

    /**
     * Stop auto scroll
     */
    @Override
    public void onDestroyScroll() {
        // Stops an auto-scroll loop that may be pending, whichever item drives it.
        scrTimeline.removeCallbacks(autoScroll);
    }

    /**
     * Fake auto scroll screen if Item Selected move left - right
     *
     * @param callback   fake event
     * @param selectItem item timeline is selected
     */
    private void onTimelineSelectedAutoScroll(Runnable callback, SubTimelineModel selectItem) {
        if (getSubTimeline().isAllowAutoScroll(selectItem)) {
            // Checked only for a selected item. A long-pressed item keeps scrolling until
            // isAllowAutoScroll returns false.
            if (getSubTimeline().isDestroyAutoScroll()) {// Destroy auto scroll
                scrTimeline.removeCallbacks(callback);
                return;
            }
            int offset = isTouchInLeftScreen ? -1 : 1;
            // Each tick moves 1 px. At a 10 ms delay that is at most about 100 px per second, plus
            // the time the work itself takes.
            scrTimeline.setScrollX(scrTimeline.getScrollX() + offset);
            getSubTimeline().startAutoScroll(offset);
            scrTimeline.postDelayed(callback, 10);
        } else { // Stop function
            scrTimeline.removeCallbacks(callback);
        }
    }

    /**
     * Fake auto scroll screen if the long-pressed item moves left - right
     *
     * @param callback   fake event
     * @param selectItem item timeline that is long-pressed
     */
    private void onTimelineLongPressAutoScroll(Runnable callback, SubTimelineModel selectItem) {
        if (getSubTimeline().isAllowAutoScroll(selectItem)) {
            int offset = isTouchInLeftScreen ? -1 : 1;
            scrTimeline.setScrollX(scrTimeline.getScrollX() + offset);
            // Scrolling move offset
            getSubTimeline().offsetRect(selectItem, offset, 0);
            // Update border line & scroll position
            getSubTimeline().getListener().onBorderLineChange(
                    selectItem.getRectF().left, selectItem.getRectF().right);
            // The listener is told the new edges of the item so the border line follows it while
            // it is dragged.
            scrTimeline.postDelayed(callback, 10);
        } else { // Stop function
            scrTimeline.removeCallbacks(callback);
        }
    }

    ///////// Callback implement ITimelineListener /////////

    @Override
    public void onTouchDown() {
        // Pause video when user touch timeline
        iTimelineManager.onPauseVideo();
    }

    @Override
    public void onItemSelectedChanged(SubTimelineModel subTimelineModel) {
        // Changed item selected to new object
        iTimelineManager.onItemSelectedChanged(subTimelineModel);
    }

    @Override
    public void onItemSelectedUpEvent(SubTimelineModel subTimelineModel) {
        iTimelineManager.onItemSelectedUpEvent(subTimelineModel);
    }

    @Override
    public void onLongPressItemChanged(SubTimelineModel subTimelineModel) {
        // Changed long press item to new object
        iTimelineManager.onLongPressItemChanged(subTimelineModel);
    }

    @Override
    public void onApplyTransition(int selected) {
        iTimelineManager.onIndexApplyTransition(selected);
    }

    @Override
    public void onSeekTo(float position) {
        // The position is truncated to whole pixels, both for the listener and for the scroll.
        iTimelineManager.onSeeking((int) position);
        scrTimeline.smoothScrollTo((int) position, 0);
    }

    @Override
    public void onScrollChangeByTouching(int scrollX) {
        // Convert scroll position in pixels to time
        float currentTime = scrollX * (100f / Thumbnails.THUMBNAIL_SIZE);
        if (iTimelineManager != null) {
            // A negative scroll, such as an overscroll past the start, is clamped to 0 before it
            // is reported as a time.
            if (currentTime < 0) currentTime = 0;
            iTimelineManager.onUpdateCurrentTime(Math.round(currentTime), Convert.pixel2TimeFormat(currentTime));
            iTimelineManager.onScrollChangeByTouching(scrollX);
        }
    }

    @Override
    public void onScrollChangeByPlayer(int scrollX) {
        Log.e("ScrollTimelineView", "ScrollTimelineView>>onScrollChangeByPlayer>>....");
        // Convert scroll position in pixels to time
        float currentTime = scrollX * (100f / Thumbnails.THUMBNAIL_SIZE);
        // Same conversion as onScrollChangeByTouching, but it also reports that the scroll has
        // finished instead of reporting a touch scroll.
        if (iTimelineManager != null) {
            if (currentTime < 0) currentTime = 0;
            iTimelineManager.onUpdateCurrentTime(Math.round(currentTime), Convert.pixel2TimeFormat(currentTime));
            iTimelineManager.onUpdateCurrentTimeWhenCompleteScroll(Math.round(currentTime));
        }
    }

    @Override
    public void onEnableBorderLine(boolean enable) {
        scrTimeline.getTimeline().setEnableBorderLine(enable);
    }

}
