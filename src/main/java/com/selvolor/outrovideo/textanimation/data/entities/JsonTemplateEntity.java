/*
 * Wraps a JSON object whose data array Gson turns into a list of template entries, next to a kind
 * string.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JsonTemplateEntity implements Serializable {
    /**
     * Stays null, not an empty list, when the JSON lacks the data key, so code iterating it must
     * check for null first.
     */
    @SerializedName("data")
    private List<MainDataTemplateEntity> data;
    @SerializedName("kind")
    private String kind;

    public List<MainDataTemplateEntity> getData() {
        return data;
    }

    public String getKind() {
        return kind;
    }

    public void setData(List<MainDataTemplateEntity> data) {
        this.data = data;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
