/*
 * Serializable item of a template list, shaped like MainDataEffectLottieEntity: b22-tagged id,
 * date, thumb, both links, kind, showDemo, shapeDefault, vip and a list of TemplateDetailEntity.
 * Its untagged fields are an AdItem, pathOnDevice, linkFileInDetail, processDownload,
 * randomProcessCount, typeVideoForWaitRequestPermission and viewTypeInAdapter. Every accessor is a
 * plain get or set with no checks or copying. toString covers the tagged fields only.
 */
package com.selvolor.outrovideo.textanimation.entities;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import unnamed.AdItem;
import unnamed.b22;

public class MainDataTemplateEntity implements Serializable {
    @b22("date")
    private String date;
    @b22("defaultLink")
    private String defaultLink;
    @b22("demoLink")
    private String demoLink;
    @b22("detail")
    private List<TemplateDetailEntity> detail;
    @b22("id")
    private int id;
    /**
     * Untagged, so it holds an AdItem only after setItemAds is called; it starts null.
     */
    private AdItem itemAds;
    @b22("kind")
    private String kind;
    /**
     * Public and also behind accessors, so code may write it either way.
     */
    public String linkFileInDetail;
    private String pathOnDevice;
    /**
     * -1 until set; public, so it can be written directly or through setProcessDownload.
     */
    public int processDownload = -1;
    /**
     * A value from 0 to 9 drawn once per instance; unlike in the effect entity, a getter and
     * setter also expose it here.
     */
    public int randomProcessCount = new Random().nextInt(10);
    @b22("shapeDefault")
    private ShapeDefault shapeDefault;
    @b22("showDemo")
    private int showDemo;
    @b22("thumb")
    private String thumb;
    /**
     * Starts at -1 and changes only through its setter.
     */
    private int typeVideoForWaitRequestPermission = -1;
    @b22("vip")
    private Vip vip;
    /**
     * Starts at 169 and changes only through setViewTypeInAdapter.
     */
    private int viewTypeInAdapter = 169;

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
    public List<TemplateDetailEntity> getDetail() {
        return this.detail;
    }

    public int getId() {
        return this.id;
    }

    public AdItem getItemAds() {
        return this.itemAds;
    }

    public String getKind() {
        return this.kind;
    }

    public String getLinkFileInDetail() {
        return this.linkFileInDetail;
    }

    public String getPathOnDevice() {
        return this.pathOnDevice;
    }

    public int getProcessDownload() {
        return this.processDownload;
    }

    public int getRandomProcessCount() {
        return this.randomProcessCount;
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

    public int getTypeVideoForWaitRequestPermission() {
        return this.typeVideoForWaitRequestPermission;
    }

    public int getViewTypeInAdapter() {
        return this.viewTypeInAdapter;
    }

    public Vip getVip() {
        return this.vip;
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

    public void setDetail(List<TemplateDetailEntity> detail2) {
        this.detail = detail2;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setItemAds(AdItem nativeAd) {
        this.itemAds = nativeAd;
    }

    public void setKind(String str) {
        this.kind = str;
    }

    public void setLinkFileInDetail(String str) {
        this.linkFileInDetail = str;
    }

    public void setPathOnDevice(String str) {
        this.pathOnDevice = str;
    }

    public void setProcessDownload(int i) {
        this.processDownload = i;
    }

    public void setRandomProcessCount(int randomProcessCount2) {
        this.randomProcessCount = randomProcessCount2;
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

    public void setTypeVideoForWaitRequestPermission(int typeVideoForWaitRequestPermission2) {
        this.typeVideoForWaitRequestPermission = typeVideoForWaitRequestPermission2;
    }

    public void setViewTypeInAdapter(int i) {
        this.viewTypeInAdapter = i;
    }

    public void setVip(Vip vip2) {
        this.vip = vip2;
    }

    @Override
    public String toString() {
        // Prints id, date, thumb, both links, kind, showDemo, shapeDefault, vip and detail; the ad
        // item and the other untagged fields are left out.
        return "MainDataEffectLottieEntity{id=" + this.id + ", date='" + this.date + '\'' + ", thumb='" + this.thumb + '\'' + ", defaultLink='" + this.defaultLink + '\'' + ", demoLink='" + this.demoLink + '\'' + ", kind='" + this.kind + '\'' + ", showDemo=" + this.showDemo + ", shapeDefault=" + this.shapeDefault + ", vip=" + this.vip + ", detail=" + this.detail + '}';
    }
}
