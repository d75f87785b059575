/* Stand-in for the Brightcove player SDK (not served): the event types the app listens for. The
 * video view emits READY_TO_PLAY, PLAY, DID_PLAY, PAUSE, SEEK_TO, DID_SEEK_TO, PROGRESS and
 * COMPLETED; it has no still image and no seek bar, so SET_VIDEO_STILL and SEEKBAR_DRAGGING_STOP
 * never come. */
package com.brightcove.player.event;

public final class EventType {
    public static final String READY_TO_PLAY = "readyToPlay";
    public static final String PLAY = "play";
    public static final String DID_PLAY = "didPlay";
    public static final String PAUSE = "pause";
    public static final String SEEK_TO = "seekTo";
    public static final String DID_SEEK_TO = "didSeekTo";
    public static final String PROGRESS = "progress";
    public static final String COMPLETED = "completed";
    public static final String SET_VIDEO_STILL = "setVideoStill";
    public static final String SEEKBAR_DRAGGING_STOP = "seekbarDraggingStop";

    private EventType() {
    }
}
