package com.selvolor.outrovideo.textanimation.utils.shape.custom;

import android.graphics.Bitmap;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

import java.text.MessageFormat;

public class FilterFileAsset {
    /**
     * The shape editor's background: bitmap blurred by intensity (the blur slider, 0..10, run as
     * "@blur lerp intensity/10") in the GL context sharedContext, then tinted: the image multiplied
     * channel by channel by colorInt (a LightingColorFilter(colorInt, 0)) is laid over the blurred
     * one at opacity (0..255). Returns a new bitmap.
     */
    public static Bitmap getBlurImageFromBitmap(SharedContext sharedContext, Bitmap bitmap, float intensity, int colorInt, int opacity) {
        CGEImageHandler imageHandler = new CGEImageHandler();
        imageHandler.initWithBitmap(bitmap);
        // The value is passed as text, so the decimal point does not follow the locale.
        imageHandler.setFilterWithConfig(MessageFormat.format("@blur lerp {0}", String.valueOf(intensity / 10f)));
        imageHandler.processFilters();
        Bitmap result = imageHandler.getResultBitmap();
        imageHandler.release();

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = Math.max(0, Math.min(255, opacity));
        int inverse = 255 - alpha;
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i] & 0xFF000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int channel = (pixels[i] >> shift) & 0xFF;
                int tinted = (channel * ((colorInt >> shift) & 0xFF) + 127) / 255;
                color |= ((tinted * alpha + channel * inverse + 127) / 255) << shift;
            }
            pixels[i] = color;
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
