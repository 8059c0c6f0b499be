/*
 * Hosts a single map fragment that shows one named address at a latitude and longitude passed in
 * through intent extras. start packs the four values into the intent. checkIntent checks them, and
 * initData copies them into fields. initLayout inflates the layout and attaches the fragment from
 * those fields, so it depends on initData having run first.
 */
package com.talnodex.map.page.point;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

/**
 * 直接打开地图的页面
 */
public class MapPointActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    private String name;
    private String address;
    private double latitude;
    private double longitude;


    public static void start(Context context, String name, String address, double lat, double lng) {
        Intent intent = new Intent();
        // A context that is not an Activity has no task to join, so NEW_TASK is needed for
        // startActivity to succeed from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, MapPointActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);

        context.startActivity(intent);
    }

    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String address = intent.getStringExtra("address");
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);

        // The page is accepted only with a non-empty address and two non-zero coordinates, so a
        // point lying exactly on latitude 0 or longitude 0 is refused. The name may be empty.
        return !TextUtils.isEmpty(address) && latitude != 0 && longitude != 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        address = intent.getStringExtra("address");
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_map_point);
        ButterKnife.bind(this);
        showMapFragment(name, address, latitude, longitude);
    }

    private void showMapFragment(String name, String address, double latitude, double longitude) {
        // An existing fragment is reused when the fragment manager already holds one under this
        // tag, as after activity recreation. A new one is built from the fields only otherwise.
        MapPointFragment mapFragment = (MapPointFragment) getSupportFragmentManager().findFragmentByTag("fragment_map");
        if (mapFragment == null) {
            mapFragment = MapPointFragment.newInstance(name, address, latitude, longitude);
        }
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved; the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment, "fragment_map").commitAllowingStateLoss();
    }
}
