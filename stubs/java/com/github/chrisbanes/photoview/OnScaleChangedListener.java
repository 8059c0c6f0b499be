// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.OnScaleChangedListener), written from its callers.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
