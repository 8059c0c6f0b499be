/*
 * Registers four page-status layouts on a frame layout from the layer library. They are keyed by
 * the integers 1 to 4. The one- and two-argument constructors chain to the three-argument one, so
 * the registration runs however the view is built.
 */
package com.talnodex.widget.page_status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.talnodex.mgm.jdy.R;
import com.ray.lib.layout.LayerFrameLayout;

public class HLayerFrameLayout extends LayerFrameLayout{
    public HLayerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public HLayerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLayerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Register a layout for each page status
        addLayer(1, R.layout.layout_page_status_empty);
        // Key 1 above is the empty-page layout. Keys 2 to 4 are the network-failure,
        // permission-denied and server-maintenance layouts, in that order.
        addLayer(2, R.layout.layout_page_status_net_connect_failed);
        addLayer(3, R.layout.layout_page_status_permission_deny);
        addLayer(4, R.layout.layout_page_status_server_maintaining);
    }
}
