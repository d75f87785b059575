/*
 * Draws a horizontal strip of clip thumbnails and the joins between neighbouring clips, with
 * optional border lines and time labels. setData lays each model's rect end to end, starting half
 * a screen width in, and sizes the view with half a screen of padding on each side. onDraw paints
 * the thumbnails, each clipped to its model, then a transition badge at each join, then the border
 * lines. A touch-up hit-tests those badges and passes the matching index to the listener. The
 * rects stored on the models are shared state: setData and offsetRect change them, and drawing and
 * hit-testing read them.
 */
package com.ixlaro.timeline.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlaro.timeline.model.TimelineModel;
import com.ixlaro.timeline.utils.Convert;
import com.ixlaro.timeline.utils.Thumbnails;

import java.util.ArrayList;

public class TimelineView extends View {
    public static final float BORDER_TEXT_SIZE = 12f;
    public static final float LINE_BETWEEN_WIDTH = 6f;
    public static final int NO_TRANSITION = -1;
    /**
     * The background badge is 35% of a thumbnail; the icon is 80% of the badge, which leaves a
     * margin inside it. For a thumbnail size of 100 these are 35 and 28 pixels.
     */
    public static final float TRANSITION_BACKGROUND_SIZE = Thumbnails.THUMBNAIL_SIZE * 0.35f;
    public static final float TRANSITION_ICON_SIZE = Thumbnails.THUMBNAIL_SIZE * 0.35f * 0.80f;
    public static final float TRANSITION_RADIUS = 10f;
    /**
     * Starts at the screen width and is replaced through setSizeView, which setData calls.
     */
    private float widthView = ScrollTimelineView.widthScreen;
    private float heightView = 0f;
    private float xLeftBorder = 0;
    private float xRightBorder = 0f;


    /**
     * Running x offset used only inside drawThumbnails; it is reset to 0 after each model.
     */
    private float thumbCount = 0f;
    /**
     * List order is left-to-right order; the transition held by model i sits at the join between
     * models i and i+1.
     */
    private ArrayList<TimelineModel> listTimeline = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Paint transitionPaint = new Paint();
    private final Paint paintBorderLine = new Paint();
    private final Paint paintTextBorder = new TextPaint();
    private final Path pathTransition = new Path();
    private final RectF rectTransition = new RectF();
    private final Rect rectTextBounds = new Rect();
    private TimelineModel itemSelected;
    private ITimelineListener iTimelineListener;

    private boolean isEnableBorderLine = false;

    public TimelineView(Context context) {
        super(context);
        initView();
    }


    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns the first model whose join badge contains the touch x; y is not tested. With right =
     * 500 and a badge of 35 pixels, a join with no transition hits for x from 482.5 to 517.5. A
     * transition 40 pixels long shifts the window left by 20, to 462.5 through 497.5.
     */
    private TimelineModel checkTouchTransition(MotionEvent event) {
        if (listTimeline.isEmpty()) {
            return null;
        }
        for (int i = 0; i < listTimeline.size(); i++) {
            // The last model has no following clip, so there is no join to hit.
            if (i == listTimeline.size() - 1) {
                // Last Index stop
                return null;
            }
            float timeOffset = 0f;
            TimelineModel model = listTimeline.get(i);
            // Transition Default or Custom
            if (model.getTransitionModel().getDuration() == 0 || model.getTransitionModel().getId() == NO_TRANSITION) {
                timeOffset = 0f;
            } else {
                // Custom Transition -> Add Offset
                timeOffset = Convert.timeMillis2Pixel(model.getTransitionModel().getDuration()) / 2f;
            }
            // The window is shifted left by half the transition's pixel length, the same shift
            // drawTransition applies to the badge.
            if (event.getX() >= (model.getRectF().right - (TRANSITION_BACKGROUND_SIZE / 2f) - timeOffset) &&
                    event.getX() <= (model.getRectF().right + (TRANSITION_BACKGROUND_SIZE / 2f) - timeOffset)) {
                return model;
            }
        }
        return null;
    }


