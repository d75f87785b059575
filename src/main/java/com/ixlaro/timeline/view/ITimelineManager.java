/*
 * Callback set for pausing playback, seeking to an int position, reporting the current time as
 * milliseconds and text, applying a transition at an index, and item selection and long-press
 * changes.
 */
package com.ixlaro.timeline.view;

import com.ixlaro.timeline.model.SubTimelineModel;

public interface ITimelineManager {
    void onPauseVideo();
    void onSeeking(int x);
    void onUpdateCurrentTime(long timeMillis, String time);
    void onScrollChangeByTouching(int x);
    void onUpdateCurrentTimeWhenCompleteScroll(long timeMillis);
    void onIndexApplyTransition(int index);
    void onItemSelectedChanged(SubTimelineModel subTimelineModel);
    void onItemSelectedUpEvent(SubTimelineModel subTimelineModel);
    void onLongPressItemChanged(SubTimelineModel subTimelineModel);

}
