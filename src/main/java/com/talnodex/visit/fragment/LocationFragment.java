/*
 * Shows the trajectory points recorded on the selected day after a visit began, and lets the user
 * pick one to return. newInstance stores the visit start time and day in the arguments. showPoint
 * receives the trajectory details and the visit coordinates, saves the details into the same
 * arguments and builds the list, so onCreateView can rebuild it from them when the view is created
 * again. setupAdapter reverses a copy of the points and drops those that start no later than the
 * visit start minute. Tapping a row rewrites that point's time to epoch milliseconds, posts the
 * point on the default EventBus and finishes the host activity.
 */
package com.talnodex.visit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 位置列表，点击条目后发送所选位置并关闭页面
 */
public class LocationFragment extends BaseFragment implements TrajectoryPresenter.TrajectoryMapListener {

    /**
     * listview
     */
    private ListView listView;
    /**
     * listview的adapter
     */
    private LocationAdapter adapter;

    /**
     * 传参获取的轨迹数据
     */
    private EmpTrajectoryDetails details;
    /**
     * rootview
     */
    private View rootView;

    /**
     * Shared by the filter and the click handler: it parses the day joined with an HH:mm time, and
     * it also truncates the visit start to whole minutes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TextView noDataView;
    /**
     * Visit point coordinates from showPoint; while either is 0 or negative, no row shows a
     * distance.
     */
    private double LNG;
    private double LAT;
    /**
     * Visit start in epoch milliseconds, read from the arguments; it stays 0 if the key is
     * missing.
     */
    private long visitStartTime = 0;
    /**
     * Day of the trajectory in yyyy-MM-dd form; each HH:mm time in a row is joined to it before
     * parsing.
     */
    private String selectDate;

    public static LocationFragment newInstance(long visitStartTime, String selectedDate) {
        Bundle args = new Bundle();
        args.putLong("visit_start_time", visitStartTime);
        args.putString("select_date", selectedDate);
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_location, null);

        listView = (ListView) rootView.findViewById(R.id.listview);
        noDataView = (TextView) rootView.findViewById(R.id.nodata_tv);

        if (getArguments() != null) {
            Bundle args = getArguments();
            // details is only present after showPoint has put it into the arguments, so on first
            // creation the list stays empty until showPoint runs.
            details = (EmpTrajectoryDetails) args.getSerializable("details");
            visitStartTime = args.getLong("visit_start_time");
            selectDate = args.getString("select_date");
        }

        if (details != null) setupAdapter();

