/*
 * Connects a trajectory map screen to a TrajectoryDataSource, a TrajectoryRepository over an
 * ElectricalFenseManager. loadTrajectory fetches one day's trajectory on a cached-pool thread and
 * reports it to the TrajectoryView. The timeline methods turn timeline entries into map markers by
 * delegating to the repository, which resolves them against the last trajectory it stored.
 * drawFences reads an employee's geofences and draws each as a circle or a polygon, while
 * loadCustomerFences either shows customers or clears the drawn fences.
 */
package com.talnodex.report.module.location.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.db.repository.ElectricalFenseManager;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo.FenceInfo.AreaCoordinates;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails.TimelineBean;
import com.talnodex.report.module.location.repository.TrajectoryRepository;
import com.talnodex.util.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrajectoryPresenter {
    private Gson gson;
    private TrajectoryDataSource repository;
    /**
     * Employee whose customers loadCustomerFences asks for; drawFences takes its own code as an
     * argument instead.
     */
    private String employeeCode;
    private TrajectoryView view;


    public TrajectoryPresenter(String employeeCode, TrajectoryView view) {
        this.employeeCode = employeeCode;
        this.view = view;
        repository = new TrajectoryRepository(new ElectricalFenseManager());
        gson = GsonUtils.getGson();
    }

    /**
     * Passing no date makes the fetch use today's date.
     */
    public void loadTrajectory(String code) {
        loadTrajectory(code, null);
    }

    public void loadTrajectory(final String code, final String date) {
        view.showLoading3();

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty date falls back to the current date formatted as yyyy-MM-dd in
                // the default time zone. Any other date is passed through unchanged.
                String dateToQuery;
                if (TextUtils.isEmpty(date)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    dateToQuery = dateFormat.format(Calendar.getInstance().getTime());
                } else {
                    dateToQuery = date;
                }
                EmpTrajectoryDetails trajectory = repository.fetchTrajectory(code, dateToQuery);
                // Loading is hidden before the null check, so it ends even when the fetch fails or
                // a newer request supersedes it. In that case the view gets no trajectory
                // callback, and all of these calls run on the pool thread.
                view.hideLoading3();
                if (trajectory != null) {
                    view.showTrajectory(trajectory);
                }
            }
        });


    }

    /**
     * acceptNull selects the location: true uses the entry's last location and false its main
     * point. Returns null when that id does not resolve in the stored trajectory.
     */
    @Nullable
    public MapMarker getTimelinePoint(TimelineBean bean, boolean acceptNull) {
        return repository.getTimelinePoint(bean, acceptNull);
    }

    /**
     * Builds one marker for each point id of the entry that resolves. Unresolved ids are dropped,
     * so the list can be shorter than the id list.
     */
    public List<MapMarker> getTimelinePoints(TimelineBean bean) {
        return repository.getTimelinePoints(bean);
    }

    /**
     * Coordinates arrive as strings and are read as WGS84.
     */
    private MapPoint toMapPoint(AreaCoordinates coordinates) {
        return new MapPoint(FormatUtils.parseDoubleSafe(coordinates.getLat()), FormatUtils.parseDoubleSafe(coordinates.getLon()), CoordinateType.WGS84);
    }

    public void loadCustomerFences(boolean show) {
        if (show) {
            List<CustomerModel> customers = repository.getCustomers(employeeCode);
            view.showCustomers(customers);
        } else {
            view.clearFences();
        }
    }

    /**
     * Reads fences synchronously on the calling thread and skips null entries.
     */
    public void drawFences(String employeeCode) {
        List<GeoFence> fences = repository.getFences(employeeCode, gson);

        for (GeoFence fence : fences) {
            if (fence == null) {
                continue;
            }
            // Type "0" is a circle centred on its circle coordinates with the parsed radius, and
            // it is skipped when it has no centre. Any other type is drawn as a polygon through
            // its coordinate list in order.
            if (fence.getType().equals("0")) {//圆形
                AreaCoordinates coordinates = fence.getCircle();
                if (coordinates != null) {
                    view.drawCircleFence(toMapPoint(coordinates), FormatUtils.parseDoubleSafe(fence.getRadius()));
                }
            } else {
                List<MapPoint> coordinateList = new ArrayList<>();
                for (AreaCoordinates coordinates : fence.getPolygon()) {
                    MapPoint point = toMapPoint(coordinates);
                    coordinateList.add(point);
                }
                view.drawPolygonFence(coordinateList);
            }
        }
    }

    public interface TrajectoryView {
        void showLoading3();

        void hideLoading3();

        void showMessage(String msg);

        void showTrajectory(EmpTrajectoryDetails trajectoryDetails);

        void drawCircleFence(MapPoint coordinate, double radius);
        void drawPolygonFence(List<MapPoint> coordinates);
        void showCustomers(List<CustomerModel> customers);
        void clearFences();
    }
    public interface TrajectoryMapListener {
        void showPoint(EmpTrajectoryDetails trajectory, double x, double y);
        void showError(String message);
    }

    public interface TrajectoryDataSource {

        EmpTrajectoryDetails fetchTrajectory(String code, String date);

        MapMarker getTimelinePoint(TimelineBean bean, boolean acceptNull);

        List<MapMarker> getTimelinePoints(EmpTrajectoryDetails.TimelineBean bean);
        List<GeoFence> getFences(String code, Gson gson);

        List<CustomerModel> getCustomers(String employeeCode);
    }

}
