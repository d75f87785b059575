/*
 * Shared state for every clip that sits on a secondary timeline track: identity, a type tag, a
 * display color, selection and long-press flags, sticker, effect, text and image flags, an
 * optional MusicEntity and a drawing rectangle. Timing exists in two forms. The stored
 * startDuration and endDuration are updated by setRectF or the setters, while the OnTimeline
 * getters recompute times from the rectangle each time they are called. Both forms subtract half
 * of ScrollTimelineView.widthScreen from the rectangle's edges before converting pixels to
 * milliseconds through Convert.
 */
package com.ixlaro.timeline.model;

import android.graphics.RectF;

import com.ixlaro.timeline.utils.Convert;
import com.ixlaro.timeline.view.ScrollTimelineView;

public abstract class SubTimelineModel {

    public static final int SUB_TIMELINE_TEXT = 0;
    public static final int SUB_TIMELINE_IMAGE = 1;
    public static final int SUB_TIMELINE_AUDIO = 2;

    private String id = "";
    private String name = "";
    /**
     * Stays -1 until setSort assigns a position.
     */
    private int sort = -1;

    private long startDuration = 0; // thời điểm bắt đầu trên timeline
    private long endDuration = 0;  // thời điểm kết thúc trên timeline

    /**
     * Subclass constructors overwrite these defaults with their own type tag and color.
     */
    private int type = SUB_TIMELINE_TEXT;
    private int color = 0;
    private boolean isLongPress = false; // xem nguoi dung có longpress hay k
    private boolean isSelected = false;


    private String idStickerItem = ""; // riêng cho sticker

    private long timeAddStickerItem = 0; // riêng cho sticker

    private boolean isSticker = false;
    private boolean isRepeat = false;
    private boolean isEffect = false;
    private boolean loopEffect = false;
    private boolean isText = false;
    private boolean isImage = false;

    private MusicEntity musicEntity = null;

    private RectF rectF = new RectF();


    /****************************************************/

    public int getColor() {
        return color;
    }

    public long getEndDuration() {
        return endDuration;
    }

    /**
     * Computed from the current right edge on every call, so it follows updateRectMain edits that
     * the stored endDuration does not. A right edge equal to half of widthScreen is a zero-pixel
     * offset.
     */
    public long getEndDurationOnTimeline() {
        float endOnTimeline = rectF.right - ScrollTimelineView.widthScreen / 2.0f;
        return Convert.pixel2TimeMillis(endOnTimeline);
    }

    public String getId() {
        return id;
    }

    public String getIdStickerItem() {
        return idStickerItem;
    }

    public MusicEntity getMusicEntity() {
        return musicEntity;
    }

    public String getName() {
        return name;
    }

    public RectF getRectF() {
        return rectF;
    }

    public int getSort() {
        return sort;
    }

    public long getStartDuration() {
        return startDuration;
    }

    /**
     * The live counterpart of getStartDuration: it reads rectF.left at call time instead of the
     * value last stored.
     */
    public long getStartDurationOnTimeline() {
        float startOnTimeline = rectF.left - ScrollTimelineView.widthScreen / 2.0f;
        return Convert.pixel2TimeMillis(startOnTimeline);
    }

    public long getTimeAddStickerItem() {
        return timeAddStickerItem;
    }

    public int getType() {
        return type;
    }

    public boolean isEffect() {
        return isEffect;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    public boolean isLoopEffect() {
        return loopEffect;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSticker() {
        return isSticker;
    }

    public boolean isText() {
        return isText;
    }

    /****************************************************/

    public void setColor(int color) {
        this.color = color;
    }

    public void setEffect(boolean effect) {
        isEffect = effect;
    }

    public void setEndDuration(long endDuration) {
        this.endDuration = endDuration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdStickerItem(String idStickerItem) {
        this.idStickerItem = idStickerItem;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public void setLongPress(boolean longPress) {
        isLongPress = longPress;
    }

    public void setLoopEffect(boolean loopEffect) {
        this.loopEffect = loopEffect;
    }

    public void setMusicEntity(MusicEntity musicEntity) {
        this.musicEntity = musicEntity;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps a reference to the caller's rectangle, so later changes to that object move this clip.
     * Both stored durations are recomputed from its edges using the half-screen offset.
     */
    public void setRectF(RectF rectF) {
        this.rectF = rectF;
        startDuration = Convert.pixel2TimeMillis(rectF.left - ScrollTimelineView.widthScreen / 2.0f);
        endDuration = Convert.pixel2TimeMillis(rectF.right - ScrollTimelineView.widthScreen / 2.0f);
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartDuration(long startDuration) {
        this.startDuration = startDuration;
    }

    public void setSticker(boolean sticker) {
        isSticker = sticker;
    }

    public void setText(boolean text) {
        isText = text;
    }

    public void setTimeAddStickerItem(long timeAddStickerItem) {
        this.timeAddStickerItem = timeAddStickerItem;
    }

    // 0 : timelines_text
    // 1 : timelines_image
    // 2 : timelines_audio

    public void setType(int type) {
        this.type = type;
    }

    /****************************************************/

    public void updateRectMain(float left, float right) {
        if (right > 0) {
            rectF.left = left;
            rectF.right = right;
        }
    }
}
