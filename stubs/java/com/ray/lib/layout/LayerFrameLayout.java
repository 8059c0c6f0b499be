// Stand-in for com.ray.lib.layout.LayerFrameLayout (a private library), written from its callers: a
// FrameLayout that can show a registered layout (a layer) in place of its own children.
package com.ray.lib.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LayerFrameLayout extends FrameLayout {
    private final LayerHelper layers = new LayerHelper(this);

    public LayerFrameLayout(Context context) {
        super(context);
    }

    public LayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLayer(int key, int layoutId) {
        layers.addLayer(key, layoutId);
    }

    /** Registers the key with no layout yet; until one is given, showing it shows the own children. */
    public void addLayer(int key) {
        layers.addLayer(key, 0);
    }

    public void setLayer(int key) {
        layers.setLayer(key);
    }

    public void removeLayer(int key) {
        layers.removeLayer(key);
    }

    public void setDefaultLayer(int key) {
        layers.setDefaultLayer(key);
    }

    public int getLayer() {
        return layers.getLayer();
    }
}
