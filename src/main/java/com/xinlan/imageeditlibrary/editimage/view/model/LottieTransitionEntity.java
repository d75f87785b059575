/*
 * A serializable record of one transition entry, with plain getters and most setters. jsonString
 * starts as an empty string rather than null. name, preview and rotateBase have no setters, so
 * they keep their defaults unless filled in when the object is deserialized.
 */
package com.xinlan.imageeditlibrary.editimage.view.model;

import java.io.Serializable;

// The maker's forked image-editor model of a Lottie transition, written from its users.
public class LottieTransitionEntity implements Serializable {
    private int id;
    private String name;
    private String jsonString = "";
    private String fileJson;
    private String preview;
    /**
     * An int that defaults to 0, kept apart from the String preview.
     */
    private int rawPreviewFile;
    private String viewType;
    /**
     * A boxed Integer, so unlike the int fields it can be null, and getRotateBase returns null by
     * default; unboxing that null throws NullPointerException.
     */
    private Integer rotateBase;
    private boolean isRotateBitmap;
    private boolean isRemoveAnimation;
    private boolean isNoAnimation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getFileJson() {
        return fileJson;
    }

    public void setFileJson(String fileJson) {
        this.fileJson = fileJson;
    }

    public String getPreview() {
        return preview;
    }

    public int getRawPreviewFile() {
        return rawPreviewFile;
    }

    public void setRawPreviewFile(int rawPreviewFile) {
        this.rawPreviewFile = rawPreviewFile;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public Integer getRotateBase() {
        return rotateBase;
    }

    public boolean isRotateBitmap() {
        return isRotateBitmap;
    }

    public void setRotateBitmap(boolean rotateBitmap) {
        isRotateBitmap = rotateBitmap;
    }

    public boolean isRemoveAnimation() {
        return isRemoveAnimation;
    }

    public void setRemoveAnimation(boolean removeAnimation) {
        isRemoveAnimation = removeAnimation;
    }

    public boolean isNoAnimation() {
        return isNoAnimation;
    }

    public void setNoAnimation(boolean noAnimation) {
        isNoAnimation = noAnimation;
    }
}
