/*
 * Gson fills each field from the JSON key named in its @SerializedName. The class declares no
 * accessors and no constructor, so a key missing from the JSON leaves its field null or 0.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a Lottie file's "assets" list, keyed by the short Lottie names: an image (folder
 * "u", file or data URI "p", "e" 1 when embedded) of size w x h, or a precomposition (id only).
 */
public class LottieStickerAssetEntity implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("w")
    private int w;
    @SerializedName("h")
    private int h;
    @SerializedName("u")
    private String u;
    @SerializedName("p")
    private String p;
    /**
     * 0 when the key is absent, which reads the same as not embedded.
     */
    @SerializedName("e")
    private int e;

    /** Leaves out "p", which may hold a whole base64 image. */
    @Override
    public String toString() {
        return "LottieStickerAssetEntity{id='" + id + "', w=" + w + ", h=" + h + ", u='" + u + "', e=" + e + '}';
    }
}
