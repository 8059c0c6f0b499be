/*
 * Hosts the map for the visit report: it reads the record and customer from its arguments, builds
 * the presenter that computes markers, and draws what the presenter returns through showMapData.
 * The map view is created in initViews and receives the resume, pause and destroy lifecycle calls.
 * Location, zoom and map-type actions go to the presenter, which calls back zoomOutMap, zoomInMap
 * or showMapData. The map type starts from the stored preference, and a successful switch updates
 * the icon and lets the presenter save the new type and redraw.
 */
package com.talnodex.visit.locationreport;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.location.CustomerMapView;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.config.MapTypes;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import java.util.Collection;
import java.util.List;

public class VisitLocationReportFragment extends BaseFragment implements CustomerMapView, VisitMapContracts.MapDataView {
    @BindView(R.id.iv_switch_map)
    SwichMapIcon swichMapIcon;
    @BindView(R.id.mv_map)
    MapView mvMap;
    private VisitMapContracts.MapControl presenter;
    private MapType mapType;
    private ScheduleVisitRecord visitRecord;
    private CustomerDetail customerDetail;

    /**
     * Passes the record and customer as arguments so they survive re-creation; the keys must match
     * those read in initData.
     */
    public static VisitLocationReportFragment newInstance(ScheduleVisitRecord visitRecord, CustomerDetail customerDetail) {
        VisitLocationReportFragment fragment = new VisitLocationReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ScheduleVisitRecord", visitRecord);
        bundle.putSerializable("customerDetail", customerDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visit_location_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so this fragment must be created through
        // newInstance.
        visitRecord = (ScheduleVisitRecord) getArguments().getSerializable("ScheduleVisitRecord");
        customerDetail = (CustomerDetail) getArguments().getSerializable("customerDetail");

        mapType = MapNavigation.getStoredMapType();
        // The map load listener and the click handlers call presenter, so it must exist before any
        // of them fire.
        presenter = new VisitLocationReportPresenter(context, this, visitRecord, customerDetail, mapType);
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        swichMapIcon.init(getChildFragmentManager(), this);
        swichMapIcon.setMapIcon(mapType);
        mvMap.setMapType(mapType);
        mvMap.onCreate((Bundle) null);
        // The listener's onCancel hook turns off the built-in zoom controls and asks the presenter
        // to reload; it is the only place here that requests reloadMap.
        mvMap.setMapLoadListener(new CancelListener() {
            @Override
            public void onCancel() {
                mvMap.setZoomControlsEnabled(false);
                presenter.reloadMap();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mvMap.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the superclass call and destroyed in onDestroyView, so it
        // follows the view's lifetime rather than the fragment's.
        mvMap.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mvMap.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapSelected(final String targetMapType) {
        // The icon and the stored type change only in onMapReady, so a failed switch leaves both
        // unchanged and shows a toast.
        final MapType type = MapTypes.parseMapType(targetMapType);
        MapReadyListener listener = new MapReadyListener() {
            @Override
            public void onMapReady() {
                swichMapIcon.setMapIcon(type);
                presenter.changeMapType(type);
            }

            @Override
            public void onError(int code, String resultMsg) {
                ToastUtil.showToast(context, R.string.dituqiehuanshibai);
            }
        };
        mvMap.switchMapType(type, null, listener);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @OnClick({R.id.iv_location, R.id.btn_zoom_out, R.id.btn_zoom_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                presenter.locate();
                break;

            case R.id.btn_zoom_out:
                presenter.zoomOut();
                break;
            case R.id.btn_zoom_in:
                presenter.zoomIn();
                break;
        }
    }

    @Override
    public void zoomOutMap() {
        mvMap.zoomOut();
    }

    @Override
    public void zoomInMap() {
        mvMap.zoomIn();
    }

    @Override
    public void showMapData(Collection<MapMarker> mapMarkers, List<MapPoint> pointList) {
        mvMap.addMarkers(mapMarkers);
        // Fits the view to the given points; both collections may be empty when no valid
        // coordinates were found.
        mvMap.zoomToSpan(pointList, 20);
    }
}
