/*
 * Represents one selectable logo shape with a link, a name and a vip flag, parsed from JSON and
 * carried as a Parcelable. fromString turns text into a JSONArray, and fromJsonArray maps each
 * object through fromJson. The selected flag is never set from JSON, but the Parcel carries it
 * along with the other fields.
 */
package com.galnetor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShapeLogoModel implements Parcelable {

    public String link;
    public String name;
    public boolean selected;
    public boolean vip;

    public ShapeLogoModel() {
    }


    public ShapeLogoModel(String link, String name, boolean vip) {
        this.link = link;
        this.name = name;
        this.vip = vip;
    }


    /**
     * Returns a new instance, not this one. A missing link or name gives null and a missing vip
     * gives false, while a vip value that cannot be read as a boolean is logged and the method
     * returns null.
     */
    public ShapeLogoModel fromJson(JSONObject jsonObject) {
        try {
            String link = jsonObject.has("link") ? jsonObject.getString("link"): null;
            String name = jsonObject.has("name") ? jsonObject.getString("name") : null;
            boolean vip = jsonObject.has("vip") ? jsonObject.getBoolean("vip") : false;
            return new ShapeLogoModel(link, name, vip);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ShapeLogoModel> fromJsonArray(JSONArray ja) {
        List<ShapeLogoModel> list = new ArrayList<>();
        if (ja == null)
            return list;

        // An element that is not an object is logged and skipped, so the result may be shorter
        // than ja.
        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject jsonObject = ja.getJSONObject(i);
                ShapeLogoModel user = new ShapeLogoModel().fromJson(jsonObject);
                list.add(user);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return list;
    }

    /**
     * Malformed text yields an empty list instead of throwing.
     */
    public List<ShapeLogoModel> fromString(String data) {
        try {
            JSONArray ja = new JSONArray(data);
            return fromJsonArray(ja);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    /**
     * Reads in the order writeToParcel writes: link, name, selected, then vip, each boolean as one
     * byte where nonzero means true.
     */
    protected ShapeLogoModel(Parcel in) {
        link = in.readString();
        name = in.readString();
        selected = in.readByte() != 0;
        vip = in.readByte() != 0;
    }

    public static final Creator<ShapeLogoModel> CREATOR = new Creator<ShapeLogoModel>() {
        @Override
        public ShapeLogoModel createFromParcel(Parcel in) {
            return new ShapeLogoModel(in);
        }

        @Override
        public ShapeLogoModel[] newArray(int size) {
            return new ShapeLogoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (vip ? 1 : 0));
    }
}
