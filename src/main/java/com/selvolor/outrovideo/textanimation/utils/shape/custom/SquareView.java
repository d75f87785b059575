package com.selvolor.outrovideo.textanimation.utils.shape.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a shape (SplashSticker) over the image and builds the shaped image: the image is kept
 * where the mask is opaque (DST_IN), the frame is drawn over it, and the result is cropped to its
 * visible part. The shape is fitted, keeping its aspect ratio, in the middle of the canvas.
 */
public class SquareView extends AppCompatImageView {
    /** Splash mode in which the mask cuts the image; the only one the editor uses. */
    public static final int MODE_SHAPE = 0;

    private SplashSticker sticker;
    private int canvasWidth;
    private int canvasHeight;
    private boolean drawStroke;
    private int currentSplashMode = MODE_SHAPE;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public SquareView(Context context) {
        this(context, null);
    }

    public SquareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On screen the mask cuts the shape out of the image shown here (and shows itself where
        // there is none), so the image behind the view shows through the shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    /**
     * The size the shape is placed in while the view has not been laid out yet.
     */
    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    public void setSticker(SplashSticker sticker) {
        this.sticker = sticker;
        invalidate();
    }

    /**
     * The view holds one shape, so adding replaces the current one.
     */
    public void addSticker(SplashSticker sticker) {
        setSticker(sticker);
    }

    public SplashSticker getSticker() {
        return sticker;
    }

    public void clearSticker() {
        sticker = null;
        invalidate();
    }

    /**
     * Whether the frame is drawn, on screen and in the built image.
     */
    public void setDrawStroke(boolean drawStroke) {
        this.drawStroke = drawStroke;
        invalidate();
    }

    public void setCurrentSplashMode(int mode) {
        currentSplashMode = mode;
        invalidate();
    }

    /**
     * Replaces the frame of the current shape; showFrame says whether it is drawn.
     */
    public void setBitmapFrame(Bitmap frame, boolean showFrame) {
        if (sticker != null) {
            sticker.setFrame(frame);
        }
        setDrawStroke(showFrame);
    }

    /**
     * What the view shows, as a bitmap of its size (the canvas size before layout); null when it
     * has no size.
     */
    public Bitmap generateBitMap() {
        int width = getWidth() > 0 ? getWidth() : canvasWidth;
        int height = getHeight() > 0 ? getHeight() : canvasHeight;
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The shaped image: src stretched to width x height, kept only where the shape's mask is
     * opaque (nothing is kept without a shape or outside the shape mode), with the frame drawn
     * over it when frames are on, then cropped to its visible part.
     */
    public Bitmap getBitmap(Bitmap src, int width, int height) {
        int[] out = new int[width * height];
        Bitmap.createScaledBitmap(src, width, height, true).getPixels(out, 0, width, 0, 0, width, height);
        Bitmap mask = sticker != null && currentSplashMode == MODE_SHAPE ? sticker.getMask() : null;
        Rect box = mask != null ? placeShape(mask, width, height) : null;
        int[] maskLayer = mask != null ? layer(mask, box, width, height) : new int[width * height];
        for (int i = 0; i < out.length; i++) {
            // DST_IN: the image keeps its colour and takes on the mask's alpha.
            int alpha = (out[i] >>> 24) * (maskLayer[i] >>> 24) / 255;
            out[i] = (alpha << 24) | (out[i] & 0xFFFFFF);
        }
        Bitmap frame = sticker != null ? sticker.getFrame() : null;
        if (drawStroke && frame != null) {
            int[] frameLayer = layer(frame, box != null ? box : placeShape(frame, width, height), width, height);
            for (int i = 0; i < out.length; i++) {
                out[i] = srcOver(frameLayer[i], out[i]);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return cropBitmap(result);
    }

    /**
     * The part of bitmap inside the bounds of its non-transparent pixels; a bitmap with none is
     * returned as it is.
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0 || (left == 0 && top == 0 && right == width - 1 && bottom == height - 1)) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sticker == null || currentSplashMode != MODE_SHAPE || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap mask = sticker.getMask();
        Bitmap frame = sticker.getFrame();
        Rect box = null;
        if (mask != null && !mask.isRecycled()) {
            box = placeShape(mask, getWidth(), getHeight());
            canvas.drawBitmap(mask, null, box, maskPaint);
        }
        if (drawStroke && frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, box != null ? box : placeShape(frame, getWidth(), getHeight()), framePaint);
        }
    }

    /**
     * The largest box of the shape's aspect ratio that fits in width x height, centred.
     */
    private static Rect placeShape(Bitmap shape, int width, int height) {
        float scale = Math.min(width * 1f / shape.getWidth(), height * 1f / shape.getHeight());
        int w = Math.max(1, Math.round(shape.getWidth() * scale));
        int h = Math.max(1, Math.round(shape.getHeight() * scale));
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * The pixels of a width x height layer, transparent but for bitmap stretched into box.
     */
    private static int[] layer(Bitmap bitmap, Rect box, int width, int height) {
        int[] layer = new int[width * height];
        int w = box.width();
        int h = box.height();
        int[] scaled = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(scaled, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            System.arraycopy(scaled, y * w, layer, (box.top + y) * width + box.left, w);
        }
        return layer;
    }

    /**
     * Source-over of two unpremultiplied ARGB colours.
     */
    private static int srcOver(int src, int dst) {
        int sa = src >>> 24;
        if (sa == 255) return src;
        if (sa == 0) return dst;
        int da = dst >>> 24;
        int inv = 255 - sa;
        int oa = sa + da * inv / 255;
        if (oa == 0) return 0;
        int color = oa << 24;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int sc = (src >> shift) & 0xFF;
            int dc = (dst >> shift) & 0xFF;
            int oc = (sc * sa * 255 + dc * da * inv) / (oa * 255);
            color |= Math.min(255, oc) << shift;
        }
        return color;
    }
}
