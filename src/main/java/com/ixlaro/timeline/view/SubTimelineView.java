/*
 * Draws a vertical stack of timeline items (audio, image and text), one row of HEIGHT_ITEM each,
 * as coloured bars with a round trim handle at each end. It lets the user drag a handle to trim an
 * item, or long-press and drag an item to move it between leftBorder and rightBorder. onTouchEvent
 * sends each gesture to the down, move and up handlers, which share touchStatus, the selected and
 * long-pressed items, isLongPress and xChange. On release, the new pixel edges (minus half the
 * screen width) are turned into durations through Convert and reported to the ITimelineListener.
 * That listener is called without a null check, so it must be set before any touch arrives.
 */
package com.ixlaro.timeline.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixlaro.timeline.model.SubTimelineAudio;
import com.ixlaro.timeline.model.SubTimelineImage;
import com.ixlaro.timeline.model.SubTimelineModel;
import com.ixlaro.timeline.model.SubTimelineText;
import com.ixlaro.timeline.utils.Convert;
import com.ixlaro.timeline.utils.Thumbnails;

import java.util.ArrayList;
import java.util.Iterator;

public class SubTimelineView extends View {
    /**
     * Which handle of the selected item the current gesture grabbed; set on ACTION_DOWN by
     * checkTouchStatus and read by the move, up and auto-scroll code.
     */
    public static final int NO_TOUCHED = 0;
    public static final int LEFT_TOUCHED = 1;
    public static final int RIGHT_TOUCHED = 2;
    /**
     * Vertical offset added to every item rectangle when it is placed, and to the measured height
     * in onMeasure.
     */
    public static final int MARGIN_TOP = 10;
    public static final float PADDING_ITEM = 3;
    public static final float CIRCLE_STROKE_WIDTH = 3f;
    /**
     * Narrowest width a trim may leave an item; the trim clamps and the auto-scroll checks all
     * compare against it.
     */
    public static final float MIN_WIDTH_ITEM = Thumbnails.THUMBNAIL_SIZE;
    public static final float HEIGHT_ITEM = 1 * Thumbnails.THUMBNAIL_SIZE;
    /**
     * Handle radius; checkTouchStatus accepts touches up to 1.5 radii on either side of an edge.
     */
    public static final float CIRCLE_RADIUS = 0.27f * Thumbnails.THUMBNAIL_SIZE;
    public static final float TITLE_NAME_PADDING = 0.3f * Thumbnails.THUMBNAIL_SIZE;
    public static final float TITLE_NAME_SIZE = 12f;
    public static final float ITEM_TIMELINE_STROKE_WIDTH = 10F;

    /**
     * Keeps the value from the last item checked on ACTION_DOWN, so it is NO_TOUCHED when no
     * handle was hit; onActionUp resets it only in its selection branch.
     */
    private int touchStatus = NO_TOUCHED;
    /**
     * Set by the onLongPress runnable once the system long-press timeout passes; cleared by
     * resetLongPress.
     */
    private boolean isLongPress = false;
    /**
     * True from a handle hit until ACTION_UP; it gates the guide line drawn in drawCircleBorder
     * and the edge reports sent during trimming.
     */
    private boolean isEnableBorderLine = false;

    private ITimelineListener iTimelineListener;
    /**
     * Item whose handle is being dragged or that was selected by a tap; the long-press runnable
     * clears it so that trimming and moving never run together.
     */
    private SubTimelineModel subTimelineSelected;
    private SubTimelineModel subTimelineLongPress;

    /**
     * Starts at one screen width; setBorder widens it to the screen plus the span between the
     * borders.
     */
    private float widthView = ScrollTimelineView.widthScreen;
    private float heightView = 0f;
    private float leftBorder = 0f;
    private float rightBorder = 0f;
    /**
     * Holds the X of the last event. onItemLongPress briefly turns it into the step since that
     * event: previous X 200 and new X 215 give an offset of 15 px. ACTION_MOVE then overwrites it
     * with the new X.
     */
    private float xChange = 0f;

    /**
     * List position is the row; the add, update and delete methods shift the rectangles of the
     * other items by HEIGHT_ITEM so the vertical positions follow the indices.
     */
    private final ArrayList<SubTimelineModel> listSubTimeline = new ArrayList<>();

    private final Paint paintSelected = new Paint();
    private final Paint paintBackground = new Paint();
    private final Paint paintForeground = new Paint();
    private final Paint paintCircle = new Paint();
    private final Paint paintArrow = new Paint();
    private final Paint paintTitleName = new TextPaint();

    /**
     * Fill for the trimmed-away parts of audio items; onDraw gives it the item colour at alpha
     * 126.
     */
    private final Paint paintAudioHide = new Paint();
    private final Paint paintBorderLine = new Paint();

    /**
     * Reused on every frame, so onDraw allocates no rectangles.
     */
    private final RectF rectFHide = new RectF();
    private final RectF rectFBackground = new RectF();
    private final RectF rectFForeground = new RectF();
    private final Rect rectTextBounds = new Rect();

    public SubTimelineView(Context context) {
        super(context);
        initView();
    }

    public SubTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    //region Encapsulation access
    public ITimelineListener getListener() {
        return iTimelineListener;
    }

    public void setListener(ITimelineListener iTimelineListener) {
        this.iTimelineListener = iTimelineListener;
    }

    /**
     * Returns the backing list itself, so callers that change it change what is drawn and
     * hit-tested.
     */
    public ArrayList<SubTimelineModel> getListSubTimeline() {
        return listSubTimeline;
    }

