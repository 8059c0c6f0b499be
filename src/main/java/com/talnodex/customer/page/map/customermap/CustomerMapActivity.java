/*
 * Lets the user pick a position on a map for a customer's address and returns it to the caller.
 * Callers start the screen for a result through the static starters, which put an optional point,
 * POI, city, name and address plus an allow flag into the intent. restoreState reads these values
 * back from the saved bundle or the intent, and onSaveInstanceState writes them out again. A
 * CustomerMapPresenter built from those values drives the screen: it starts once the map has
 * loaded, hears each camera stop, POI tap and button click, and calls back through the View2
 * methods to show markers, the POI list and dialogs, or to finish with a result. The map view
 * receives the lifecycle calls it needs.
 */
package com.talnodex.customer.page.map.customermap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.customer.dialog.GpsImproveDialog;
import com.talnodex.customer.helper.CustomerLocationHelper;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiAdapter;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.customer.page.map.map_search.CustomerPoiSearchActivity;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.listener.CameraChangeListener;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.location.CustomerMapView;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.config.MapTypes;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DebugUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.ray.lib.layout.LayerRelativeLayout;

import java.util.List;

/**
 * Function: 客户地图地址设置页面
 */
public class CustomerMapActivity extends UserTrackActivity implements CustomerMapContract.View2, CustomerMapView {

    /**
     * Extra keys. These three are public; the private ones below are used only inside this class.
     * The same keys also name the entries in the saved-state bundle.
     */
    public static final String PARAM_CUSTOMER_NAME = "param_customer_name";
    public static final String PARAM_ADDRESS_DETAIL = "param_address";
    public static final String ALLOW_ADDRESS_CHANGE = "allow_address";
    private static final String PARAM_MAP_POINT = "param_map_point";
    private static final String PARAM_CITY = "param_city";
    private static final String PARAM_POI = "param_poi";

    /**
     * Result code used by startIntent, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so
     * the caller can tell this case apart.
     */
    public static final int RESULT_CODE_FAILED = 201;

    private CustomerMapContract.Presenter presenter;

    private PoiAdapter poiAdapter;

