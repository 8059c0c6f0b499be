/*
 * Tests whether the segment between two finger points meets a rect. It clips the segment's
 * parameter range against each of the rect's four sides.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * Hit tests of two-finger touches.
 */
public final class TouchGeometry {

    private TouchGeometry() {
    }

    /** The points of two fingers. */
    public static class TwoTouchPoints {
        /**
         * Both points must be set before intersects is called.
         */
        private Point first;
        private Point second;

        public void setFirst(Point first) {
            this.first = first;
        }

        public void setSecond(Point second) {
            this.second = second;
        }
    }

    /** Whether the segment between the two fingers touches the rect. */
    public static boolean intersects(TwoTouchPoints points, RectF rect) {
        float x1 = points.first.x, y1 = points.first.y;
        float dx = points.second.x - x1, dy = points.second.y - y1;
        // The segment is (x1 + t*dx, y1 + t*dy) for t in [0, 1]. Each side with p < 0 raises the
        // entry t0, and each side with p > 0 lowers the exit t1. Example: (0,5) to (10,5) against
        // (2,0,4,10) gives t0 = 0.2 and t1 = 0.4, so it intersects.
        float t0 = 0f, t1 = 1f;
        float[] p = {-dx, dx, -dy, dy};
        float[] q = {x1 - rect.left, rect.right - x1, y1 - rect.top, rect.bottom - y1};
        for (int i = 0; i < 4; i++) {
            // The segment is parallel to this side; lying outside it means no hit.
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else {
                float t = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, t);
                } else {
                    t1 = Math.min(t1, t);
                }
                if (t0 > t1) {
                    return false;
                }
            }
        }
        return true;
    }
}
