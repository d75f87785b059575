/*
 * Package-private serializable set of five b22-tagged values (blur, color, haveDefault, id and
 * opacity) with no accessors or toString, so no code shown here reads them directly.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;

import unnamed.b22;

class ShapeDefault implements Serializable {
    @b22("blur")
    private int blur;
    @b22("color")
    private String color;
    @b22("haveDefault")
    private String haveDefault;
    @b22("id")
    private int id;
    @b22("opacity")
    private float opacity;

    public ShapeDefault() {
    }
}
