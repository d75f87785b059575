/*
 * Describes one font entry, loaded from a JSON array string or passed between components as a
 * Parcelable, and resolves it to a Typeface or a path. fromString parses the text into a
 * JSONArray, fromJsonArray turns each element into a model through fromJson, and the asset flag
 * decides whether link is read as an asset path or a file path in type and getLink. The Parcel
 * constructor, readFromParcel and writeToParcel must keep the same field order.
 */
package com.galnetor.models;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.galnetor.comon.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontModel implements Parcelable {
    public String date;
    public String link;
    public String name;
    public String text;
    public String countryCode;
    public String language;
    public String preview;
    /**
     * fromJson never sets these, so entries built from JSON have both false; asset switches link
     * between an asset path and a file path.
     */
    public boolean selected = false, asset = false;

    /**
     * Download state flags; like selected, they come only from code or a Parcel, not from JSON.
     */
    public boolean isDownload = false, isDownloading = false;

    public String serverLink;

    public FontModel() {
    }

    public FontModel(String date, String link, String name, String text, String preview, String countryCode, String language, String serverLink) {
        this.date = date;
        this.link = link;
        this.name = name;
        this.text = text;
        this.preview = preview;
        this.countryCode = countryCode;
        this.language = language;
        this.serverLink = serverLink;
    }

    public String getName() {
        // Takes the text after the last '/': 'fonts/a.ttf' gives 'a.ttf', and with no '/'
        // lastIndexOf gives -1, so the whole link is returned. link must be non-null.
        return link.substring(link.lastIndexOf('/') + 1, link.length());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other and in readFromParcel.
     */
    protected FontModel(Parcel in) {
        date = in.readString();
        link = in.readString();
        name = in.readString();
        text = in.readString();
        countryCode = in.readString();
        language = in.readString();
        preview = in.readString();
        countryCode = in.readString();
        selected = in.readByte() != 0;
        asset = in.readByte() != 0;
        isDownload = in.readByte() != 0;
        isDownloading = in.readByte() != 0;
        serverLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Typeface type(Context context) {
        Log.e("getLink", "getLink type: " + link);
        if (asset) {
            // An empty link, a null context or null assets yields null instead of an exception.
            if (TextUtils.isEmpty(link) || context == null || context.getAssets() == null) {
                return null;
            }
            return Typeface.createFromAsset(context.getAssets(), link);
        } else {
            // Any failure to load the file, such as a missing path, is turned into null.
            try {
                return Typeface.createFromFile(link);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public String getLink(Context context) {
        Log.e("getLink", "getLink: " + link);
        if (asset) {
            // Asset fonts are resolved through Utils.copyFileAssetFonts and its result is returned
            // as is; file fonts return link unchanged.
            return Utils.copyFileAssetFonts(context, link);
        } else {
            return link;
        }
    }

    /**
     * Builds a new model and ignores this instance's fields. Each missing key leaves its field
     * null, serverLink is filled from the same "link" key, and a JSONException makes the whole
     * result null.
     */
    public FontModel fromJson(JSONObject jsonObject) {
        try {
            String date = null;
            if (jsonObject.has("date")) {
                date = jsonObject.getString("date");
            }
            String link = null;
            if (jsonObject.has("link")) {
                link = jsonObject.getString("link");
            }
            String name = null;
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }

            String text = null;
            if (jsonObject.has("text")) {
                text = jsonObject.getString("text");
            }

            String preview = null;
            if (jsonObject.has("preview")) {
                preview = jsonObject.getString("preview");
            }

            String countryCode = null;
            if (jsonObject.has("countryCode")) {
                countryCode = jsonObject.getString("countryCode");
            }

            String language = null;
            if (jsonObject.has("language")) {
                language = jsonObject.getString("language");
            }

            String serverLink = null;
            if (jsonObject.has("link")) {
                serverLink = jsonObject.getString("link");
            }

            return new FontModel(date, link, name, text, preview, countryCode, language, serverLink);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<FontModel> fromJsonArray(JSONArray jsonArray) {
        List<FontModel> list = new ArrayList<>();
        // A null array gives an empty list rather than null.
        if (jsonArray == null) return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            // An element that cannot be read as an object is logged and skipped, but a null
            // returned by fromJson is still added.
            try {
                Log.d("FontModel", i + "");
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    FontModel item = new FontModel().fromJson(jsonObject);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Null or malformed text gives an empty list, so this never returns null.
     */
    public List<FontModel> fromString(String data) {
        if (data == null) return new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            return fromJsonArray(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static final Creator<FontModel> CREATOR = new Creator<FontModel>() {
        @Override
        public FontModel createFromParcel(Parcel in) {
            return new FontModel(in);
        }

        @Override
        public FontModel[] newArray(int size) {
            return new FontModel[size];
        }
    };

    /**
     * Refills an existing instance in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        date = parcel.readString();
        link = parcel.readString();
        name = parcel.readString();
        text = parcel.readString();
        countryCode = parcel.readString();
        language = parcel.readString();
        preview = parcel.readString();
        countryCode = parcel.readString();
        selected = parcel.readByte() != 0;
        asset = parcel.readByte() != 0;
        isDownload = parcel.readByte() != 0;
        isDownloading = parcel.readByte() != 0;
        serverLink = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(link);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(countryCode);
        dest.writeString(language);
        dest.writeString(preview);
        dest.writeString(countryCode);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (asset ? 1 : 0));
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeByte((byte) (isDownloading ? 1 : 0));
        dest.writeString(serverLink);
    }
}
