/*
 * Holds a width and height as doubles, built from JSON by fromJson or rebuilt from a Parcel.
 */
package com.galnetor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeModel implements Parcelable {


    public double width;
    public double height;

    public SizeModel() {
    }

    public SizeModel(double width, double height) {
        this.width = width;
        this.height = height;
    }


    /**
     * Missing width or height become 0, so an empty object gives a 0 by 0 size. A value that
     * cannot be read as a number is logged and the method returns null instead.
     */
    public SizeModel fromJson(JSONObject jsonObject) {
        try {
            double width = jsonObject.has("width") ? jsonObject.getDouble("width") : 0;
            double height = jsonObject.has("height") ? jsonObject.getDouble("height") : 0;
            return new SizeModel(width, height);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads width then height, matching writeToParcel; swapping either side alone would transpose
     * the two dimensions.
     */
    protected SizeModel(Parcel in) {
        width = in.readDouble();
        height = in.readDouble();
    }

    public static final Creator<SizeModel> CREATOR = new Creator<SizeModel>() {
        @Override
        public SizeModel createFromParcel(Parcel in) {
            return new SizeModel(in);
        }

        @Override
        public SizeModel[] newArray(int size) {
            return new SizeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(width);
        dest.writeDouble(height);
    }
}
