/*
 * Registers the four page-status layouts under keys 1 to 4 on a relative layout from the layer
 * library.
 */
package com.talnodex.widget.page_status;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.mgm.jdy.R;
import com.ray.lib.layout.LayerRelativeLayout;

public class HLayerRelativeLayout extends LayerRelativeLayout {

    /**
     * There is no Context-only constructor, so code that builds this view directly must pass an
     * AttributeSet, which may be null.
     */
    public HLayerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLayerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Register a layout for each page status
        addLayer(1, R.layout.layout_page_status_empty);
        addLayer(2, R.layout.layout_page_status_net_connect_failed);
        addLayer(3, R.layout.layout_page_status_permission_deny);
        addLayer(4, R.layout.layout_page_status_server_maintaining);
    }
}
