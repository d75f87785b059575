/*
 * Serializable item of an effect list that combines b22-tagged values (id, date, thumb, the two
 * links, kind, showDemo, loopEffect, shapeDefault, vip and a list of Detail) with untagged fields
 * kept only in memory. The untagged part covers idStr, keyCacheLottie, linkFileInDetail,
 * lottieJsonEffect, pathLottieJson, pathOnDevice, posCurrentStr, processDownload and
 * randomProcessCount. Every accessor is a plain get or set with no checks or copying. toString
 * reports only tagged fields and leaves out loopEffect.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import unnamed.b22;

public class MainDataEffectLottieEntity implements Serializable {
    @b22("date")
    private String date;
    @b22("defaultLink")
    private String defaultLink;
    @b22("demoLink")
    private String demoLink;
    @b22("detail")
    private List<Detail> detail;
    @b22("id")
    private int id;
    /**
     * idStr, keyCacheLottie, lottieJsonEffect, pathLottieJson, pathOnDevice and posCurrentStr
     * carry no b22 tag and get values only from their setters, so each starts null.
     */
    private String idStr;
    private String keyCacheLottie;
    @b22("kind")
    private String kind;
    /**
     * Public and also behind accessors, so code may write it either way.
     */
    public String linkFileInDetail;
    @b22("loopEffect")
    private boolean loopEffect = true;
    private String lottieJsonEffect;
    private String pathLottieJson;
    private String pathOnDevice;
    private String posCurrentStr;
    /**
     * Starts at -1 before any value is set; public, so it can be written directly or through
     * setProcessDownload.
     */
    public int processDownload = -1;
    /**
     * Drawn once per instance from a new Random, in the range 0 to 9; this class has no accessor
     * for it, so callers use the public field. Java deserialization restores the saved value
     * rather than drawing a new one.
     */
    public int randomProcessCount = new Random().nextInt(10);
    @b22("shapeDefault")
    private ShapeDefault shapeDefault;
    @b22("showDemo")
    private int showDemo;
    @b22("thumb")
    private String thumb;
    @b22("vip")
    private Vip vip;

    public String getDate() {
        return this.date;
    }

    public String getDefaultLink() {
        return this.defaultLink;
    }

    public String getDemoLink() {
        return this.demoLink;
    }

    /**
     * Returns the stored list itself, so edits to it change this entity.
     */
    public List<Detail> getDetail() {
        return this.detail;
    }

    public int getId() {
        return this.id;
    }

    public String getIdStr() {
        return this.idStr;
    }

    public String getKeyCacheLottie() {
        return this.keyCacheLottie;
    }

    public String getKind() {
        return this.kind;
    }

    public String getLinkFileInDetail() {
        return this.linkFileInDetail;
    }

    public String getLottieJsonEffect() {
        return this.lottieJsonEffect;
    }

    public String getPathLottieJson() {
        return this.pathLottieJson;
    }

    public String getPathOnDevice() {
        return this.pathOnDevice;
    }

    public String getPosCurrentStr() {
        return this.posCurrentStr;
    }

    public int getProcessDownload() {
        return this.processDownload;
    }

    public ShapeDefault getShapeDefault() {
        return this.shapeDefault;
    }

    public int getShowDemo() {
        return this.showDemo;
    }

    public String getThumb() {
        return this.thumb;
    }

    public Vip getVip() {
        return this.vip;
    }

    public boolean isLoopEffect() {
        return this.loopEffect;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public void setDefaultLink(String str) {
        this.defaultLink = str;
    }

    public void setDemoLink(String str) {
        this.demoLink = str;
    }

    public void setDetail(List<Detail> detail2) {
        this.detail = detail2;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setIdStr(String str) {
        this.idStr = str;
    }

    public void setKeyCacheLottie(String str) {
        this.keyCacheLottie = str;
    }

    public void setKind(String str) {
        this.kind = str;
    }

    public void setLinkFileInDetail(String str) {
        this.linkFileInDetail = str;
    }

    public void setLoopEffect(boolean z) {
        this.loopEffect = z;
    }

    public void setLottieJsonEffect(String str) {
        this.lottieJsonEffect = str;
    }

    public void setPathLottieJson(String str) {
        this.pathLottieJson = str;
    }

    public void setPathOnDevice(String str) {
        this.pathOnDevice = str;
    }

    public void setPosCurrentStr(String str) {
        this.posCurrentStr = str;
    }

    public void setProcessDownload(int i) {
        this.processDownload = i;
    }

    public void setShapeDefault(ShapeDefault shapeDefault2) {
        this.shapeDefault = shapeDefault2;
    }

    public void setShowDemo(int i) {
        this.showDemo = i;
    }

    public void setThumb(String str) {
        this.thumb = str;
    }

    public void setVip(Vip vip2) {
        this.vip = vip2;
    }

    @Override
    public String toString() {
        // Lists id, date, thumb, both links, kind, showDemo, shapeDefault, vip and detail;
        // shapeDefault prints in Object's default form because ShapeDefault defines no toString.
        return "MainDataEffectLottieEntity{id=" + this.id + ", date='" + this.date + '\'' + ", thumb='" + this.thumb + '\'' + ", defaultLink='" + this.defaultLink + '\'' + ", demoLink='" + this.demoLink + '\'' + ", kind='" + this.kind + '\'' + ", showDemo=" + this.showDemo + ", shapeDefault=" + this.shapeDefault + ", vip=" + this.vip + ", detail=" + this.detail + '}';
    }
}