    /**
     * Replaces the contents only; unlike setData it neither resizes the view nor changes any
     * rectangle.
     */
    public void setListSubTimeline(ArrayList<SubTimelineModel> arrSubTimeline) {
        Log.e("SubTimelineView", "SubTimelineView>> check clear list >> 22222");
        listSubTimeline.clear();
        listSubTimeline.addAll(arrSubTimeline);
    }

    /**
     * Stores the value as given, while setBorder adds half the screen width.
     */
    public void setLeftBorder(float leftBorder) {
        this.leftBorder = leftBorder;
    }

    public void setRightBorder(float rightBorder) {
        this.rightBorder = rightBorder;
    }

    public float getLeftBorder() {
        return leftBorder;
    }

    public float getRightBorder() {
        return rightBorder;
    }

    public SubTimelineModel getSubTimelineLongPress() {
        return subTimelineLongPress;
    }

    public SubTimelineModel getSubTimelineSelected() {
        return subTimelineSelected;
    }

    public void setSubTimelineSelected(SubTimelineModel subTimelineSelected) {
        this.subTimelineSelected = subTimelineSelected;
    }

    /**
     * True when the dragged edge can go no further: the item has shrunk to MIN_WIDTH_ITEM (the
     * left edge reaches right − MIN_WIDTH_ITEM). For audio it is also true when the edge reaches
     * the outer edge of its trim rectangle (the end of the source) or the view border.
     * startAutoScroll moves edges without clamping, so this is where those limits show up.
     */
    public boolean isDestroyAutoScroll() {
        if (subTimelineSelected != null) {
            if (touchStatus == LEFT_TOUCHED) {
                if (subTimelineSelected.getRectF().left >= subTimelineSelected.getRectF().right - MIN_WIDTH_ITEM) {
                    return true;
                }
            } else if (touchStatus == RIGHT_TOUCHED) {
                if (subTimelineSelected.getRectF().right <= subTimelineSelected.getRectF().left + MIN_WIDTH_ITEM) {
                    return true;
                }
            }
            if (subTimelineSelected instanceof SubTimelineAudio) {
                if (touchStatus == LEFT_TOUCHED) {
                    return subTimelineSelected.getRectF().left <= ((SubTimelineAudio) subTimelineSelected).getRectFLeftTrim().left
                            || subTimelineSelected.getRectF().left <= leftBorder;
                } else if (touchStatus == RIGHT_TOUCHED) {
                    return subTimelineSelected.getRectF().right >= ((SubTimelineAudio) subTimelineSelected).getRectFRightTrim().right
                            || subTimelineSelected.getRectF().right >= rightBorder;
                }
            }

        }
        return false;
    }
    //endregion

    //region    Private method
    private void initView() {
        paintSelected.setAntiAlias(true);
        paintSelected.setStyle(Paint.Style.STROKE);
        paintSelected.setStrokeWidth(ITEM_TIMELINE_STROKE_WIDTH);
        paintSelected.setColor(Color.parseColor("#ffffff"));

        paintBackground.setAntiAlias(true);
        paintBackground.setStyle(Paint.Style.FILL);
        paintBackground.setColor(Color.parseColor("#606060"));

        paintAudioHide.setAntiAlias(true);
        paintAudioHide.setStyle(Paint.Style.FILL);

        paintForeground.setAntiAlias(true);
        paintForeground.setStyle(Paint.Style.FILL);

        paintCircle.setAntiAlias(true);
        paintCircle.setStyle(Paint.Style.FILL);

        paintArrow.setAntiAlias(true);
        paintArrow.setStyle(Paint.Style.STROKE);
        paintArrow.setStrokeWidth(CIRCLE_STROKE_WIDTH);

        paintBorderLine.setStyle(Paint.Style.STROKE);
        paintBorderLine.setColor(Color.parseColor("#F807A8"));
        paintBorderLine.setStrokeWidth(1);

        paintTitleName.setAntiAlias(true);
        paintTitleName.setColor(Color.WHITE);
        paintTitleName.setTextAlign(Paint.Align.LEFT);
        // Scales the size by the display density, so 12 becomes 24 px on a density-2 screen.
        paintTitleName.setTextSize(TITLE_NAME_SIZE * Resources.getSystem().getDisplayMetrics().density);
        // Measures the digit "0" once; drawTitle uses its height to centre every title vertically.
        paintTitleName.getTextBounds("0", 0, 1, rectTextBounds);
    }

    private void drawCircleTrim(SubTimelineModel item, Canvas canvas) {
        // Draw left circle
        drawCircleBorder(canvas, item, item.getRectF().left);
        // Draw right circle
        drawCircleBorder(canvas, item, item.getRectF().right);
    }

