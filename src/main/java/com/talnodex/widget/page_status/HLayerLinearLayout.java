/*
 * Registers the same four page-status layouts under keys 1 to 4 as the frame variant, but on a
 * linear layout from the layer library. Every constructor chains to the three-argument one, so the
 * layers are always added.
 */
package com.talnodex.widget.page_status;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.talnodex.mgm.jdy.R;
import com.ray.lib.layout.LayerLinearLayout;

public class HLayerLinearLayout extends LayerLinearLayout {
    public HLayerLinearLayout(Context context) {
        this(context, null);
    }

    public HLayerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLayerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Register a layout for each page status
        addLayer(1, R.layout.layout_page_status_empty);
        // The key-to-layout pairing matches the frame variant, so the same status key selects the
        // same layout in either container.
        addLayer(2, R.layout.layout_page_status_net_connect_failed);
        addLayer(3, R.layout.layout_page_status_permission_deny);
        addLayer(4, R.layout.layout_page_status_server_maintaining);
    }
}
