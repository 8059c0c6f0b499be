/*
 * Static conversions between app points and options and the map library's points, markers and
 * polylines. Every point built here is tagged with the Google coordinate type, and points coming
 * back from the library are copied into that type first. Marker icons are chosen in order: the
 * point's bitmap, then its decoded bitmap resource, then an icon from its view resource. Null
 * lists and arrays give empty lists.
 */
package com.talnodex.map.c.baidu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.overlay.MapPolyline;
import com.talnodex.lib_map.io.BitmapDescriptorFactory2;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;

import java.util.ArrayList;
import java.util.List;

public class MapDataConverter {
    /**
     * Uses only the camera's target position and drops the rest of the camera state.
     */
    public static MapPoint2 fromCameraPosition(CameraPosition mapPoint) {
        MapPoint position = mapPoint.getPosition();
        return fromMapPoint(position);
    }

    public static MapPoint toMapPoint(MapPoint2 focusPoint) {
        return new MapPoint(focusPoint.getLatitude(), focusPoint.getLongitude(), MapType.GOOGLE.getCoordinateType());
    }

    public static List<MapPoint> toMapPoints(List<MapPoint2> points) {
        List<MapPoint> mapPoints = new ArrayList<>();
        if (points != null) {
            for (MapPoint2 focusPoint : points) {
                mapPoints.add(toMapPoint(focusPoint));
            }
        }
        return mapPoints;
    }

    /**
     * The constructor receives the point's bitmap, which may be null, but setIcon below replaces
     * it with the resolved icon. The anchors come from the point's float X and Y.
     */
    public static MapMarker toMarker(MapPoint2 point) {
        MapPoint mapPoint = toMapPoint(point);
        MapMarker marker = new MapMarker(mapPoint, point.getBitmap());
        marker.setAnchorX(point.getFloatX());
        marker.setAnchorY(point.getFloatY());
        Bitmap bitmap = point.getBitmap();
        // decodeResource gives null when the resource cannot be decoded, and that null makes the
        // next line fall back to the view resource.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(SOSApplication.getAppContext().getResources(), point.getBitmapRes());
        }
        marker.setIcon(bitmap == null ? BitmapDescriptorFactory2.createIconFromResource(point.getResView()) : bitmap);
        marker.setTitle(point.getTitle());
        marker.setContent(point.getSubTitle());
        marker.setTag(point.getTag());
        return marker;
    }

    /**
     * Maps option fields by position: zoom level becomes colour, radius becomes width and
     * visibility becomes dotted. The cast truncates the width, so a radius of 4.9 gives a width of
     * 4.
     */
    public static MapPolyline toPolylineOptions(MapDisplayOptions option) {
        return new MapPolyline()
                .points(toMapPoints(option.getPoints()))
                .color(option.getZoomLevel())
                .width((int) option.getRadius())
                .dotted(option.isVisible());
    }

    public static List<MapPolyline> toPolylineOptionsList(MapDisplayOptions[] options) {
        List<MapPolyline> polylineOptions = new ArrayList<>();
        if (options != null) {
            for (MapDisplayOptions option : options) {
                polylineOptions.add(toPolylineOptions(option));
            }
        }
        return polylineOptions;
    }

    /**
     * Only latitude and longitude are set on the new MapPoint2, so all its other fields stay at
     * their defaults.
     */
    public static MapPoint2 fromMapPoint(MapPoint position) {
        MapPoint converted = position.copy(MapType.GOOGLE.getCoordinateType());
        MapPoint2 p = new MapPoint2<>();
        p.setLatitude(converted.getLatitude());
        p.setLongitude(converted.getLongitude());
        return p;
    }

    /**
     * Updates an existing marker in place with the same resolution as toMarker, and does nothing
     * if either argument is null. The first setIcon is overwritten by the second, so the resolved
     * icon wins.
     */
    public static void applyMarkerData(MapMarker marker1, MapPoint2 point2) {
        if (marker1 != null && point2 != null) {
            marker1.setMapPoint(toMapPoint(point2));
            marker1.setIcon(point2.getBitmap());
            marker1.setAnchorX(point2.getFloatX());
            marker1.setAnchorY(point2.getFloatY());
            Bitmap bitmap = point2.getBitmap();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(SOSApplication.getAppContext().getResources(), point2.getBitmapRes());
            }
            marker1.setIcon(bitmap == null ? BitmapDescriptorFactory2.createIconFromResource(point2.getResView()) : bitmap);
            marker1.setTitle(point2.getTitle());
            marker1.setContent(point2.getSubTitle());
            marker1.setTag(point2.getTag());
        }
    }
}
