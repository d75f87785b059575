/*
 * Describes one item in a square list: an id, mask and frame links, a date, a vip flag and a name.
 * Each is mapped from the JSON key of the same name and read or replaced through plain getters and
 * setters.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * id and vip are boxed Integer and Boolean, so a key absent from the JSON leaves null rather than
 * 0 or false; callers that unbox getId or getVip must allow for null.
 */
public class SquareData {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("linkMask")
    private String linkMask;
    @Expose
    @SerializedName("linkFrame")
    private String linkFrame;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("vip")
    private Boolean vip;
    @Expose
    @SerializedName("name")
    private String name;

    public String getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public String getLinkFrame() {
        return linkFrame;
    }

    public String getLinkMask() {
        return linkMask;
    }

    public String getName() {
        return name;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public void setLinkFrame(String value) {
        this.linkFrame = value;
    }

    public void setLinkMask(String value) {
        this.linkMask = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setVip(Boolean value) {
        this.vip = value;
    }

}
