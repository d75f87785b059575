/*
 * Holds a font entry with a name and a link read from JSON, plus a folder path.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsonFontEntity implements Serializable {
    @SerializedName("link")
    private String link;
    @SerializedName("name")
    private String name;
    /**
     * Has no annotation, yet Gson still maps it under the key pathFolder, and Java serialization
     * keeps it because it is not transient.
     */
    private String pathFolder;

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPathFolder() {
        return pathFolder;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathFolder(String pathFolder) {
        this.pathFolder = pathFolder;
    }
}
