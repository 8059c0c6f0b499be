/*
 * Picks the map-type icon resource and the effective MapType for display, and both follow the same
 * rule. With the Google client in use the answer is Google. Otherwise the stored UserInfo string
 * is used, and a stored Google choice is shown as Gaode. parseMapType turns a stored string into a
 * MapType, and getMapIconRes maps a MapType to its drawable.
 */
package com.talnodex.map.config;

import com.talnodex.data.UserInfo;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.mgm.jdy.R;

public class MapTypes {

    public static int getMapIconRes() {
        int mapIcon;
        if (LocationDebugConfig.useGoogleClient()) {
            mapIcon = R.drawable.map_type_google_s;
        } else {
            String mapType = UserInfo.getUserInfo().getMapType();
            //谷歌地图类型统一显示为高德地图
            mapType = (mapType.equals("com.talnodex.sales.google.all") ? "com.talnodex.sales.gaode" : mapType);
            mapIcon = getMapIconRes(mapType);
        }
        return mapIcon;
    }

    public static int getMapIconRes(String mapType) {
        return getMapIconRes(parseMapType(mapType));
    }

    public static int getMapIconRes(MapType mapType) {
        int mapIcon;
        // default shares the GAODE branch, so any other enum value gets the Gaode icon. A null
        // mapType throws at the switch.
        switch (mapType) {
            case BAIDU:
                mapIcon = R.drawable.map_type_baidu_s;
                break;
            case GOOGLE:
                mapIcon = R.drawable.map_type_google_s;
                break;
            default:
            case GAODE:
                mapIcon = R.drawable.map_type_gd_s;
                break;
        }
        return mapIcon;
    }

    public static MapType getCurrentMapType() {
        MapType mapType;
        if (LocationDebugConfig.useGoogleClient()) {
            mapType = MapType.GOOGLE;
        } else {
            String mapTypeName = UserInfo.getUserInfo().getMapType();
            //谷歌地图类型统一显示为高德地图
            mapTypeName = (mapTypeName.equals("com.talnodex.sales.google.all") ? "com.talnodex.sales.gaode" : mapTypeName);
            mapType = parseMapType(mapTypeName);
        }
        return mapType;
    }

    public static MapType parseMapType(String mapType) {
        // For example, "com.talnodex.sales.baidu.all" yields BAIDU, and any unknown string yields
        // GAODE. A null argument throws because equals is called on it.
        return mapType.equals("com.talnodex.sales.gaode") ? MapType.GAODE
                : mapType.equals("com.talnodex.sales.baidu.all") ? MapType.BAIDU
                : mapType.equals("com.talnodex.sales.google.all") ? MapType.GOOGLE : MapType.GAODE;
    }
}
