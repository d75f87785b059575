/*
 * Wraps a JSON object whose data array Gson turns into a list of effect entries, next to a kind
 * string.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JsonEffectEntity implements Serializable {
    /**
     * Stays null, not an empty list, when the JSON has no data key.
     */
    @SerializedName("data")
    private List<MainDataEffectLottieEntity> data;
    @SerializedName("kind")
    private String kind;

    public List<MainDataEffectLottieEntity> getData() {
        return data;
    }

    public String getKind() {
        return kind;
    }

    public void setData(List<MainDataEffectLottieEntity> data) {
        this.data = data;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
