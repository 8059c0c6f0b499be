/*
 * Fetches an employee's trajectory for a day, keeps the latest result, and resolves timeline
 * entries against its location list to build map markers. fetchTrajectory stores the trajectory
 * and indexes its locations by id in locationsById. The marker methods look locations up there,
 * and on a miss they fall back to a linear scan of the stored trajectory and cache any hit. A
 * request counter lets only the most recently started fetch replace the stored state, and fences
 * come from the ElectricalFenseManager given to the constructor.
 */
package com.talnodex.report.module.location.repository;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.db.repository.ElectricalFenseManager;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.report.trajectory.TrajectoryApi;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails.TimelineBean;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter.TrajectoryDataSource;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrajectoryRepository implements TrajectoryDataSource {

    public TrajectoryApi api = new TrajectoryApi();

    /**
     * Last trajectory accepted by fetchTrajectory. It is written under this object's lock and read
     * by the lookup fallback.
     */
    public EmpTrajectoryDetails trajectory;

    /**
     * Maps location ids to entries. Entries are only added or overwritten, so ids from an earlier
     * trajectory stay until a new one reuses them.
     */
    public Map<String, EmpTrajectoryDetails.LocationListBean> locationsById;

    private ElectricalFenseManager dbHelper;

    /**
     * Ticket of the most recently started fetch, read and changed only while this object's lock is
     * held.
     */
    private int latestRequest;

    public TrajectoryRepository(ElectricalFenseManager dbHelper) {
        this.dbHelper = dbHelper;
        this.locationsById = new HashMap<>();
    }

    @Override
    public EmpTrajectoryDetails fetchTrajectory(String code, String date) {
        // Returns null when the HTTP call fails, the body is null, the API reports failure, or a
        // newer fetch has started. In those cases trajectory and the index keep their previous contents.
        int request;
        // Taking a ticket before the network call orders overlapping fetches. If fetch A gets 1
        // and fetch B then gets 2, A's response is discarded even when it arrives after B's.
        synchronized (this) {
            request = ++latestRequest;
        }
        HttpResult<EmpTrajectoryDetails> result = api.getTrajectoryDetails(code, date);
        if (result.isSuccess()) {
            ApiResponse<EmpTrajectoryDetails> response = result.data;
            if (response != null && response.isSuccess()) {
                // The ticket check, the store and the indexing share one lock with
                // findLocationById, so a lookup cannot run between the store and the indexing.
                synchronized (this) {
                    if (request != latestRequest) {
                        return null;
                    }
                    trajectory = response.getConvertedData();
                    convertCoordinates();
                    indexLocations();
                    return trajectory;
                }
            }
        }
        return null;
    }


    private void convertCoordinates() {
        List<EmpTrajectoryDetails.LocationListBean> locationList = trajectory.getLocationList();
        for (EmpTrajectoryDetails.LocationListBean bean : locationList) {
            if (bean.hasLocation()) {
                bean.setLat(bean.getLat());
                bean.setLon(bean.getLon());
            }
        }
    }

    /**
     * When ids repeat, the last entry in list order wins.
     */
    private void indexLocations() {
        List<EmpTrajectoryDetails.LocationListBean> locationList = trajectory.getLocationList();
        for (EmpTrajectoryDetails.LocationListBean bean : locationList) {
            locationsById.put(bean.getId(), bean);
        }

    }

    @Override
    @Nullable
    public MapMarker getTimelinePoint(TimelineBean bean, boolean acceptNull) {
        EmpTrajectoryDetails.LocationListBean location;
        if (acceptNull) {
            location = findLastLocation(bean);
        } else {
            location = findMainLocation(bean);
        }

        if (location == null) {
            return null;
        } else {
            return buildMarker(bean, location);
        }
    }

    private EmpTrajectoryDetails.LocationListBean findLastLocation(TimelineBean bean) {
        String lastLocation = bean.getLastLocation();
        return findLocationById(lastLocation);
    }

    private MapMarker buildMarker(TimelineBean bean, EmpTrajectoryDetails.LocationListBean location) {
        MapMarker marker = new MapMarker();
        MapPoint mapPoint = new MapPoint(FormatUtils.parseDoubleSafe(location.getLat()), FormatUtils.parseDoubleSafe(location.getLon()), CoordinateType.WGS84);
        marker.setMapPoint(mapPoint);
        // The title combines the entry title and its time span: title Visit with times 09:00 and
        // 10:30 gives Visit(09:00-10:30). The timeline entry itself is kept as the marker tag.
        marker.setTitle(bean.getTitle() + "(" + bean.getBeginTime() + "-" + bean.getEndTime() + ")");
        marker.setContent(location.getLocationDesc());
        marker.setTag(bean);
        return marker;
    }

    @Override
    public List<MapMarker> getTimelinePoints(EmpTrajectoryDetails.TimelineBean bean) {
        List<EmpTrajectoryDetails.LocationListBean> points = findPointsOf(bean);
        List<MapMarker> markers = new ArrayList<>();
        for (EmpTrajectoryDetails.LocationListBean location : points) {
            MapMarker mapMarker = buildMarker(bean, location);
            markers.add(mapMarker);
        }
        return markers;
    }

    /**
     * Ids that do not resolve are skipped, and the rest keep the order of the id list.
     */
    private List<EmpTrajectoryDetails.LocationListBean> findPointsOf(EmpTrajectoryDetails.TimelineBean bean) {
        List<String> ids = bean.getPointIdList();
        List<EmpTrajectoryDetails.LocationListBean> points = new ArrayList<>();
        for (String id : ids) {
            EmpTrajectoryDetails.LocationListBean location = findLocationById(id);
            if (location != null) {
                points.add(location);
            }
        }
        return points;
    }

    @Override
    public List<GeoFence> getFences(String code, Gson gson) {
        // Fences are read straight from the fence manager by employee code.
        return dbHelper.findByEmployeeCode(code);
    }

    @Override
    public List<CustomerModel> getCustomers(String employeeCode) {
        return null;
    }


    private EmpTrajectoryDetails.LocationListBean findMainLocation(TimelineBean bean) {
        String id = bean.getMainPoint();
        return findLocationById(id);
    }

    /**
     * Checks the index first, then scans the stored trajectory and caches any hit, so the next
     * lookup of that id comes from the map. A miss is not cached and returns null.
     */
    private synchronized EmpTrajectoryDetails.LocationListBean findLocationById(String id) {
        EmpTrajectoryDetails.LocationListBean bean = locationsById.get(id);
        if (bean == null) {
            bean = searchLocationById(id);
            if (bean != null) {
                locationsById.put(id, bean);
            }
        }
        return bean;
    }

    private EmpTrajectoryDetails.LocationListBean searchLocationById(String id) {
        // Until a trajectory is stored, every lookup misses.
        if (trajectory != null) {
            List<EmpTrajectoryDetails.LocationListBean> locationList = trajectory.getLocationList();
            for (EmpTrajectoryDetails.LocationListBean bean : locationList) {
                if (bean.getId().equals(id)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
