/*
 * Groups a list of SquareData items under a kind string, matching a JSON object with the keys kind
 * and data. getData returns the stored list itself, so changes made through it show in this
 * object.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SquareDataMainEntity implements Serializable {

    @SerializedName("kind")
    private String kind;

    /**
     * Stays null when the JSON has no data key.
     */
    @SerializedName("data")
    private List<SquareData> data;

    public List<SquareData> getData() {
        return data;
    }

    public String getKind() {
        return kind;
    }

    public void setData(List<SquareData> data) {
        this.data = data;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
