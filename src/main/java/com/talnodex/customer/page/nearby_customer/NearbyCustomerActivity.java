/*
 * Hosts NearbyCustomerFragment and configures it from intent extras. start marks a launch from a
 * work item, and startForResult passes an excluded customer code, coordinates, a type and a flag
 * for self-location. checkParams loads the extras into fields and then adjusts or validates them
 * according to the launch source. A widget launch needs a valid login or it opens the splash
 * screen instead. Work-item and logged-in widget launches force type 1 with self-location. Any
 * other launch must pass the coordinate and type checks. Invalid launches finish at once; valid
 * ones build the views and add the fragment once.
 */
package com.talnodex.customer.page.nearby_customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.data.AppInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.splash.SplashActivity;
import com.talnodex.work.entity.WorkItem;

/**
 * 附近客户(两种类型入口)
 * <p/>
 * 1.以我为中心的附近客户（自定位）
 * 2.以客户为中心的附近客户（通过传递进来的经纬度定位）
 */
public class NearbyCustomerActivity extends UserTrackActivity {

    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Assigned in initFragmentManager before initViews and onActivityResult use it. It stays unset
     * when checkParams fails.
     */
    private FragmentManager fragmentManager;
    private String excludeCustomerCode;
    private double latitude;
    private double longitude;
    private int type;
    private boolean needLocation;

    private String fromFlag;

    public static void start(Context context) {
        Intent intent = new Intent(context, NearbyCustomerActivity.class);
        intent.putExtra("PARAM_FLAG_FROM", WorkItem.PARAM_FLAG_WORKITEM);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode, String customerCode, double latitude, double longitude, int type) {
        startForResult(activity, requestCode, customerCode, latitude, longitude, type, false);
    }

    public static void startForResult(Activity activity, int requestCode, String customerCode, double latitude, double longitude, int type, boolean needLocation) {
        Intent intent = new Intent();
        intent.setClass(activity, NearbyCustomerActivity.class);
        intent.putExtra("exclude_customer_code", customerCode);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("type", type);
        intent.putExtra("need_location", needLocation);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkParams()) {
            finish();
        } else {
            initFragmentManager();
            initViews();
        }
    }

    /**
     * Forwards every result to whichever fragment sits in the container, so the fragment handles
     * results of activities started through this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkParams() {
        Intent intent = getIntent();
        excludeCustomerCode = intent.getStringExtra("exclude_customer_code");
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        // A missing type reads as -1, which the explicit-parameter check below rejects.
        type = intent.getIntExtra("type", -1);
        needLocation = intent.getBooleanExtra("need_location", false);

        fromFlag = intent.getStringExtra("PARAM_FLAG_FROM");
        boolean validParams = true;
        // A widget launch without a valid login is marked invalid and opens the splash screen.
        // onCreate then finishes this activity.
        if(TextUtils.equals("param_flag_widget",fromFlag)){
            if(!AppInfo.getInstance().isLoginAvailable()){
                validParams = false;
                startActivity(new Intent(this, SplashActivity.class));
            }else{
                type = 1;
                needLocation = true;
            }

        }else if(TextUtils.equals(WorkItem.PARAM_FLAG_WORKITEM,fromFlag)){
            type = 1;
            needLocation = true;
        } else {
            // Valid only when the type is 0 or 1 and, unless self-location is requested, both
            // coordinates are non-zero. For example, type 1, needLocation false and longitude 0 is
            // rejected. Type 0, needLocation true and both coordinates 0 is accepted. Type 2 is
            // rejected whatever the coordinates are.
            validParams = !((!needLocation && (latitude == 0 || longitude == 0)) || (type != 0 && type != 1));
        }

        return validParams;
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    private void initViews() {
        setContentView(R.layout.activity_nearby_customer);
        ButterKnife.bind(this);

        // The fragment manager restores the fragment after recreation, so one is created and
        // committed only when the container is empty.
        NearbyCustomerFragment nearbyCustomerFragment = (NearbyCustomerFragment) fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (nearbyCustomerFragment == null) {
            nearbyCustomerFragment = NearbyCustomerFragment.newInstance(excludeCustomerCode, latitude, longitude, needLocation, type);
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_fragment_container, nearbyCustomerFragment)
                    .commit();
        }

    }

    @OnClick({R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                backToPrevious();
                break;
        }
    }

    /**
     * System back goes through the same path as the on-screen back button, so widget launches
     * return to the main screen either way.
     */
    @Override
    public void onBackPressed() {
        backToPrevious();
    }

    /**
     * Widget launches have no screen of this app to return to, so the main activity is opened on
     * the customer tab, without an animation, before this one finishes.
     */
    private void backToPrevious(){
        if(TextUtils.equals("param_flag_widget",fromFlag)){
            Intent intent = new Intent(this,MainFragmentActivity.class);
            intent.putExtra("fragmentTag", "CustomerFragment");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        finish();
    }
}
