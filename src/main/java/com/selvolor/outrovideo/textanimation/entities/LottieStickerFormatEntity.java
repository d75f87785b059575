/*
 * Serializable record of nine b22-tagged values (v, fr, ip, op, w, h, nm, ddd and assets), each
 * with a plain getter and setter, plus a toString that prints them all.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;
import java.util.List;

import unnamed.b22;

public class LottieStickerFormatEntity implements Serializable {
    /**
     * Elements are typed as Object, so callers must cast each entry themselves; the list is stored
     * and returned as given.
     */
    @b22("assets")
    private List<Object> assets;
    /**
     * The int fields read 0 and the strings null when never set.
     */
    @b22("ddd")
    private int ddd;
    @b22("fr")
    private int fr;
    @b22("h")
    private int h;
    @b22("ip")
    private int ip;
    @b22("nm")
    private String nm;
    @b22("op")
    private int op;
    @b22("v")
    private String v;
    @b22("w")
    private int w;

    public List<Object> getAssets() {
        return this.assets;
    }

    public int getDdd() {
        return this.ddd;
    }

    public int getFr() {
        return this.fr;
    }

    public int getH() {
        return this.h;
    }

    public int getIp() {
        return this.ip;
    }

    public String getNm() {
        return this.nm;
    }

    public int getOp() {
        return this.op;
    }

    public String getV() {
        return this.v;
    }

    public int getW() {
        return this.w;
    }

    public void setAssets(List<Object> list) {
        this.assets = list;
    }

    public void setDdd(int i) {
        this.ddd = i;
    }

    public void setFr(int i) {
        this.fr = i;
    }

    public void setH(int i) {
        this.h = i;
    }

    public void setIp(int i) {
        this.ip = i;
    }

    public void setNm(String str) {
        this.nm = str;
    }

    public void setOp(int i) {
        this.op = i;
    }

    public void setV(String str) {
        this.v = str;
    }

    public void setW(int i) {
        this.w = i;
    }

    @Override
    public String toString() {
        // Prints the fields in the order v, fr, ip, op, w, h, nm, ddd, assets, quoting the two
        // strings; assets appears through the list's own toString, or as null.
        return "LottieStickerFormatEntity{v='" + this.v + '\'' + ", fr=" + this.fr + ", ip=" + this.ip + ", op=" + this.op + ", w=" + this.w + ", h=" + this.h + ", nm='" + this.nm + '\'' + ", ddd=" + this.ddd + ", assets=" + this.assets + '}';
    }
}