    private void drawCircleBorder(Canvas canvas, SubTimelineModel subTimeline, float cenX) {
        // Handle centre sits halfway down the item's rectangle.
        final float cenY = subTimeline.getRectF().top + subTimeline.getRectF().height() / 2;
        // Vertical guide line from the top of the view down to the handle, drawn only for the
        // selected item while a handle is being dragged.
        if (isEnableBorderLine && subTimelineSelected == subTimeline) {
            canvas.drawLine(cenX, 0, cenX, cenY, paintBorderLine);
        }
        paintCircle.setColor(Color.WHITE);
        canvas.drawCircle(cenX, cenY, CIRCLE_RADIUS, paintCircle);

        // The black circle, PADDING_ITEM smaller, leaves a white ring from the first circle.
        paintCircle.setColor(Color.BLACK);
        canvas.drawCircle(cenX, cenY, CIRCLE_RADIUS - PADDING_ITEM, paintCircle);

        paintArrow.setColor(Color.WHITE);
        // drawCircleTrim passes the rectangle's own left or right value, so the exact float
        // comparison tells the two handles apart. Each four floats passed to drawLines form one
        // segment; the two segments meet at the centre line, making a "<" on the left handle and a
        // ">" on the right one.
        if (cenX == subTimeline.getRectF().left) {
            float[] storePtsLeft = new float[]{cenX + PADDING_ITEM, cenY - CIRCLE_RADIUS / 2,
                    cenX - CIRCLE_RADIUS / 2 + PADDING_ITEM, cenY,
                    cenX - CIRCLE_RADIUS / 2 + PADDING_ITEM, cenY,
                    cenX + PADDING_ITEM, cenY + CIRCLE_RADIUS / 2};
            canvas.drawLines(storePtsLeft, paintArrow);
        } else {
            float[] storePtsRight = new float[]{cenX - PADDING_ITEM, cenY - CIRCLE_RADIUS / 2,
                    cenX + CIRCLE_RADIUS / 2 - PADDING_ITEM, cenY,
                    cenX + CIRCLE_RADIUS / 2 - PADDING_ITEM, cenY,
                    cenX - PADDING_ITEM, cenY + CIRCLE_RADIUS / 2};
            canvas.drawLines(storePtsRight, paintArrow);
        }
    }

    private boolean isLeftBorderScreen(MotionEvent event) {
        // Uses screen X, not view X: with a screen width of 1080, the left zone ends at 216 px and
        // the right zone (next method) starts at 864 px.
        return event.getRawX() <= ScrollTimelineView.widthScreen * 0.2f;
    }

    private boolean isRightBorderScreen(MotionEvent event) {
        return event.getRawX() >= ScrollTimelineView.widthScreen * 0.8f;
    }

    /**
     * Clamps a dragged audio left edge. It may not come closer than MIN_WIDTH_ITEM to the right
     * edge, and may not go left of whichever is further right of leftBorder and the source start.
     * Example: source start 100, leftBorder 150, drag to 120 gives a left edge of 150, and the
     * left trim rectangle becomes [100,150]. The min-width branch skips the border check.
     */
    private void onAudioLeftChange(SubTimelineModel item, float xChange) {
        SubTimelineAudio audio = (SubTimelineAudio) item;
        if (xChange > audio.getRectF().right - MIN_WIDTH_ITEM) {
            xChange = audio.getRectF().right - MIN_WIDTH_ITEM;
        } else {
            if (leftBorder > audio.getRectFLeftTrim().left) {
                if (xChange <= leftBorder) {
                    xChange = leftBorder;
                }
            } else {
                if (xChange <= audio.getRectFLeftTrim().left) {
                    xChange = audio.getRectFLeftTrim().left;
                }
            }
        }
        // The hidden part always runs from the source start to the visible left edge, so moving
        // the edge grows or shrinks it.
        audio.getRectF().left = xChange;
        audio.getRectFLeftTrim().right = audio.getRectF().left;
    }

    /**
     * Mirror of the left case: at least MIN_WIDTH_ITEM wide, and no further right than the nearer
     * of rightBorder and the source end; the right trim rectangle then starts at the new edge.
     */
    private void onAudioRightChange(SubTimelineModel item, float xChange) {
        SubTimelineAudio audio = (SubTimelineAudio) item;
        if (xChange < audio.getRectF().left + MIN_WIDTH_ITEM) {
            xChange = audio.getRectF().left + MIN_WIDTH_ITEM;
        } else {
            if (rightBorder < audio.getRectFRightTrim().right) {
                if (xChange >= rightBorder) {
                    xChange = rightBorder;
                }
            } else {
                if (xChange >= audio.getRectFRightTrim().right) {
                    xChange = audio.getRectFRightTrim().right;
                }
            }
        }
        audio.getRectF().right = xChange;
        audio.getRectFRightTrim().left = audio.getRectF().right;
    }

    /**
     * Non-audio items have no source limits, so the left edge is bounded only by the minimum width
     * and leftBorder. Example: right 500, finger at 490, and 490 > 500 − MIN_WIDTH_ITEM gives a
     * left edge of 500 − MIN_WIDTH_ITEM.
     */
    private void onLeftChange(SubTimelineModel item, float xChange) {
        if (item instanceof SubTimelineAudio) {
            onAudioLeftChange(item, xChange);
        } else {
            if (xChange > item.getRectF().right - MIN_WIDTH_ITEM) {
                item.getRectF().left = item.getRectF().right - MIN_WIDTH_ITEM;
            } else {
                item.getRectF().left = Math.max(xChange, leftBorder);
            }
        }
    }

    /**
     * Right-edge counterpart: at least MIN_WIDTH_ITEM wide, never beyond rightBorder.
     */
    private void onRightChange(SubTimelineModel item, float xChange) {
        if (item instanceof SubTimelineAudio) {
            onAudioRightChange(item, xChange);
        } else {
            if (xChange < item.getRectF().left + MIN_WIDTH_ITEM) {
                item.getRectF().right = item.getRectF().left + MIN_WIDTH_ITEM;
            } else {
                item.getRectF().right = Math.min(xChange, rightBorder);
            }
        }
    }

