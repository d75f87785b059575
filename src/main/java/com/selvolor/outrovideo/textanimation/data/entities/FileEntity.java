/*
 * Serializable bean with a getter and setter for each field and no checks on any value. The
 * constructor sets only path and title, so artist and time start as null and duration as 0 until
 * their setters run.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import java.io.Serializable;

/**
 * An audio file on the device, as the audio browser lists it and hands it back to the editor:
 * its path, title, artist, duration in milliseconds and that duration formatted for display.
 */
public class FileEntity implements Serializable {
    private String path;
    private String title;
    private String artist;
    /**
     * Nothing here derives it from duration, and setDuration leaves it unchanged, so the two can
     * disagree unless both are set.
     */
    private String time;
    private long duration;

    public FileEntity(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
