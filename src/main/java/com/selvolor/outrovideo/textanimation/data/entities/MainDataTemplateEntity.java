/*
 * Holds one template record that Gson reads from JSON, plus state the app keeps beside it while
 * listing and downloading templates. Fields marked @SerializedName take their values from the
 * matching JSON keys. Grouped sub-objects arrive as a ShapeDefault, a Vip and a list of
 * TemplateDetailEntity, and all three implement Serializable as this class does. The remaining
 * fields start from fixed or random defaults and change only through their setters or, for the
 * public ones, by direct assignment.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;
import com.zhihu.matisse.internal.entity.ItemAds;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class MainDataTemplateEntity implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("date")
    private String date;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("defaultLink")
    private String defaultLink;

    @SerializedName("demoLink")
    private String demoLink;

    @SerializedName("kind")
    private String kind;

    @SerializedName("showDemo")
    private int showDemo;

    @SerializedName("shapeDefault")
    private ShapeDefault shapeDefault;

    @SerializedName("vip")
    private Vip vip;

    @SerializedName("detail")
    private List<TemplateDetailEntity> detail;

    private ItemAds itemAds;


    /**
     * Starts at -1 and stays there until setTypeVideoForWaitRequestPermission stores another
     * value.
     */
    private int typeVideoForWaitRequestPermission = -1;

    /**
     * Public, so callers can read or write it directly as well as through getLinkFileInDetail and
     * setLinkFileInDetail.
     */
    public String linkFileInDetail;

    private String pathOnDevice;

    /**
     * -1 until a progress value is stored. It is public, so it can be written directly or through
     * setProcessDownload.
     */
    public int processDownload = -1;
    /**
     * Each instance draws its own value from 0 to 9 when it is built. Gson builds parsed objects
     * through the public no-argument constructor, so two entities parsed from the same JSON
     * usually get different values here.
     */
    public int randomProcessCount = new Random().nextInt(10);
    /**
     * Defaults to 169 until setViewTypeInAdapter replaces it; getViewTypeInAdapter returns
     * whichever value is current.
     */
    private int viewTypeInAdapter = 169;
    private boolean isShowAdReward = false;

    /**
     * Gson uses this no-argument constructor, so the initializers above run before JSON values are
     * copied in, and any key missing from the JSON leaves its default in place.
     */
    public MainDataTemplateEntity() {
    }

    public String getDate() {
        return date;
    }

    public String getDefaultLink() {
        return defaultLink;
    }

    public String getDemoLink() {
        return demoLink;
    }

    public List<TemplateDetailEntity> getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public ItemAds getItemAds() {
        return itemAds;
    }

    public String getKind() {
        return kind;
    }

    public String getLinkFileInDetail() {
        return linkFileInDetail;
    }

    public String getPathOnDevice() {
        return pathOnDevice;
    }

    public int getProcessDownload() {
        return processDownload;
    }

    public int getRandomProcessCount() {
        return randomProcessCount;
    }

    public ShapeDefault getShapeDefault() {
        return shapeDefault;
    }

    public int getShowDemo() {
        return showDemo;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTypeVideoForWaitRequestPermission() {
        return typeVideoForWaitRequestPermission;
    }

    public int getViewTypeInAdapter() {
        return viewTypeInAdapter;
    }

    public Vip getVip() {
        return vip;
    }

    public boolean isShowAdReward() {
        return isShowAdReward;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDefaultLink(String defaultLink) {
        this.defaultLink = defaultLink;
    }

    public void setDemoLink(String demoLink) {
        this.demoLink = demoLink;
    }

    public void setDetail(List<TemplateDetailEntity> detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemAds(ItemAds itemAds) {
        this.itemAds = itemAds;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLinkFileInDetail(String linkFileInDetail) {
        this.linkFileInDetail = linkFileInDetail;
    }

    public void setPathOnDevice(String pathOnDevice) {
        this.pathOnDevice = pathOnDevice;
    }

    public void setProcessDownload(int processDownload) {
        this.processDownload = processDownload;
    }

    public void setRandomProcessCount(int randomProcessCount) {
        this.randomProcessCount = randomProcessCount;
    }

    public void setShapeDefault(ShapeDefault shapeDefault) {
        this.shapeDefault = shapeDefault;
    }

    public void setShowAdReward(boolean showAdReward) {
        isShowAdReward = showAdReward;
    }

    public void setShowDemo(int showDemo) {
        this.showDemo = showDemo;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTypeVideoForWaitRequestPermission(int typeVideoForWaitRequestPermission) {
        this.typeVideoForWaitRequestPermission = typeVideoForWaitRequestPermission;
    }

    public void setViewTypeInAdapter(int viewTypeInAdapter) {
        this.viewTypeInAdapter = viewTypeInAdapter;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Prints only the JSON-mapped fields. itemAds, the download path, the progress values and
        // the other local state are left out, and the nested objects print through their own
        // toString.
        return "MainDataEffectLottieEntity{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", thumb='" + thumb + '\'' +
                ", defaultLink='" + defaultLink + '\'' +
                ", demoLink='" + demoLink + '\'' +
                ", kind='" + kind + '\'' +
                ", showDemo=" + showDemo +
                ", shapeDefault=" + shapeDefault +
                ", vip=" + vip +
                ", detail=" + detail +
                '}';
    }
}
