/*
 * Turns a visit record and customer into map markers and points for the report map view. Every
 * redraw request, whether reload, locate or a map type change, runs showRoute, which needs start
 * and end info that both carry POI data and otherwise draws nothing. Zoom requests go straight
 * back to the view. A map type change also updates the locator and the stored preference before
 * redrawing.
 */
package com.talnodex.visit.locationreport;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.dao.PointInfo;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.io.GeoUtils;
import com.talnodex.lib_map.io.MapConverter;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import java.util.ArrayList;
import java.util.List;

public class VisitLocationReportPresenter extends BasePresenter<VisitMapContracts.MapDataView> implements VisitMapContracts.MapControl {
    private MapLocator mapHelper;
    private Context context;
    private ScheduleVisitRecord visitRecord;
    private CustomerDetail customerDetail;

    public VisitLocationReportPresenter(Context context, VisitMapContracts.MapDataView view, ScheduleVisitRecord visitRecord,
                                        CustomerDetail customerDetail, MapType mapType) {
        attachView(view);
        this.context = context;
        this.visitRecord = visitRecord;
        this.customerDetail = customerDetail;
        // The locator uses the application context and the initial map type, and changeMapType
        // keeps its type in step.
        mapHelper = new MapLocator(SOSApplication.getAppContext(), mapType);
    }

    @Override
    public void reloadMap() {
        showRoute(visitRecord, customerDetail);
    }

    @Override
    public void changeMapType(MapType newType) {
        mapHelper.setMapType(newType);
        MapNavigation.setStoredMapType(newType);
        showRoute(visitRecord, customerDetail);
    }

    @Override
    public void locate() {
        // Locating recentres on the visit's points by redrawing them, not on the device position.
        showRoute(visitRecord, customerDetail);
    }

    @Override
    public void zoomOut() {
        getView().zoomOutMap();
    }

    @Override
    public void zoomIn() {
        getView().zoomInMap();
    }

    private void showRoute(ScheduleVisitRecord visitRecord, CustomerDetail customerDetail) {
        // Returns without calling the view when the record, either side's info or either POI is
        // missing, so the map keeps whatever it showed before.
        if (visitRecord == null) {
            return;
        }

        if (visitRecord.getStartInfo() == null || visitRecord.getEndInfo() == null) {
            return;
        }

        if (visitRecord.getStartInfo().getPoiInfo() == null || visitRecord.getEndInfo().getPoiInfo() == null) {
            return;
        }

        List<MapPoint> points = new ArrayList<>();
        List<MapMarker> markers = new ArrayList<>();

        PointInfo startPointInfo = visitRecord.getStartInfo().getPoiInfo();
        PointInfo finishPointInfo = visitRecord.getEndInfo().getPoiInfo();

        // Both positions are tagged as WGS84 coordinates.
        MapPoint startPoint = new MapPoint(startPointInfo.getLatitude(), startPointInfo.getLongitude(), CoordinateType.WGS84);
        MapPoint finishPoint = new MapPoint(finishPointInfo.getLatitude(), finishPointInfo.getLongitude(), CoordinateType.WGS84);

        if (isValidPoint(startPoint) && isValidPoint(finishPoint)) {
            // When both points are valid and GeoUtils.distance between them is more than 10, the
            // start marker and then the end marker are added. Otherwise only the end marker is
            // added, so near-identical positions show a single marker. E.g. a distance of 5 gives
            // one end marker, and 50 gives both.
            if (GeoUtils.distance(startPoint, finishPoint) > 10) {
                markers.add(MapConverter.toMarker(context, startPoint, R.drawable.form_map_start));
                points.add(startPoint);
                markers.add(MapConverter.toMarker(context, finishPoint, R.drawable.form_map_end));
                points.add(finishPoint);
            } else {
                markers.add(MapConverter.toMarker(context, finishPoint, R.drawable.form_map_end));
                points.add(finishPoint);
            }
        } else {
            // With at most one valid point, each valid one gets its own marker and no distance
            // check is made.
            if (isValidPoint(startPoint)) {
                markers.add(MapConverter.toMarker(context, startPoint, R.drawable.form_map_start));
                points.add(startPoint);
            }
            if (isValidPoint(finishPoint)) {
                markers.add(MapConverter.toMarker(context, finishPoint, R.drawable.form_map_end));
                points.add(finishPoint);
            }
        }

        // A valid customer position adds a third marker and is included in the zoom span.
        if (customerDetail != null) {
            MapPoint customerPoint = new MapPoint(customerDetail.getLatitude(), customerDetail.getLongitude(), CoordinateType.WGS84);
            if (isValidPoint(customerPoint)) {
                markers.add(MapConverter.toMarker(context, customerPoint, R.drawable.location_poi_loc_red));
                points.add(customerPoint);
            }
        }

        getView().showMapData(markers, points);
    }

    private boolean isValidPoint(MapPoint point) {
        // A point counts as unset only when both coordinates are exactly 0; e.g. (0, 12.5) is
        // still valid.
        return point != null && (point.getLongitude() != 0 || point.getLatitude() != 0);
    }
}
