/*
 * Shows one target point on a switchable map, with name and address labels, locate and zoom
 * buttons, and a navigation chooser. The point is read from the arguments, and the presenter is
 * built from it and the stored map type. Clicks and the map-loaded event go to the presenter,
 * which calls back through the MapPointContract.View methods to draw the marker, move, zoom, show
 * dialogs and launch an external map app through MapNavigation. A map type switch goes through the
 * map view first, and only once the new map is ready are the icon, presenter and stored type
 * updated.
 */
package com.talnodex.map.page.point;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.io.MapConverter;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.location.CustomerMapView;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.config.MapTypes;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ItemsDialog;
import com.talnodex.widget.dialog.SingleButtonDialog;

public class MapPointFragment extends BaseFragment implements CustomerMapView, MapPointContract.View {
    /**
     * Created in initData. The click handler, the map-load listener and the dialog callback all
     * assume it is already set.
     */
    private MapPointContract.Presenter presenter;
    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.iv_switch_map)
    SwichMapIcon swichMapIcon;

    private String name;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * The initial map type, read once from stored settings. Later switches update the stored value
     * and the presenter but not this field.
     */
    private MapType mapType;

    /**
     * The point is put in the arguments so it survives fragment recreation, and initData reads the
     * same keys back.
     */
    public static MapPointFragment newInstance(String name, String address, double lat, double lng) {
        MapPointFragment f = new MapPointFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("address", address);
        args.putDouble("latitude", lat);
        args.putDouble("longitude", lng);
        args.putDouble("longitude", lng);
        f.setArguments(args);
        return f;
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_map_point;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        name = getArguments().getString("name");
        address = getArguments().getString("address");
        latitude = getArguments().getDouble("latitude", 0);
        longitude = getArguments().getDouble("longitude", 0);
        // The presenter receives the same map type that initViews later applies to the map view
        // and the switch icon.
        mapType = MapNavigation.getStoredMapType();

        presenter = new MapNavigationPresenterImpl(this, name, address, latitude, longitude, mapType);
    }

    @Override
    protected void initViews(View root) {
        // Binding must come first, or swichMapIcon and mvMap are still null when they are used
        // below.
        ButterKnife.bind(this, root);
        swichMapIcon.init(getChildFragmentManager(), this);
        swichMapIcon.setMapIcon(mapType);
        mvMap.setMapType(mapType);
        // A null bundle means the map view never restores earlier instance state.
        mvMap.onCreate((Bundle) null);
        // onCancel here signals that the map has loaded. The built-in zoom controls are switched
        // off, leaving btn_zoom_in and btn_zoom_out as the zoom controls, and only then is the
        // presenter told the map is ready.
        mvMap.setMapLoadListener(new CancelListener() {
            @Override
            public void onCancel() {
                mvMap.setZoomControlsEnabled(false);
                presenter.onMapLoaded();
            }
        });
    }

    @Override
    protected void setupListeners() {

    }

    @OnClick({R.id.iv_location, R.id.btn_zoom_out, R.id.btn_zoom_in, R.id.tv_navigation})
    public void onViewClicked(View view) {
        // Each bound id maps to one presenter event. Any other id is ignored.
        int id = view.getId();
        if (id == R.id.iv_location) {
            presenter.onLocate();
        } else if (id == R.id.btn_zoom_out) {
            presenter.onZoomOut();
        } else if (id == R.id.btn_zoom_in) {
            presenter.onZoomIn();
        } else if (id == R.id.tv_navigation) {
            presenter.onNavigate();
        }
    }

    /**
     * Receives the chosen map type as its stored string. For example,
     * "com.talnodex.sales.baidu.all" parses to BAIDU and the map view switches. The icon, the
     * presenter and the stored setting change only in onMapReady, so a failed switch leaves all
     * three on the old type and shows a toast.
     */
    @Override
    public void onMapSelected(String mapType) {
        final MapType type = MapTypes.parseMapType(mapType);
        MapReadyListener listener = new MapReadyListener() {
            @Override
            public void onMapReady() {
                swichMapIcon.setMapIcon(type);
                presenter.onMapTypeChanged(type);
                MapNavigation.setStoredMapType(type);
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast(context, R.string.dituqiehuanshibai);
            }
        };
        mvMap.switchMapType(type, null, listener);
    }

    @Override
    public void showLocation(String name, String address, double lat, double lng) {
        String consigee = name;
        // 根据有无有名字，进行相应的布局
        if (TextUtils.isEmpty(consigee)) {
            tvName.setVisibility(View.GONE);
            // Without a name, the address is centred vertically in its RelativeLayout so it fills
            // the gap left by the hidden name.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAddress.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvAddress.setLayoutParams(layoutParams);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(consigee);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAddress.getLayoutParams();
            // Removing the rule undoes the centring the empty-name branch may have added, so
            // repeated calls with different names lay out consistently.
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            tvAddress.setLayoutParams(layoutParams);
        }
        tvAddress.setText(address);
        // Each call adds another marker, and earlier markers are not removed here.
        mvMap.addMarker(createMarker(lat, lng));
        // The point is tagged with the GAODE coordinate type whatever map is showing, so lat and
        // lng must be in that coordinate system.
        mvMap.setPosition(new MapPoint(lat, lng, MapType.GAODE.getCoordinateType()));
    }

    @NonNull
    private MapMarker createMarker(double lat, double lng) {
        // The marker uses the focused-customer drawable, and its info window is hidden.
        MapMarker markerOptions = MapConverter.toMarker(context, new MapPoint(lat, lng, MapType.GAODE.getCoordinateType()), R.drawable.icon_focused_customer_distribution_in_map);
        markerOptions.setInfoWindowVisible(false);
        return markerOptions;
    }

    @Override
    public void moveTo(double lat, double lng) {
        mvMap.setPosition(new MapPoint(lat, lng, MapType.GAODE.getCoordinateType()));
    }

    @Override
    public void zoomIn() {
        mvMap.zoomIn();
    }

    @Override
    public void zoomOut() {
        mvMap.zoomOut();
    }

    @Override
    public void showMapAppInstallTip() {
        // The dialog is shown only while the host activity is alive, so no window is attached to a
        // finishing activity.
        if (isActivityAlive())
            new SingleButtonDialog(context).setContentText(R.string.map_app_install_tip).setButtonText(R.string.wozhidaole).show();
    }

    @Override
    public void showItemsDialog(String[] navigations) {
        // The chooser opens at the bottom of the screen. A tapped row's position and text go
        // straight to the presenter.
        if (isActivityAlive())
            new ItemsDialog(context).setItems(navigations).setGravity(Gravity.BOTTOM).setCheckedIndex(-1).setOnItemClickListener(new ItemsDialog.OnItemClickListener() {
                @Override
                public void onItemClick(ItemsDialog dialog, int position, String text) {
                    presenter.onPermissionResult(position, text);
                }
            }).show();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    @Override
    public void openGaodeNav(double sLat, double sLon, double dLat, double dLon) {
        MapNavigation.openGaodeRoute(context, sLat, sLon, dLat, dLon);
    }

    @Override
    public void openBaiduNav(double sLat, double sLon, double dLat, double dLon) {
        // Baidu opens a transit route, whereas the other two apps receive a plain route request.
        MapNavigation.openBaiduTransitRoute(context, sLat, sLon, dLat, dLon);
    }

    @Override
    public void openGoogleNav(double sLat, double sLon, double dLat, double dLon) {
        MapNavigation.openGoogleRoute(context, sLat, sLon, dLat, dLon);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view is passed the fragment's pause, resume and destroy callbacks so it can
        // manage its own rendering.
        mvMap.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mvMap.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvMap.onDestroy();
        // Any progress indicator still showing is dismissed so it does not outlive the fragment.
        dismissProgress();
    }

    @Override
    public void onComplete() {
        // These two OperationCallback methods map straight onto showing and hiding the progress
        // indicator.
        showProgress();
    }

    @Override
    public void onCancel() {
        dismissProgress();
    }
}
