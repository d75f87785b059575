/*
 * Describes one editable text slot of a template: font, size, color, position and whether input is
 * required. Instances are parsed from a JSON array through fromJsonArray and fromJson and carried
 * as Parcelables. defaultFont serves as an asset name or a file path. type loads it from assets
 * when asset is true and from the file system otherwise, while getDefaultFont hands it to Utils to
 * copy out of the font assets.
 */
package com.galnetor.models;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnetor.comon.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextModel implements Parcelable {

    public boolean require;
    public double defaultFontSize;
    public String fontQuery;
    public String defaultFont;
    public String defaultColor;
    public String position;
    public String enable;
    public String positionNLG;

    /**
     * Chooses where type loads the font. JSON parsing never sets it and writeToParcel does not
     * write it, so it stays false unless code sets it.
     */
    public boolean asset = false;

    public TextModel() {
    }


    public TextModel(boolean require, double defaultFontSize, String fontQuery, String defaultFont, String defaultColor, String position, String enable, String positionNLG) {
        this.require = require;
        this.defaultFontSize = defaultFontSize;
        this.fontQuery = fontQuery;
        this.defaultFont = defaultFont;
        this.defaultColor = defaultColor;
        this.position = position;
        this.enable = enable;
        this.positionNLG = positionNLG;
    }


    /**
     * Returns a new instance. When a key is absent, require defaults to false, size to 0 and every
     * string to null. A value of the wrong type is logged and the method returns null.
     */
    public TextModel fromJson(JSONObject jsonObject) {
        try {
            boolean require = jsonObject.has("require") && jsonObject.getBoolean("require");
            double defaultFontSize = jsonObject.has("defaultFontSize") ? jsonObject.getDouble("defaultFontSize") : 0;
            String fontQuery = jsonObject.has("fontQuery") ? jsonObject.getString("fontQuery") : null;
            String defaultFont = jsonObject.has("defaultFont") ? jsonObject.getString("defaultFont") : null;
            String position = jsonObject.has("position") ? jsonObject.getString("position") : null;
            String defaultColor = jsonObject.has("defaultColor") ? jsonObject.getString("defaultColor") : null;
            String enable = jsonObject.has("enable") ? jsonObject.getString("enable") : null;
            String positionNLG = jsonObject.has("positionNLG") ? jsonObject.getString("positionNLG") : null;
            return new TextModel(require, defaultFontSize, fontQuery, defaultFont, defaultColor, position, enable, positionNLG);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null array gives an empty list, and elements that are not objects are logged and skipped.
     */
    public List<TextModel> fromJsonArray(JSONArray ja) {
        List<TextModel> list = new ArrayList<>();
        if (ja == null)
            return list;

        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject jsonObject = ja.getJSONObject(i);
                TextModel user = new TextModel().fromJson(jsonObject);
                list.add(user);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return list;
    }

    /**
     * createFromAsset resolves defaultFont inside the app's assets, while createFromFile treats
     * the same string as a file path.
     */
    public Typeface type(Context context) {
        return asset ? Typeface.createFromAsset(context.getAssets(), defaultFont) : Typeface.createFromFile(defaultFont);
    }

    /**
     * Returns unchanged whatever path Utils gives back for the copied font.
     */
    public String getDefaultFont(Context context) {
        return Utils.copyFileAssetFonts(context, defaultFont);
    }


    /**
     * Reads fields in the order writeToParcel writes them, starting with require as one byte and
     * the size as a double.
     */
    protected TextModel(Parcel in) {
        require = in.readByte() != 0;
        defaultFontSize = in.readDouble();
        fontQuery = in.readString();
        defaultFont = in.readString();
        defaultColor = in.readString();
        position = in.readString();
        enable = in.readString();
        positionNLG = in.readString();
    }

    public static final Creator<TextModel> CREATOR = new Creator<TextModel>() {
        @Override
        public TextModel createFromParcel(Parcel in) {
            return new TextModel(in);
        }

        @Override
        public TextModel[] newArray(int size) {
            return new TextModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (require ? 1 : 0));
        dest.writeDouble(defaultFontSize);
        dest.writeString(fontQuery);
        dest.writeString(defaultFont);
        dest.writeString(defaultColor);
        dest.writeString(position);
        dest.writeString(enable);
        dest.writeString(positionNLG);
    }
}
