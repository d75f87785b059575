/*
 * Serializable detail row for templates, holding b22-tagged action, kind, linkFile and a boolean
 * recomend, each with a plain getter and setter; it matches Detail except that recomend takes the
 * place of defaultRepeat.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;

import unnamed.b22;

public class TemplateDetailEntity implements Serializable {
    @b22("action")
    private String action;
    @b22("kind")
    private String kind;
    @b22("linkFile")
    private String linkFile;
    /**
     * Primitive, so it reads false unless set.
     */
    @b22("recomend")
    private boolean recomend;

    public String getAction() {
        return this.action;
    }

    public String getKind() {
        return this.kind;
    }

    public String getLinkFile() {
        return this.linkFile;
    }

    public boolean isRecomend() {
        return this.recomend;
    }

    public void setAction(String str) {
        this.action = str;
    }

    public void setKind(String str) {
        this.kind = str;
    }

    public void setLinkFile(String str) {
        this.linkFile = str;
    }

    public void setRecomend(boolean z) {
        this.recomend = z;
    }
}
