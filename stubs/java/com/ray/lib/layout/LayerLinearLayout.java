// Stand-in for com.ray.lib.layout.LayerLinearLayout (a private library), written from its callers: a
// LinearLayout that can show a registered layout (a layer) in place of its own children.
package com.ray.lib.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LayerLinearLayout extends LinearLayout {
    private final LayerHelper layers = new LayerHelper(this);

    public LayerLinearLayout(Context context) {
        super(context);
    }

    public LayerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public int getLayer() {
        return layers.getLayer();
    }
}
