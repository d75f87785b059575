/*
 * Represents one effect entry from a JSON list, mapping keys such as id, thumb, links, kind,
 * detail records, shape and vip data through Gson annotations. Unannotated fields sit beside them:
 * device paths, a cache key, a position string and processDownload. Gson still maps those under
 * their own names. Every field has a plain getter and setter except randomProcessCount. Three
 * fields are also public.
 */
package com.selvolor.outrovideo.textanimation.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class MainDataEffectLottieEntity implements Serializable {
    @SerializedName("date")
    private String date;
    @SerializedName("defaultLink")
    private String defaultLink;
    @SerializedName("demoLink")
    private String demoLink;
    /**
     * Null when the key is absent; each Detail inside it is built from its own nested JSON object.
     */
    @SerializedName("detail")
    private List<Detail> detail;
    @SerializedName("id")
    private int id;
    /**
     * Like the other unannotated fields, it still maps to a JSON key equal to its name and is kept
     * by Java serialization, since it is not transient.
     */
    private String idStr;
    private String keyCacheLottie;
    @SerializedName("kind")
    private String kind;
    /**
     * Starts true. Because the class has an implicit no-argument constructor, Gson runs this
     * initializer, so an entry without the loopEffect key still reads true, while an explicit
     * false overrides it.
     */
    @SerializedName("loopEffect")
    private boolean loopEffect = true;
    /**
     * Public and also reachable through its accessors, so code may bypass the setter; without an
     * annotation, Gson maps it as linkFileInDetail.
     */
    public String linkFileInDetail;
    private String lottieJsonEffect;
    private String pathLottieJson;
    private String pathOnDevice;

    private String posCurrentStr;

    @SerializedName("shapeDefault")
    private ShapeDefault shapeDefault;
    /**
     * A primitive int, so a missing showDemo key reads as 0; id likewise defaults to 0.
     */
    @SerializedName("showDemo")
    private int showDemo;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("vip")
    private Vip vip;

    /**
     * Starts at -1 for each new or Gson-built instance; being public, it can be changed without
     * calling setProcessDownload.
     */
    public int processDownload = -1;
    /**
     * Drawn once per instance from a fresh Random, giving a value from 0 to 9 inclusive. It has no
     * accessors. Java deserialization restores the saved value instead of drawing a new one.
     */
    public int randomProcessCount = new Random().nextInt(10);

    public String getDate() {
        return date;
    }

    public String getDefaultLink() {
        return defaultLink;
    }

    public String getDemoLink() {
        return demoLink;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getIdStr() {
        return idStr;
    }

    public String getKeyCacheLottie() {
        return keyCacheLottie;
    }

    public String getKind() {
        return kind;
    }

    public String getLinkFileInDetail() {
        return linkFileInDetail;
    }

    public String getLottieJsonEffect() {
        return lottieJsonEffect;
    }

    public String getPathLottieJson() {
        return pathLottieJson;
    }

    public String getPathOnDevice() {
        return pathOnDevice;
    }

    public String getPosCurrentStr() {
        return posCurrentStr;
    }

    public int getProcessDownload() {
        return processDownload;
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

    public Vip getVip() {
        return vip;
    }

    public boolean isLoopEffect() {
        return loopEffect;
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

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public void setKeyCacheLottie(String keyCacheLottie) {
        this.keyCacheLottie = keyCacheLottie;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLinkFileInDetail(String linkFileInDetail) {
        this.linkFileInDetail = linkFileInDetail;
    }

    public void setLoopEffect(boolean loopEffect) {
        this.loopEffect = loopEffect;
    }

    public void setLottieJsonEffect(String lottieJsonEffect) {
        this.lottieJsonEffect = lottieJsonEffect;
    }

    public void setPathLottieJson(String pathLottieJson) {
        this.pathLottieJson = pathLottieJson;
    }

    public void setPathOnDevice(String pathOnDevice) {
        this.pathOnDevice = pathOnDevice;
    }

    public void setPosCurrentStr(String posCurrentStr) {
        this.posCurrentStr = posCurrentStr;
    }

    public void setProcessDownload(int processDownload) {
        this.processDownload = processDownload;
    }

    public void setShapeDefault(ShapeDefault shapeDefault) {
        this.shapeDefault = shapeDefault;
    }

    public void setShowDemo(int showDemo) {
        this.showDemo = showDemo;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    /**
     * Prints every JSON-bound field except loopEffect and leaves out all unannotated fields.
     * Detail entries show Object's default text, since Detail overrides no toString.
     */
    @Override
    public String toString() {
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
