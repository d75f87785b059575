/*
 * Callbacks that the timeline views report through. ScrollTimelineView hands one listener to
 * TimelineView and SubTimelineView, and reports scroll offsets split by whether touch, fling or
 * playback moved them.
 */
package com.ixlaro.timeline.view;

import com.ixlaro.timeline.model.SubTimelineModel;

public interface ITimelineListener {
    void onSeekTo(float x);

    void onDestroyScroll();

    void onStartScroll(boolean isTouchInLeftScreen);

    void onBorderLineChange(float leftX, float rightX);

    void onTouchDown();

    void onScrollChangeByPlayer(int x);
    void onScrollChangeByTouching(int x);

    void onApplyTransition(int index);
    void onEnableBorderLine(boolean isEnable);
    void onItemSelectedChanged(SubTimelineModel subTimelineModel);
    void onItemSelectedUpEvent(SubTimelineModel subTimelineModel);
    void onLongPressItemChanged(SubTimelineModel subTimelineModel);
}
