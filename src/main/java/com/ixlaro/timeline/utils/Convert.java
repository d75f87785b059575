/*
 * Converts between timeline pixels and milliseconds, with one second spanning THUMBNAIL_SIZE
 * pixels, and formats values as seconds plus a zero-padded remainder.
 */
package com.ixlaro.timeline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Convert {
    public static Bitmap drawable2Bitmap(Context context, int idRes) {
        return BitmapFactory.decodeResource(context.getResources(), idRes);
    }

    public static float timeMillis2Pixel(long timeMillis) {
        // With THUMBNAIL_SIZE 115, 2500 ms maps to 287.5 px.
        return (timeMillis * Thumbnails.THUMBNAIL_SIZE / 1000.0f);
    }

    public static long pixel2TimeMillis(float x) {
        // Inverse of timeMillis2Pixel, truncated toward zero: 230 px gives 2000 ms.
        return (long) (x * 1000.0f / Thumbnails.THUMBNAIL_SIZE);
    }

    public static String pixel2TimeFormat(float x) {
        int seconds = ((int) x / 100);
        int hundredths = ((int) x % 100);
        NumberFormat f = new DecimalFormat("00");
        // x is cast to int and then split by 100, so 1234.7 gives "12,34".
        return  seconds + "," + f.format(hundredths);
    }

    public static String formatTimeMillis(long timeMillis) {
        long second = (timeMillis / 1000);
        long millisecond = (timeMillis % 1000);
        NumberFormat f = new DecimalFormat("00");
        return second + "," + f.format(millisecond);
    }

}
