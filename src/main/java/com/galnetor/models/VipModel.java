/*
 * Holds three boolean flags, normal, hd and fullHd, read from the vip object of a template's JSON
 * and carried in a Parcel as three bytes.
 */
package com.galnetor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class VipModel implements Parcelable {
    public boolean normal;
    public boolean hd;
    public boolean fullHd;

    public VipModel() {
    }

    /**
     * Package-private, so code outside this package gets instances from fromJson, the Parcel or
     * the empty constructor.
     */
    VipModel(boolean normal, boolean hd, boolean fullHd) {
        this.normal = normal;
        this.hd = hd;
        this.fullHd = fullHd;
    }

    /**
     * Each flag is true only when its key exists and holds true, so {"hd":true} gives normal
     * false, hd true and fullHd false. A value that cannot be read as a boolean is logged and the
     * method returns null.
     */
    public VipModel fromJson(JSONObject jsonObject) {
        try {
            boolean normal = jsonObject.has("normal") && jsonObject.getBoolean("normal");
            boolean hd = jsonObject.has("hd") && jsonObject.getBoolean("hd");
            boolean fullHd = jsonObject.has("fullHd") && jsonObject.getBoolean("fullHd");
            return new VipModel(normal, hd, fullHd);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads the three bytes in the order writeToParcel writes them; any nonzero byte means true.
     */
    protected VipModel(Parcel in) {
        normal = in.readByte() != 0;
        hd = in.readByte() != 0;
        fullHd = in.readByte() != 0;
    }

    public static final Creator<VipModel> CREATOR = new Creator<VipModel>() {
        @Override
        public VipModel createFromParcel(Parcel in) {
            return new VipModel(in);
        }

        @Override
        public VipModel[] newArray(int size) {
            return new VipModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (normal ? 1 : 0));
        dest.writeByte((byte) (hd ? 1 : 0));
        dest.writeByte((byte) (fullHd ? 1 : 0));
    }
}
