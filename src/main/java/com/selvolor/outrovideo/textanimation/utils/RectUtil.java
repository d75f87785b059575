/*
 * Rotation and scaling helpers that change the rect or point passed in instead of returning a new
 * one. Angles are converted to radians, and each point is turned about the given pivot with the
 * standard 2D rotation.
 */
package com.selvolor.outrovideo.textanimation.utils;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * Geometry for the sticker handles. Angles are in degrees, positive turning clockwise on screen
 * (y grows downward), as Matrix.postRotate turns.
 */
public final class RectUtil {
    private RectUtil() {
    }

    /** Scales the rect about its own centre. */
    public static void scaleRect(RectF rect, float scale) {
        // Example: a 100x40 rect centred at (50,20) and scaled by 1.5 becomes 150x60, running from
        // (-25,-10) to (125,50).
        float halfWidth = rect.width() * scale / 2f;
        float halfHeight = rect.height() * scale / 2f;
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    /** Moves the rect so its centre turns about (centerX, centerY); its size stays. */
    public static void rotateRect(RectF rect, float centerX, float centerY, float angle) {
        double radians = Math.toRadians(angle);
        float dx = rect.centerX() - centerX;
        float dy = rect.centerY() - centerY;
        // Example: a centre 10 px to the right of the pivot, turned 90 degrees, ends 10 px below
        // it.
        float newX = (float) (centerX + dx * Math.cos(radians) - dy * Math.sin(radians));
        float newY = (float) (centerY + dx * Math.sin(radians) + dy * Math.cos(radians));
        // Offsetting by how far the centre moved keeps the width and height, so the rect stays
        // axis-aligned and is never turned itself.
        rect.offset(newX - rect.centerX(), newY - rect.centerY());
    }

    /** Turns the point about (centerX, centerY), rounding to whole pixels. */
    public static void rotatePoint(Point point, float centerX, float centerY, float angle) {
        double radians = Math.toRadians(angle);
        float dx = point.x - centerX;
        float dy = point.y - centerY;
        // Rounding instead of truncating stops a result such as 9.9999 after a 90-degree turn from
        // becoming 9.
        point.set((int) Math.round(centerX + dx * Math.cos(radians) - dy * Math.sin(radians)),
                (int) Math.round(centerY + dx * Math.sin(radians) + dy * Math.cos(radians)));
    }
}