    /**
     * While the finger is in a screen edge zone and the item can still move that way, the listener
     * is asked to auto-scroll and the item stays put. Otherwise scrolling stops and the item moves
     * by the step since the last event.
     */
    private void onItemLongPress(MotionEvent event) {
        if (subTimelineLongPress != null && isLongPress) {
            // xChange still holds the previous X here, so this turns it into the step;
            // onTouchEvent stores the new X after this returns.
            xChange = event.getX() - xChange;
            if (isLeftBorderScreen(event) && subTimelineLongPress.getRectF().left > leftBorder) {
                iTimelineListener.onStartScroll(true);
            } else if (isRightBorderScreen(event) && subTimelineLongPress.getRectF().right < rightBorder) {
                iTimelineListener.onStartScroll(false);
            } else {
                iTimelineListener.onDestroyScroll();
                onItemLongPressChange(subTimelineLongPress);
            }
        }
    }

    /**
     * Moves the item, plus any audio trim rectangles, by the step. It then pushes it back inside
     * the borders while keeping its width, and places the left trim rectangle to end at the new
     * left edge and the right one to start at the new right edge.
     */
    private void onItemLongPressChange(SubTimelineModel item) {
        offsetRect(item, xChange, 0);
        if (item.getRectF().left <= leftBorder) {
            item.getRectF().offsetTo(leftBorder, item.getRectF().top);
            if (item instanceof SubTimelineAudio) {
                ((SubTimelineAudio) item).getRectFLeftTrim().offsetTo(leftBorder - ((SubTimelineAudio) item).getRectFLeftTrim().width(), item.getRectF().top);
                ((SubTimelineAudio) item).getRectFRightTrim().offsetTo(item.getRectF().right, item.getRectF().top);
            }
        }
        if (item.getRectF().right >= rightBorder) {
            item.getRectF().offsetTo(rightBorder - item.getRectF().width(), item.getRectF().top);
            if (item instanceof SubTimelineAudio) {
                ((SubTimelineAudio) item).getRectFLeftTrim().offsetTo(item.getRectF().left - ((SubTimelineAudio) item).getRectFLeftTrim().width(), item.getRectF().top);
                ((SubTimelineAudio) item).getRectFRightTrim().offsetTo(rightBorder, item.getRectF().top);
            }
        }
        iTimelineListener.onBorderLineChange(item.getRectF().left, item.getRectF().right);
    }

