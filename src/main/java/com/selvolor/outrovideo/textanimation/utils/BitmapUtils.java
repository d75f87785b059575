/*
 * Bitmap helpers for loading large images at a bounded size and writing bitmaps to disk.
 * resizeBitmap reads only the image bounds first, then decodes with a power-of-two sample size,
 * and finally scales down to the exact limit. saveBitmap picks the compression format from the
 * file name and creates missing folders before writing.
 */
package com.selvolor.outrovideo.textanimation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes the image at path so that its longer side is at most maxSize, keeping the aspect
     * ratio; null when the file cannot be decoded.
     */
    public static Bitmap resizeBitmap(String path, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A missing or non-image file leaves the bounds at 0 or -1, so the method returns null
        // before any pixels are read.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving would still reach maxSize. Example: 4000
        // px wide with maxSize 1000 gives 4000/2=2000, so 2; then 4000/4=1000, so 4; then
        // 4000/8=500 stops. It decodes at 1000 px and returns at the next check without scaling.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        // Example: a decoded 1200x900 image with maxSize 1000 gives a scale of 0.833 and a
        // 1000x750 result. Math.max(1, …) keeps a very thin side from rounding to 0.
        float scale = (float) maxSize / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap may return the same object, so only a different result lets the
        // decoded copy be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Writes the bitmap to path, as JPEG for a .jpg/.jpeg name and PNG otherwise; false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // JPEG is chosen only for the .jpg and .jpeg endings; every other name, including one with
        // no extension, is written as PNG.
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 affects JPEG only, because PNG is lossless and ignores the quality
            // setting.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e("BitmapUtils", "saveBitmap>>" + path, e);
            return false;
        }
    }
}
