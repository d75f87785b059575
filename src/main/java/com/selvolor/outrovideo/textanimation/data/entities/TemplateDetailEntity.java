/*
 * Describes one entry in a template's detail list: an action, a kind, a file link and a
 * recommendation flag. Gson fills each from its JSON key, and MainDataTemplateEntity keeps these
 * entries as a list.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateDetailEntity implements Serializable {

    @SerializedName("action")
    private String action;

    @SerializedName("kind")
    private String kind;

    @SerializedName("linkFile")
    private String linkFile;

    /**
     * The field and the JSON key are both spelled recomend, so the JSON must use exactly that key;
     * a missing key leaves the flag false.
     */
    @SerializedName("recomend")
    private boolean recomend;


    public String getAction() {
        return action;
    }

    public String getKind() {
        return kind;
    }

    public String getLinkFile() {
        return linkFile;
    }

    public boolean isRecomend() {
        return recomend;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLinkFile(String linkFile) {
        this.linkFile = linkFile;
    }

    public void setRecomend(boolean recomend) {
        this.recomend = recomend;
    }
}
