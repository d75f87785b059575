/*
 * Holds the three flags hd, fullHd and normal, read from JSON by Gson. There are getters only, so
 * the values come from parsing and stay false for any absent key.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vip implements Serializable {

    @SerializedName("hd")
    private boolean hd;

    @SerializedName("fullHd")
    private boolean fullHd;

    @SerializedName("normal")
    private boolean normal;

    public boolean isFullHd() {
        return fullHd;
    }

    public boolean isHd() {
        return hd;
    }

    public boolean isNormal() {
        return normal;
    }
}