    /**
     * Also removes the pending onLongPress runnable, so a long press that has not fired yet never
     * fires.
     */
    private void resetLongPress() {
        isLongPress = false;
        subTimelineLongPress = null;
        removeCallbacks(onLongPress);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value of super is ignored; returning true keeps this view receiving the rest
        // of the gesture.
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set before onActionDown so the first move measures its step from the touch-down
                // point.
                xChange = event.getX();
                onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                invalidate();
                // Stored after the handlers so that the next move's step is measured from this
                // event.
                xChange = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel, any pending or active long press is dropped and the parent may
                // intercept touches again; the selection and touchStatus stay as they were.
                resetLongPress();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
    //endregion

    //region    Event touch
    private void onActionDown(MotionEvent event) {
        // Long-press candidate is the item under the finger, and the runnable is scheduled at
        // once. The first item with a handle under the finger then becomes the selection: that
        // cancels the long press, turns on the guide line and stops the parent from taking the
        // gesture. When no handle is hit, any earlier selection stays in subTimelineSelected.
        iTimelineListener.onTouchDown();
        subTimelineLongPress = checkItemLongPress(event);
        postDelayed(onLongPress, ViewConfiguration.getLongPressTimeout());
        for (SubTimelineModel item : listSubTimeline) {
            touchStatus = checkTouchStatus(item.getRectF(), event);
            if (touchStatus != NO_TOUCHED) {
                item.setSelected(true);
                subTimelineSelected = item;

                resetLongPress();

                isEnableBorderLine = true;
                iTimelineListener.onEnableBorderLine(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
        }
    }

    /**
     * Both handlers run on every move, but only one acts: a handle hit cancels the long press, and
     * a fired long press clears the selection.
     */
    private void onActionMove(MotionEvent event) {
        onItemLeftOrRightTrim(event);
        onItemLongPress(event);
    }

    /**
     * The edges reported first are those from before this move, because the clamp runs afterwards.
     * For a left handle, scrolling starts toward the finger's screen edge only while that edge can
     * still move: past leftBorder on the left, above the minimum width on the right. The right
     * handle mirrors this.
     */
    private void onItemLeftOrRightTrim(MotionEvent event) {
        if (subTimelineSelected != null) {
            if (touchStatus != NO_TOUCHED && isEnableBorderLine) {
                iTimelineListener.onBorderLineChange(subTimelineSelected.getRectF().left, subTimelineSelected.getRectF().right);
            }
            if (touchStatus == LEFT_TOUCHED) {
                if (isLeftBorderScreen(event) && subTimelineSelected.getRectF().left > leftBorder) {
                    iTimelineListener.onStartScroll(true);
                } else if (isRightBorderScreen(event) && subTimelineSelected.getRectF().left < subTimelineSelected.getRectF().right - MIN_WIDTH_ITEM) {
                    iTimelineListener.onStartScroll(false);
                } else {
                    iTimelineListener.onDestroyScroll();
                }
                onLeftChange(subTimelineSelected, event.getX());
            }
            if (touchStatus == RIGHT_TOUCHED) {
                if (isRightBorderScreen(event) && subTimelineSelected.getRectF().right < rightBorder) {
                    iTimelineListener.onStartScroll(false);
                } else if (isLeftBorderScreen(event) && subTimelineSelected.getRectF().right > subTimelineSelected.getRectF().left + MIN_WIDTH_ITEM) {
                    iTimelineListener.onStartScroll(true);
                } else {
                    iTimelineListener.onDestroyScroll();
                }
                onRightChange(subTimelineSelected, event.getX());
            }
        }
    }

    /**
     * Guide line, auto-scroll and pending long press are always ended first. After a long-press
     * drag, the view seeks to the item's left edge (or to rightBorder when it was clamped there)
     * and both durations are updated. After a handle drag, only the edge that moved is updated. A
     * tap toggles the selection via checkItemTouching. The listener always hears the final
     * selection, which may be null.
     */
    private void onActionUp(MotionEvent event) {
        isEnableBorderLine = false;
        iTimelineListener.onEnableBorderLine(false);
        iTimelineListener.onDestroyScroll();
        removeCallbacks(onLongPress);
        if (isLongPress) {
            if (subTimelineLongPress != null) {
                if (subTimelineLongPress.getRectF().right >= rightBorder) {
                    iTimelineListener.onSeekTo(rightBorder - ScrollTimelineView.widthScreen / 2f);
                } else {
                    iTimelineListener.onSeekTo(subTimelineLongPress.getRectF().left - ScrollTimelineView.widthScreen / 2f);
                }
                // Removes the half-screen padding that setBorder adds before converting: with a
                // screen width of 1080 and a left edge of 740, pixel2TimeMillis receives 200.
                subTimelineLongPress.setStartDuration(Convert.pixel2TimeMillis(subTimelineLongPress.getRectF().left - ScrollTimelineView.widthScreen / 2f));
                subTimelineLongPress.setEndDuration(Convert.pixel2TimeMillis(subTimelineLongPress.getRectF().right - ScrollTimelineView.widthScreen / 2f));
                iTimelineListener.onLongPressItemChanged(subTimelineLongPress);
            }
            resetLongPress();
        } else if (subTimelineSelected != null) {
            // No handle was grabbed in this gesture, so it counts as a tap on the current
            // selection or on another item.
            if (touchStatus == NO_TOUCHED) {
                subTimelineSelected = checkItemTouching(event);
            }
            if (touchStatus == LEFT_TOUCHED && subTimelineSelected != null) {
                iTimelineListener.onSeekTo(subTimelineSelected.getRectF().left - ScrollTimelineView.widthScreen / 2f);
                subTimelineSelected.setStartDuration(Convert.pixel2TimeMillis(subTimelineSelected.getRectF().left - ScrollTimelineView.widthScreen / 2f));
                iTimelineListener.onItemSelectedChanged(subTimelineSelected);
            } else if (touchStatus == RIGHT_TOUCHED && subTimelineSelected != null) {
                iTimelineListener.onSeekTo(subTimelineSelected.getRectF().right - ScrollTimelineView.widthScreen / 2f);
                subTimelineSelected.setEndDuration(Convert.pixel2TimeMillis(subTimelineSelected.getRectF().right - ScrollTimelineView.widthScreen / 2f));
                iTimelineListener.onItemSelectedChanged(subTimelineSelected);
            }
            touchStatus = NO_TOUCHED;
        } else {
            subTimelineSelected = checkItemTouching(event);
        }
        iTimelineListener.onItemSelectedUpEvent(subTimelineSelected);
        getParent().requestDisallowInterceptTouchEvent(false);
    }
    //endregion

    //region    Calculator
    private int checkTouchStatus(RectF rectF, MotionEvent event) {
        // Each hit zone is 3 radii wide and centred on an edge, within the item's vertical span.
        // The left zone is checked first, so where the zones overlap on a narrow item the left
        // handle wins.
        if (event.getX() >= rectF.left - CIRCLE_RADIUS * 1.5f && event.getX() <= rectF.left + CIRCLE_RADIUS * 1.5f &&
                event.getY() >= rectF.top && event.getY() <= rectF.bottom) {
            return LEFT_TOUCHED;
        }
        if (event.getX() >= rectF.right - CIRCLE_RADIUS * 1.5f && event.getX() <= rectF.right + CIRCLE_RADIUS * 1.5f &&
                event.getY() >= rectF.top && event.getY() <= rectF.bottom) {
            return RIGHT_TOUCHED;
        }
        return NO_TOUCHED;
    }

    /**
     * Toggles the item under the finger and deselects every other item. It returns that item only
     * if it is now selected, so tapping the selected item again deselects it and returns null.
     */
    private SubTimelineModel checkItemTouching(MotionEvent event) {
        SubTimelineModel subTimelineTmp = null;
        for (SubTimelineModel item : listSubTimeline) {
            if (item.getRectF().contains(event.getX(), event.getY())) {
                item.setSelected(!item.isSelected());
                if (item.isSelected()) {
                    subTimelineTmp = item;
                }
            } else {
                item.setSelected(false);
            }
        }
        return subTimelineTmp;
    }

    /**
     * Returns the first item whose rectangle contains the point, or null; rows do not overlap, so
     * at most one normally matches.
     */
    private SubTimelineModel checkItemLongPress(MotionEvent event) {
        for (SubTimelineModel item : listSubTimeline) {
            if (item.getRectF().contains(event.getX(), event.getY())) {
                return item;
            }
        }
        return null;
    }

    /**
     * True when the item is at least MIN_WIDTH_ITEM wide and lies within the borders, with 1 px of
     * tolerance on each side.
     */
    public boolean isAllowAutoScroll(SubTimelineModel item) {
        if (item != null) {
            if (item.getRectF().left <= item.getRectF().right - MIN_WIDTH_ITEM
                    && item.getRectF().left > leftBorder - 1
                    && item.getRectF().right < rightBorder + 1) {
                return true;
            }
        }
        return false;
    }
    //endregion

    //region    Handler
    private final Runnable onLongPress = new Runnable() {
        @Override
        public void run() {
            isLongPress = true;

            if (subTimelineSelected != null) {
                subTimelineSelected.setSelected(false);
                subTimelineSelected = null;
            }

            iTimelineListener.onEnableBorderLine(true);
            if (subTimelineLongPress != null && subTimelineLongPress.getRectF() != null) {
                iTimelineListener.onBorderLineChange(subTimelineLongPress.getRectF().left, subTimelineLongPress.getRectF().right);
            }
            Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(100);
            invalidate();
            getParent().requestDisallowInterceptTouchEvent(true);
            // Removes any other posted copy of this runnable as well.
            removeCallbacks(this);
        }
    };
    //endregion

    //region    Draw
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs: the width is widthView and the height is the rows
        // plus MARGIN_TOP.
        setMeasuredDimension((int) widthView, (int) heightView + MARGIN_TOP);
    }

    /**
     * The baseline is the row top plus half the height of "0" plus half the item height, which
     * centres the digit height in the row. Image items draw their bitmap first, centred
     * vertically, and shift the name right by its width plus another padding. Other subclasses get
     * no title.
     */
    private void drawTitle(Canvas canvas, SubTimelineModel item) {
        if (item instanceof SubTimelineAudio) {
            canvas.drawText(item.getName(), item.getRectF().left + TITLE_NAME_PADDING, item.getRectF().top + rectTextBounds.height() / 2f + HEIGHT_ITEM / 2f, paintTitleName);
        } else if (item instanceof SubTimelineImage) {
            float offsetX = TITLE_NAME_PADDING;
            Bitmap bitmap = ((SubTimelineImage) item).getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, item.getRectF().left + offsetX, item.getRectF().top + item.getRectF().height() / 2 - bitmap.getHeight() / 2f, null);
                offsetX += bitmap.getWidth();
            }
            canvas.drawText(item.getName(), item.getRectF().left + offsetX + TITLE_NAME_PADDING,
                    item.getRectF().top + rectTextBounds.height() / 2f + HEIGHT_ITEM / 2f, paintTitleName);
        } else if (item instanceof SubTimelineText) {
            float offsetX = TITLE_NAME_PADDING;
            canvas.drawText(item.getName(), item.getRectF().left + offsetX, item.getRectF().top + rectTextBounds.height() / 2f + HEIGHT_ITEM / 2f, paintTitleName);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < listSubTimeline.size(); i++) {
            canvas.save();

            // The background is the item's rectangle inset vertically by PADDING_ITEM.
            rectFBackground.top = listSubTimeline.get(i).getRectF().top + PADDING_ITEM;
            rectFBackground.bottom = listSubTimeline.get(i).getRectF().bottom - PADDING_ITEM;
            rectFBackground.left = listSubTimeline.get(i).getRectF().left;
            rectFBackground.right = listSubTimeline.get(i).getRectF().right;

            // Audio hidden parts lie outside the item's rectangle, so they are drawn before the
            // clip is applied; everything after this is clipped to the item.
            if (listSubTimeline.get(i) instanceof SubTimelineAudio) {
                paintAudioHide.setColor(((SubTimelineAudio) listSubTimeline.get(i)).getColor());
                paintAudioHide.setAlpha(126);

                rectFHide.set(((SubTimelineAudio) listSubTimeline.get(i)).getRectFLeftTrim());
                rectFHide.top += PADDING_ITEM;
                rectFHide.bottom -= PADDING_ITEM;
                canvas.drawRect(rectFHide, paintAudioHide);

                rectFHide.set(((SubTimelineAudio) listSubTimeline.get(i)).getRectFRightTrim());
                rectFHide.top += PADDING_ITEM;
                rectFHide.bottom -= PADDING_ITEM;
                canvas.drawRect(rectFHide, paintAudioHide);
            } else {
                canvas.clipRect(rectFBackground);
            }

            // Clipping keeps the title from running past the item's right edge.
            canvas.clipRect(rectFBackground);
            canvas.drawRect(rectFBackground, paintBackground);

            rectFForeground.set(listSubTimeline.get(i).getRectF());
            rectFForeground.top += PADDING_ITEM;
            rectFForeground.bottom -= PADDING_ITEM;
            paintForeground.setColor(listSubTimeline.get(i).getColor());
            canvas.drawRect(rectFForeground, paintForeground);

            if (subTimelineSelected != null && subTimelineSelected == listSubTimeline.get(i)) {
                canvas.drawRect(rectFForeground, paintSelected);
            }
            drawTitle(canvas, listSubTimeline.get(i));
            // Restored before the handles are drawn, so circles that reach past the item edges are
            // not clipped.
            canvas.restore();
            drawCircleTrim(listSubTimeline.get(i), canvas);
        }
    }
    //endregion

