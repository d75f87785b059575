/*
 * Describes one video template: its thumbnail, demo and base video sources, text slots, logo and
 * VIP options. Instances are parsed from a JSON array and passed between components as
 * Parcelables. fromString parses the text, and fromJsonArray maps each object through fromJson and
 * copies localData into asset. The asset flag then decides where every video accessor looks:
 * bundled raw resources or assets copied by Utils when true, and the downloadedBaseVideo and
 * downloadedDemoVideo paths otherwise. Parsing leaves those two paths null.
 */
package com.galnetor.models;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnetor.comon.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteModel implements Parcelable {

    public String thumb;
    public String demoVideo;
    public String baseVideo;
    public String videoName;
    public String startTime;
    public String type;
    public String date;
    public VipModel vip;
    public LogoModel logo;
    public List<TextModel> text;
    /**
     * Local file paths of fetched videos; they are null after parsing, and canUse needs both.
     */
    public String downloadedBaseVideo;
    public String downloadedDemoVideo;
    public boolean asset;
    public boolean isLoading = false;
    public String introType;
    public boolean intoMuted;
    public boolean localData;

    /**
     * Marked transient and not written by writeToParcel, so a copy rebuilt from a Parcel has no
     * callback.
     */
    private transient CallBack callBack;

    public RemoteModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected RemoteModel(Parcel in) {
        thumb = in.readString();
        demoVideo = in.readString();
        baseVideo = in.readString();
        videoName = in.readString();
        startTime = in.readString();
        type = in.readString();
        date = in.readString();
        vip = in.readParcelable(VipModel.class.getClassLoader());
        logo = in.readParcelable(LogoModel.class.getClassLoader());
        text = in.createTypedArrayList(TextModel.CREATOR);
        downloadedBaseVideo = in.readString();
        downloadedDemoVideo = in.readString();
        asset = in.readByte() != 0;
        isLoading = in.readByte() != 0;
        introType = in.readString();
        intoMuted = in.readByte() != 0;
        localData = in.readByte() != 0;
    }

    public static final Creator<RemoteModel> CREATOR = new Creator<RemoteModel>() {
        @Override
        public RemoteModel createFromParcel(Parcel in) {
            return new RemoteModel(in);
        }

        @Override
        public RemoteModel[] newArray(int size) {
            return new RemoteModel[size];
        }
    };

    /**
     * For videoName "intro" this returns "demo_intro".
     */
    public String getDemoVideoName(){
        return "demo_"+videoName;
    }

    /**
     * When asset is set, this is a raw-resource Uri named by videoName; otherwise it is built from
     * downloadedBaseVideo, and a null path makes the File constructor throw NullPointerException.
     */
    public Uri getUri(Context context) {
        return asset ? Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoName) : Uri.parse(new File(downloadedBaseVideo).getAbsolutePath());
    }

    /**
     * Returns an Object: a raw-resource Uri when asset is set, a file Uri when both downloads
     * exist, and otherwise the demoVideo string itself, so callers must handle both Uri and
     * String.
     */
    public Object uri(Context context) {
        return asset ? Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoName) : canUse() ? Uri.parse(new File(downloadedDemoVideo).getAbsolutePath()) : demoVideo;
    }

    /**
     * Like uri but without the canUse check, so it needs downloadedDemoVideo when asset is false.
     */
    public Uri uriDemo(Context context) {
        return asset ? Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoName) : Uri.parse(new File(downloadedDemoVideo).getAbsolutePath());
    }

    /**
     * When asset is set, Utils copies baseVideo out of the assets to a name such as
     * "introresult.mp4" for videoName "intro", and this returns the string Utils gives back.
     */
    public String getBaseVideo(Context context) {
        return asset ? Utils.copyFileAssets(context, baseVideo, videoName + "result.mp4") : downloadedBaseVideo;
    }

    public String getBaseVideoName() {
        return "base_"+videoName;
    }

    public RemoteModel(String thumb, String demoVideo, String baseVideo, String videoName, String startTime, String type, String date, VipModel vip, LogoModel logo, List<TextModel> text, String introType, boolean intoMuted, boolean localData) {
        this.thumb = thumb;
        this.demoVideo = demoVideo;
        this.baseVideo = baseVideo;
        this.videoName = videoName;
        this.startTime = startTime;
        this.type = type;
        this.date = date;
        this.vip = vip;
        this.logo = logo;
        this.text = text;
        this.introType = introType;
        this.intoMuted = intoMuted;
        this.localData = localData;
    }


    /**
     * Builds a new instance and leaves this one untouched. Absent string keys give null, absent
     * text gives an empty list, absent introType gives "", and absent booleans give false. Any
     * JSONException, such as a vip that is not an object, is logged and the method returns null.
     */
    public RemoteModel fromJson(JSONObject jsonObject) {
        try {
            String thumb = jsonObject.has("thumb") ? jsonObject.getString("thumb") : null;
            String demoVideo = jsonObject.has("demoVideo") ? jsonObject.getString("demoVideo") : null;
            String baseVideo = jsonObject.has("baseVideo") ? jsonObject.getString("baseVideo") : null;
            String videoName = jsonObject.has("videoName") ? jsonObject.getString("videoName") : null;
            String startTime = jsonObject.has("startTime") ? jsonObject.getString("startTime") : null;
            String type = jsonObject.has("type") ? jsonObject.getString("type") : null;
            String date = jsonObject.has("date") ? jsonObject.getString("date") : null;
            VipModel vip = jsonObject.has("vip") ? new VipModel().fromJson(jsonObject.getJSONObject("vip")) : null;
            LogoModel logo = jsonObject.has("logo") ? new LogoModel().fromJson(jsonObject.getJSONObject("logo")) : null;
            List<TextModel> text = jsonObject.has("text") ? new TextModel().fromJsonArray(jsonObject.getJSONArray("text")) : new ArrayList<>();
            String introType = jsonObject.has("introType") ? jsonObject.getString("introType") : "";
            // The JSON key is introMuted while the field is intoMuted.
            boolean intoMuted = jsonObject.has("introMuted") ? jsonObject.getBoolean("introMuted") : false;
            boolean localData = jsonObject.has("localData") ? jsonObject.getBoolean("localData") : false;

            return new RemoteModel(thumb, demoVideo, baseVideo, videoName, startTime, type,
                    date, vip, logo, text, introType, intoMuted, localData);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null array yields an empty list. Elements that are not objects or that fail to parse are
     * logged and skipped, so the result can be shorter than ja.
     */
    public List<RemoteModel> fromJsonArray(JSONArray ja, boolean asset) {
        List<RemoteModel> list = new ArrayList<>();
        if (ja == null)
            return list;

        for (int i = 0; i < ja.length(); i++) {
            try {
                JSONObject jsonObject = ja.getJSONObject(i);
                RemoteModel user = new RemoteModel().fromJson(jsonObject);
                if (user == null)
                    continue;
                // Items marked localData resolve their videos from bundled resources from here on.
                user.asset = user.localData;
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
    public List<RemoteModel> fromString(String data, boolean asset) {
        try {
            JSONArray ja = new JSONArray(data);
            return fromJsonArray(ja, asset);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * True for bundled items, or when both downloaded paths are present; a single download is not
     * enough.
     */
    public boolean canUse() {
        return asset || (downloadedBaseVideo != null && downloadedDemoVideo != null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        dest.writeString(demoVideo);
        dest.writeString(baseVideo);
        dest.writeString(videoName);
        dest.writeString(startTime);
        dest.writeString(type);
        dest.writeString(date);
        dest.writeParcelable(vip, flags);
        dest.writeParcelable(logo, flags);
        // Pairs with createTypedArrayList in the Parcel constructor; a null list is written as
        // absent and read back as null.
        dest.writeTypedList(text);
        dest.writeString(downloadedBaseVideo);
        dest.writeString(downloadedDemoVideo);
        dest.writeByte((byte) (asset ? 1 : 0));
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeString(introType);
        dest.writeByte((byte) (intoMuted ? 1 : 0));
        dest.writeByte((byte) (localData ? 1 : 0));
    }


    public interface CallBack {
        void onDone();
    }

}
