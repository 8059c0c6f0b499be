/*
 * Turns visit-route data into ordered RouteCustomer items for a VisitView, draws them as numbered
 * markers and polylines on a map, and saves edited visit times back through VisitDataRepository.
 * The visitCustomers list is the shared state: buildVisitItems, loadVisitCustomers and
 * mergeVisitItems fill it, and both save paths look customers up in it by code and update them in
 * place. So the list must be loaded before saving, or the save finds nothing to write. Repository
 * work runs on a cached thread pool, and results reach the view through postToMainThread.
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.schedule.VisitDataRepository;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.entity.VisitOrderType;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.entity.VisitRoutePlan;
import com.talnodex.visit.fragment.VisitView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VisitRoutePresenter extends BasePresenter<VisitView> {

    /**
     * Resolved once in the constructor and passed to each polyline option built in showRouteOnMap.
     */
    private int mainRedColor;

    /**
     * Text colour for both marker number views.
     */
    private int whiteColor;
    /** 拜访数据 */
    private List<VisitCustomerItem2> visitCustomers;

    /**
     * The view is attached first because getActivity2() is used right away to resolve the colours.
     */
    public VisitRoutePresenter(VisitView view) {
        attachView(view);
        Activity activity = getActivity2();
        mainRedColor = ContextCompat.getColor(activity, R.color.main_red);
        whiteColor = ContextCompat.getColor(activity, R.color.white);
    }

    /**
     * Returns null when there is nothing to build: no route detail and no cache, or a detail with
     * no customers. The first call converts the detail's customers and also fills the
     * visitCustomers cache. Later calls build only from that cache, ignoring the detail's customer
     * array; the detail is then used only for its order way.
     */
    public List<VisitRoutePlan.RouteCustomer> buildVisitItems(VisitRouteDetail routePlan) {
        if (routePlan == null && visitCustomers == null) {
            return null;
        }
        VisitOrderType wayType = getOrderWay(routePlan);
        List<VisitRoutePlan.RouteCustomer> routeCustomers = new ArrayList<>();
        // On an empty customer array the method returns before creating the cache, so it stays
        // null and the next call retries from a detail.
        if (visitCustomers == null) {
            List<VisitRouteDetail.Customer> customers = routePlan.getCustomerArray();
            if (CollectionUtils.isEmpty(customers)) {
                return null;
            }
            visitCustomers = new ArrayList<>();
            for (VisitRouteDetail.Customer routeCust : customers) {
                VisitRoutePlan.RouteCustomer item = new VisitRoutePlan.RouteCustomer();
                item.customerName = routeCust.getName();
                item.customerCode = routeCust.getCode();
                item.location = routeCust.getLocDesc();
                item.addressType = routeCust.isMark() ? Customer.AddressType.LOCATION : Customer.AddressType.INPUT;
                // Coordinates arrive as strings; unparsable ones become 0 through parseDoubleSafe
                // before the WGS-84 to GCJ-02 conversion.
                MapPoint pointGCJ02 = CoordinateUtil.wgs84ToGcj02(parseDoubleSafe(routeCust.getLatitude()),
                        parseDoubleSafe(routeCust.getLongitude()));
                item.latitude = pointGCJ02.getLatitude();
                item.longitude = pointGCJ02.getLongitude();
                // Start and end times are copied only in TIME mode, but the all-day check below
                // runs in every mode, so an all-day customer is marked as such whatever the order
                // way.
                if (wayType == VisitOrderType.TIME) {
                    item.setVisitTime(routeCust.getStartTime(), routeCust.getEndTime());
                }
                if ("1".equals(routeCust.getAllDay())) {
                    item.setVisitTimeAllDay();
                }
                routeCustomers.add(item);
                // The converted customer is cached in the same order as the returned items, so
                // later saves can find it by code.
                VisitCustomerItem2 customer = routeCust.toVisitPlanCustomer();
                visitCustomers.add(customer);
            }
        } else {
            // The cached branch reads the address from getAddress and numeric coordinates
            // directly, where the detail branch used getLocDesc and parsed strings.
            for (VisitCustomerItem2 routeCust : visitCustomers) {
                VisitRoutePlan.RouteCustomer item = new VisitRoutePlan.RouteCustomer();
                item.customerName = routeCust.getName();
                item.customerCode = routeCust.getCode();
                item.location = routeCust.getAddress();
                item.addressType = routeCust.isMark() ? Customer.AddressType.LOCATION : Customer.AddressType.INPUT;
                MapPoint pointGCJ02 = CoordinateUtil.wgs84ToGcj02(routeCust.getLatitude(), routeCust.getLongitude());
                item.latitude = pointGCJ02.getLatitude();
                item.longitude = pointGCJ02.getLongitude();
                if (wayType == VisitOrderType.TIME) {
                    item.setVisitTime(routeCust.getStartTime(), routeCust.getEndTime());
                }
                if ("1".equals(routeCust.getAllDay())) {
                    item.setVisitTimeAllDay();
                }
                routeCustomers.add(item);
            }
        }
        return routeCustomers;
    }

    /**
     * Maps the detail's order-way string to an enum by comparing it with each constant's getValue;
     * null detail, null string or any unmatched value yields AUTO.
     */
    public VisitOrderType getOrderWay(VisitRouteDetail detail) {
        if (detail == null) {
            return VisitOrderType.AUTO;
        }
        String way = detail.getVisitOrderWay();
        VisitOrderType wayType = VisitOrderType.TIME.getValue().equals(way)
                ? VisitOrderType.TIME
                : (VisitOrderType.ORDER.getValue().equals(way) ? VisitOrderType.ORDER
                : VisitOrderType.AUTO);
        return wayType;
    }
    /**
     * Swallows every parse error, so null, "" or "abc" all give 0, while "31.2" gives 31.2.
     */
    static double parseDoubleSafe(String value) {
        double p = 0;
        try {
            p = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return p;
    }

    /**
     * Preselects the entry equal to current; if current is null or absent, index stays 0 and the
     * first enum constant is highlighted.
     */
    public void showOrderWayDialog(VisitOrderType current) {
            final VisitOrderType[] orderTypes = VisitOrderType.values();
            final List<String> labels = new ArrayList<String>(orderTypes.length);
            int index = 0;
            int i = 0;
            for (VisitOrderType item: orderTypes) {
                if (current == item) {
                    index = i;
                }
                labels.add(ResourceHelper.getString(item.getName()));
                i++;
            }
            DialogManager.getInstance(getActivity2()).showSingleChoiceDialog(ResourceHelper.getString(R.string.qingxuanze), index, labels, new DialogManager.ItemSelectListener() {
                @Override
                public void onItemSelected(int which) {
                    // The chosen label is mapped back to an enum by comparing localized strings,
                    // so if two constants shared a label the first one in declaration order would
                    // win.
                    String name = labels.get(which);
                    for (VisitOrderType item : orderTypes) {
                        if (ResourceHelper.getString(item.getName()).equals(name)) {
                            getView().showVisit(item);
                            break;
                        }
                    }
                }
            });
    }

    /** 保存线路 */
    private void saveVisitPlan(final List<VisitRoutePlan.RouteCustomer> planCustomers) {
        // Runs off the main thread; items whose code has no cached customer are dropped, and the
        // save result is ignored.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VisitDataRepository repository = new VisitDataRepository();
                List<VisitCustomerItem2> customers = new ArrayList<>();
                for (VisitRoutePlan.RouteCustomer item : planCustomers) {
                    VisitCustomerItem2 customer = updateCustomerFromItem(item);
                    if (customer == null) {
                        continue;
                    }
                    customers.add(customer);
                }
                repository.saveRoutes(customers, new SimpleCallback() {
                    @Override public void onDone() {
                    }

                    @Override public void onFailure(int i, String s) {

                    }
                });
            }
        });
    }

    /**
     * Replaces the cache with the repository's list, converts each entry, and shows the result
     * only if a view is still attached when loading ends.
     */
    public void loadVisitCustomers() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override public void run() {
                final VisitDataRepository repository = new VisitDataRepository();
                repository.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override public void onSuccess(List<VisitCustomerItem2> best) {
                        visitCustomers = best;
                        final List<VisitRoutePlan.RouteCustomer> customers = new ArrayList<>();
                        for (VisitCustomerItem2 item2 : best) {
                            VisitRoutePlan.RouteCustomer item = toVisitItem(item2);
                            customers.add(item);
                        }
                        final VisitView view = getView();
                        if (view != null) {
                            // Captured view reference is used on the main thread, since the
                            // callback may arrive on a worker thread.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.showPeoples(customers);
                                }
                            });
                        }
                    }

                    @Override public void onFailure(int code, String message) {

                    }
                });
            }
        });
    }

    /** 重新加载拜访客户，优先使用传入列表中相同的项 */
    public void mergeVisitItems(final List<VisitRoutePlan.RouteCustomer> planCustomers) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override public void run() {
                final VisitDataRepository repository = new VisitDataRepository();
                repository.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override public void onSuccess(List<VisitCustomerItem2> best) {
                        visitCustomers = best;
                        final List<VisitRoutePlan.RouteCustomer> customers = new ArrayList<>();
                        for (VisitCustomerItem2 item2 : best) {
                            VisitRoutePlan.RouteCustomer item = toVisitItem(item2);
                            VisitRoutePlan.RouteCustomer find = findMatchingItem(planCustomers, item);
                            if (find == null) {
                                customers.add(item);
                            } else {
                                customers.add(find);
                            }
                        }
                        final VisitView view = getView();
                        if (view != null) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.showPeoples(customers);
                                }
                            });
                        }
                    }

                    @Override public void onFailure(int code, String message) {
                    }
                });
            }
        });
    }

    private VisitRoutePlan.RouteCustomer findMatchingItem(List<VisitRoutePlan.RouteCustomer> src,
                                                          VisitRoutePlan.RouteCustomer item) {
        // Returns the first element of src equal to item by RouteCustomer.equals, or null when src
        // is empty or item is null.
        if (CollectionUtils.isEmpty(src) || item == null) {
            return null;
        }
        Iterator<VisitRoutePlan.RouteCustomer> iterator = src.iterator();
        while (iterator.hasNext()) {
            VisitRoutePlan.RouteCustomer temp = iterator.next();
            if (item.equals(temp)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * An empty list is ignored outright. Otherwise the cached customers are updated on a worker
     * thread and saved, and showLoading is called on the view once the save reports done.
     */
    public void saveVisitItems(final List<VisitRoutePlan.RouteCustomer> planCustomers) {
        if (CollectionUtils.isEmpty(planCustomers)) {
            return;
        }
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final VisitDataRepository repository = new VisitDataRepository();
                List<VisitCustomerItem2> customers = new ArrayList<>();
                for (VisitRoutePlan.RouteCustomer item : planCustomers) {
                    VisitCustomerItem2 customer = updateCustomerFromItem(item);
                    if (customer == null) {
                        continue;
                    }
                    customers.add(customer);
                }
                repository.saveRoutes(customers, new SimpleCallback() {
                    @Override public void onDone() {
                        getView().showLoading();
                    }

                    @Override public void onFailure(int i, String s) {

                    }
                });
            }
        });
    }

    /**
     * Numbers each customer 1..n in list order and splits the list into runs of consecutive
     * customers with marked addresses; an unmarked customer ends the current run. Example: A, B
     * marked, C unmarked, D marked gives positions 1 to 4 and runs [A,B] and [D]. [A,B] gets its
     * own line, a bridge joins B to D, and the single-point run [D] gets no line. Markers cover
     * only A, B and D. The whole plan is then saved.
     */
    public void showRouteOnMap(final List<VisitRoutePlan.RouteCustomer> planCustomers) {
        if (CollectionUtils.isEmpty(planCustomers)) {
            getView().hideLoading();
            return;
        }
        int visitIndex = 1;
        List<MapPoint2> simpleMarkers = new ArrayList<>();
        List<List<MapPoint2>> pointsArraies = new ArrayList<>();
        List<MapPoint2> points = null;
        for (VisitRoutePlan.RouteCustomer item : planCustomers) {
            // Position is set before createMapMarker, which prints it on the marker, so unmarked
            // customers still use up a number.
            item.position = visitIndex;
            if (item.isMarkAdress()) {
                if (points == null) {
                    points = new ArrayList<>();
                }
                MapPoint2<VisitRoutePlan.RouteCustomer> marker2 = createMapMarker(item);
                points.add(marker2);
                simpleMarkers.add(marker2);
            } else {
                if (points != null) {
                    pointsArraies.add(points);
                }
                points = null;
            }
            visitIndex++;
        }
        // The final run has no unmarked customer after it to flush it, so it is added here.
        if (!CollectionUtils.isEmpty(points)) {
            pointsArraies.add(points);
        }
        List<MapDisplayOptions> polylines = new ArrayList<>();
        List<MapPoint2> preLast = null;
        for (List<MapPoint2> items : pointsArraies) {
            if (CollectionUtils.isEmpty(items)) {
                continue;
            }
            // The bridge connects the last point of the previous run to the first point of this
            // one, linking runs across unmarked customers.
            if (preLast != null) {
                List<MapPoint2> bridgePoints = new ArrayList<>();
                bridgePoints.add(preLast.get(preLast.size() - 1));
                bridgePoints.add(items.get(0));
                MapDisplayOptions bridge = new MapDisplayOptions()
                        .setZoomLevel(mainRedColor)
                        .setRadius(dpToPx(2))
                        .setPoints(bridgePoints)
                        .setVisible(true);
                polylines.add(bridge);
            }
            preLast = items;
            // A run of one point has no segment to draw; it is still kept as preLast, so bridges
            // join it.
            if (CollectionUtils.size(items) > 1) {
                MapDisplayOptions boundsOpt = new MapDisplayOptions()
                        .setZoomLevel(mainRedColor)
                        .setRadius(dpToPx(2))
                        .setPoints(items);
                polylines.add(boundsOpt);
            }
        }
        getView().showMapData(polylines, simpleMarkers);

        saveVisitPlan(planCustomers);
    }

    /**
     * Builds a marker from longitude and latitude in that order, tags it with the item, and shows
     * item.position, so position must already be assigned. Selectable customers get the larger
     * number view.
     */
    public MapPoint2<VisitRoutePlan.RouteCustomer> createMapMarker(VisitRoutePlan.RouteCustomer item) {
        MapPoint2<VisitRoutePlan.RouteCustomer> mapPoint2 = new MapPoint2<>(item.longitude, item.latitude, item.customerName, null, 100);
        TextView numberView = (getView().isPeopleSelectable(item)) ? createLargeNumberView() : createSmallNumberView();
        final int index = item.position;
        numberView.setText(String.valueOf(index));
        mapPoint2.setResView(numberView);
        mapPoint2.setTag(item);
        // In TIME mode an all-day customer is not linked, while every other customer is linked in
        // every mode.
        if (getView().getVisit() == VisitOrderType.TIME) {
            mapPoint2.setLinked(!item.isAllDay());
        } else {
            mapPoint2.setLinked(true);
        }
        return mapPoint2;
    }

    /**
     * Unlike buildVisitItems, visit times are copied whatever the order way, and the name pinyin
     * and address type are carried over directly.
     */
    private VisitRoutePlan.RouteCustomer toVisitItem(VisitCustomerItem2 item2) {
        VisitRoutePlan.RouteCustomer item = new VisitRoutePlan.RouteCustomer();
        item.customerCode = item2.getCode();
        item.customerName = item2.getName();
        item.customerNamePy = item2.getNamePy();
        item.location = item2.getAddress();
        item.addressType = item2.getAddressType();
        MapPoint pointGCJ02 = CoordinateUtil.wgs84ToGcj02(item2.getLatitude(), item2.getLongitude());
        item.latitude = pointGCJ02.getLatitude();
        item.longitude = pointGCJ02.getLongitude();
        item.setVisitTime(item2.getStartTime(), item2.getEndTime());
        if ("1".equals(item2.getAllDay())) {
            item.setVisitTimeAllDay();
        }
        return item;
    }

    /**
     * Finds the cached customer with the item's code and overwrites its all-day flag, stored as a
     * string, and its start and end times in place, then returns that same object. Returns null if
     * the cache is empty or no code matches.
     */
    private VisitCustomerItem2 updateCustomerFromItem(VisitRoutePlan.RouteCustomer item) {
        if (CollectionUtils.isEmpty(visitCustomers)) {
            return null;
        }
        for (VisitCustomerItem2 item2: visitCustomers) {
            if (item2.getCode().equals(item.customerCode)) {
                item2.setAllDay(item.getAllDay() + "");
                item2.setStartTime(item.getStartTime());
                item2.setEndTime(item.getEndTime());
                return item2;
            }
        }
        return null;
    }

    /**
     * Small marker badge: 10dp text in a 21x24dp box with 2dp bottom padding to centre the digit
     * on the background drawable.
     */
    public TextView createSmallNumberView() {
        TextView numberView = new TextView(getActivity2());
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        numberView.setGravity(Gravity.CENTER);
        int space = ViewUtils.dpToPx(getActivity2(), 2);
        numberView.setPadding(0, 0, 0, space);
        numberView.setTextColor(whiteColor);
        numberView.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(21), dpToPx(24)));
        numberView.setBackgroundResource(R.drawable.position_number_small);
        return numberView;
    }
    /**
     * Large marker badge for selectable customers: 12dp text in a 28x32dp box with 3dp bottom
     * padding.
     */
    public TextView createLargeNumberView() {
        TextView view = new TextView(getActivity2());
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.setGravity(Gravity.CENTER);
        int space = ViewUtils.dpToPx(getActivity2(), 3);
        view.setPadding(0, 0, 0, space);
        view.setTextColor(whiteColor);
        view.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(28), dpToPx(32)));
        view.setBackgroundResource(R.drawable.position_number_large);
        return view;
    }

    // ========================= util method============================///

    private int dpToPx(float dp) {
        // Converts using the attached activity, so it needs an attached view.
        return ViewUtils.dpToPx(getActivity2(), dp);
    }

}
