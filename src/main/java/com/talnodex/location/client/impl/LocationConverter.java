/*
 * Static helpers that turn map-library Address and Poi objects into the app's Location and
 * PointInfo types, and a Location back into a MapPoint. toLocation fills every coordinate field
 * from a copy made for the GAODE coordinate type, while the location type and satellite count come
 * from the address's own point.
 */
package com.talnodex.location.client.impl;

import com.talnodex.attendance.helper.LocationTypeHelper;
import com.talnodex.dao.PointInfo;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.location.entity.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationConverter {

    public static Location toLocation(Address address) {
        // Coordinates are read from a copy made for the GAODE coordinate type, so latitude,
        // longitude and pointX/pointY below all share that copy's values.
        MapPoint mapPoint = address.getMapPoint().copy(MapType.GAODE.getCoordinateType());
        Location location = new Location();
        location.setLatitude(mapPoint.getLatitude());
        location.setLongitude(mapPoint.getLongitude());
        location.setProvince(address.getProvince());
        location.setCity(address.getCity());
        location.setDistrict(address.getDistrict());
        location.setPoiName(address.getName());
        // Scaled by 100000 and truncated toward zero, e.g. latitude 39.908127 becomes 3990812.
        int pointx = (int) (mapPoint.getLongitude() * 1e5);
        location.setPointX(pointx);
        int pointy = (int) (mapPoint.getLatitude() * 1e5);
        location.setPointY(pointy);
        location.setAddress(address.getFormattedAddress());
        //设置定位类型
        location.setLocationType(LocationTypeHelper.toLocationCode(address.getMapPoint().getLocaleType()));
        //设置卫星数量
        location.setSatelliteCount(address.getMapPoint().getSatelliteCount());
        return location;
    }

    public static MapPoint toMapPoint(Location location) {
        // Tags the stored coordinates with the GOOGLE coordinate type as they are; this method
        // does no conversion.
        return new MapPoint(location.getLatitude(), location.getLongitude(), MapType.GOOGLE.getCoordinateType());
    }

    public static List<PointInfo> toPointInfos(List<Poi> pois) {
        List<PointInfo> pointInfoList = new ArrayList<PointInfo>();
        // A null list yields an empty list rather than null.
        if (pois != null) {
            for (Poi poi : pois) {
                pointInfoList.add(toPointInfo(poi));
            }
        }
        return pointInfoList;
    }

    private static PointInfo toPointInfo(Poi poi) {
        PointInfo pointInfo = new PointInfo();
        pointInfo.setAddress(poi.getAddress());
        pointInfo.setLongitude(poi.getLongitude());
        pointInfo.setLatitude(poi.getLatitude());
        pointInfo.setPoiName(poi.getName());
        pointInfo.setDistance(poi.getDistance());
        pointInfo.setLocationType(poi.getLocationType());
        return pointInfo;
    }
}
