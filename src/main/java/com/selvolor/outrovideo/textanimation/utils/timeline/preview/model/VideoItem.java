/*
 * Models one clip on the preview timeline: its source path, trim points (fromTimeCut, endTimeCut),
 * timeline span (start, end), size, a transition, and a MediaPlayer plus a VideoTexture built from
 * the path. Construction with a non-empty path opens the player at once and leaves it paused at
 * the trim start. play and seekTo add fromTimeCut to the time they get, so callers pass positions
 * inside the trimmed clip. After release the player is null, and mute, pause, play and seekTo do
 * nothing.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.model;

import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture.Texture2d;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture.VideoTexture;

import java.io.IOException;

public class VideoItem {
    private final String id;
    private Texture2d texture;
    private String path = "";
    private long originDuration = 0;
    private long fromTimeCut;
    private long endTimeCut;

    private long start = 0;
    private long end = 0;
    private float width = 0;
    private float height = 0;

    private MediaPlayer mediaPlayer;
    private Transition transition = new Transition();

    public VideoItem() {
        // The id is the creation time in milliseconds, so two items made in the same millisecond
        // share an id. With no path, init creates no player and texture stays null.
        this.id = String.valueOf(System.currentTimeMillis());
        init();
    }

    public VideoItem(String path, long originDuration, long start, long end, float width, float height, long fromTimeCut, long endTimeCut) {
        this.id = String.valueOf(System.currentTimeMillis());
        this.path = path;
        this.originDuration = originDuration;
        this.start = start;
        this.end = end;
        this.width = width;
        this.height = height;
        this.fromTimeCut = fromTimeCut;
        this.endTimeCut = endTimeCut;
        init();
    }

    /**
     * The texture and this item hold the same MediaPlayer, and width and height are truncated to
     * int for the texture. prepare runs synchronously, and the start, seek, pause sequence leaves
     * the player paused at fromTimeCut. An IOException from the data source is rethrown unchecked.
     */
    private void init() {
        try {
            if (!path.isEmpty()) {
                mediaPlayer = new MediaPlayer();
                this.texture = new VideoTexture();
                ((VideoTexture) this.texture).path = path;
                ((VideoTexture) this.texture).width = (int) width;
                ((VideoTexture) this.texture).height = (int) height;
                ((VideoTexture) this.texture).mediaPlayer = mediaPlayer;
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // From API 26 the seek can target the closest frame; older versions only take an
                // int millisecond position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    mediaPlayer.seekTo(getFromTimeCut(), MediaPlayer.SEEK_CLOSEST);
                }else {
                    mediaPlayer.seekTo((int) getFromTimeCut());
                }
                mediaPlayer.pause();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    public long getEnd() {
        return end;
    }

    public long getEndTimeCut() {

        return endTimeCut;
    }

    public long getFromTimeCut() {
        return fromTimeCut;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public String getPath() {
        return path;
    }

    public long getStart() {
        return start;
    }

    public Texture2d getTexture() {
        return texture;
    }

    public Transition getTransition() {
        return transition;
    }

    /**
     * Length left after trimming; an endTimeCut of 0 or less means the clip runs to its original
     * end. With originDuration 10000 and fromTimeCut 2000, the result is 8000 when endTimeCut is
     * 0, or 5000 when endTimeCut is 7000.
     */
    public long getVideoDurationAfterCut() {
        return getEndTimeCut() > 0 ? getEndTimeCut() - getFromTimeCut() : getOriginDuration() - getFromTimeCut();
    }

    public float getWidth() {
        return width;
    }

    public void muteVideo(boolean isMuted) {
        if (mediaPlayer != null) {
            if (isMuted) {
                mediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                mediaPlayer.setVolume(1.0f, 1.0f);
            }

        }
    }

    public void pause(String from) {
        Log.e("VideoItem", "VideoItem>>pause>>from: "+from);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Does nothing while already playing, so repeated calls do not restart playback; otherwise it
     * seeks first, so playback begins at the given clip position.
     */
    public void play(long currentTime) {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            Log.e("VideoItem", "VideoItem>>play>>currentTime: "+currentTime+"---currentAndTimeFromCut: "+(getFromTimeCut() + currentTime));
            this.seekTo(currentTime, "VideoItem&&play");
            mediaPlayer.start();
        }
    }

    /**
     * Setting the field to null after release makes later calls on this item skip the player
     * instead of using a released one.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public void seekTo(long currentTime, String from) {
        if(mediaPlayer == null) return;
        // Turns a clip-relative time into a file position: with fromTimeCut 2000, a currentTime of
        // 500 seeks to 2500 ms.
        long currentAndTimeFromCut = (currentTime + getFromTimeCut());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mediaPlayer.seekTo(currentAndTimeFromCut, MediaPlayer.SEEK_CLOSEST);
        }else {
            mediaPlayer.seekTo((int) currentAndTimeFromCut);
        }
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setEndTimeCut(long endTime) {
        this.endTimeCut = endTime;
    }

    public void setFromTimeCut(long fromCut) {
        this.fromTimeCut = fromCut;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    /**
     * Only updates the field; the player and texture made by init keep the old path.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTexture(Texture2d texture) {
        this.texture = texture;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
