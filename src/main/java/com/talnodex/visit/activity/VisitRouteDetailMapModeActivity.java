/*
 * Shows the customers of one visit route on a map, with a swipeable card pager beneath it, and
 * acts as the passive view for a presenter built in initMap. Map callbacks, page selections, card
 * taps and back clicks are forwarded to the presenter, which calls back into setCustomers,
 * showMarkers, refreshMap, selectPage, showCustomer and the other view methods. The activity owns
 * the customer list it shares with the pager adapter. It also owns the marker and polyline lists
 * that showMarkers fills and refreshMap hands to the map controller. onCreate must run initMap
 * before initViews, because initViews binds the adapter and map view created there.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.contract.RouteCustomerContract;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.presenter.VisitCustomerListPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 拜访路线详情 地图模式
 */
public class VisitRouteDetailMapModeActivity extends UserTrackActivity implements ViewPager.OnPageChangeListener,
        RouteCustomerContract.RouteCustomerView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_map_view_container)
    FrameLayout flMapViewContainer;
    @BindView(R.id.vp_customer_card)
    ViewPager vpCustomerPage;
    @BindView(R.id.tv_no_location_customers_count)
    TextView tvNoLocationCustomersCount;

    private Context context;
    /**
     * A single list instance shared with pagerAdapter. setCustomers refills it in place rather
     * than replacing it, so the adapter keeps seeing the same reference.
     */
    private List<VisitRouteDetail.Customer> customers;
    private RouteCustomerContract.RouteCustomerMapView presenter;
    private CustomerPagerAdapter pagerAdapter;
    private MapController mapView;
    private String routeId;
    private String routeCode;
    private Activity activity;
    /**
     * Line segments joining consecutive located customers, one per adjacent pair of markers, so it
     * stays empty when fewer than two markers exist.
     */
    private List<MapDisplayOptions> polylines;
    /**
     * Markers for customers with usable coordinates, in orderIndex order. showMarkers rebuilds it
     * and findMarker searches it.
     */
    private List<MapPoint2> markers;
    /**
     * The marker count from the last showMarkers call, which refreshMap uses to choose a zoom
     * level.
     */
    private int markerCount;


    /**
     * @param routeId     拜访路线id
     * @param routeCode   拜访路线code
     */
    public static void start(Activity context, int requestCode, String routeId, String routeCode) {
        // A null caller or an empty route id starts nothing. onCreate applies the same check to
        // the extra it receives.
        if (context == null || TextUtils.isEmpty(routeId)) return;
        Intent intent = new Intent();
        intent.setClass(context, VisitRouteDetailMapModeActivity.class);
        intent.putExtra("route_id", routeId);
        // route_code is optional and is put only when non-empty, so onCreate reads null for it
        // otherwise.
        if (!TextUtils.isEmpty(routeCode)) {
            intent.putExtra("route_code", routeCode);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        routeId = intent.getStringExtra("route_id");
        // Without a route id the screen finishes before any presenter, map or layout is created.
        if (TextUtils.isEmpty(routeId)) {
            finish();
        } else {
            routeCode = intent.getStringExtra("route_code");
            // Order matters: initMap creates the presenter, adapter and MapController that
            // initViews then binds into the layout.
            initMap();
            initViews();
            initData();
        }
    }

    private void initMap() {
        activity = this;
        context = getApplicationContext();
        presenter = new VisitCustomerListPresenter(this, routeId, routeCode);
        customers = new ArrayList<>();
        pagerAdapter = new CustomerPagerAdapter(context);
        pagerAdapter.setCustomers(customers);
        markers = new ArrayList<>();
        polylines = new ArrayList<>();
        String style = LocationDebugConfig.useGoogleClient() ? "com.talnodex.sales.google.all"
                : "com.talnodex.sales.gaode";
        // Loading starts from onMapReady rather than from onCreate, so the first presenter load
        // waits until the map reports it is ready.
        mapView = new MapController(context, new MarkerCallbackAdapter<VisitRouteDetail.Customer>() {
            @Override
            public void onMapReady() {
                presenter.onLoad();
            }

            @Override
            public void onMarkerAdded(MapPoint2<VisitRouteDetail.Customer> mapPoint) {
                // Each added marker is reported to the presenter together with the zoom level
                // current at that moment.
                float zoom = mapView.getZoomLevel();
                presenter.onMapStatusChanged(mapPoint,zoom);
            }

            @Override
            public boolean onMarkerClick(MapPoint2<VisitRouteDetail.Customer> mapPoint) {
                presenter.onMarkerClick(mapPoint);
                // Returns true after handing the tapped marker to the presenter.
                return true;
            }

            @Override
            public void onMapClosed() {
                presenter.onEmpty();
            }
        }, style);
    }

    private void initViews() {
        setContentView(R.layout.activity_visit_plan_detail_map_mode);
        ButterKnife.bind(this);
        vpCustomerPage.setAdapter(pagerAdapter);
        vpCustomerPage.addOnPageChangeListener(this);
        vpCustomerPage.setOnTouchListener(new View.OnTouchListener() {
            // Coordinates of the last ACTION_DOWN, kept across calls so that ACTION_UP can measure
            // how far the finger travelled.
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        float deltaX = Math.abs(downX - upX);
                        float deltaY = Math.abs(downY - upY);
                        // A gesture counts as a tap only when both deltas are at most 20 px. Down
                        // at (100,50) and up at (112,58) gives deltas of 12 and 8, which is a tap.
                        // Up at (160,52) gives a deltaX of 60, so the gesture is not a tap.
                        if (!(deltaX > 20) && !(deltaY > 20)) {
                            // 点击卡片时在地图上定位到当前客户
                            presenter.onFocusedCustomer();
                            return true;
                        }
                        break;
                }
                // Any other action, and any gesture past the threshold, returns false so the
                // ViewPager still handles the swipe.
                return false;
            }
        });
        // The controller's view goes into the container from the inflated layout, so this step
        // must follow setContentView and ButterKnife.bind.
        flMapViewContainer.addView(mapView.getView());
        mapView.saveState(null);
    }

    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map controller is forwarded each activity lifecycle step so it can resume, pause and
        // release its map along with the screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.destroy();
    }

    @OnClick({R.id.tv_back})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            // The back view does not finish the activity itself; it hands control to
            // presenter.onRefresh.
            presenter.onRefresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 选中客户定位到地图指定位置
     *
     * @param position 中心位置下标
     */
    @Override
    public void onPageSelected(int position) {
        // Passes the raw pager position on. With two or more customers the adapter reports
        // Integer.MAX_VALUE pages, so this value can exceed the customer count.
        presenter.selectIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void setCustomers(List<VisitRouteDetail.Customer> customers) {
        // Refills the shared list in place so the adapter's reference stays valid. A null or empty
        // input hides the pager. notifyDataSetChanged runs in both cases so the adapter recomputes
        // its count.
        this.customers.clear();
        if (!CollectionUtils.isEmpty(customers)) {
            this.customers.addAll(customers);
            vpCustomerPage.setVisibility(View.VISIBLE);
        } else {
            vpCustomerPage.setVisibility(View.GONE);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectPage(int currentCustomerPosition) {
        // A forward move jumps straight to the target, while a backward move steps down one page
        // at a time, starting from the current item and ending at the target. Example: current 5
        // and target 2 call setCurrentItem with 5, 4, 3 and 2. Current 1 and target 4 call it once
        // with 4. Equal positions do nothing.
        int currentIndex = vpCustomerPage.getCurrentItem();
        if (currentIndex != currentCustomerPosition) {
            if (currentIndex < currentCustomerPosition) {
                vpCustomerPage.setCurrentItem(currentCustomerPosition);
            } else {
                for (; currentIndex >= currentCustomerPosition; currentIndex--) {
                    vpCustomerPage.setCurrentItem(currentIndex);
                }

            }
        }
    }

    @Override
    public void showNoLocationCount(int noLocationCount) {
        // A count of zero hides the label. Any other count is formatted into the wudingwei_d_jia
        // string resource and shown.
        if (noLocationCount == 0) {
            tvNoLocationCustomersCount.setVisibility(View.GONE);
        } else {
            tvNoLocationCustomersCount.setVisibility(View.VISIBLE);
            String text = String.format(getString(R.string.wudingwei_d_jia), noLocationCount);
            tvNoLocationCustomersCount.setText(text);
        }
    }

    /**
     * 在地图上标出客户并画出客户间的连线
     *
     * @param customers 客户列表
     */
    @Override
    public void showMarkers(List<VisitRouteDetail.Customer> customers) {
        // Both lists are rebuilt on each call, so earlier markers and lines are dropped before the
        // new ones are collected.
        markers.clear();
        polylines.clear();
        if (!CollectionUtils.isEmpty(customers)) {
            // Sorts the caller's list in place by orderIndex as parsed by StringUtils.parseInt,
            // with null entries first. Example: orderIndex values 3, 1 and 2 come out as 1, 2, 3.
            Collections.sort(customers, new Comparator<VisitRouteDetail.Customer>() {
                @Override
                public int compare(VisitRouteDetail.Customer lhs, VisitRouteDetail.Customer rhs) {
                    if (lhs == null) {
                        return rhs == null ? 0 : -1;
                    }
                    if (rhs == null) {
                        return 1;
                    }
                    return StringUtils.parseInt(lhs.getOrderIndex()) - StringUtils.parseInt(rhs.getOrderIndex());
                }
            });
            // preMarker trails the last customer that got a marker. A customer skipped for missing
            // coordinates therefore does not break the chain, and the line joins the located
            // neighbours on either side of it.
            MapPoint2 preMarker = null;
            MapPoint2 currentMarker = null;
            for (VisitRouteDetail.Customer customer : customers) {
                if (customer == null) {
                    continue;
                }
                String longitude = customer.getLongitude();
                String latitude = customer.getLatitude();
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    double lon = StringUtils.parseDouble(longitude);
                    double lat = StringUtils.parseDouble(latitude);
                    // Coordinates that parse to exactly 0,0 are treated as unlocated and get
                    // neither a marker nor a line.
                    if (lat == 0 && lon == 0) {
                        continue;
                    }
                    currentMarker = createMarker(customer);
                    markers.add(currentMarker);
                    if (preMarker != null) {
                        List<MapPoint2> points = new ArrayList<>();
                        points.add(preMarker);
                        points.add(currentMarker);
                        // The cast holds because createMarker always stores the customer as the
                        // marker's tag.
                        VisitRouteDetail.Customer preCustomer = (VisitRouteDetail.Customer) preMarker.getTag();
                        // 顺序不相邻的客户之间的连线另作标记
                        if (StringUtils.parseInt(customer.getOrderIndex()) -
                                StringUtils.parseInt(preCustomer.getOrderIndex()) <= 1) {
                            // Example: orderIndex 3 followed by 4 gives a difference of 1 and
                            // takes this branch. 3 followed by 6, with 4 and 5 unlocated, gives 3
                            // and takes the else branch, whose options are the same apart from
                            // setVisible(true).
                            polylines.add(new MapDisplayOptions().setZoomLevel(ResourceHelper.getColorValue(R.color.blue_light))
                                    .setRadius((float) ViewUtils.dpToPx(context, 2))
                                    .setPoints(points));
                        } else {
                            polylines.add(new MapDisplayOptions().setZoomLevel(ResourceHelper.getColorValue(R.color.blue_light))
                                    .setRadius((float) ViewUtils.dpToPx(context, 2))
                                    .setPoints(points)
                                    .setVisible(true));
                        }
                    }
                    // The chain advances only for customers that produced a marker.
                    preMarker = currentMarker;
                }
            }
        }
        // Exactly one marker is shown on its own as selected. Zero markers, or two or more, go
        // through addMarkersAtStart, so an empty list still reaches the controller.
        markerCount = CollectionUtils.size(markers);
        if (markerCount == 1) {
            mapView.setMarkerSelected(markers.get(0), true);
        } else {
            mapView.addMarkersAtStart(markers);
        }
    }

    @Override
    public void refreshMap() {
        // The zoom follows the count from the last showMarkers. One marker zooms to one level
        // below the maximum, several step one level out from the current zoom, and zero leaves the
        // zoom unchanged.
        if (markerCount==1){
            mapView.setZoom(mapView.getMaxZoomLevel()-1);
        } else if (markerCount>1){
            mapView.setZoom(mapView.getZoomLevel()-1);
        }
        mapView.addMarkers(markers);
        // With no lines, which is the case for zero or one marker, clear is called. Otherwise
        // every polyline is passed to the controller as an array.
        if (CollectionUtils.isEmpty(polylines)) {
            mapView.clear();
        } else {
            try {
                mapView.addOverlays(polylines.toArray(new MapDisplayOptions[polylines.size()]));
            } catch (Exception e) {
                // Any exception from adding overlays is printed and not rethrown, so refreshMap
                // still returns normally.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a linked map point for a customer. The stored latitude and longitude go through
     * CoordinateUtil.wgs84ToGcj02, and the result is passed to MapPoint2 in longitude, latitude
     * order. The customer is kept as the tag, which showMarkers and findMarker read back. Returns
     * null for a null customer.
     */
    private MapPoint2<VisitRouteDetail.Customer> createMarker(VisitRouteDetail.Customer model) {
        if (model == null) {
            return null;
        }
        MapPoint mapPoint = CoordinateUtil.wgs84ToGcj02(StringUtils.parseDouble(model.getLatitude()), StringUtils.parseDouble(model.getLongitude()));
        MapPoint2<VisitRouteDetail.Customer> ret = new MapPoint2<>(mapPoint.getLongitude(), mapPoint.getLatitude());
        ret.setTag(model);
        ret.setLinked(true);
        bindMarkerView(model, ret);
        return ret;
    }


    @Override
    public void close() {
        finish();
    }

    @Override
    public void startDetail(String code) {
        CustomerDetailActivity.checkAndStart((Context) activity, code);
    }

    @Override
    public void showCustomer(VisitRouteDetail.Customer customer) {
        if (customer == null) {
            return;
        }
        // A customer without a marker is ignored. Otherwise its marker view is rebuilt from the
        // current focus flag and anchored at bottom centre (0.5, 1.0).
        MapPoint2<VisitRouteDetail.Customer> customerMapPoint2 = findMarker(customer, markers);
        if (customerMapPoint2 != null) {
            bindMarkerView(customer, customerMapPoint2);
            mapView.setMarkerAnchor(customerMapPoint2, 0.5f, 1.0f);
        }
    }

    @Override
    public void removeCustomer(VisitRouteDetail.Customer customer) {
        if (customer == null) return;
        // Removes the marker from the map controller only. The markers and polylines lists keep it
        // until the next showMarkers call.
        MapPoint2<VisitRouteDetail.Customer> customerMapPoint = findMarker(customer, markers);
        if (customerMapPoint != null) {
            mapView.removeMarker(customerMapPoint);
        }
    }

    /**
     * A linear search that returns the first marker whose tag equals the customer by equals().
     * Null entries and tags of other types are skipped, and null is returned when nothing matches.
     */
    private MapPoint2<VisitRouteDetail.Customer> findMarker(VisitRouteDetail.Customer customer, List<MapPoint2> markers) {
        if (customer == null) {
            return null;
        }
        if (CollectionUtils.isEmpty(markers)) return null;
        Iterator<MapPoint2> iterator = markers.iterator();

        while (iterator.hasNext()) {
            MapPoint2 mapPoint2 = iterator.next();
            if (null == mapPoint2) {
                continue;
            }
            Object object = mapPoint2.getTag();
            if (object != null) {
                if (object instanceof VisitRouteDetail.Customer) {
                    if (customer.equals((VisitRouteDetail.Customer) object)) {
                        return mapPoint2;
                    }
                }
            }
        }
        return null;
    }

    private void bindMarkerView(VisitRouteDetail.Customer customer, MapPoint2 mapPoint) {
        // The marker view shows the customer's orderIndex, and its style follows the customer's
        // focus flag.
        if (customer.isFocus()) {
            mapPoint.setResView(createMarkerView(customer.getOrderIndex(), customer.isFocus()));
        } else {
            mapPoint.setResView(createMarkerView(customer.getOrderIndex(), customer.isFocus()));
        }
    }

    /**
     * 创建显示客户序号的标识View.
     *
     * @param number 显示的序号
     * @param isTop  是否为当前选中的客户(使用较大的样式)
     */
    public View createMarkerView(String number, boolean isTop) {
        // Built with the application context stored in initMap.
        TextView marker = new TextView(context);
        marker.setGravity(Gravity.CENTER_HORIZONTAL);
        marker.setTextColor(ResourceHelper.getColorValue(R.color.white));
        marker.setText(number);
        // The top style is larger: 12 dp text in a 25 x 29 dp box with 5 dp of top padding,
        // against 10 dp text in a 21 x 24 dp box with 3 dp of padding. Both styles share one
        // background drawable.
        if (isTop) {
            marker.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewUtils.dpToPx(context, 25), ViewUtils.dpToPx(context, 29));
            marker.setLayoutParams(params);
            marker.setPadding(0, ViewUtils.dpToPx(context, 5), 0, 0);
        } else {
            marker.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewUtils.dpToPx(context, 21), ViewUtils.dpToPx(context, 24));
            marker.setLayoutParams(params);
            marker.setPadding(0, ViewUtils.dpToPx(context, 3), 0, 0);
        }
        marker.setBackgroundResource(R.drawable.position_number_small);
        return marker;
    }

    /**
     * Card pager over a list owned by the activity. It keeps the reference passed to setCustomers,
     * so edits to that list appear after notifyDataSetChanged.
     */
    public static class CustomerPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<VisitRouteDetail.Customer> customers;

        public CustomerPagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public void setCustomers(List<VisitRouteDetail.Customer> customers) {
            this.customers = customers;
        }

        @Override
        public int getCount() {
            int count = CollectionUtils.size(customers);
            // Two or more customers report Integer.MAX_VALUE pages so the cards can be swiped
            // without end, with positions wrapped in instantiateItem. Zero or one customer returns
            // that exact count.
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.view_pager_item_visit_plan_detail_map_mode, null);
            // Maps the large page position back to a customer. With 3 customers, position 7 shows
            // index 7 % 3 = 1. No page is built when the count is zero, so the modulo never
            // divides by zero.
            final int currentCustomerIndex = position % customers.size();
            bindCustomerCard(view, customers.get(currentCustomerIndex));
            container.addView(view);
            return view;
        }

        /**
         * Copies the customer's name, time text, address text and follow-up names into the card's
         * four text views.
         */
        private void bindCustomerCard(View view, VisitRouteDetail.Customer customer) {
            TextView tvName = (TextView) view.findViewById(R.id.tv_customer_name);
            TextView tvDate = (TextView) view.findViewById(R.id.tv_time);
            TextView tvAddress = (TextView) view.findViewById(R.id.tv_customer_address);
            TextView tvCDRelatives = (TextView) view.findViewById(R.id.tv_customer_followers);
            tvName.setText(customer.getName());
            tvDate.setText(customer.getTimeText());
            tvAddress.setText(customer.getAddressText());
            tvCDRelatives.setText(customer.getFollowUpNames());
        }
    }
}
