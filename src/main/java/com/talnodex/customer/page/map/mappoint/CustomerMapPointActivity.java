/*
 * Shows one customer's location on a map and offers a jump to that customer's nearby customers.
 * The static starters put the name, address and coordinates into the intent under fixed keys; only
 * the fragment starters also add the customer code. checkIntent accepts the launch only when the
 * name and address are non-empty and both coordinates are non-zero. initData copies the same
 * extras into fields and builds the presenter, and initLayout reads those fields, so initData must
 * run before initLayout. The nearby button asks the presenter, which calls back
 * openNearbyCustomerList with the coordinates it was built with.
 */
package com.talnodex.customer.page.map.mappoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.customer.page.nearby_customer.NearbyCustomerActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.map.page.point.MapPointFragment;
import com.talnodex.mgm.jdy.R;

public class CustomerMapPointActivity extends BaseActivity implements CustomerMapPointContract.View2 {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private CustomerMapPointContract.Presenter presenter;

    private String customerCode;
    private String customerName;
    private String address;
    private double latitude;
    private double longitude;

    /**
     * Always uses request code 100 and passes no customer code, so customerCode is null later and
     * the nearby list receives a null code to exclude.
     */
    public static void start(Activity activity, String customerName, String address, double latitude, double longitude) {
        startForResult(activity, 100, customerName, address, latitude, longitude);
    }

    public static void startForResult(Activity activity, int requestCode, String customerName, String address, double latitude, double longitude) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerMapPointActivity.class);
        intent.putExtra("name", customerName);
        intent.putExtra("address", address);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, String customerCode, String customerName, String address, double latitude, double longitude) {
        startFromFragmentForResult(fragment, 100, customerCode, customerName, address, latitude, longitude);
    }

    /**
     * When the fragment has no host activity, nothing is started and the caller gets no signal.
     * Because the fragment's own startActivityForResult is used, the result returns to that
     * fragment rather than to its activity.
     */
    public static void startFromFragmentForResult(Fragment fragment, int requestCode, String customerCode, String customerName, String address, double latitude, double longitude) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, CustomerMapPointActivity.class);
            intent.putExtra("name", customerName);
            intent.putExtra("code", customerCode);
            intent.putExtra("address", address);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The customer code is not checked. A missing coordinate extra reads as 0, so it fails the
     * same way as an explicit zero.
     */
    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String customerName = intent.getStringExtra("name");
        String address = intent.getStringExtra("address");
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        return !TextUtils.isEmpty(customerName)
                && !TextUtils.isEmpty(address)
                && latitude != 0
                && longitude != 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        customerCode = intent.getStringExtra("code");
        customerName = intent.getStringExtra("name");
        address = intent.getStringExtra("address");
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);

        // The presenter keeps its own copy of the coordinates, so later changes to these fields do
        // not reach it.
        presenter = new CustomerMapPointPresenter(this, latitude, longitude);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_map_point);
        ButterKnife.bind(this);
        tvTitle.setText(customerName);
        showMapFragment(customerName, address, latitude, longitude);
    }

    private void showMapFragment(String customerName, String address, double latitude, double longitude) {
        // Looking the fragment up by tag first lets a fragment restored after recreation be reused
        // instead of replaced by a new instance.
        MapPointFragment fragment = (MapPointFragment) getSupportFragmentManager().findFragmentByTag("fragment_map");
        if (fragment == null) {
            fragment = MapPointFragment.newInstance(customerName, address, latitude, longitude);
        }
        // Replacing under the same tag keeps the lookup above working on the next call.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, though the change can then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_container, fragment, "fragment_map")
                .commitAllowingStateLoss();
    }

    @OnClick({R.id.tv_back, R.id.tv_nearby_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_nearby_customer:
                presenter.onNearbyRequested();
                break;
        }
    }

    @Override
    public void openNearbyCustomerList(double latitude, double longitude) {
        // Opens the list with request code 0 and type 1, excluding this customer. needLocation
        // stays false, so the list relies on these coordinates, which checkIntent has already
        // required to be non-zero.
        NearbyCustomerActivity.startForResult(this, 0, customerCode, latitude, longitude, 1);
    }

}
