/*
 * Describes how a logo is placed: whether one is required, its shape, two position strings and a
 * nested SizeModel. It is built from JSON through fromJson and moved between components as a
 * Parcelable. The Parcel constructor reads fields in the same order that writeToParcel writes
 * them.
 */
package com.galnetor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoModel implements Parcelable {
    public boolean require;
    public String shape, position, positionNT;
    public SizeModel size;

    public LogoModel() {
    }

    public LogoModel(boolean require, String shape, String position, SizeModel size, String positionNT) {
        this.require = require;
        this.shape = shape;
        this.position = position;
        this.size = size;
        this.positionNT = positionNT;
    }

    /**
     * Returns a new model and ignores this instance. A missing require key gives false, missing
     * strings give null and a missing size leaves size null; any JSONException makes the whole
     * result null.
     */
    public LogoModel fromJson(JSONObject jsonObject) {
        try {
            boolean require = false;
            if (jsonObject.has("require")) {
                require = jsonObject.getBoolean("require");
            }

            String shape = null;
            if (jsonObject.has("shape")) {
                shape = jsonObject.getString("shape");
            }

            String position = null;
            if (jsonObject.has("position")) {
                position = jsonObject.getString("position");
            }

            String positionNT = null;
            if (jsonObject.has("positionNT")) {
                positionNT = jsonObject.getString("positionNT");
            }

            SizeModel sizeModel = null;
            if (jsonObject.has("size")) {
                // The nested object is parsed by SizeModel's own fromJson; a "size" value that is
                // not an object raises a JSONException here.
                sizeModel = new SizeModel().fromJson(jsonObject.getJSONObject("size"));
            }
            return new LogoModel(require, shape, position, sizeModel, positionNT);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The order must match writeToParcel: require byte, shape, position, positionNT, then size.
     */
    protected LogoModel(Parcel in) {
        require = in.readByte() != 0;
        shape = in.readString();
        position = in.readString();
        positionNT = in.readString();
        size = in.readParcelable(SizeModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (require ? 1 : 0));
        dest.writeString(shape);
        dest.writeString(position);
        dest.writeString(positionNT);
        dest.writeParcelable(size, flags);
    }

    public static final Creator<LogoModel> CREATOR = new Creator<LogoModel>() {
        @Override
        public LogoModel createFromParcel(Parcel in) {
            return new LogoModel(in);
        }

        @Override
        public LogoModel[] newArray(int size) {
            return new LogoModel[size];
        }
    };
}
