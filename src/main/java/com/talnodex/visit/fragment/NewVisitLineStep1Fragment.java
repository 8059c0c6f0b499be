/*
 * Drives the first step of building a visit route: an ordered, draggable customer list beside a
 * map that shows customers as numbered markers. The fragment serves as the view for
 * VisitRoutePresenter. The presenter supplies customers through showPeoples and map overlays and
 * markers through showMapData. List edits flow back through onDataChanged, which redraws the route
 * and refreshes the count. Customer data loads only once the map reports ready, after a one-second
 * delay. The chosen order type (TIME, ORDER or AUTO) and its own lock flag decide the switch row,
 * the adapter's sort mode and what fillRouteDetail writes into the plan.
 */
package com.talnodex.visit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.Operation;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.location.entity.Location;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.drag.ItemDragListener;
import com.talnodex.util.drag.ItemTouchCallback;
import com.talnodex.visit.adapter.VisitListAdapter;
import com.talnodex.visit.activity.VisitRouteChooseCustomerMapModeActivity;
import com.talnodex.visit.entity.VisitOrderType;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.entity.VisitRoutePlan;
import com.talnodex.visit.presenter.VisitRoutePresenter;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.util.List;

public class NewVisitLineStep1Fragment extends BaseFragment implements VisitListAdapter.DataChangedListener, VisitView {

    private VisitRoutePresenter presenter;
    private VisitListAdapter adapter;
    private TextView labelView;
    private Location location;
    private LocationManager2 locationManager;

    private MapController mapController;
    /**
     * Marker currently drawn with the large number view; selectMarker switches it back to a small
     * view before enlarging the next one.
     */
    private MapPoint2<VisitRoutePlan.RouteCustomer> selectedMarker;
    private VisitRouteDetail routeDetail;
    private TextView customerNumView;

    private TextView switchTitleView;
    private TextView switchHintView;
    private ImageView mustVisitByTimeView;

    /**
     * 记录上次按时间拜访时是否是强制按顺序拜访
     */
    private boolean lockByTime;
    /**
     * 记录上次按顺序拜访时，是否是强制按顺序拜访
     */
    private boolean lockByOrder;

    /**
     * Markers and line overlays last received by showMapData, kept so onMapClosed can redraw them
     * and findMarker can search them.
     */
    private List<MapPoint2> mapPoints;
    private List<MapDisplayOptions> mapDisplayOptions;

    private RecyclerView recyclerView;
    /**
     * Receiver for the next setInteractive report; set by loadRouteMap and cleared once that
     * report is passed on.
     */
    private ResultCallback resultCallback;

    private View switchLayout;
    /**
     * Current order type. showVisit compares against it to skip unchanged updates, and
     * fillRouteDetail and the lock toggle read it.
     */
    private VisitOrderType visitOrderType;

    /**
     * Becomes true only after the delayed load in onMapReady has been started.
     */
    private boolean mapReady = false;

