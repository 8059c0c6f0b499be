// Stand-in for the AMap 3D map SDK (com.amap.api.maps.TextureMapView), written from its callers: the same plain view as MapView.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context, options);
    }
}
