/*
 * Serializable pair of a kind string and a list of MainDataEffectLottieEntity items, both tagged
 * with b22; getData returns the stored list itself, null until set.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;
import java.util.List;

import unnamed.b22;

public class JsonEffectEntity implements Serializable {
    @b22("data")
    private List<MainDataEffectLottieEntity> data;
    @b22("kind")
    private String kind;

    public List<MainDataEffectLottieEntity> getData() {
        return this.data;
    }

    public String getKind() {
        return this.kind;
    }

    public void setData(List<MainDataEffectLottieEntity> data) {
        this.data = data;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
