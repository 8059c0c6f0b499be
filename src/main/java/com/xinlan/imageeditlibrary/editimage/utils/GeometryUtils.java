/*
 * Plain trigonometry on two points. The MotionEvent forms read pointers 0 and 1, so the event must
 * hold at least two pointers.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Distances and angles between points and between the first two pointers of a touch event.
 * Angles are in degrees.
 */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float distance(MotionEvent event) {
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    public static float angle(float x1, float y1, float x2, float y2) {
        // atan2 gives -180 to 180 degrees from the x axis; with y growing downward on screen,
        // positive angles turn clockwise. Example: (0,0) to (0,10) gives 90.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public static float rotation(MotionEvent event) {
        return angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    public static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
