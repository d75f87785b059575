/*
 * Supplies BaseImageView with a bitmap drawn from SVG, taken either from a markup string set with
 * setShape(String) or from a raw resource id given by an XML attribute or setShape(int). getBitmap
 * uses the string whenever one is set and falls back to the resource id otherwise. Both setters
 * invalidate the view so it redraws with the new shape.
 */
package com.galnetor.lib.customshapeimageview.meg7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galnetor.R;
import com.galnetor.lib.customshapeimageview.svgandroid.SVG;
import com.galnetor.lib.customshapeimageview.svgandroid.SVGParser;

import java.io.ByteArrayInputStream;

public class SvgImageView extends BaseImageView {
    /**
     * Raw resource id of the SVG shape; 0 means none, which renders as a solid black rectangle.
     */
    private int mSvgRawResourceId;
    /**
     * SVG markup set through setShape(String); when non-null it wins over the resource id.
     */
    private String svg;

    public SvgImageView(Context context) {
        // Attributes are not read here, so the resource id stays 0 until setShape is called.
        super(context);
    }

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public SvgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context, attrs);
    }

    /**
     * Parses the markup's bytes in the platform default charset into a picture scaled to width by
     * height and draws it onto a new transparent ARGB_8888 bitmap; both sizes must be positive or
     * Bitmap.createBitmap throws.
     */
    public static Bitmap getBitmap(int width, int height, String SVG) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        SVG svg = SVGParser.getSVGFromInputStream(new ByteArrayInputStream(SVG.getBytes()), width, height);
        canvas.drawPicture(svg.getPicture());
        return bitmap;
    }

    public static Bitmap getBitmap(Context context, int width, int height, int SVG_RAW_ID) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        // Only positive ids are parsed; 0 or a negative id fills the whole bitmap with the black
        // paint instead.
        if (SVG_RAW_ID > 0) {
            SVG svg = SVGParser.getSVGFromInputStream(context.getResources().openRawResource(SVG_RAW_ID), width, height);
            canvas.drawPicture(svg.getPicture());
        } else {
            canvas.drawRect(new RectF(0, 0, width, height), paint);
        }
        return bitmap;
    }

    private void sharedConstructor(Context context, AttributeSet attrs) {
        // Reads the resource id at index 1 of the CustomShapeImageView styleable, defaulting to 0
        // when the attribute is absent; recycle must come after the read because it hands the
        // array back for reuse.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);

        mSvgRawResourceId = typedArray.getResourceId(1, 0);

        typedArray.recycle();
    }

    @Override
    public Bitmap getBitmap() {
        // Renders at the view's current size, so the view needs to be laid out first.
        if (svg != null) {
            return getBitmap(getWidth(), getHeight(), svg);
        } else {
            return getBitmap(mContext, getWidth(), getHeight(), mSvgRawResourceId);
        }
    }

    /**
     * Leaves any string set earlier in place, and that string still takes precedence in getBitmap.
     */
    public void setShape(int mSvgRawResourceId) {
        this.mSvgRawResourceId = mSvgRawResourceId;
        invalidate();
    }

    public void setShape(String code) {
        svg = code;
        invalidate();
    }
}
