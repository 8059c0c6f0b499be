/*
 * Shows one day's trajectory on a map so the user can pick a location point for a visit.
 * initLayout sets up the title bar and attaches a LocationFragment built from the visit start time
 * and day taken from the intent. It then asks TrajectoryPresenter for the current employee's
 * trajectory on that day. When showTrajectory receives the result, it passes it with the customer
 * coordinates to the fragment and appends the trajectory's day to the title, while the fence and
 * customer callbacks of the view interface are left empty.
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter;
import com.talnodex.visit.fragment.LocationFragment;

import java.util.List;

/**
 * 选择定位点
 */
public class SelectLocationPointActivity extends BaseActivity implements View.OnClickListener, TrajectoryPresenter.TrajectoryView {

    private LocationFragment locationFragment;
    private long startTime;
    /**
     * The day string from the intent is passed unchanged both to the fragment and to the
     * trajectory request.
     */
    private String day;
    /**
     * Customer coordinates default to 0 when absent and are handed to the fragment with each
     * trajectory.
     */
    private double longitude;
    private double latitude;
    private TrajectoryPresenter detailsPresenter;
    private TextView titleView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_location_point);
        TextView top_left_text = (TextView) findViewById(R.id.top_left_text);
        top_left_text.setText(ResourceHelper.getString2(R.string.fanhui));
        top_left_text.setOnClickListener(this);
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.xuanzelishiweizhi));
        ((TextView) findViewById(R.id.top_right_text)).setVisibility(View.GONE);

        // This is the same title view set just above. The length filter caps any later text at 20
        // characters, including the day suffix added in showTrajectory.
        titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        titleView.setText(ResourceHelper.getString2(R.string.xuanzedingweidian));

        // initFragment must run first because it reads the day that loadTrajectory requests.
        initFragment();

        loadTrajectory();

    }

    private void initFragment() {
        Intent intent = getIntent();
        longitude = intent.getDoubleExtra("customer_longitude", 0d);
        latitude = intent.getDoubleExtra("customer_latitude", 0d);
        startTime = intent.getLongExtra("visit_start_time", 0l);
        day = intent.getStringExtra("day");

        // Reuses a fragment already in the container, such as one the fragment manager restored,
        // and creates and adds a new one only otherwise. commitAllowingStateLoss lets the add go
        // ahead even after state has been saved.
        locationFragment = (LocationFragment) getSupportFragmentManager().findFragmentById(R.id.select_point_fragment);
        if (locationFragment == null) {
            locationFragment = LocationFragment.newInstance(startTime, day);
        }
        if (!locationFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.select_point_fragment, locationFragment).commitAllowingStateLoss();
        }
    }

    private void loadTrajectory() {

        // The same employee code is given both to the presenter's constructor and to the request.
        String empCode = UserInfo.getUserInfo().getEmpCode();

        detailsPresenter = new TrajectoryPresenter(empCode, this);
        detailsPresenter.loadTrajectory(empCode, day);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            finish();
        }
    }

    /**
     * Presenter messages are not shown on this screen.
     */
    @Override
    public void showMessage(String message) {
        // do nothing
    }

    @Override
    public void showTrajectory(final EmpTrajectoryDetails details) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results that arrive after the fragment is gone are dropped, so the title stays
                // unchanged as well.
                if (locationFragment != null && locationFragment.isAdded()) {
                    locationFragment.showPoint(details, longitude, latitude);
                    EmpTrajectoryDetails.SummaryBean summary = details.getSummary();
                    if (summary != null) {
                        String trajectoryTime = summary.getDay();
                        // The title becomes the select-point text followed by the day in
                        // full-width parentheses, trimmed by the 20-character filter.
                        titleView.setText(ResourceHelper.getString2(R.string.xuanzedingweidian) + "（ " + trajectoryTime + " ）");
                    }
                }

            }
        });

    }

    /**
     * Fence and customer callbacks belong to TrajectoryView but have no use on this screen.
     */
    @Override
    public void drawCircleFence(MapPoint point, double radius) {
        // do nothing
    }

    @Override
    public void drawPolygonFence(List<MapPoint> fences) {
        // do nothing
    }

    @Override
    public void showCustomers(List<CustomerModel> customers) {
        // do nothing
    }

    @Override
    public void clearFences() {
        // do nothing
    }
}