    /**
     * Clips the canvas to this model's area. When the previous model has a transition, the area is
     * a quadrilateral whose top-left corner moves right by the transition's pixel length, which
     * gives a diagonal left edge. clipPath intersects with the current clip, so callers must wrap
     * each call in save/restore.
     */
    private void clipTransition(Canvas canvas, int i, TimelineModel model) {
        if (i > 0) {
            TimelineModel pre = listTimeline.get(i - 1);
            if (pre.getTransitionModel().getDuration() == 0 || pre.getTransitionModel().getId() == NO_TRANSITION) {
                //No Transition
                pathTransition.reset();
                rectTransition.setEmpty();
                rectTransition.left = model.getRectF().left;
                rectTransition.top = model.getRectF().top;
                rectTransition.right = model.getRectF().right;
                rectTransition.bottom = model.getRectF().bottom;
                pathTransition.addRect(rectTransition, Path.Direction.CW);
                pathTransition.close();
            } else {
                //There is Transition
                float offset = Convert.timeMillis2Pixel(pre.getTransitionModel().getDuration());

                pathTransition.reset();
                // The path runs from the shifted top-left to the top-right, bottom-right and
                // unshifted bottom-left corners, then back.
                pathTransition.moveTo(model.getRectF().left + offset, model.getRectF().top);
                pathTransition.lineTo(model.getRectF().right, model.getRectF().top);
                pathTransition.lineTo(model.getRectF().right, model.getRectF().bottom);
                pathTransition.lineTo(model.getRectF().left, model.getRectF().bottom);
                pathTransition.lineTo(model.getRectF().left + offset, model.getRectF().top);
                pathTransition.close();
            }
        } else {
            //First Index = 0
            pathTransition.reset();
            rectTransition.setEmpty();
            rectTransition.left = model.getRectF().left;
            rectTransition.top = model.getRectF().top;
            rectTransition.right = model.getRectF().right;
            rectTransition.bottom = model.getRectF().bottom;
            pathTransition.addRect(rectTransition, Path.Direction.CW);
            pathTransition.close();
        }
        canvas.clipPath(pathTransition);
    }

    /**
     * Only draws when enabled. The x positions are in view pixels, so subtracting half a screen
     * (where setData places the first clip) and scaling by 100/THUMBNAIL_SIZE turns them into the
     * value pixel2TimeFormat formats. The left label sits left of its line and the right label
     * sits right of its line; each baseline is 10 pixels plus the text height from the top.
     */
    private void drawBorderLine(Canvas canvas) {
        if (isEnableBorderLine) {
            canvas.drawLine(xLeftBorder, 0, xLeftBorder, getHeight(), paintBorderLine);
            canvas.drawLine(xRightBorder, 0, xRightBorder, getHeight(), paintBorderLine);

            String strLeft = Convert.pixel2TimeFormat((xLeftBorder - (ScrollTimelineView.widthScreen / 2f)) * (100f / Thumbnails.THUMBNAIL_SIZE));
            paintTextBorder.getTextBounds(strLeft, 0, strLeft.length(), rectTextBounds);
            canvas.drawText(strLeft,
                    xLeftBorder - rectTextBounds.width() - LINE_BETWEEN_WIDTH,
                    10 + rectTextBounds.height(),
                    paintTextBorder);

            String strRight = Convert.pixel2TimeFormat((xRightBorder - (ScrollTimelineView.widthScreen / 2f)) * (100f / Thumbnails.THUMBNAIL_SIZE));
            paintTextBorder.getTextBounds(strRight, 0, strRight.length(), rectTextBounds);
            canvas.drawText(strRight,
                    xRightBorder + LINE_BETWEEN_WIDTH,
                    10 + rectTextBounds.height(),
                    paintTextBorder);
        }
    }

