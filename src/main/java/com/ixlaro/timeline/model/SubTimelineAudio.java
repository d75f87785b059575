/*
 * Audio clip on the timeline that owns a MediaPlayer. The player is prepared synchronously either
 * by the three-argument constructor from a file path or later by initPlayer from a Context and
 * Uri. Either way the clip's start and end durations are reset to 0 and the clip length. Two trim
 * rectangles are kept, and their pixel widths are converted through Convert into the milliseconds
 * cut from the front and back of the file. play turns a timeline time into a file position using
 * the front trim, and release drops the player so that later play and pause calls do nothing.
 */
package com.ixlaro.timeline.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import com.ixlaro.timeline.utils.Convert;

import java.io.IOException;
import java.util.ArrayList;

public class SubTimelineAudio extends SubTimelineModel {

    /**
     * Clip length in milliseconds, taken from the prepared player or passed into initPlayer; it
     * stays 0 while no source is loaded.
     */
    private long duration = 0;

    /**
     * Only the widths of these rectangles are read here. Each width becomes a trimmed duration, so
     * moving a rectangle without resizing it changes nothing.
     */
    private RectF rectFLeftTrim = new RectF();
    private RectF rectFRightTrim = new RectF();

    private String pathOriginA = ""; // toàn bộ file A
    private ArrayList<Integer> waveData = new ArrayList<>();

    private MediaPlayer mediaPlayer;

    /***************************************/

    public SubTimelineAudio() {
        init();
    }

    public SubTimelineAudio(String id, String name, String pathOriginA) {
        setId(id);
        setName(name);
        this.pathOriginA = pathOriginA;
        init();
    }

    /**
     * Player creation is skipped when pathOriginA is empty, which is always the case for the
     * no-argument constructor. A null path throws NullPointerException at isEmpty. A failed
     * prepare is rethrown unchecked, so the constructor fails instead of leaving a half-built
     * clip.
     */
    private void init() {
        try {
            setType(SUB_TIMELINE_AUDIO);
            setColor(Color.parseColor("#01A516"));

            if (!pathOriginA.isEmpty()) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(pathOriginA);
                mediaPlayer.prepare();

                duration = mediaPlayer.getDuration();

                setStartDuration(0);
                setEndDuration(duration);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void seekTo(long time) {
        if (time < getStartDuration() && time > getEndDuration()) {
            return;
        }

        // Shifts the timeline time into the file and skips the front trim. For example, a front
        // trim worth 2000 ms, a startDuration of 5000 and a time of 7000 give position 2000 + 2000
        // = 4000.
        long position = getStartTimeHasBeenCut() + (time - getStartDuration());
        // The two-argument seek with SEEK_CLOSEST needs API 26 or higher; older devices use the
        // int overload, so position is narrowed to int there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo((int) position);
        }
    }

    /***************************************/

    public long getDuration() {
        return duration;
    }

    public float getDurationPx() {
        return Convert.timeMillis2Pixel(duration);
    }

    /**
     * Reads the same rectangle width as getRightTrimDuration and returns the same value.
     */
    public long getEndTimeHasBeenCut() {
        return Convert.pixel2TimeMillis(rectFRightTrim.width());
    }

    public long getLeftTrimDuration() {
        return Convert.pixel2TimeMillis(getRectFLeftTrim().width());
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getPathOriginA() {
        return pathOriginA;
    }

    public RectF getRectFLeftTrim() {
        return rectFLeftTrim;
    }

    public RectF getRectFRightTrim() {
        return rectFRightTrim;
    }

    public long getRightTrimDuration() {
        return Convert.pixel2TimeMillis(getRectFRightTrim().width());
    }

    /**
     * Same value as getLeftTrimDuration. seekTo uses it as the offset into the source file.
     */
    public long getStartTimeHasBeenCut() {
        return Convert.pixel2TimeMillis(rectFLeftTrim.width());
    }

    public ArrayList<Integer> getWaveData() {
        return waveData;
    }

    /***************************************/

    public void initPlayer(Context context, Uri uri) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();

            duration = mediaPlayer.getDuration();

            setStartDuration(0);
            setEndDuration(duration);

        } catch (Exception e) {
            e.printStackTrace();
            release();
        }

    }

    /**
     * Same as the two-argument overload, except that the caller's duration becomes both the clip
     * length and the end duration instead of the player's own length.
     */
    public void initPlayer(Context context, Uri uri, long duration) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();

            this.duration = duration;

            setStartDuration(0);
            setEndDuration(duration);

        } catch (Exception e) {
            e.printStackTrace();
            release();
        }

    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Does nothing without a player (one that failed to prepare is released); repeated calls
     * while playing do nothing.
     */
    public void play(long currentTimeline) {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // The seek comes before start so that playback begins at the file position mapped from
            // the timeline time rather than wherever the player last stopped.
            seekTo(currentTimeline);
            mediaPlayer.start();
        }
    }

    /**
     * Calling this twice is harmless because the field is nulled after the first call.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    /***************************************/

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPathOriginA(String pathOriginA) {
        this.pathOriginA = pathOriginA;
    }

    public void setRectFLeftTrim(RectF rectFLeftTrim) {
        this.rectFLeftTrim = rectFLeftTrim;
    }

    public void setRectFRightTrim(RectF rectFRightTrim) {
        this.rectFRightTrim = rectFRightTrim;
    }

    public void setWaveData(ArrayList<Integer> waveData) {
        this.waveData = waveData;
    }

    /***************************************/

    public void updateRectFLeftRight(float l1, float r1, float l2, float r2) {
        rectFLeftTrim.left = l1;
        rectFLeftTrim.right = r1;
        rectFRightTrim.left = l2;
        rectFRightTrim.right = r2;
    }
}
