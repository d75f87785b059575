/*
 * One item on the main track: its source path, a media kind code, a length, its own
 * TransitionModel, the thumbnail bitmaps drawn for it with their summed width, and a rectangle.
 * The start and end times are not stored. They are derived on each call from the rectangle's edges
 * minus half of ScrollTimelineView.widthScreen, converted through Convert, so moving the rectangle
 * moves the times.
 */
package com.ixlaro.timeline.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixlaro.timeline.utils.Convert;
import com.ixlaro.timeline.view.ScrollTimelineView;

import java.util.ArrayList;

public class TimelineModel {

    public static final int MEDIA_VIDEO = 111;
    public static final int MEDIA_IMAGE = 222;

    private int id = 0;

    private String pathOriginT = ""; // đường dan file raw
    /**
     * Items count as video unless setMediaType switches them to MEDIA_IMAGE.
     */
    private int mediaType = MEDIA_VIDEO;
    private long duration = 0;

    /**
     * Each item gets its own transition object, so editing one item's transition leaves the others
     * alone.
     */
    private TransitionModel transitionModel = new TransitionModel();

    private ArrayList<Bitmap> listThumbnails = new ArrayList<>();
    private int widthOfListThumbnail = 0;

    private RectF rectF = new RectF();


    /*****************************************************/

    public long getDuration() {
        return duration;
    }

    /**
     * Recomputed from rectF.right on every call, unlike duration, which comes only from the
     * setters.
     */
    public long getEndDuration() {
        float endOnTimeline = rectF.right - ScrollTimelineView.widthScreen / 2.0f;
        return Convert.pixel2TimeMillis(endOnTimeline);
    }

    public int getId() {
        return id;
    }

    public ArrayList<Bitmap> getListThumbnails() {
        return listThumbnails;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPathOriginT() {
        return pathOriginT;
    }

    public RectF getRectF() {
        return rectF;
    }

    public long getStartDuration() {
        float startOnTimeline = rectF.left - ScrollTimelineView.widthScreen / 2.0f;
        return Convert.pixel2TimeMillis(startOnTimeline);
    }

    public TransitionModel getTransitionModel() {
        return transitionModel;
    }

    public int getWidthOfListThumbnail() {
        return widthOfListThumbnail;
    }

    /*****************************************************/

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Copies the entries into the list this object already owns and then sums the widths of the
     * bitmaps that are usable. Null bitmaps and bitmaps with a zero dimension are stored but not
     * counted. For example, widths 100, null and 80 give a total of 180.
     */
    public void setListThumbnails(ArrayList<Bitmap> listThumbnails) {
        this.listThumbnails.clear();
        this.listThumbnails.addAll(listThumbnails);

        widthOfListThumbnail = 0;
        for (Bitmap b : listThumbnails) {
            if (b != null && b.getWidth() > 0 && b.getHeight() > 0) {
                widthOfListThumbnail += b.getWidth();
            }
        }
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Sets the source path and its length together so the two stay paired.
     */
    public void setPathOriginData(String pathOriginT, long timeDuration) {
        this.pathOriginT = pathOriginT;
        this.duration = timeDuration;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setWidthOfListThumbnail(int widthOfListThumbnail) {
        this.widthOfListThumbnail = widthOfListThumbnail;
    }
}
