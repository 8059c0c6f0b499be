// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.OnMatrixChangedListener), written from its callers.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