    //region    Public method
    public void setSizeView(float width, float height) {
        this.widthView = width;
        this.heightView = height;
        requestLayout();
    }

    /**
     * Audio trim rectangles move with the item so that they stay attached to its edges.
     */
    public void offsetRect(SubTimelineModel item, float dx, float dy) {
        item.getRectF().offset(dx, dy);
        if (item instanceof SubTimelineAudio) {
            ((SubTimelineAudio) item).getRectFLeftTrim().offset(dx, dy);
            ((SubTimelineAudio) item).getRectFRightTrim().offset(dx, dy);
        }
        invalidate();
    }

    /**
     * Takes borders in timeline pixels and adds half the screen width. The view gets half a screen
     * of padding on each side: with a screen width of 1080, setBorder(0, 3000) gives borders 540
     * and 3540 and a width of 4080.
     */
    public void setBorder(float leftBorder, float rightBorder) {
        this.leftBorder = leftBorder + ScrollTimelineView.widthScreen / 2f;
        this.rightBorder = rightBorder + ScrollTimelineView.widthScreen / 2f;

        rectFBackground.left = this.leftBorder;
        rectFBackground.right = this.rightBorder;

        setSizeView((int) (ScrollTimelineView.widthScreen + (this.rightBorder - this.leftBorder)), this.heightView);
        requestLayout();
    }

