/* Stand-in for uCrop (com.yalantis.ucrop, not served): a crop aspect ratio offered to the user,
 * x:y with an optional title; 0:0 leaves the crop frame free. */
package com.yalantis.ucrop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AspectRatio implements Parcelable {
    private final String title;
    private final float x;
    private final float y;

    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }

    /** The title, else "x:y". */
    public String getLabel() {
        if (title != null) {
            return title;
        }
        return format(x) + ":" + format(y);
    }

    /** Width over height, or 0 for a free frame. */
    public float getRatio() {
        return x > 0 && y > 0 ? x / y : 0f;
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            return new AspectRatio(in.readString(), in.readFloat(), in.readFloat());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