        return rootView;
    }

    /**
     * 设置adapter
     */
    private void setupAdapter() {

        // showPoint can arrive before onCreateView has made the list; then nothing is built here,
        // and onCreateView builds it later from the saved arguments.
        if (listView != null) {
            ArrayList<EmpTrajectoryDetails.LocationListBean> locationList = details.getLocationList();
            // An empty or missing point list leaves the no-data text untouched; that text is only
            // shown when points exist but none pass the filter.
            if (!CollectionUtils.isEmpty(locationList)) {
                // A copy is reversed, so the list inside details keeps its original order.
                locationList = new ArrayList<>(locationList);
                Collections.reverse(locationList); // 反转列表顺序

                // The filter keeps the reversed order, and the adapter shows the rows in that
                // order.
                final ArrayList<EmpTrajectoryDetails.LocationListBean> selectedLocationList = filterAfterVisitStart(locationList);

                adapter = new LocationAdapter(attachedActivity, selectedLocationList, R.layout.fragment_location_visit_item);
                listView.setAdapter(adapter);

                if (CollectionUtils.isEmpty(selectedLocationList)) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 去掉拜访开始前的时间点位置
     */
    private ArrayList<EmpTrajectoryDetails.LocationListBean> filterAfterVisitStart(ArrayList<EmpTrajectoryDetails.LocationListBean> locationList) {
        ArrayList<EmpTrajectoryDetails.LocationListBean> selectedLocationList = new ArrayList<>();

        for (EmpTrajectoryDetails.LocationListBean locationListBean : locationList) {
            if (locationListBean == null) continue;

            // The time field holds a range such as 09:30-09:45; only the part before the first
            // dash is used as the point's start.
            String[] times = locationListBean.getTime().split("-");
            try {
                Date locationStartDate = dateFormat.parse(selectDate + " " + times[0]);
                // The visit start is formatted to minutes and parsed back, which drops the
                // seconds. With a visit starting at 09:30:45 the bound is 09:30, so the strict
                // comparison drops a point starting at 09:30 and keeps one starting at 09:31.
                Date visitStartDate = dateFormat.parse(dateFormat.format(visitStartTime));

                if (locationStartDate.getTime() > visitStartDate.getTime()) {
                    selectedLocationList.add(locationListBean);
                }
            } catch (ParseException e) {
                // A time that does not parse drops only that point; the loop goes on with the
                // rest.
                e.printStackTrace();
            }
        }
        return selectedLocationList;
    }

    private class LocationAdapter extends BaseListAdapter<EmpTrajectoryDetails.LocationListBean> {

        public LocationAdapter(Context context, List<EmpTrajectoryDetails.LocationListBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, final EmpTrajectoryDetails.LocationListBean bean) {

            // Every optional view is hidden first, so a row shows only what this bean sets.
            resetItemViews(helper);

            // The first row of the filtered list gets its own marker icon, and every later row
            // gets the other one.
            if (helper.getPosition() == 0) {
                helper.setImageResource(R.id.location_img, R.drawable.form_location_1);
            } else {
                helper.setImageResource(R.id.location_img, R.drawable.form_location_2);
            }

            setTextOrHide(helper, R.id.time, bean.getTime());

            // A status other than empty or 0 shows the location details; otherwise only the
            // exception description is shown.
            if (!"0".equals(bean.getLocationStatus()) && !TextUtils.isEmpty(bean.getLocationStatus())) {
                helper.setVisible(R.id.location_status_open, true);

                setTextOrHide(helper, R.id.locationDesc, bean.getLocationDesc());

                setTextOrHide(helper, R.id.batteryStatus, ResourceHelper.getString2(R.string.dianliang) + bean.getBatteryStatus() + "%");

                if ("1".equals(bean.getGpsStatus())) {
                    setTextOrHide(helper, R.id.gpsStatus, ResourceHelper.getString2(R.string.gps_on));
                } else {
                    setTextOrHide(helper, R.id.gpsStatus, ResourceHelper.getString2(R.string.gps_off));
                }

                // The fence text is shown only for status 0; any other value leaves it hidden by
                // the reset.
                if ("0".equals(bean.getInnerFenceStatus())) {
                    setTextOrHide(helper, R.id.fence, ResourceHelper.getString2(R.string.tiaochudianziweilan));
                }

                if ("1".equals(bean.getChangeDeviceStatus())) {
                    setTextOrHide(helper, R.id.changeDeviceDesc, bean.getChangeDeviceDesc());
                }

            } else {

                setTextOrHide(helper, R.id.exceptionDesc, bean.getExceptionDesc());
            }


            // 与目标点的距离（米）
            final String lat = bean.getLat();
            final String lon = bean.getLon();
            // No distance is computed until showPoint has supplied positive visit coordinates and
            // the point has both of its own values.
            if (LAT > 0 && LNG > 0 && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                LatLng locationPoint = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                LatLng visitPoint = new LatLng(LAT, LNG);
                float distance = AMapUtils.calculateLineDistance(visitPoint, locationPoint);

                String locationPlaceRange = CachedUserSetting.getInstance().getLocationPlaceRange();
                // The setting is parsed as an integer and compared with the distance in meters.
                // The label appears only when the point is strictly closer: with a range of 200,
                // 150.5 is shown and 200.0 is hidden.
                if (distance < Integer.parseInt(locationPlaceRange)) {
                    helper.setVisible(R.id.disdance, true);
                    setTextOrHide(helper, R.id.disdance, ResourceHelper.getString2(R.string.jukehu) + distance + ResourceHelper.getString2(R.string.mi));
                } else {
                    helper.setVisible(R.id.disdance, false);
                }
            } else {
                helper.setVisible(R.id.disdance, false);
            }

            helper.setOnClickListener2(R.id.location_visit_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Parsing reads only the leading yyyy-MM-dd HH:mm, so a range time gives
                        // the point's start minute on the selected day.
                        String dateTime = selectDate + " " + bean.getTime();
                        Date date = dateFormat.parse(dateTime);
                        long dateTimeMilliseconds = date.getTime();
                        // The bean itself is changed: its time now holds epoch milliseconds as
                        // text, and its HH:mm value is gone.
                        bean.setTime(String.valueOf(dateTimeMilliseconds));
                        EventBus.getDefault().post(bean);
                        // A successful pick closes the page. A parse failure leaves the page open
                        // and posts nothing.
                        if (!attachedActivity.isFinishing()) {
                            attachedActivity.finish();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void resetItemViews(ViewHolder helper) {
            helper.setVisible(R.id.time, false);
            helper.setVisible(R.id.exceptionDesc, false);
            helper.setVisible(R.id.location_status_open, false);
            helper.setVisible(R.id.locationDesc, false);
            helper.setVisible(R.id.batteryStatus, false);
            helper.setVisible(R.id.gpsStatus, false);
            helper.setVisible(R.id.fence, false);
            helper.setVisible(R.id.changeDeviceDesc, false);
        }

        private void setTextOrHide(ViewHolder helper, int viewId, String text) {
            if (TextUtils.isEmpty(text)) {
                helper.setVisible(viewId, false);
            } else {
                helper.setVisible(viewId, true);
                helper.setText2(viewId, text);
            }
        }
    }


    @Override
    public void showPoint(EmpTrajectoryDetails details, double LNG, double LAT) {
        this.LNG = LNG;
        this.LAT = LAT;

        this.details = details;
        Bundle args = new Bundle();
        args.putSerializable("details", details);
        // This needs the arguments set by newInstance. Saving details there lets onCreateView
        // rebuild the list after the view is recreated.
        getArguments().putAll(args);
        setupAdapter();
    }

    @Override
    public void showError(String message) {

    }

}
