/*
 * Serializable holder of four b22-tagged fields (action, defaultRepeat, kind and linkFile), each
 * behind a plain getter and setter with no checks or copying; unset strings read as null.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;

import unnamed.b22;

public class Detail implements Serializable {
    @b22("action")
    private String action;
    @b22("defaultRepeat")
    private int defaultRepeat;
    @b22("kind")
    private String kind;
    @b22("linkFile")
    private String linkFile;

    public String getAction() {
        return this.action;
    }

    public int getDefaultRepeat() {
        return this.defaultRepeat;
    }

    public String getKind() {
        return this.kind;
    }

    public String getLinkFile() {
        return this.linkFile;
    }

    public void setAction(String str) {
        this.action = str;
    }

    public void setDefaultRepeat(int defaultRepeat) {
        this.defaultRepeat = defaultRepeat;
    }

    public void setKind(String str) {
        this.kind = str;
    }

    public void setLinkFile(String str) {
        this.linkFile = str;
    }
}
