/*
 * Holds one detail record read from JSON by Gson, with each field bound by its annotation to a key
 * of the same name, and getters and setters that simply read and write those fields.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Detail implements Serializable {

    @SerializedName("action")
    private String action;
    /**
     * This is a primitive int, so a JSON object without this key leaves it at zero rather than
     * null.
     */
    @SerializedName("defaultRepeat")
    private int defaultRepeat;
    @SerializedName("kind")
    private String kind;
    @SerializedName("linkFile")
    private String linkFile;

    public String getAction() {
        return action;
    }

    public int getDefaultRepeat() {
        return defaultRepeat;
    }

    public String getKind() {
        return kind;
    }

    public String getLinkFile() {
        return linkFile;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDefaultRepeat(int defaultRepeat) {
        this.defaultRepeat = defaultRepeat;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLinkFile(String linkFile) {
        this.linkFile = linkFile;
    }
}
