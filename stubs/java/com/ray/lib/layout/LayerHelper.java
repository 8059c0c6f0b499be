// Part of the com.ray.lib.layout stand-in: the layers shared by LayerFrameLayout, LayerLinearLayout and LayerRelativeLayout.
package com.ray.lib.layout;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Layer 0 is the layout's own children. Any other layer is a layout registered with addLayer,
 * inflated on first use; while it shows, the own children are hidden.
 */
final class LayerHelper {
    private final ViewGroup host;
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<View> layers = new SparseArray<>();
    private final Map<View, Integer> savedVisibility = new HashMap<>();
    private int current;
    private int defaultLayer;

    LayerHelper(ViewGroup host) {
        this.host = host;
    }

    void addLayer(int key, int layoutId) {
        layouts.put(key, layoutId);
        View old = layers.get(key);
        if (old != null) {
            host.removeView(old);
            layers.remove(key);
        }
    }

    /** Drops the key's layout and view; the key shows the own children until a layout is added again. */
    void removeLayer(int key) {
        addLayer(key, 0);
        if (current == key) {
            setLayer(0);
        }
    }

    /** The layer that a key with no layout of its own shows. */
    void setDefaultLayer(int key) {
        defaultLayer = key;
    }

    int getLayer() {
        return current;
    }

    /** Shows the layer; 0, or a key with no layout, shows the own children again. */
    void setLayer(int key) {
        int layoutId = layouts.get(key, 0);
        if (key != 0 && layoutId == 0 && layouts.get(defaultLayer, 0) != 0) {
            key = defaultLayer;
            layoutId = layouts.get(key);
        }
        if (key == 0 || layoutId == 0) {
            for (int i = 0; i < layers.size(); i++) {
                layers.valueAt(i).setVisibility(View.GONE);
            }
            for (Map.Entry<View, Integer> saved : savedVisibility.entrySet()) {
                saved.getKey().setVisibility(saved.getValue());
            }
            savedVisibility.clear();
            current = 0;
            return;
        }
        View layer = layers.get(key);
        if (layer == null) {
            layer = LayoutInflater.from(host.getContext()).inflate(layoutId, host, false);
            layer.setLayoutParams(matchParent(layer));
            layers.put(key, layer);
            host.addView(layer);
        }
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (layers.indexOfValue(child) < 0 && !savedVisibility.containsKey(child)) {
                savedVisibility.put(child, child.getVisibility());
                child.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < layers.size(); i++) {
            layers.valueAt(i).setVisibility(layers.valueAt(i) == layer ? View.VISIBLE : View.GONE);
        }
        current = key;
    }

    private ViewGroup.LayoutParams matchParent(View layer) {
        ViewGroup.LayoutParams lp = layer.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return lp;
    }
}