    private MarkerCallbackAdapter<VisitRoutePlan.RouteCustomer> markerCallback = new MarkerCallbackAdapter<VisitRoutePlan.RouteCustomer>() {
        @Override
        public boolean onMarkerClick(MapPoint2<VisitRoutePlan.RouteCustomer> info) {
            // Returns true to consume the click after moving the large-number highlight to this
            // customer.
            selectMarker(info);
            return true;
        }

        @Override
        public void onMapReady() {
            // Customers are loaded one second after the map reports ready, and mapReady flips only
            // after that load call returns.
            labelView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRouteDetail();
                    mapReady = true;
                }
            }, 1000);
        }

        @Override
        public void onMapClosed() {
            super.onMapClosed();

            // In AUTO mode, or when no line overlays are stored, the map is cleared; otherwise the
            // stored overlays are added again. Stored markers are re-added in both cases.
            if (visitOrderType == VisitOrderType.AUTO
                    || CollectionUtils.isEmpty(mapDisplayOptions)) {
                mapController.clear();
            } else {
                //地图闭合后，画线
                MapDisplayOptions[] optionses = new MapDisplayOptions[mapDisplayOptions.size()];
                mapController.addOverlays(mapDisplayOptions.toArray(optionses));
            }

            if (mapPoints != null) {
                mapController.addMarkers(mapPoints);
            }
        }

        @Override
        public void setInteractive(final boolean interactive) {
            super.setInteractive(interactive);

            // When a callback is pending, the interactive flag is passed to it on the UI thread,
            // and the field is then cleared so a later call finds nothing pending.
            if (resultCallback != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onResult(interactive);
                    }
                });
            }

            resultCallback = null;
        }

    };

    /**
     * The detail is optional. Without it the fragment starts with no order type, which initViews
     * turns into TIME, and loadRouteDetail asks the presenter for customers.
     */
    public static NewVisitLineStep1Fragment newInstance(VisitRouteDetail detail) {
        Bundle args = new Bundle();
        NewVisitLineStep1Fragment fragment = new NewVisitLineStep1Fragment();

        if (detail != null) {
            args.putParcelable("key_visit_route_detail", detail);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VisitRoutePresenter(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            routeDetail = arguments.getParcelable("key_visit_route_detail");
            if (routeDetail != null) {
                // Only the lock flag of the route's own order type is restored, true when
                // lockVisitOrder is "1"; the other flag stays false, and for AUTO neither is set.
                VisitOrderType visit = presenter.getOrderWay(routeDetail);

                switch (visit) {
                    case TIME:
                        lockByTime = "1".equals(routeDetail.getLockVisitOrder());
                        break;
                    case ORDER:
                        lockByOrder = "1".equals(routeDetail.getLockVisitOrder());
                        break;
                }

                // Stored here, but applied to the views in initViews, which runs later.
                visitOrderType = visit;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_visit_line_step1, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        recyclerView =  view.findViewById(R.id.dslv);
        customerNumView = view.findViewById(R.id.new_visit_line_step1_customer_num);
        labelView = view.findViewById(R.id.label);

        switchTitleView = view.findViewById(R.id.new_visit_line_step1_switch_title);
        switchHintView = view.findViewById(R.id.new_visit_line_step1_switch_hint);
        mustVisitByTimeView = view.findViewById(R.id.new_visit_line_step1_must_visit_by_time);
        switchLayout = view.findViewById(R.id.new_visit_line_step1_switch_layout);

        adapter = new VisitListAdapter(getActivity(), recyclerView, null);
        ItemTouchCallback touchCallback = new ItemTouchCallback(adapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);

        updateCustomerCount();
        adapter.setDataChangedListener(this);
        adapter.setDragListener(new ItemDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
                touchHelper.startDrag(holder);
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new VisitListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int pos) {
                VisitRoutePlan.RouteCustomer visit = adapter.getItem(pos);
                // A tap on the already-selected customer does nothing. position is 1-based:
                // tapping row index 2 sets position 3, the number later drawn on its marker.
                if (visit != null && !adapter.isSameCustomer(visit)) {
                    visit.position = pos + 1;
                    // Customers without a marked address have no marker to highlight.
                    if (visit.isMarkAdress()) {
                        MapPoint2 mapPoint = findMarker(visit);
                        if (mapPoint != null) {
                            selectMarker(mapPoint);
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(),
                        0,
                        DensityUtils.dpToPx(getActivity(), 0.5f),
                        ContextCompat.getColor(getActivity(), R.color.divider_line)));


        touchHelper.attachToRecyclerView(recyclerView);

        view.findViewById(R.id.new_visit_line_step1_order_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showOrderWayDialog(visitOrderType);
            }
        });

        view.findViewById(R.id.add_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VisitRoutePlan.RouteCustomer> customers = adapter.getItems();
                if (CollectionUtils.isEmpty(customers)) {
                    // With an empty list this opens the customer-picking screen (request 89)
                    // directly; otherwise the current items go to the presenter to be saved.
                    showLoading();
                } else {
                    presenter.saveVisitItems(customers);
                }
            }
        });

        mustVisitByTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new toggle state is stored in the lock flag of the current type, so moving
                // between TIME and ORDER restores each type's own setting; in AUTO only the view
                // changes.
                boolean selected = !mustVisitByTimeView.isSelected();
                mustVisitByTimeView.setSelected(selected);
                switch (visitOrderType) {
                    case TIME: lockByTime = selected; break;
                    case ORDER: lockByOrder = selected; break;
                }
            }
        });

        // showVisit does nothing when the type is unchanged, so the field is cleared first to
        // force the switch row, sort mode and label to be set.
        VisitOrderType saveVisitOrderType = this.visitOrderType;
        this.visitOrderType = null;

        showVisit(saveVisitOrderType == null? VisitOrderType.TIME: saveVisitOrderType);

        // initMap creates mapController, so it must run before getView is called below.
        initMap();

        FrameLayout mapContainer = view.findViewById(R.id.new_visit_line_step1_map_container);
        View mapView = mapController.getView();
        mapContainer.addView(mapView);

    }

    /**
     * Linear search of the stored markers for the one whose tag equals the customer; returns null
     * when there are no markers, the customer is null or nothing matches.
     */
    private MapPoint2 findMarker(VisitRoutePlan.RouteCustomer visit) {
        if (!CollectionUtils.isEmpty(mapPoints) && visit != null) {
            for (MapPoint2 point: mapPoints) {
                Object tag = point.getTag();
                if (visit.equals(tag)) {
                    return point;
                }
            }
        }
        return null;
    }

    public boolean isMapReady() {
        return mapReady;
    }

    /**
     * Swaps marker views: the previous marker gets a small number view showing the adapter's
     * selected item's position, and the tapped customer gets a large one, both anchored at bottom
     * centre (0.5, 1). The old selected item must be read before selectItem replaces it, and
     * picking the same customer again is ignored.
     */
    void selectMarker(MapPoint2<VisitRoutePlan.RouteCustomer> info) {
        VisitRoutePlan.RouteCustomer customer = info.getTag();
        if (!adapter.isSameCustomer(customer)) {
            VisitRoutePlan.RouteCustomer selectedItem = adapter.getSelectedItem();
            if (selectedMarker != null) {
                TextView smallNumberView = this.presenter.createSmallNumberView();
                smallNumberView.setText(String.valueOf(selectedItem.position));
                selectedMarker.setResView(smallNumberView);
                mapController.setMarkerAnchor(selectedMarker, 0.5f, 1f);
            }

            adapter.selectItem(customer);
            TextView largeNumberView = this.presenter.createLargeNumberView();
            largeNumberView.setText(String.valueOf(customer.position));
            info.setResView(largeNumberView);
            mapController.setMarkerAnchor(info, 0.5f, 1f);
            selectedMarker = info;
        }
    }

    /**
     * Asks the presenter to merge the current list after a one-second delay.
     */
    public void showLoading2() {
        labelView.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.mergeVisitItems(adapter.getItems());
            }
        }, 1000);
    }

    private void initMap() {
        final String engine;
        // The engine chosen by the debug config is passed both to the location client and to the
        // map controller.
        if(LocationDebugConfig.useGoogleClient()) {
            engine = "com.talnodex.sales.google.all";
        } else {
            engine = "com.talnodex.sales.gaode.texture";
        }
        locationManager = new LocationManager2(getActivity(), new LocationCallback());
        locationManager.initClient(engine);
        mapController = new MapController(getActivity().getApplicationContext(), markerCallback, engine);
        mapController.saveState(null);
        mapController.recycle();
    }

    @Override
    public void showVisit(VisitOrderType visit) {
        // Only a change of type updates the views.
        if (visitOrderType != visit) {
            visitOrderType = visit;
            // The switch row is hidden for AUTO. TIME and ORDER each show their own title, hint
            // and stored lock state.
            if (visitOrderType == VisitOrderType.AUTO) {
                switchLayout.setVisibility(View.GONE);
            } else {
                switchLayout.setVisibility(View.VISIBLE);
            }

            switch (visitOrderType) {
                case TIME:
                    switchTitleView.setText(R.string.baifangyaoqiu_1);
                    switchHintView.setText(R.string.baifangyaoqiu_1_hint);
                    mustVisitByTimeView.setSelected(lockByTime);
                    break;
                case ORDER:
                    switchTitleView.setText(R.string.baifangyaoqiu_2);
                    switchHintView.setText(R.string.baifangyaoqiu_2_hint);
                    mustVisitByTimeView.setSelected(lockByOrder);
                    break;

            }

            adapter.setSortMode(visitOrderType);

            labelView.setText(visit.getName());
        }
    }

    /**
     * Writes the order way and lock flag into the plan before validating, so they are set even
     * when it returns false. It fails on an empty list, on more than 50 customers (51 fails, 50
     * passes), or in TIME mode on a customer with no visit time. Outside TIME mode every
     * customer's time is reset to all day.
     */
    public boolean fillRouteDetail(VisitRoutePlan detail) {
        boolean is_check_success = false;
        detail.visitOrderWay = this.visitOrderType.getValue();
        detail.lockVisitOrder = mustVisitByTimeView.isSelected()?1:0;
        if (adapter.isEmpty()) {
            showMessage(getString(R.string.no_customer_hint));
        } else if (adapter.getItemCount() > 50) {
            showMessage(getString(R.string.too_much_customer_hint));
        } else {
            if (checkVisitTimes()) {
                detail.refRouteCustomerList = adapter.getItems();

                if (null != detail.refRouteCustomerList && detail.refRouteCustomerList.size() > 0 &&
                        !VisitOrderType.TIME.getValue().equals(detail.visitOrderWay)) {

                    for (VisitRoutePlan.RouteCustomer c : detail.refRouteCustomerList) {
                        c.setVisitTimeAllDay();
                    }

                }
                is_check_success = true;
            }
        }
        return is_check_success;
    }

    /**
     * Passes at once outside TIME mode. Otherwise the first customer with an empty visit time
     * shows a one-button dialog and ends the check with false.
     */
    public boolean checkVisitTimes() {
        if (visitOrderType != VisitOrderType.TIME) {
            return true;
        }

        List<VisitRoutePlan.RouteCustomer> customers = adapter.getItems();
        if (!CollectionUtils.isEmpty(customers)) {
            for (VisitRoutePlan.RouteCustomer visit : customers) {
                if (StringUtils.isEmpty(visit.getVisitTime())) {
                    DialogFragmentHelper.showSingleConfirm(
                            getChildFragmentManager(),
                            getString(R.string.not_set_visit_time_hint),
                            getString(R.string.zhidaole)
                    );

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Saves the map's picture to the given file; the callback is stored first, so the engine's
     * setInteractive after the screenshot reports to it.
     */
    public void loadRouteMap(String thumbnailPath, ResultCallback deprecatedCallback) {
        this.resultCallback = deprecatedCallback;
        mapController.setStyle(thumbnailPath);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mapController != null) {
            mapController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapController != null) {
            mapController.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapController.destroy();
        locationManager.pause();
    }

    @Override
    public void showMapData(List<MapDisplayOptions> options, List<MapPoint2> points) {
        this.mapDisplayOptions = options;
        this.mapPoints = points;
        if (!CollectionUtils.isEmpty(points)) {
            if (points.size() == 1) {
                MapPoint2 mapPoint = points.get(0);
                mapController.setMarkerSelected(mapPoint, true);
            } else {
                int defaultMarkerZoomSpan = ViewUtils.dpToPx(getActivity(), 40f);
                mapController.addMarkersAt(points, defaultMarkerZoomSpan);
            }
        }
    }

    @Override
    public boolean isPeopleSelectable(VisitRoutePlan.RouteCustomer customer) {
        return adapter.isSameCustomer(customer);
    }

    @Override
    public VisitOrderType getVisit() {
        return visitOrderType;
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void showLoading() {
        // Opens the customer-picking screen in update mode with request code 89; the result
        // returns in onActivityResult.
        VisitRouteChooseCustomerMapModeActivity.start(this, 89, Operation.UPDATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a confirmed pick, the presenter is asked to merge using the current list items.
        if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            presenter.mergeVisitItems(adapter.getItems());
        }
    }

    @Override
    public void hideLoading() {
        // Shows the last fix stored by LocationCallback as a selected marker; until a location
        // arrives nothing happens.
        if (location != null) {
            MapPoint2<?> info = new MapPoint2(location.getPointX(), location.getPointY(), location.getPoiName(), location.getAddress(), location.getRadius());
            info.setBitmapRes(R.drawable.location);
            mapController.setMarkerSelected(info, true);
        }
    }

    @Override
    public void onDataChanged() {
        presenter.showRouteOnMap(adapter.getItems());
        updateCustomerCount();
    }

    /**
     * Fills the header with the total number of customers and the number without a marked address;
     * with 5 customers, 2 of them unmarked, the format receives "5" and "2".
     */
    private void updateCustomerCount() {
        List<VisitRoutePlan.RouteCustomer> customers = adapter.getItems();
        int numberNotMarkerCus = 0;
        if (!CollectionUtils.isEmpty(customers)) {
            for (VisitRoutePlan.RouteCustomer c : customers) {
                if (!c.isMarkAdress()) {
                    numberNotMarkerCus++;
                }
            }
        }
        customerNumView.setText(ResourceHelper.getStringWithArgs(
                R.string.kehuliebiao_num,
                Integer.toString(CollectionUtils.size(customers)),
                Integer.toString(numberNotMarkerCus)));
    }

    @Override
    public void showPeoples(List<VisitRoutePlan.RouteCustomer> peoples) {
        adapter.setItems(peoples);
        updateCustomerCount();
    }

    /**
     * Without route detail the presenter loads customers itself; with it, the list is built from
     * the detail and shown directly.
     */
    private void loadRouteDetail() {
        if (this.routeDetail == null) {
            this.presenter.loadVisitCustomers();
        } else {
            showPeoples(this.presenter.buildVisitItems(routeDetail));
        }
    }

    /**
     * Keeps only the latest location, and failures are ignored, so hideLoading uses the last good
     * fix.
     */
    class LocationCallback extends LocationCallbackBase {

        @Override
        public void onLocationChanged(Location location) {
            NewVisitLineStep1Fragment.this.location = location;
        }

        @Override
        public void onLocationFailed() {
        }

    }

}
