/*
 * Same shape as JsonEffectEntity but holding MainDataTemplateEntity items: a b22-tagged kind and
 * data list with plain accessors, where getData returns the stored list, null until set.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;
import java.util.List;

import unnamed.b22;

public class JsonTemplateEntity implements Serializable {
    @b22("data")
    private List<MainDataTemplateEntity> data;
    @b22("kind")
    private String kind;

    public List<MainDataTemplateEntity> getData() {
        return this.data;
    }

    public String getKind() {
        return this.kind;
    }

    public void setData(List<MainDataTemplateEntity> data) {
        this.data = data;
    }

    public void setKind(String str) {
        this.kind = str;
    }
}
