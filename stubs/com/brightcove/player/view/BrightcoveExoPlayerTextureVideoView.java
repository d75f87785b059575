/* Stand-in for the Brightcove player SDK (not served): a video view that plays its list of videos
 * with ExoPlayer 2 (served) on a TextureView, fitted inside the view, and reports what happens
 * through its EventEmitter: READY_TO_PLAY once the first video is ready, PLAY on start(),
 * DID_PLAY when playback runs, PAUSE on pause(), SEEK_TO and DID_SEEK_TO around seekTo(),
 * PROGRESS every 500 ms while playing and COMPLETED at the end. It shows no playback controls. */
package com.brightcove.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrightcoveExoPlayerTextureVideoView extends FrameLayout {
    private static final String TAG = "BrightcoveVideoView";
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final TextureView textureView;
    private final EventEmitter eventEmitter = new EventEmitter();
    private final ExoPlayerVideoDisplayComponent videoDisplay;
    private final List<Video> videos = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean readyReported;
    private int videoWidth;
    private int videoHeight;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            ExoPlayer player = videoDisplay.getExoPlayer();
            if (player == null || !player.isPlaying()) {
                return;
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("playheadPosition", (int) player.getCurrentPosition());
            properties.put("duration", (int) getDurationLong());
            eventEmitter.emit(EventType.PROGRESS, properties);
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_READY && !readyReported) {
                readyReported = true;
                eventEmitter.emit(EventType.READY_TO_PLAY);
            } else if (state == Player.STATE_ENDED) {
                handler.removeCallbacks(progress);
                eventEmitter.emit(EventType.COMPLETED);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            handler.removeCallbacks(progress);
            if (isPlaying) {
                eventEmitter.emit(EventType.DID_PLAY);
                handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition,
                Player.PositionInfo newPosition, int reason) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("seekPosition", (int) newPosition.positionMs);
                eventEmitter.emit(EventType.DID_SEEK_TO, properties);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            videoWidth = videoSize.width;
            videoHeight = videoSize.height;
            requestLayout();
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Errors are only logged; unlike the Brightcove view, no error event reaches the
            // EventEmitter.
            Log.e(TAG, "Playback failed", error);
        }
    };

    public BrightcoveExoPlayerTextureVideoView(Context context) {
        this(context, null);
    }

    public BrightcoveExoPlayerTextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrightcoveExoPlayerTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoDisplay = new ExoPlayerVideoDisplayComponent(context);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public ExoPlayerVideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    /** The stand-in has no controls of its own: the app passes null to show none. */
    public void setMediaController(MediaController controller) {
    }

    public void add(Video video) {
        videos.add(video);
        ExoPlayer player = videoDisplay.getExoPlayer();
        if (player == null) {
            player = videoDisplay.getOrCreateExoPlayer();
            player.addListener(playerListener);
            player.setVideoTextureView(textureView);
        }
        player.addMediaItem(MediaItem.fromUri(video.getUrl()));
        if (videos.size() == 1) {
            player.prepare();
        }
    }

    public void clear() {
        videos.clear();
        readyReported = false;
        handler.removeCallbacks(progress);
        ExoPlayer player = videoDisplay.getExoPlayer();
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
    }

    public void start() {
        ExoPlayer player = videoDisplay.getExoPlayer();
        if (player == null || videos.isEmpty()) {
            return;
        }
        eventEmitter.emit(EventType.PLAY);
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0, 0);
        } else if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        player.setPlayWhenReady(true);
    }

    public void pause() {
        ExoPlayer player = videoDisplay.getExoPlayer();
        if (player == null) {
            return;
        }
        eventEmitter.emit(EventType.PAUSE);
        player.setPlayWhenReady(false);
    }

    public void seekTo(long positionMs) {
        ExoPlayer player = videoDisplay.getExoPlayer();
        if (player == null) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("seekPosition", (int) positionMs);
        eventEmitter.emit(EventType.SEEK_TO, properties);
        player.seekTo(positionMs);
    }

    public void stopPlayback() {
        handler.removeCallbacks(progress);
        ExoPlayer player = videoDisplay.getExoPlayer();
        if (player != null) {
            player.stop();
        }
    }

    public boolean isPlaying() {
        ExoPlayer player = videoDisplay.getExoPlayer();
        return player != null && player.isPlaying();
    }

    public boolean canPause() {
        return videoDisplay.getExoPlayer() != null && !videos.isEmpty();
    }

    /** The length of the current video in ms, or -1 while it is not known. */
    public long getDurationLong() {
        ExoPlayer player = videoDisplay.getExoPlayer();
        if (player == null || player.getDuration() == C.TIME_UNSET) {
            return -1;
        }
        return player.getDuration();
    }

    public long getCurrentPositionLong() {
        ExoPlayer player = videoDisplay.getExoPlayer();
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // Fit the picture inside the view, keeping its proportions, centred.
        float scale = Math.min(width / (float) videoWidth, height / (float) videoHeight);
        int fittedWidth = Math.round(videoWidth * scale);
        int fittedHeight = Math.round(videoHeight * scale);
        int x = (width - fittedWidth) / 2;
        int y = (height - fittedHeight) / 2;
        textureView.layout(x, y, x + fittedWidth, y + fittedHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progress);
        super.onDetachedFromWindow();
    }
}