    /**
     * For each model, this clips, tiles its bitmaps from rect.left, and draws a separator at its
     * left edge. Null or recycled bitmaps are skipped without leaving a gap. paint carries the
     * background colour read at construction and a stroke of LINE_BETWEEN_WIDTH, so the separator
     * looks like a gap between clips.
     */
    private void drawThumbnails(Canvas canvas) {
        for (int i = 0; i < listTimeline.size(); i++) {

            canvas.save();

            TimelineModel model = listTimeline.get(i);

            clipTransition(canvas, i, model);

            for (Bitmap bitmap : model.getListThumbnails()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, model.getRectF().left + thumbCount, model.getRectF().top, paint);
                    // Each drawn bitmap advances the next x by its own width, so the bitmaps sit
                    // edge to edge.
                    thumbCount += bitmap.getWidth();
                }
            }
            thumbCount = 0f;
            // The first model has no separator. Later ones follow the diagonal clip edge when the
            // previous model has a transition, and are vertical otherwise.
            if (i > 0) {
                if (listTimeline.get(i - 1).getTransitionModel().getDuration() != 0 && listTimeline.get(i - 1).getTransitionModel().getId() != NO_TRANSITION) {
                    canvas.drawLine(model.getRectF().left + Convert.timeMillis2Pixel(listTimeline.get(i - 1).getTransitionModel().getDuration()), model.getRectF().top, model.getRectF().left, model.getRectF().bottom, paint);
                } else {
                    canvas.drawLine(model.getRectF().left, model.getRectF().top, model.getRectF().left, model.getRectF().bottom, paint);
                }
            }
            canvas.restore();
        }
    }


    /**
     * One badge is drawn per join, so the last model is skipped. Each badge is a square centred
     * vertically on the model's right edge. When a transition is set it moves left by half the
     * transition's pixel length, which matches checkTouchTransition. A white rounded background is
     * drawn first, then either a black dash or the transition icon.
     */
    private void drawTransition(Canvas canvas) {
        for (int index = 0; index < listTimeline.size(); index++) {
            if (index == listTimeline.size() - 1) {
                // Last Index stop
                break;
            }
            TimelineModel model = listTimeline.get(index);
            float offset = 0f;
            Bitmap transitionIcon;
            // This is a new local RectF for each join, which hides the rectTransition field used
            // by clipTransition.
            RectF rectTransition = new RectF(model.getRectF().right - (TRANSITION_BACKGROUND_SIZE / 2f),
                    (model.getRectF().top + (model.getRectF().height() / 2f)) - (TRANSITION_BACKGROUND_SIZE / 2f),
                    (model.getRectF().right + (TRANSITION_BACKGROUND_SIZE / 2f)),
                    (model.getRectF().top + (model.getRectF().height() / 2f)) + (TRANSITION_BACKGROUND_SIZE / 2f));

            // Transition Default or Custom
            if (model.getTransitionModel().getDuration() != 0 && model.getTransitionModel().getId() != NO_TRANSITION) {
                offset = Convert.timeMillis2Pixel(model.getTransitionModel().getDuration()) / 2f;
                rectTransition.offset(-offset, 0);
            }

            // Set Paint
            transitionPaint.setColor(Color.WHITE);

            // Draw Background
            canvas.drawRoundRect(rectTransition,
                    TRANSITION_RADIUS,
                    TRANSITION_RADIUS,
                    transitionPaint);

            // Draw Icon
            if (model.getTransitionModel().getDuration() == 0 || model.getTransitionModel().getId() == NO_TRANSITION) {
                //Transition Default
                transitionPaint.setColor(Color.BLACK);
                // The dash spans the middle half of the badge, from one quarter to three quarters
                // of its width.
                canvas.drawLine(rectTransition.left + (rectTransition.width() / 4f),
                        rectTransition.top + (rectTransition.height() / 2f),
                        rectTransition.right - (rectTransition.width() / 4f),
                        rectTransition.top + (rectTransition.height() / 2f),
                        transitionPaint);
            } else {
                //Custom Transition
                if (transitionOverride != null) {
                    // When set, the override replaces the icon of every custom transition.
                    transitionIcon = transitionOverride;
                } else {
                    transitionIcon = model.getTransitionModel().getBitmap();
                }
                // The icon is centred using the size of the bitmap actually drawn.
                canvas.drawBitmap(transitionIcon,
                        (rectTransition.left + (rectTransition.width() / 2f) - (transitionIcon.getWidth() / 2f)),
                        (rectTransition.top + (rectTransition.height() / 2f) - (transitionIcon.getHeight() / 2f)),
                        null);
            }
        }


    }

    /**
     * Set by setTransitionIcon, already resized to TRANSITION_ICON_SIZE; null until then.
     */
    private Bitmap transitionOverride;

    /**
     * Falls back to black when the background is missing or is not a ColorDrawable; the failed
     * cast or null access is caught.
     */
    private int getBackgroundColor() {
        try {
            return ((ColorDrawable) getBackground()).getColor();
        } catch (Exception exception) {
            return Color.BLACK;
        }
    }

    /**
     * Sums the widths of every model rect. Rects of 300 and 200 give 500; an empty list gives 0.
     */
    private float getTotalWidthTimeLine() {
        float totalWidth = 0f;
        for (TimelineModel model : listTimeline) {
            totalWidth += model.getRectF().width();
        }
        return totalWidth;
    }


    /**
     * Each left edge is half a screen plus only the immediately preceding model's thumbnail width.
     * The right edge is widthAdd plus the model's own thumbnail width, and the height spans 0 to
     * THUMBNAIL_SIZE.
     */
    private void initGraphicTool(ArrayList<TimelineModel> listGraphicTemp, int widthAdd) {
        RectF rectF;
        for (int i = 0; i < listGraphicTemp.size(); i++) {
            float left = ScrollTimelineView.widthScreen / 2f;
            if (i > 0) {
                left += listGraphicTemp.get(i - 1).getWidthOfListThumbnail();
            }
            rectF = new RectF(left, 0f, widthAdd + listGraphicTemp.get(i).getWidthOfListThumbnail(), Thumbnails.THUMBNAIL_SIZE);
            listGraphicTemp.get(i).setRectF(rectF);
        }
    }

    /**
     * Called from both constructors, after super has applied any background given in the
     * attributes, so paint picks up that colour.
     */
    private void initView() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(LINE_BETWEEN_WIDTH);
        paint.setColor(getBackgroundColor());


        paintBorderLine.setStyle(Paint.Style.STROKE);
        paintBorderLine.setColor(Color.parseColor("#F807A8"));
        paintBorderLine.setStrokeWidth(1.5f);

        paintTextBorder.setAntiAlias(true);
        paintTextBorder.setColor(Color.parseColor("#F807A8"));
        paintTextBorder.setTextAlign(Paint.Align.LEFT);
        // The text size is scaled by the system display density, so the 12 behaves like
        // density-independent units.
        paintTextBorder.setTextSize(BORDER_TEXT_SIZE * Resources.getSystem().getDisplayMetrics().density);
        paintTextBorder.getTextBounds("0", 0, 1, rectTextBounds);


        transitionPaint.setAntiAlias(true);
    }

    /**
     * The selection is always replaced, so a miss clears it to null. The listener is called only
     * on a hit and must already be set by then.
     */
    private void onActionUp(MotionEvent event) {
        TimelineModel selected = checkTouchTransition(event);
        setItemSelected(selected);
        if (selected != null) {
            int index = listTimeline.indexOf(selected);
            iTimelineListener.onApplyTransition(index);
        }
    }

    public TimelineModel getItemSelected() {
        return itemSelected;
    }

    /**
     * Returns the first clip's left edge in timeline coordinates, with the half-screen lead
     * removed. It is 0 right after setData and stays 0 until offsetRect moves that rect; an empty
     * list also gives 0.
     */
    public float getLeftBorder() {
        if (!listTimeline.isEmpty()) {
            return listTimeline.get(0).getRectF().left - (ScrollTimelineView.widthScreen / 2f);
        }
        return 0f;
    }

    public ArrayList<TimelineModel> getListTimeline() {
        return listTimeline;
    }

    /**
     * Returns the last clip's right edge minus the half-screen lead. Clips of 300 and 200 just
     * after setData give 500.
     */
    public float getRightBorder() {
        if (!listTimeline.isEmpty()) {
            return listTimeline.get(listTimeline.size() - 1).getRectF().right - (ScrollTimelineView.widthScreen / 2f);
        }
        return 0f;
    }

    public boolean isEnableBorderLine() {
        return isEnableBorderLine;
    }

    /**
     * Moves the model's rect in place without invalidating, so the caller must trigger a redraw.
     */
    public void offsetRect(TimelineModel model, float offsetX, float offsetY) {
        model.getRectF().offset(offsetX, offsetY);
    }

    /**
     * The order matters: badges paint over the thumbnail joins, and border lines paint over both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawThumbnails(canvas);
        drawTransition(canvas);
        drawBorderLine(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming specs are overridden by the size stored through setSizeView.
        setMeasuredDimension((int) widthView, (int) heightView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view; only ACTION_UP acts,
        // then redraws to show the new state.
        return true;
    }

    /**
     * List i goes to model i. A list longer than the timeline throws IndexOutOfBoundsException.
     * Rects are not recomputed, so the new bitmaps are drawn inside the existing clip areas.
     */
    public void replaceAllListThumbnail(ArrayList<ArrayList<Bitmap>> newListAllThumbnail) {
        for (int index = 0; index < newListAllThumbnail.size(); index++) {
            listTimeline.get(index).setListThumbnails(newListAllThumbnail.get(index));
        }
        invalidate();
    }

    /**
     * A target index outside the list matches nothing, so nothing changes and no redraw happens.
     */
    public void replaceListThumbnailByIndex(int targetIndexModel, ArrayList<Bitmap> listThumbnailReplace) {
        for (int index = 0; index < listTimeline.size(); index++) {
            if (index == targetIndexModel) {
                listTimeline.get(index).setListThumbnails(listThumbnailReplace);
                invalidate();
                break;
            }
        }
    }

    /**
     * Values are view x positions, and they are drawn only while the border line is enabled.
     */
    public void setBorderLine(float xLeftBorder, float xRightBorder) {
        this.xLeftBorder = xLeftBorder;
        this.xRightBorder = xRightBorder;
        invalidate();
    }

    /**
     * Takes the models in order and lays them end to end from half a screen in. With a screen
     * width of 1000 and widths of 300 and 200, the rects are 500 to 800 and 800 to 1000, and the
     * view width is 1000 + 500 = 1500, so both ends can scroll to the screen centre.
     */
    public void setData(ArrayList<TimelineModel> timelineModels) {
        listTimeline.clear();
        listTimeline.addAll(timelineModels);

        int left = ScrollTimelineView.widthScreen / 2;
        int top = 0;

        for (TimelineModel model : timelineModels) {
            model.setRectF(new RectF(left, top, left + model.getWidthOfListThumbnail(), Thumbnails.THUMBNAIL_SIZE));
            left += model.getWidthOfListThumbnail();
        }
        setSizeView(left + ((float) ScrollTimelineView.widthScreen / 2f), Thumbnails.THUMBNAIL_SIZE);
        requestLayout();
    }

    public void setEnableBorderLine(boolean enableBorderLine) {
        isEnableBorderLine = enableBorderLine;
        invalidate();
    }

    public void setItemSelected(TimelineModel itemSelected) {
        this.itemSelected = itemSelected;
    }

    public void setListener(ITimelineListener iTimelineListener) {
        this.iTimelineListener = iTimelineListener;
    }

    /**
     * This only stores the size and requests layout; onMeasure then reports it.
     */
    public void setSizeView(float widthView, float heightView) {
        this.widthView = widthView;
        this.heightView = heightView;
        requestLayout();
    }


    /**
     * The bitmap is resized to TRANSITION_ICON_SIZE square and shown for every custom transition
     * in place of the model's own icon.
     */
    public void setTransitionIcon(Bitmap bitmap) {
        transitionOverride = Thumbnails.resizeBitmap(bitmap, TRANSITION_ICON_SIZE, TRANSITION_ICON_SIZE);
        invalidate();
    }
}