    public void splitItemAfterBorderChanged() {
        Iterator<SubTimelineModel> itemIterator = listSubTimeline.iterator();
        while (itemIterator.hasNext()) {
            SubTimelineModel item = itemIterator.next();
            // Items narrower than half a thumbnail, or starting at or beyond rightBorder, are
            // removed; the rest are cut back to rightBorder.
            if (item.getRectF().width() < 0.5f * Thumbnails.THUMBNAIL_SIZE || item.getRectF().left >= rightBorder) {
                itemIterator.remove();
            } else {
                if (item.getRectF().right >= rightBorder) {
                    item.getRectF().right = rightBorder;
                    // An audio item's hidden right part is made to start at the cut edge.
                    if (item instanceof SubTimelineAudio) {
                        ((SubTimelineAudio) item).getRectFRightTrim().left = item.getRectF().right;
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Copies the items as they are, without placing their rectangles; the height becomes one row
     * per item.
     */
    public void setData(ArrayList<SubTimelineModel> list) {
        listSubTimeline.clear();
        Log.e("SubTimelineView", "SubTimelineView>> check clear list >> 33333");
        listSubTimeline.addAll(list);
        setSizeView(widthView, HEIGHT_ITEM * list.size());
    }

    /**
     * Puts the new item on row 0 and pushes every other row down. Its edges come from its
     * durations plus leftBorder. Audio trim rectangles start with zero width at the two edges. An
     * end past rightBorder is cut back to it, and the audio right trim rectangle then covers the
     * part from rightBorder onward.
     */
    public void addItemAudio(SubTimelineModel item) {
        listSubTimeline.add(0, item);
        float left = leftBorder + Convert.timeMillis2Pixel(item.getStartDuration());
        float right = leftBorder + Convert.timeMillis2Pixel(item.getEndDuration());

        if (item instanceof SubTimelineAudio) {
            ((SubTimelineAudio) item).setRectFLeftTrim(new RectF(left, 0, left, HEIGHT_ITEM));
            ((SubTimelineAudio) item).setRectFRightTrim(new RectF(right, 0, right, HEIGHT_ITEM));
            ((SubTimelineAudio) item).getRectFLeftTrim().offset(0, MARGIN_TOP);
            ((SubTimelineAudio) item).getRectFRightTrim().offset(0, MARGIN_TOP);
        }
        if (right > rightBorder) {
            if (item instanceof SubTimelineAudio) {
                ((SubTimelineAudio) item).getRectFRightTrim().left = rightBorder;
            }
            right = rightBorder;
        }

        // Row 0 starts at MARGIN_TOP.
        RectF srcRect = new RectF(left, 0, right, HEIGHT_ITEM);
        srcRect.offset(0, MARGIN_TOP);
        item.setRectF(srcRect);

        for (SubTimelineModel itemTmp : listSubTimeline) {
            // indexOf finds the first position whose element equals itemTmp, and each item other
            // than the one at position 0 moves down one row.
            if (listSubTimeline.indexOf(itemTmp) != 0) {
                offsetRect(itemTmp, 0, HEIGHT_ITEM);
            }
        }
        setSizeView(widthView, HEIGHT_ITEM * listSubTimeline.size());
    }

    /**
     * Same placement as addItemAudio: new item on row 0, edges from its durations plus leftBorder,
     * cut back to rightBorder, other rows pushed down.
     */
    public void addItem(SubTimelineModel item) {
        listSubTimeline.add(0, item);
        float left = leftBorder + Convert.timeMillis2Pixel(item.getStartDuration());
        float right = leftBorder + Convert.timeMillis2Pixel(item.getEndDuration());

        if (item instanceof SubTimelineAudio) {
            ((SubTimelineAudio) item).setRectFLeftTrim(new RectF(left, 0, left, HEIGHT_ITEM));
            ((SubTimelineAudio) item).setRectFRightTrim(new RectF(right, 0, right, HEIGHT_ITEM));
            ((SubTimelineAudio) item).getRectFLeftTrim().offset(0, MARGIN_TOP);
            ((SubTimelineAudio) item).getRectFRightTrim().offset(0, MARGIN_TOP);
        }
        if (right > rightBorder) {
            if (item instanceof SubTimelineAudio) {
                ((SubTimelineAudio) item).getRectFRightTrim().left = rightBorder;
            }
            right = rightBorder;
        }

        RectF srcRect = new RectF(left, 0, right, HEIGHT_ITEM);
        srcRect.offset(0, MARGIN_TOP);
        item.setRectF(srcRect);

        for (SubTimelineModel itemTmp : listSubTimeline) {
            if (listSubTimeline.indexOf(itemTmp) != 0) {
                offsetRect(itemTmp, 0, HEIGHT_ITEM);
            }
        }
        setSizeView(widthView, HEIGHT_ITEM * listSubTimeline.size());
    }

    /**
     * Inserts at index, or appends when index is negative, and places the item on that row.
     * Example: with five items and index 2, the new item goes to row 2, and the items now at
     * indices 3 to 5 each move down one row.
     */
    public void updateItem(SubTimelineModel item, int index) {
        if (index >= 0) {
            listSubTimeline.add(index, item);
        } else {
            listSubTimeline.add(item);
        }
        int row = index >= 0 ? index : listSubTimeline.size() - 1;
        float left = leftBorder + Convert.timeMillis2Pixel(item.getStartDuration());
        float right = leftBorder + Convert.timeMillis2Pixel(item.getEndDuration());

        if (item instanceof SubTimelineAudio) {
            ((SubTimelineAudio) item).setRectFLeftTrim(new RectF(left, 0, left, HEIGHT_ITEM));
            ((SubTimelineAudio) item).setRectFRightTrim(new RectF(right, 0, right, HEIGHT_ITEM));
            ((SubTimelineAudio) item).getRectFLeftTrim().offset(0, MARGIN_TOP);
            ((SubTimelineAudio) item).getRectFRightTrim().offset(0, MARGIN_TOP);
        }
        if (right > rightBorder) {
            if (item instanceof SubTimelineAudio) {
                ((SubTimelineAudio) item).getRectFRightTrim().left = rightBorder;
            }
            right = rightBorder;
        }

        RectF srcRect = new RectF(left, 0, right, HEIGHT_ITEM);
        srcRect.offset(0, MARGIN_TOP);
        item.setRectF(srcRect);
        // Moves the new rectangle down to its row.
        offsetRect(item, 0, row * HEIGHT_ITEM);

        for (SubTimelineModel itemTmp : listSubTimeline) {
            if (listSubTimeline.indexOf(itemTmp) > row) {
                offsetRect(itemTmp, 0, HEIGHT_ITEM);
            }
        }
        setSizeView(widthView, HEIGHT_ITEM * listSubTimeline.size());
    }

    /**
     * Swaps the entry in place without placing its rectangles, so the item must already carry its
     * final rectangles.
     */
    public void updateItemAudio(SubTimelineModel item, int index) {
        listSubTimeline.set(index, item);
        invalidate();
    }

    /**
     * Matches by identity. After removal, index points at the first following item, and each item
     * from there moves up one row. A null or unknown item leaves index at the list size, so
     * nothing moves.
     */
    public void deleteItem(SubTimelineModel item) {
        Iterator<SubTimelineModel> itemIterator = listSubTimeline.iterator();
        int index = 0;
        while (itemIterator.hasNext()) {
            SubTimelineModel itemTmp = itemIterator.next();
            if (item != null && itemTmp == item) {
                itemIterator.remove();
                break;
            }
            index++;
        }
        while (index < listSubTimeline.size()) {
            offsetRect(listSubTimeline.get(index), 0, -HEIGHT_ITEM);
            index++;
        }
        setSizeView(widthView, HEIGHT_ITEM * listSubTimeline.size());
    }

    /**
     * Same as the other deleteItem, but removes the current selection.
     */
    public void deleteItem() {
        Iterator<SubTimelineModel> itemIterator = listSubTimeline.iterator();
        int index = 0;
        while (itemIterator.hasNext()) {
            SubTimelineModel itemTmp = itemIterator.next();
            if (subTimelineSelected != null && itemTmp == subTimelineSelected) {
                itemIterator.remove();
                break;
            }
            index++;
        }
        while (index < listSubTimeline.size()) {
            offsetRect(listSubTimeline.get(index), 0, -HEIGHT_ITEM);
            index++;
        }
        setSizeView(widthView, HEIGHT_ITEM * listSubTimeline.size());
    }

    /**
     * The height drops to zero rows; onMeasure still adds MARGIN_TOP.
     */
    public void deleteAllItem() {
        Log.e("SubTimelineView", "SubTimelineView>> check clear list >> 11111");
        listSubTimeline.clear();
        setSizeView(widthView, HEIGHT_ITEM * listSubTimeline.size());
    }

    /**
     * Moves only the dragged edge by xChange, with no clamping. For audio, the trim rectangle's
     * inner edge is set first, so width() returns the new width and the outer edge is recomputed
     * to its old value. Example: trim [100,200] and xChange 10 give a left edge of 210 and a trim
     * rectangle of [100,210].
     */
    public void startAutoScroll(int xChange) {
        if (subTimelineSelected != null) {
            if (touchStatus == LEFT_TOUCHED) {
                subTimelineSelected.getRectF().left += xChange;
                if (subTimelineSelected instanceof SubTimelineAudio) {
                    ((SubTimelineAudio) subTimelineSelected).getRectFLeftTrim().right = subTimelineSelected.getRectF().left;
                    ((SubTimelineAudio) subTimelineSelected).getRectFLeftTrim().left = subTimelineSelected.getRectF().left - ((SubTimelineAudio) subTimelineSelected).getRectFLeftTrim().width();
                }
            } else if (touchStatus == RIGHT_TOUCHED) {
                subTimelineSelected.getRectF().right += xChange;
                if (subTimelineSelected instanceof SubTimelineAudio) {
                    ((SubTimelineAudio) subTimelineSelected).getRectFRightTrim().left = subTimelineSelected.getRectF().right;
                    ((SubTimelineAudio) subTimelineSelected).getRectFRightTrim().right = subTimelineSelected.getRectF().right + ((SubTimelineAudio) subTimelineSelected).getRectFRightTrim().width();
                }
            }
            iTimelineListener.onBorderLineChange(subTimelineSelected.getRectF().left, subTimelineSelected.getRectF().right);
            invalidate();
        }
    }
    //endregion
}
