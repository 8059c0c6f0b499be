/*
 * Turns an engine name into a newly built MapEngine, one per call, so two calls with the same name
 * give two separate engines.
 */
package com.talnodex.map.engine;

import android.content.Context;

import com.talnodex.map.c.baidu.BaiduMapRenderer;
import com.talnodex.map.c.baidu.GaodeMapRenderer;
import com.talnodex.map.c.baidu.GoogleMapView;

public class MapEngineFactory {

    // Unknown map names fall back to the Gaode engine
    public static MapEngine create(Context context, String mapName) {
        MapEngine engine = null;
        // A String switch throws NullPointerException on a null mapName before the default branch
        // is reached.
        switch (mapName) {
            case "com.talnodex.sales.gaode":
                engine = new GaodeMapRenderer(context);
                break;
            case "com.talnodex.sales.gaode.texture":
                // Same renderer as the plain name, built with its second constructor argument set
                // to true.
                engine = new GaodeMapRenderer(context, true);
                break;
            case "com.talnodex.sales.baidu.all":
                engine = new BaiduMapRenderer(context);
                break;
            case "com.talnodex.sales.google.all":
                engine = new GoogleMapView(context);
                break;
            default:
                engine = new GaodeMapRenderer(context);
                break;
        }
        return engine;
    }
}
