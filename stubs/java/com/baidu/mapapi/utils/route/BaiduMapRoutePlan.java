// Stand-in for the Baidu Map SDK (com.baidu.mapapi.utils.route.BaiduMapRoutePlan), written from its callers: hands the
// route to an installed Baidu Map app through its public URI scheme.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapRoutePlan {
    private BaiduMapRoutePlan() {
    }

    /** false when no app handles the request. */
    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=transit");
        append(uri, "origin", option.startPoint, option.startName);
        append(uri, "destination", option.endPoint, option.endName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    private static void append(StringBuilder uri, String key, com.baidu.mapapi.model.LatLng point, String name) {
        if (point != null) {
            uri.append('&').append(key).append("=latlng:").append(point.latitude).append(',').append(point.longitude)
                    .append("|name:").append(name == null ? "" : Uri.encode(name));
        } else if (name != null) {
            uri.append('&').append(key).append('=').append(Uri.encode(name));
        }
    }
}
