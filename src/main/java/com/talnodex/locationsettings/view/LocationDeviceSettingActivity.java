/*
 * Shows the location settings screen: a switch for the LOCATION_IMPROVE preference and a list of
 * setting items fed by LocationSettingsPresenter. initLayout binds the views, sets the switch icon
 * from the preference and connects the adapter to the shared settingItems list. initData creates
 * the presenter, and onResume asks it to load items, which come back through the
 * LocationDeviceSettingView callbacks. Tapping a row runs that item's action, with the app's
 * system details page as the fallback. Turning the switch on requires location permission and
 * starts the location service.
 */
package com.talnodex.locationsettings.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ConfigStorage;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.locationsettings.device.SettingItem;
import com.talnodex.locationsettings.presenter.LocationSettingsPresenter;
import com.talnodex.locationsettings.view.adapter.LocationDeviceSettingAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.service.location.ServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationDeviceSettingActivity extends BaseActivity implements LocationDeviceSettingView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.location_improve_label)
    TextView locationImproveLabel;
    @BindView(R.id.location_improve_tips)
    TextView locationImproveTips;
    @BindView(R.id.location_improve)
    ImageView location_improve;
    @BindView(R.id.location)
    RelativeLayout location;
    @BindView(R.id.setting_list)
    RecyclerView settingList;

    /**
     * The adapter holds this same list instance, so showSettings must change it in place rather
     * than replace the field.
     */
    private List<SettingItem> settingItems = new ArrayList<>();
    private LocationDeviceSettingAdapter adapter;

    private LocationSettingsPresenter presenter;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_location_device_setting);
        ButterKnife.bind(this);
        topActivityName.setText("定位设置");
        // The location row is shown only on API 23 (Marshmallow) and above, where location
        // permission is granted at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            location.setVisibility(View.VISIBLE);
        } else {
            location.setVisibility(View.GONE);
        }
        // A missing key counts as enabled, because the default is true, so a fresh install shows
        // the switch as open.
        if (ConfigStorage.getPreferences(this).getBoolean("LOCATION_IMPROVE", true)) {
            location_improve.setImageResource(R.drawable.icon_switch_open);
        } else {
            location_improve.setImageResource(R.drawable.icon_switch_close);
        }
        adapter = new LocationDeviceSettingAdapter(settingItems, context);
        // If an item's action throws, the exception is logged and the app's own details page in
        // system Settings is opened instead. A failure there is also only logged, so a tap never
        // crashes the screen.
        adapter.setItemClickListener((view, data) -> {
            try {
                data.getAction().call();
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to the app's system details page
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // This builds a package: URI for this app, which the details-settings intent
                    // uses to pick the app.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        settingList.setLayoutManager(linearLayoutManager);
        settingList.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The presenter stays null until this runs, and onResume dereferences it.
        presenter = new LocationSettingsPresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads on every return to the foreground, so the row results are fetched again
        // after the user comes back from a settings page opened from a row.
        presenter.loadLocationSettings();
    }

    @OnClick({R.id.top_left_text, R.id.location_improve})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.location_improve:
                toggleLocationImprove();
                break;
        }
    }

    public void toggleLocationImprove() {
        // Turning off needs no permission and takes effect at once. Turning on asks for location
        // permission first and changes nothing unless it is granted.
        if (ConfigStorage.getPreferences(this).getBoolean("LOCATION_IMPROVE", true)) {
            location_improve.setImageResource(R.drawable.icon_switch_close);
            ConfigStorage.getPreferences(this).edit().putBoolean("LOCATION_IMPROVE", false).apply();
        } else {
            PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.LOCATION, new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> grantedPermissions) {
                    enableLocationImprove();
                }

                @Override
                public void onDenied(@NonNull List<String> deniedPermissions) {
                    // On denial the preference and the icon stay off; only a toast is shown.
                    Toast.makeText(LocationDeviceSettingActivity.this,
                            ResourceHelper.getString(R.string.huoququanxianshibai), Toast.LENGTH_SHORT).show();
                }
            }, "location_tag");
        }
    }

    /**
     * The icon and the stored preference are switched to on before the location service is
     * started.
     */
    private void enableLocationImprove() {
        location_improve.setImageResource(R.drawable.icon_switch_open);
        ConfigStorage.getPreferences(this).edit().putBoolean("LOCATION_IMPROVE", true).apply();
        ServiceUtil.startLocationService(this);
    }

    @Override
    public void showLoading() {
        // The callback may arrive off the main thread, so the UI work is posted to it. hideLoading
        // does the same.
        runOnUiThread(this::showLoading3);
    }

    @Override
    public void hideLoading() {
        runOnUiThread(this::hideLoading3);
    }

    @Override
    public void showSettings(List<SettingItem> items) {
        // The list is cleared and refilled rather than reassigned, because the adapter reads from
        // this exact instance; notifyDataSetChanged then redraws every row.
        settingItems.clear();
        settingItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
