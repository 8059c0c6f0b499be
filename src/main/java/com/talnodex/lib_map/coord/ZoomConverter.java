/*
 * Maps each provider's zoom level onto a common standard scale and back, with Baidu's scale
 * serving as the standard itself. Each provider has a pair of linear shifts that are exact
 * inverses of each other apart from float rounding.
 */
package com.talnodex.lib_map.coord;

/**
 * 地图缩放等级转换类
 */
public class ZoomConverter {
    /**
     * 将地图缩放等级转换为标准地图缩放等级。
     *
     * @param zoom    地图缩放等级
     * @param mapType 地图类型
     * @return 标准地图缩放等级
     */
    public static float toStandardZoom(float zoom, MapType mapType) {
        float standardZoom;
        switch (mapType) {
            case GAODE:
                standardZoom = gaodeToStandardZoom(zoom);
                break;
            case BAIDU:
                standardZoom = baiduToStandardZoom(zoom);
                break;
            case GOOGLE:
                standardZoom = googleToStandardZoom(zoom);
                break;
            default:
                // Each current constant has a case. A null mapType never gets here, because
                // switching on a null enum throws NullPointerException first.
                throw new IllegalArgumentException("unknown map type");
        }
        return standardZoom;
    }

    /**
     * 将标准地图缩放等级转换为指定地图缩放等级。
     *
     * @param zoom    标准地图缩放等级
     * @param mapType 目标地图类型
     * @return 指定地图缩放等级
     */
    public static float fromStandardZoom(float zoom, MapType mapType) {
        float resultZoom;
        switch (mapType) {
            case GAODE:
                resultZoom = standardToGaodeZoom(zoom);
                break;
            case BAIDU:
                resultZoom = standardToBaiduZoom(zoom);
                break;
            case GOOGLE:
                resultZoom = standardToGoogleZoom(zoom);
                break;
            default:
                throw new IllegalArgumentException("unknown map type");
        }
        return resultZoom;
    }

    private static float gaodeToStandardZoom(float zoom) {
        // Adds 5 - 3.857981 = 1.142019, so Gaode zoom 10 maps to standard 11.142019.
        return 5.0F + zoom - 3.857981F;
    }

    private static float standardToGaodeZoom(float zoom) {
        // Inverse of the above: standard 11.142019 goes back to Gaode 10.
        return zoom - 5.0F + 3.857981F;
    }

    private static float baiduToStandardZoom(float zoom) {
        // Identity, because Baidu's zoom is the standard scale.
        return zoom;
    }

    private static float standardToBaiduZoom(float zoom) {
        return zoom;
    }

    private static float googleToStandardZoom(float zoom) {
        // Google zoom 15 becomes standard 16.7; standardToGoogleZoom takes the 1.7 back off.
        return 1.7F + zoom;
    }

    private static float standardToGoogleZoom(float zoom) {
        return zoom - 1.7F;
    }
}
