/*
 * Maps the top-level keys of a Lottie animation JSON onto fields through Gson annotations, with
 * the assets array parsed into a list of nested asset entities. Each field name matches its JSON
 * key exactly, and the getters and setters only read and write the fields. toString prints all
 * nine fields.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LottieStickerFormatEntity implements Serializable {
    @SerializedName("assets")
    private List<LottieStickerAssetEntity> assets;
    /**
     * The numeric fields are primitives, so any of their keys missing from the JSON reads back as
     * zero, never null.
     */
    @SerializedName("ddd")
    private int ddd;
    @SerializedName("fr")
    private int fr;
    @SerializedName("h")
    private int h;
    @SerializedName("ip")
    private int ip;
    @SerializedName("nm")
    private String nm;
    @SerializedName("op")
    private int op;
    @SerializedName("v")
    private String v;
    @SerializedName("w")
    private int w;

    /**
     * Returns the stored list itself, so changes made through it alter this entity.
     */
    public List<LottieStickerAssetEntity> getAssets() {
        return assets;
    }

    public int getDdd() {
        return ddd;
    }

    public int getFr() {
        return fr;
    }

    public int getH() {
        return h;
    }

    public int getIp() {
        return ip;
    }

    public String getNm() {
        return nm;
    }

    public int getOp() {
        return op;
    }

    public String getV() {
        return v;
    }

    public int getW() {
        return w;
    }

    public void setAssets(List<LottieStickerAssetEntity> assets) {
        this.assets = assets;
    }

    public void setDdd(int ddd) {
        this.ddd = ddd;
    }

    public void setFr(int fr) {
        this.fr = fr;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setW(int w) {
        this.w = w;
    }

    /**
     * Lists the fields in a different order from their declaration; assets is printed through the
     * list's own toString, and as null when the list is absent.
     */
    @Override
    public String toString() {
        return "LottieStickerFormatEntity{" +
                "v='" + v + '\'' +
                ", fr=" + fr +
                ", ip=" + ip +
                ", op=" + op +
                ", w=" + w +
                ", h=" + h +
                ", nm='" + nm + '\'' +
                ", ddd=" + ddd +
                ", assets=" + assets +
                '}';
    }
}
