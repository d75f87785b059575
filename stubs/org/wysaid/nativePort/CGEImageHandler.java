/* Stand-in for android-gpuimage-plus (not served): CGEImageHandler runs a filter config on a
   bitmap. Only "@blur lerp <intensity 0..1>" is understood; it blurs for real on the CPU (a box
   blur over the bitmap's pixels, wider with the intensity). Any other config leaves the image as
   it is. */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CGEImageHandler {
    private static final Pattern BLUR = Pattern.compile("@blur\\s+lerp\\s+([0-9]*\\.?[0-9]+)");

    private Bitmap source;
    private Bitmap result;
    private float blurIntensity;

    /**
     * Needs no current GL context and creates no native handler, unlike the library, which uploads
     * the bitmap as a texture in the context that is current.
     */
    public boolean initWithBitmap(Bitmap bitmap) {
        source = bitmap;
        result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return result != null;
    }

    public void setFilterWithConfig(String config) {
        Matcher matcher = BLUR.matcher(config == null ? "" : config);
        // Only the first blur rule counts, so "@blur lerp 0.5 @adjust brightness 0.2" just blurs,
        // where the library would apply both rules.
        blurIntensity = matcher.find() ? Math.min(1f, Float.parseFloat(matcher.group(1))) : 0f;
    }

    public void processFilters() {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (blurIntensity > 0f) {
            // Full intensity reaches a tenth of the shorter side on each side of a pixel.
            int radius = Math.max(1, Math.round(blurIntensity * Math.min(width, height) / 10f));
            int[] pass = new int[pixels.length];
            boxBlur(pixels, pass, width, height, radius, true);
            boxBlur(pass, pixels, width, height, radius, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public Bitmap getResultBitmap() {
        return result;
    }

    /** Lets go of the source and result; a bitmap already handed out stays the caller's. */
    public void release() {
        source = null;
        result = null;
    }

    /** One pass of a box blur along rows or columns; the edge pixels repeat past the border. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            long[] sum = new long[4];
            for (int k = -radius; k <= radius; k++) {
                add(sum, in[index(line, clamp(k, length), width, horizontal)], 1);
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = (int) (sum[0] / window) << 24
                        | (int) (sum[1] / window) << 16 | (int) (sum[2] / window) << 8 | (int) (sum[3] / window);
                add(sum, in[index(line, clamp(i - radius, length), width, horizontal)], -1);
                add(sum, in[index(line, clamp(i + radius + 1, length), width, horizontal)], 1);
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    private static void add(long[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xFF);
        sum[2] += sign * ((color >> 8) & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }
}
