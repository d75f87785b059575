/*
 * Holds a saved video record, with an id, a date, base and demo video paths and a name, passed
 * between components as a Parcelable.
 */
package com.galnetor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDowloaded implements Parcelable {

    public int id;
    public String date;
    public String baseVideo;
    public String demoVideo;
    public String name;

    public VideoDowloaded() {
    }

    /**
     * Leaves id at 0 and takes the demo path last, after name.
     */
    public VideoDowloaded( String date, String baseVideo, String name, String demoVideo) {
        this.date = date;
        this.baseVideo = baseVideo;
        this.name = name;
        this.demoVideo = demoVideo;
    }

    /**
     * Reads id, date, baseVideo, demoVideo, name, matching writeToParcel; this order differs from
     * the constructor's parameter order.
     */
    protected VideoDowloaded(Parcel in) {
        id = in.readInt();
        date = in.readString();
        baseVideo = in.readString();
        demoVideo = in.readString();
        name = in.readString();
    }

    public static final Creator<VideoDowloaded> CREATOR = new Creator<VideoDowloaded>() {
        @Override
        public VideoDowloaded createFromParcel(Parcel in) {
            return new VideoDowloaded(in);
        }

        @Override
        public VideoDowloaded[] newArray(int size) {
            return new VideoDowloaded[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeString(baseVideo);
        dest.writeString(demoVideo);
        dest.writeString(name);
    }
}
