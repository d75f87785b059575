/*
 * Serializable font record whose link and name are tagged with b22, plus an untagged pathFolder,
 * each with a plain getter and setter.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;

import unnamed.b22;

public class JsonFontEntity implements Serializable {
    @b22("link")
    private String link;
    @b22("name")
    private String name;
    /**
     * Untagged and given a value only through setPathFolder, so it stays null until code sets it.
     */
    private String pathFolder;

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }

    public String getPathFolder() {
        return this.pathFolder;
    }

    public void setLink(String str) {
        this.link = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setPathFolder(String str) {
        this.pathFolder = str;
    }
}
