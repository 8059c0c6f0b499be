package com.talnodex.location;

/**
 * 地图页面：接收地图选择对话框选中的地图。
 */
public interface CustomerMapView {
    /**
     * @param mapKey 选中地图的标识，如"com.talnodex.sales.gaode"
     */
    void onMapSelected(String mapKey);
}
