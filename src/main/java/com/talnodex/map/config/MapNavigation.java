/*
 * Static helpers that hand a route between a start and a destination coordinate to an external map
 * app, and that read and write the user's chosen map type. Baidu goes through its route SDK; Gaode
 * and Google go through view intents. The map type is kept in UserInfo as one of three
 * package-like strings. getStoredMapType and setStoredMapType convert between those strings and
 * MapType, and toggleMapType uses both to keep the stored choice in line with whether the Google
 * client is in use.
 */
package com.talnodex.map.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.talnodex.data.UserInfo;
import com.talnodex.locate.LocationDebugConfig;

public class MapNavigation {

    /**
     * 打开百度公交路线
     */
    public static void openBaiduTransitRoute(Context context, double sLat, double sLon, double dLat, double dLon) {

        LatLng startLatLng = new LatLng(sLat, sLon);

        LatLng endLatLng = new LatLng(dLat, dLon);

        RouteParaOption routeParaOption = new RouteParaOption()

                .startPoint(startLatLng).endPoint(endLatLng);

        // Any exception from opening the transit route is printed and swallowed, so the caller
        // gets no sign of failure.
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(routeParaOption, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开高德路线
     */
    public static void openGaodeRoute(Context context, double sLat, double sLon, double dLat, double dLon) {
        Intent gaoDeIntent = new Intent(Intent.ACTION_VIEW);
        // Coordinates become slat/slon and dlat/dlon query parameters. For example, a start of
        // 30.5, 114.3 gives "&slat=30.5&slon=114.3".
        String sad = "&slat=" + sLat + "&slon=" + sLon;
        String dad = "&dlat=" + dLat + "&dlon=" + dLon;
        String data = "androidamap://route?sourceApplication=示例应用" + sad + dad + "&dev=0&m=0&t=1";
        gaoDeIntent.setData(Uri.parse(data));
        gaoDeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets this intent start from a context that is not an Activity.
        gaoDeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because the intent is limited to this one package, startActivity throws
        // ActivityNotFoundException when that app is missing, and the catch below absorbs it.
        gaoDeIntent.setPackage("com.autonavi.minimap");
        try {
            context.startActivity(gaoDeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开谷歌路线
     */
    public static void openGoogleRoute(Context context, double sLat, double sLon, double dLat, double dLon) {
        String url = "http://maps.google.com/maps?saddr=" + sLat + ","
                + sLon + "&daddr=" + dLat + "," + dLon;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the Maps activity makes the URL open in that app rather than a browser. If the
        // app is absent, the exception is caught and printed.
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the Google client active, a stored Baidu or Gaode choice is replaced by Google. Without
     * it, a stored Google choice falls back to Gaode. Every other combination leaves the stored
     * value as it is.
     */
    public static void toggleMapType() {
        if (LocationDebugConfig.useGoogleClient()) {
            if (getStoredMapType() == com.talnodex.lib_map.coord.MapType.BAIDU
                    || getStoredMapType() == com.talnodex.lib_map.coord.MapType.GAODE) {
                setStoredMapType(com.talnodex.lib_map.coord.MapType.GOOGLE);
            }
        } else if (getStoredMapType() == com.talnodex.lib_map.coord.MapType.GOOGLE) {
            setStoredMapType(com.talnodex.lib_map.coord.MapType.GAODE);
        }
    }

    public static com.talnodex.lib_map.coord.MapType getStoredMapType() {
        // Gaode is the default. Any unrecognised string, null included, maps to GAODE, because
        // equals is called on the constant strings.
        com.talnodex.lib_map.coord.MapType mapType = com.talnodex.lib_map.coord.MapType.GAODE;
        String mapTypeStr = UserInfo.getUserInfo().getMapType();
        if ("com.talnodex.sales.gaode".equals(mapTypeStr)) {
            mapType = com.talnodex.lib_map.coord.MapType.GAODE;
        } else if ("com.talnodex.sales.baidu.all".equals(mapTypeStr)) {
            mapType = com.talnodex.lib_map.coord.MapType.BAIDU;
        } else if ("com.talnodex.sales.google.all".equals(mapTypeStr)) {
            mapType = com.talnodex.lib_map.coord.MapType.GOOGLE;
        }
        return mapType;
    }

    public static void setStoredMapType(com.talnodex.lib_map.coord.MapType mapType) {
        String mapTypeStr = "com.talnodex.sales.gaode";
        // A MapType without a case keeps the Gaode string. For GAODE, BAIDU and GOOGLE, the string
        // written here is the one getStoredMapType maps back to the same type.
        switch (mapType) {
            case GAODE:
                mapTypeStr = "com.talnodex.sales.gaode";
                break;
            case BAIDU:
                mapTypeStr = "com.talnodex.sales.baidu.all";
                break;
            case GOOGLE:
                mapTypeStr = "com.talnodex.sales.google.all";
                break;
        }
        UserInfo.getUserInfo().setMapType(mapTypeStr);
    }

    public static void setMapVisibility(View mapVisibilityIcon) {
        if (mapVisibilityIcon != null) {
            // The icon is hidden exactly when the Google client is in use, the same condition
            // under which toggleMapType forces Google.
            if (LocationDebugConfig.useGoogleClient()) {
                mapVisibilityIcon.setVisibility(View.GONE);
            } else {
                mapVisibilityIcon.setVisibility(View.VISIBLE);
            }
        }
    }

}
