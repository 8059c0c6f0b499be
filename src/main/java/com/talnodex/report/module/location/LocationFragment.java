/*
 * Lists the location points of an employee trajectory in the reverse of the order held by its
 * EmpTrajectoryDetails. The details arrive either as the "details" argument read in onCreateView
 * or through the presenter callback showPoint, which also writes them back into the arguments so
 * that a later view creation can rebuild the list. Each rebuild copies and reverses the points and
 * hands them to a new inner adapter. showError maps a point id back to its reversed row and
 * scrolls there.
 */
package com.talnodex.report.module.location;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationFragment extends BaseFragment implements TrajectoryPresenter.TrajectoryMapListener {

    private EmpTrajectoryDetails details;
    private ListView listView;
    private View view;
    private LocationTrajectoryAdapter adapter;

    /**
     * showPoint writes into getArguments(), so fragments must be created with an argument bundle,
     * as this factory does with an empty one.
     */
    public static LocationFragment newInstance() {

        Bundle args = new Bundle();
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_location, null);
        listView = (ListView) view.findViewById(R.id.listview);
        if (getArguments() != null) {
            // If showPoint ran before this view existed, the details it stored are picked up here.
            details = (EmpTrajectoryDetails) getArguments().getSerializable("details");
        }
        if (details != null) {
            showLocationList();
        }
        return view;
    }

    /**
     * Expects details to be non-null, which every caller here checks first, and does nothing while
     * the list view is not yet created. Each call builds a new adapter rather than updating the
     * old one.
     */
    private void showLocationList() {
        if (listView != null && details.getLocationList() != null) {
            List<EmpTrajectoryDetails.LocationListBean> locationList = new ArrayList<>(details.getLocationList());
            // Reverses a copy of the list held by details, so the adapter below sees the reversed
            // order while details keeps the original order.
            Collections.reverse(locationList);
            adapter = new LocationTrajectoryAdapter(attachedActivity, locationList, R.layout.fragment_location_item);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPoint(EmpTrajectoryDetails details, double latitude, double longitude) {
        // Keeps the details in the arguments as well as in the field, so onCreateView can restore
        // the list if the view is created after this call.
        this.details = details;
        Bundle bundle = new Bundle();
        bundle.putSerializable("details", details);
        getArguments().putAll(bundle);
        showLocationList();
    }

    @Override
    public void showError(String locationId) {
        if (details == null || listView == null || TextUtils.isEmpty(locationId))
            return;

        List<EmpTrajectoryDetails.LocationListBean> locations = details.getLocationList();
        if (locations == null)
            return;
        // Example: with 5 points, a match at index 1 of the details list is row 5 - 1 - 1 = 3 of
        // the reversed list. Only the first matching id is selected.
        int size = locations.size();
        for (int i = 0; i < size; i++) {
            EmpTrajectoryDetails.LocationListBean bean = locations.get(i);
            // The tag holds the row position of the current index; rows are shown in reverse order.
            // The loop returns right after a match, so the posted runnable reads the matching position.
            listView.setTag(size - 1 - i);
            if (locationId.equals(bean.getId())) {
                // Posting runs setSelection on a later pass of the UI thread's message queue,
                // after work already queued there.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection((int) listView.getTag());
                    }
                });
                return;
            }
        }
    }

    /**
     * Binds rows of the reversed copy, so adapter position 0 is the last point of the details
     * list.
     */
    private class LocationTrajectoryAdapter extends BaseListAdapter<EmpTrajectoryDetails.LocationListBean> {

        /**
         * @param datasList 数据集合
         */
        public LocationTrajectoryAdapter(Context context, List<EmpTrajectoryDetails.LocationListBean> datasList, int layoutId) {
            super(context, datasList, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, EmpTrajectoryDetails.LocationListBean item) {
            // Hides every optional view first, so only the fields set below for this item end up
            // visible, whatever an earlier bind showed.
            resetItemViews(helper);

            if (helper.getPosition() == 0) {
                //first item
                helper.setImageResource(R.id.location_img, R.drawable.form_location_1);
            } else {
                //normal item
                helper.setImageResource(R.id.location_img, R.drawable.form_location_2);
            }
            setTextOrHide(helper, R.id.time, item.getTime());

            // A status of "0", null or empty counts as no attendance and shows only the exception
            // text; every other value takes the attendance branch.
            if ("0".equals(item.getLocationStatus()) || TextUtils.isEmpty(item.getLocationStatus())) {
                //无出勤 有异常描述
                setTextOrHide(helper, R.id.exceptionDesc, item.getExceptionDesc());

            } else {
                //有出勤 显示出勤信息
                helper.setVisible(R.id.location_status_open, true);
                setTextOrHide(helper, R.id.locationDesc, item.getLocationDesc());
                // The text is never empty because of the prefix and "%", so this row is always
                // shown in the attendance branch.
                setTextOrHide(helper, R.id.batteryStatus, ResourceHelper.getString2(R.string.dianliang) + item.getBatteryStatus() + "%");
                // Any GPS status other than "1", including null, shows the off text.
                if ("1".equals(item.getGpsStatus())) {
                    setTextOrHide(helper, R.id.gpsStatus, ResourceHelper.getString2(R.string.gps_on));
                } else {
                    setTextOrHide(helper, R.id.gpsStatus, ResourceHelper.getString2(R.string.gps_off));
                }
                // The fence row appears only for "0"; otherwise it stays hidden by resetItemViews,
                // as does the changed-device row below unless its status is "1".
                if ("0".equals(item.getInnerFenceStatus())) {
                    setTextOrHide(helper, R.id.fence, ResourceHelper.getString2(R.string.tiaochudianziweilan));
                }
                if ("1".equals(item.getChangeDeviceStatus())) {
                    setTextOrHide(helper, R.id.changeDeviceDesc, item.getChangeDeviceDesc());
                }
            }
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

        /**
         * Null or empty content hides the view instead of showing a blank one.
         */
        private void setTextOrHide(ViewHolder helper, int res, String content) {
            if (TextUtils.isEmpty(content)) {
                helper.setVisible(res, false);
            } else {
                helper.setVisible(res, true);
                helper.setText2(res, content);
            }
        }
    }
}
