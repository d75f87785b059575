/*
 * Static bitmap helpers: decode a drawable resource into a bitmap, and scale a bitmap to an exact
 * width and height with a matrix, which stretches it if the aspect ratios differ.
 */
package com.ixlaro.timeline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapOptions {

    public static Bitmap getBitmapByID(Context context, int resourceID) {
        return BitmapFactory.decodeResource(context.getResources(), resourceID);
    }

    public static Bitmap resizeBitmap(Bitmap sourceBitmap, float newWidth, float newHeight) {
        float widthS = (float) sourceBitmap.getWidth();
        float heightS = (float) sourceBitmap.getHeight();

        Bitmap image = sourceBitmap.copy(sourceBitmap.getConfig(), false);
        // A null copy, or a target size that is non-positive or NaN, returns the source bitmap
        // unchanged.
        if (image == null || !(newWidth > 0) || !(newHeight > 0))
            return sourceBitmap;

        float scaleWidth = newWidth / widthS;
        float scaleHeight = newHeight / heightS;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(image, 0, 0, (int) widthS, (int) heightS, matrix, true);
    }

}
