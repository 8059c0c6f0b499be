/*
 * Test screen for address lookup on a map that can switch among three providers. The chosen
 * MapType is applied to both the map view and the MapLocator geocoder, and it also tags the
 * coordinates sent for reverse lookup. Geocoding reads the address field and writes latitude,
 * longitude and the map position; reverse geocoding reads the two coordinate fields and writes the
 * address field. Each lookup is submitted to a cached thread pool, and its callbacks hop back with
 * runOnUiThread before touching any view, because views may only be changed on the main thread.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.ThreadPools;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;

public class GeoTestActivity extends Activity {

    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_latitude)
    EditText etLatitude;
    @BindView(R.id.et_longitude)
    EditText etLongitude;

    /**
     * Kept so the anonymous callbacks can hand the activity to the toast helper.
     */
    private Activity activity;
    private MapLocator geocoder;
    /**
     * Current provider; it starts as GAODE in initViews and changes only through the three map
     * buttons.
     */
    private MapType mapType;

    /**
     * The geocoder is created before the views are bound, so it already exists when the first
     * click reaches onViewClicked.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initServices();
        initViews();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        // Forwards destruction to the map view before the activity runs its own teardown.
        mvMap.onDestroy();
        super.onDestroy();
    }

    private void initServices() {
        activity = this;
        // Built from the application context, so the context it receives is not this activity.
        geocoder = new MapLocator(getApplicationContext());
    }

    private void initViews() {
        setContentView(R.layout.activity_geo_test);
        // Binding must follow setContentView, since the binding looks up the ids in the inflated
        // layout.
        ButterKnife.bind(this);

        mapType = MapType.GAODE;
        mvMap.setMapType(mapType);
        // Passes no saved state, so the map starts fresh each time the activity is created.
        mvMap.onCreate((Bundle) null);
    }

    private void initExtras() {

    }

    /**
     * One handler serves five buttons. Each map button switches the map view and the geocoder
     * together, so later lookups use the provider being shown.
     */
    @OnClick({R.id.bt_gaode_map, R.id.bt_baidu_map, R.id.bt_google_map, R.id.bt_geo, R.id.bt_regeo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_gaode_map:
                mapType = MapType.GAODE;
                mvMap.setMapType(mapType);
                geocoder.setMapType(mapType);
                break;
            case R.id.bt_baidu_map:
                mapType = MapType.BAIDU;
                mvMap.setMapType(mapType);
                geocoder.setMapType(mapType);
                break;
            case R.id.bt_google_map:
                mapType = MapType.GOOGLE;
                mvMap.setMapType(mapType);
                geocoder.setMapType(mapType);
                break;
            case R.id.bt_geo:
                geocodeAddress();
                break;
            case R.id.bt_regeo:
                reverseGeocode();
                break;
        }
    }

    private void geocodeAddress() {
        // Read on the main thread before submitting, so the worker never touches the EditText; an
        // empty field is passed on as an empty string.
        final String addressText = etAddress.getText().toString().trim();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The second argument is a fixed city string sent with every lookup.
                geocoder.geocode(addressText, "北京", new MapCallback<MapPoint>() {
                    @Override
                    public void onResult(final MapPoint point) {
                        // point comes from the geocoder callback; the field and map updates are
                        // posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                etLatitude.setText(String.valueOf(point.getLatitude()));
                                etLongitude.setText(String.valueOf(point.getLongitude()));
                                mvMap.setPosition(point);
                                ToastUtil.showToast(activity, "geo success");
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, message);
                            }
                        });
                    }
                });
            }
        });
    }

    private void reverseGeocode() {
        // Both fields are parsed on the main thread before the background task starts, for the
        // same reason as the address text.
        double latitude = StringUtils.parseDouble(etLatitude.getText().toString().trim());
        double longitude = StringUtils.parseDouble(etLongitude.getText().toString().trim());
        // Coordinates are tagged with the current provider's coordinate type, so after a provider
        // switch the same typed numbers are sent with a different coordinate type.
        final MapPoint location = new MapPoint(latitude, longitude, mapType.getCoordinateType());
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                geocoder.reverseGeocode(location, 100.0F, new MapCallback<Address>() {
                    @Override
                    public void onResult(final Address address) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows both parts joined by a double colon; for example,
                                // formatted address A and name B display as A::B.
                                etAddress.setText(address.getFormattedAddress() + "::" + address.getName());
                                ToastUtil.showToast(activity, "regeo success");
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failures only show the callback's message; the fields keep their
                                // previous values.
                                ToastUtil.showToast(activity, message);
                            }
                        });
                    }
                });
            }
        });
    }
}
