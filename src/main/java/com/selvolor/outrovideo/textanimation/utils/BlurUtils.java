/*
 * Blurs a bitmap with a stack blur. It first shrinks the image to a fifth of each side and copies
 * it to a mutable bitmap. A horizontal pass writes into separate red, green and blue arrays, then
 * a vertical pass reads those arrays and writes back into the pixel array. Each pass keeps a ring
 * of 2*radius+1 pixels plus running sums, so the cost per pixel does not depend on the radius. The
 * weights form a triangle, with the centre counting radius+1 and each end counting 1, and border
 * pixels repeat past the edges.
 */
package com.selvolor.outrovideo.textanimation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.reflect.Array;

public class BlurUtils {
    private static final float BITMAP_SCALE = 0.2f;
    private static final String TAG = "Blur";

    // Stack blur applied to a downscaled, mutable copy of the bitmap.
    public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
        // Each side is multiplied by 0.2 and rounded, e.g. 1000x500 becomes 200x100. A side of 2
        // pixels or less rounds to 0, which createScaledBitmap rejects with an exception.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * BITMAP_SCALE), Math.round(((float) bitmap.getHeight()) * BITMAP_SCALE), false);
        // The copy is mutable so setPixels can write to it at the end; the input bitmap is never
        // written.
        Bitmap copy = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // A radius below 1 gives null rather than an unblurred image, and only after the scaling
        // has already been done.
        if (radius < 1) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        Log.e("pix", width + " " + height + " " + pixelCount);
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // The window spans div = 2*radius+1 pixels, e.g. 5 for radius 2.
        int diameter = radius + radius;
        int div = diameter + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        // Stores the clamped incoming index per column in the first pass and per row in the
        // second, so it needs max(width, height) entries.
        int[] limits = new int[Math.max(width, height)];
        // divSum works out to radius+1, so divSumSquared equals the sum of the triangular weights:
        // for radius 2 the weights 1,2,3,2,1 add up to 9.
        int divSum = (diameter + 2) >> 1;
        int divSumSquared = divSum * divSum;
        // The table replaces a division per channel per pixel. A weighted sum is at most
        // 255*divSumSquared, which is below the table's size of 256*divSumSquared. The table grows
        // with the square of the radius, e.g. 2,611,456 entries for radius 100.
        int[] divTable = new int[(divSumSquared * 256)];
        for (int index = 0; index < divSumSquared * 256; index++) {
            divTable[index] = index / divSumSquared;
        }
        // Gives one [r,g,b] slot per window position, used as a ring indexed by stackPointer; it
        // has the same shape as new int[div][3].
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
        int radiusPlusOne = radius + 1;
        // rowIndex walks every pixel in row-major order, and rowOffset marks the start of the
        // current row; both equal y*width at the start of each row.
        int rowIndex = 0;
        int rowOffset = 0;

        // Horizontal pass
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Primes the window for x = 0. Offsets left of the image clamp to column 0 and offsets
            // past the right edge clamp to widthMax.
            for (int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[rowIndex + Math.min(widthMax, Math.max(offset, 0))];
                int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // The centre and the left half go into the out sums and the right half into the in
                // sums, because those weights fall or rise by one as the window slides right.
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                red[rowIndex] = divTable[redSum];
                green[rowIndex] = divTable[greenSum];
                blue[rowIndex] = divTable[blueSum];
                // Subtracting the out sums lowers every left-side weight by one, which is the
                // first step of the slide.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // The slot radius places behind the pointer holds the leftmost pixel. It leaves
                // the out sums, and its slot is reused for the incoming pixel.
                int[] entry = stack[((stackPointer - radius) + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // The incoming column indices are the same in every row, so they are computed only
                // while row 0 is processed.
                if (y == 0) {
                    limits[x] = Math.min(x + radius + 1, widthMax);
                }
                // Reads the pixel radius+1 columns to the right of x, clamped to the last column.
                int pixel = pixels[rowOffset + limits[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                // Adding the in sums raises each right-side weight by one, including the
                // newcomer's weight of 1.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                // The pixel now at the pointer becomes the new centre, so it moves from the in
                // sums to the out sums.
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer % div];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                rowIndex++;
            }
            rowOffset += width;
        }

        // Vertical pass
        for (int x = 0; x < width; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // columnOffset starts radius rows above the top, and max(0, ...) maps those offsets to
            // row 0.
            int columnOffset = -radius * width;
            for (int offset = -radius; offset <= radius; offset++) {
                int index = Math.max(0, columnOffset) + x;
                int[] entry = stack[offset + radius];
                entry[0] = red[index];
                entry[1] = green[index];
                entry[2] = blue[index];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += red[index] * weight;
                greenSum += green[index] * weight;
                blueSum += blue[index] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // Stops advancing once the last row is reached, so short images repeat the bottom
                // row, e.g. height 2 with radius 3 reads rows 0,0,0,0,1,1,1.
                if (offset < heightMax) {
                    columnOffset += width;
                }
            }
            int stackPointer = radius;
            // Steps down column x by adding width each row.
            int pixelIndex = x;
            for (int y = 0; y < height; y++) {
                // Keep the original alpha channel
                pixels[pixelIndex] = (pixels[pixelIndex] & ~0xffffff) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[((stackPointer - radius) + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Stores row start offsets (the row times width) for the pixel radius+1 rows
                // below, clamped to the last row and computed only during column 0.
                if (x == 0) {
                    limits[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int index = limits[y] + x;
                entry[0] = red[index];
                entry[1] = green[index];
                entry[2] = blue[index];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                pixelIndex += width;
            }
        }
        Log.e("pix", width + " " + height + " " + pixelCount);
        // The blurred pixels go into the small copy, which is returned at its reduced size, not
        // the input's size.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }
}
