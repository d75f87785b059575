/*
 * Holds a template's default shape settings, which Gson fills from the keys id, haveDefault,
 * color, blur and opacity. The class is package-private and has no accessors, only the constructor
 * Gson uses.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class ShapeDefault implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("haveDefault")
    private String haveDefault;

    @SerializedName("color")
    private String color;

    @SerializedName("blur")
    private int blur;

    @SerializedName("opacity")
    private float opacity;

    public ShapeDefault() {
    }



}