    @BindView(R.id.top_activity_name) TextView tvTitle;
    @BindView(R.id.top_right_text) TextView tvConfirm;
    @BindView(R.id.iv_switch_map) SwichMapIcon swichMapIcon;
    @BindView(R.id.lrl_container) LayerRelativeLayout lrlContainer;
    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.mv_map_view) MapView mvMapView;
    @BindView(R.id.map_loc_ing) ImageView ivLocating;

    /**
     * The location-failed dialog is built once and shown again on each later failure.
     */
    private ConfirmDialog dialog;

    /**
     * Kept so initViews can pass it to mvMapView.onCreate; it is null on a first launch.
     */
    private Bundle savedState;
    private Activity activity;
    private MapPoint mapPoint;
    /**
     * The marker currently on the map, remembered so showOverlay can remove it before adding the
     * next one.
     */
    private MapMarker overlay;
    private Poi poi;
    private String address;
    private Animation locatingAnimation;
    private String city;
    private String customerName;
    private boolean allowAddress;
    private MapType mapProvider;

    /**
     * Starts with no point, POI, city, name or address, and with the allow flag false.
     */
    public static void startFromActivity(Activity activity, int requestCode) {
        startFromActivityFull(activity, requestCode, null, null, null, null, null, false);
    }

    public static void startFromFragment(Fragment fragment, int requestCode) {
        startFromFragmentFull(fragment, requestCode, null, null, null, null, null, false);
    }

    public static void startFromActivityWithInfo(Activity activity, int requestCode, String inputCity, String customerName, String address, boolean allowAddress) {
        startFromActivityFull(activity, requestCode, null, null, inputCity, customerName, address, allowAddress);
    }

    public static void startFromActivityWithLocation(Activity activity, int requestCode, double lat, double lon, String customerName, String address, boolean allowAddress) {
        // The latitude and longitude are wrapped as a GCJ02 point before being passed on.
        startFromActivityFull(activity, requestCode, new MapPoint(lat, lon, CoordinateType.GCJ02), null, null, customerName, address, allowAddress);
    }

    public static void startFromActivityWithPoi(Activity activity, int requestCode, Poi poi, String customerName, String address, boolean allowAddress) {
        startFromActivityFull(activity, requestCode, null, poi, null, customerName, address, allowAddress);
    }

    /**
     * Null or empty values are left out of the intent, so restoreState reads them as null. The
     * allow flag is always put. The result comes back to the calling activity's onActivityResult
     * under requestCode.
     */
    public static void startFromActivityFull(Activity activity, int requestCode,
                                             @Nullable MapPoint inputPoint, @Nullable Poi inputPoi,
                                             @Nullable String inputCity, String inputCustomerName, String inputAddress, boolean allowAddress) {
        Intent intent = new Intent(activity, CustomerMapActivity.class);
        if (inputPoint != null) {
            intent.putExtra(PARAM_MAP_POINT, inputPoint);
        }
        if (inputPoi != null) {
            intent.putExtra(PARAM_POI, inputPoi);
        }
        if (!TextUtils.isEmpty(inputCity)) {
            intent.putExtra(PARAM_CITY, inputCity);
        }
        if (!TextUtils.isEmpty(inputCustomerName)) {
            intent.putExtra(PARAM_CUSTOMER_NAME, inputCustomerName);
        }
        if (!TextUtils.isEmpty(inputAddress)) {
            intent.putExtra(PARAM_ADDRESS_DETAIL, inputAddress);
        }
        intent.putExtra(ALLOW_ADDRESS_CHANGE, allowAddress);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragmentDefault(Fragment fragment, int requestCode) {
        startFromFragmentFull(fragment, requestCode, null, null, null, null, null, false);
    }

    public static void startFromFragmentFull(Fragment fragment, int requestCode,
                                             @Nullable MapPoint inputPoint, @Nullable Poi inputPoi,
                                             @Nullable String inputCity, String inputCustomerName, String inputAddress, boolean allowAddress) {
        // Same as startFromActivityFull, but the intent is built from the fragment's context and
        // the result goes back to the fragment.
        Intent intent = new Intent(fragment.getContext(), CustomerMapActivity.class);
        if (inputPoint != null) {
            intent.putExtra(PARAM_MAP_POINT, inputPoint);
        }
        if (inputPoi != null) {
            intent.putExtra(PARAM_POI, inputPoi);
        }
        if (!TextUtils.isEmpty(inputCity)) {
            intent.putExtra(PARAM_CITY, inputCity);
        }
        if (!TextUtils.isEmpty(inputCustomerName)) {
            intent.putExtra(PARAM_CUSTOMER_NAME, inputCustomerName);
        }
        if (!TextUtils.isEmpty(inputAddress)) {
            intent.putExtra(PARAM_ADDRESS_DETAIL, inputAddress);
        }
        intent.putExtra(ALLOW_ADDRESS_CHANGE, allowAddress);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes no point and always sets the allow flag to false.
     */
    public static void startFromFragmentWithInfo(Fragment fragment, int requestCode, String inputCity, String customerName, String address) {
        startFromFragmentChecked(fragment, requestCode, null, inputCity, customerName, address, false);
    }

    /**
     * Unlike startFromFragmentFull, this takes no POI and first checks that the fragment has an
     * activity. When it has none, it logs an IllegalStateException and starts nothing.
     */
    public static void startFromFragmentChecked(Fragment fragment, int requestCode, @Nullable MapPoint inputPoint,
                                                @Nullable String inputCity, String inputCustomerName, String inputAddress, boolean allowAddress) {
        FragmentActivity parentActivity = fragment.getActivity();
        if (parentActivity == null) {
            DebugUtil.logException(new IllegalStateException("fragment doesn't attached to a activity"));
            return;
        }
        Intent intent = new Intent(parentActivity, CustomerMapActivity.class);
        if (inputPoint != null) {
            intent.putExtra(PARAM_MAP_POINT, inputPoint);
        }
        if (!TextUtils.isEmpty(inputCity)) {
            intent.putExtra(PARAM_CITY, inputCity);
        }
        if (!TextUtils.isEmpty(inputCustomerName)) {
            intent.putExtra(PARAM_CUSTOMER_NAME, inputCustomerName);
        }
        if (!TextUtils.isEmpty(inputAddress)) {
            intent.putExtra(PARAM_ADDRESS_DETAIL, inputAddress);
        }
        intent.putExtra(ALLOW_ADDRESS_CHANGE, allowAddress);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A saved bundle takes priority over the intent, so after recreation the values written in
     * onSaveInstanceState are used instead of the original extras.
     */
    private boolean restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedState = savedInstanceState;

            mapPoint = savedInstanceState.getParcelable(PARAM_MAP_POINT);
            poi = savedInstanceState.getParcelable(PARAM_POI);
            city = savedInstanceState.getString(PARAM_CITY);
            customerName = savedInstanceState.getString(PARAM_CUSTOMER_NAME);
            address = savedInstanceState.getString(PARAM_ADDRESS_DETAIL);
            allowAddress = savedInstanceState.getBoolean(ALLOW_ADDRESS_CHANGE);

        } else {
            Intent intent = getIntent();
            mapPoint = intent.getParcelableExtra(PARAM_MAP_POINT);
            poi = intent.getParcelableExtra(PARAM_POI);
            city = intent.getStringExtra(PARAM_CITY);
            customerName = intent.getStringExtra(PARAM_CUSTOMER_NAME);
            address = intent.getStringExtra(PARAM_ADDRESS_DETAIL);
            allowAddress = intent.getBooleanExtra(ALLOW_ADDRESS_CHANGE, false);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. restoreState fills the fields that initFields passes to the
        // presenter, and initViews uses the presenter, adapter and map type that initFields
        // creates.
        if (restoreState(savedInstanceState)) {
            initFields();
            initViews();
            afterInit();
        } else {
            finish();
        }
    }

    private void initFields() {
        activity = this;

        // The map type comes from MapNavigation's stored setting, and it sets both the map view
        // and the switch icon.
        mapProvider = MapNavigation.getStoredMapType();

        presenter = new CustomerMapPresenter(this, mapPoint, poi, city, mapProvider);
        locatingAnimation = createLocatingAnimation();
        poiAdapter = new PoiAdapter(this);
    }

    private Animation createLocatingAnimation() {
        // Moves the locating icon 30 pixels up and back. Each pass takes 500 ms, and REVERSE mode
        // makes one up-and-down bounce last 1000 ms. The near-endless repeat count is replaced in
        // showLoading.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
        animation.setDuration(500);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    public void initViews() {
        setContentView(R.layout.activity_customer_map);

        // The bind must come after setContentView so the annotated views can be found.
        ButterKnife.bind(this);

        tvTitle.setText(R.string.xuanzedituweizhi);
        tvConfirm.setText(R.string.queding);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(poiAdapter);

        swichMapIcon.init(getSupportFragmentManager(), this);
        swichMapIcon.setMapIcon(mapProvider);

        // 100: loading layer, 101: empty layer
        lrlContainer.addLayer(100, R.layout.view_list_loading);
        lrlContainer.addLayer(101, R.layout.view_list_empty);

        mvMapView.setMapType(mapProvider);
        // The map view is created with the saved bundle. Its resume, pause, destroy and save-state
        // calls are forwarded from the matching activity callbacks below.
        mvMapView.onCreate(savedState);
        // presenter.start waits until the map load listener fires, so the presenter only works
        // against a loaded map. The zoom controls are turned off at the same moment.
        mvMapView.setMapLoadListener(new CancelListener() {
            @Override
            public void onCancel() {
                mvMapView.setZoomControlsEnabled(false);
                presenter.start();
            }
        });
        mvMapView.setCameraMoveListener(new CameraChangeListener() {
            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the end of a camera move is reported, so the presenter gets one centre
                // point per move rather than a stream during the drag.
                presenter.onMapPointChanged(cameraPosition.getPosition());
            }
        });

        // The position indexes the list most recently passed to showPoiList, which the presenter
        // supplied, so the presenter selects from its own list by that index.
        poiAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                onPoiClick(position, (PoiWrapper) item);
            }

            void onPoiClick(int position, PoiWrapper item) {
                presenter.selectPoi(position);
            }
        });
    }

    private void closeActivity() {
        this.finish();
    }

    private void afterInit() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(PARAM_MAP_POINT, mapPoint);
        outState.putParcelable(PARAM_POI, poi);
        outState.putString(PARAM_CITY, city);
        outState.putString(PARAM_CUSTOMER_NAME, customerName);
        outState.putString(PARAM_ADDRESS_DETAIL, address);
        outState.putBoolean(ALLOW_ADDRESS_CHANGE, allowAddress);
        mvMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.map_location, R.id.et_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                closeActivity();
                break;
            case R.id.top_right_text:
                // The confirm button delegates to presenter.refresh; the screen finishes with a
                // result only when the presenter calls showPoi or startIntent.
                presenter.refresh();
                break;
            case R.id.map_location:
                presenter.locate();
                break;
            case R.id.et_search:
                presenter.showSearchResult();
                break;
        }
    }

    @Override
    public void onMapSelected(String selectedMapType) {
        // The icon and the presenter's map source change only after the new map reports ready. On
        // error a toast is shown and both stay on the previous type.
        final MapType mapType = MapTypes.parseMapType(selectedMapType);

        MapReadyListener listener = new MapReadyListener() {
            @Override
            public void onMapReady() {
                swichMapIcon.setMapIcon(mapType);
                presenter.setMapSource(mapType);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showToast(activity, R.string.dituqiehuanshibai);
            }
        };
        mvMapView.switchMapType(mapType, null, listener);
    }

    @Override
    public void showSearchCity(String city) {
        // Request code 2 is the one onActivityResult routes to the presenter.
        CustomerPoiSearchActivity.start(this, 2, city, customerName, address, allowAddress);
    }

    @Override
    public void showSearchList(String city, String keyword, List<Poi> pois) {
        CustomerPoiSearchActivity.startWithPois(this, 2, city, keyword, pois, customerName, address, allowAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, the POI search screen, is handed to the presenter; every result
        // still reaches super.
        switch (requestCode) {
            case 2:
                presenter.handleActivityResult(resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        mvMapView.onResume();
        // The network is checked on every resume, so coming back from the system settings opened
        // by showNoNetwork triggers a fresh check.
        presenter.checkNetwork();
    }

    @Override
    public void onPause() {
        super.onPause();
        mvMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvMapView.onDestroy();
    }

    @Override
    public void showAddress(Address address) {
        showOverlay(CustomerLocationHelper.createLocationMarker(address));
    }

    /**
     * Removes the previous marker, stops the locating bounce, adds the new marker and remembers it
     * for the next replacement.
     */
    private void showOverlay(MapMarker overlay) {
        clearOverlay();
        locatingAnimation.cancel();
        mvMapView.addMarker(overlay);
        this.overlay = overlay;
    }

    private void clearOverlay() {
        if (overlay != null) {
            mvMapView.removeMarker(overlay);
        }
    }

    @Override
    public void moveToPoint(MapPoint point) {
        mvMapView.setPosition(point);
    }

    @Override
    public void clearPoiList() {
        // Clearing shows the loading layer 100 over the list rather than emptying the adapter.
        lrlContainer.setLayer(100);
    }

    @Override
    public void hidePoiLoading() {
        // Layer 0 is the list itself, as opposed to the loading layer 100 and the empty layer 101.
        lrlContainer.setLayer(0);
    }

    @Override
    public void showPoiList(List<PoiWrapper> poiList) {
        // A null or empty list shows the empty layer and disables confirm; a non-empty list shows
        // the items and enables it.
        if (CollectionUtils.isEmpty(poiList)) {
            showEmptyLayer();
            setConfirmEnabled(false);
        } else {
            lrlContainer.setLayer(0);
            rvList.setVisibility(View.VISIBLE);
            poiAdapter.setItems(poiList);
            setConfirmEnabled(true);
        }
    }

    public void showEmptyLayer() {
        lrlContainer.setLayer(101);
    }

    @Override
    public void showLoading(int count) {
        // The count replaces the repeat count, so the icon runs count + 1 passes. A count of 3
        // gives four 500 ms passes (up, down, up, down), 2 s in all, ending back at rest.
        locatingAnimation.setRepeatCount(count);
        ivLocating.startAnimation(locatingAnimation);
    }

    @Override
    public void hideLoading() {
        locatingAnimation.cancel();
    }

    @Override
    public void showNoNetwork() {
        // Checked so that no dialog is shown once the activity is no longer alive.
        if (isAlive()) {
            new GpsImproveDialog(activity).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        // Opens the system settings screen.
                        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                }
            }).show();
        }
    }

    @Override
    public void showRefreshing() {
        if (isAlive()) {
            new ConfirmDialog(activity)
                    .setTitleText(R.string.wenxintishi)
                    .setContentText(R.string.zhengzaidingweizhong_xuanzequeding)
                    .setLeftButtonText(R.string.quxiao)
                    .setRightButtonText(R.string.ok)
                    .setOnLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The finish is posted to the decor view, so it runs after the click
                            // callback returns instead of inside it.
                            ViewUtils.postOnDecorView(activity, new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showPoi(Poi poi) {
        // A null POI ends the screen with RESULT_CANCELED. Otherwise the POI goes back under the
        // extra "result_poi" with RESULT_OK.
        if (poi == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("result_poi", poi);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void startIntent(Intent intent) {
        // The intent is not started here; it is returned to the caller with RESULT_CODE_FAILED and
        // the screen closes.
        setResult(RESULT_CODE_FAILED, intent);
        finish();
    }

    @Override
    public void showNoCity() {
        if (isAlive()) {
            new MessageDialog(this, ResourceHelper.getString2(R.string.dingweizhong_qingshaodeng)).show();
        }
    }

    public void setConfirmEnabled(boolean enabled) {
        tvConfirm.setEnabled(enabled);
    }

    @Override
    public void showResultPanel() {
        rvList.scrollToPosition(0);
    }

    @Override
    public void showLocationFailed() {
        if (!isAlive()) {
            return;
        }
        // Built once on the first failure. The cancel button shows the empty layer and the retry
        // button asks the presenter to retry.
        if (dialog == null) {
            dialog = new ConfirmDialog(activity)
                    .setTitleText(R.string.dingweishibai)
                    .setContentText(R.string.dingweishibai_qingshaohouzaishi)
                    .setLeftButtonText(R.string.quxiao)
                    .setRightButtonText(R.string.zhongshi)
                    .setOnLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEmptyLayer();
                        }
                    })
                    .setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.retry();
                        }
                    });
        }
        // A dialog that is already showing is dismissed first, so each failure presents it afresh.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }
}
